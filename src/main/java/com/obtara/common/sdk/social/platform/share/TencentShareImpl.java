/*
 * Builds QQ and Qzone share requests through the Tencent SDK, choosing the target from the
 * Platform's type. Both paths start from createDefaultBundle, add req_type and image data, fire
 * onStart, store a fresh IUiListener in uiListener and call the SDK. onShareCallback passes the
 * activity result to Tencent.onActivityResultData with that stored listener, so it must follow a
 * share, and only the most recent listener receives results. Every event carries ACTION_SHARE.
 */
package com.obtara.common.sdk.social.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.ArrayList;

/**
 * 腾讯分享
 */
public class TencentShareImpl implements IShare {



    private Platform mPlatform;
    private Tencent mTencent;
    /**
     * Set by shareToQQ or shareToQzone and read by onShareCallback; it is null before any share.
     */
    private IUiListener uiListener;

    public TencentShareImpl(Platform platform, Tencent tencent) {
        this.mPlatform = platform;
        this.mTencent = tencent;
    }

    /**
     * Fills title, targetUrl, appName and summary. A missing text becomes a single space rather
     * than being left out of the bundle.
     */
    public static Bundle createDefaultBundle(ShareParams params) {

        Bundle bundle = new Bundle();

        bundle.putString("title", params.getTitle());

        bundle.putString("targetUrl", params.getUrl());

        bundle.putString("appName", params.getAppName());

        if (ValidationUtils.isNotNull(params.getText())) {

            bundle.putString("summary", params.getText());
        } else {
            bundle.putString("summary", " ");
        }

        return bundle;
    }

    // 去掉图片地址中的查询参数
    private String processImageUrl(String imageUrl) {

        // Blank input gives null, which the caller then stores as the imageUrl extra.
        if (ValidationUtils.isBlank(imageUrl)) {

            return null;
        }

        String result = null;

        if (imageUrl.contains("?")) {

            // Example: "a.png?w=100" becomes "a.png". A URL without '?' is returned unchanged.
            result = imageUrl.substring(0, imageUrl.indexOf("?"));
        }

        if (ValidationUtils.isNotNull(result)) {

            return result;
        }

        return imageUrl;
    }

    private void shareToQQ(Activity activity, ShareParams params) {

        Bundle bundle = createDefaultBundle(params);

        // Share type SHARE_MUSIC sends req_type 2 with audio_url; every other type sends req_type 1.
        if (params.getShareType() != ShareParams.SHARE_MUSIC) {
            bundle.putInt("req_type", 1);

        } else {
            bundle.putInt("req_type", 2);
            bundle.putString("audio_url", params.getMusicUrl());
        }


        // QQ receives a single image string with its query removed, whereas Qzone below receives a
        // list and keeps the query.
        bundle.putString("imageUrl", processImageUrl(params.getImageUrl()));

        if (ValidationUtils.isNotNull(mPlatform.getPlatformActionListener())) {

            mPlatform.getPlatformActionListener().onStart(mPlatform, Platform.ACTION_SHARE);
        }

        // Replaces any listener from an earlier share, so a late result of that share would reach
        // this listener instead.
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener()
                            .onComplete(mPlatform, Platform.ACTION_SHARE, response);
                }
            }

            @Override
            public void onError(UiError uiError) {

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener()
                            .onError(mPlatform, Platform.ACTION_SHARE, new Throwable(uiError.errorMessage));
                }
            }

            @Override
            public void onCancel() {

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener().onCancel(mPlatform, Platform.ACTION_SHARE);
                }
            }
        };

        mTencent.shareToQQ(activity, bundle, uiListener);
    }

    @Override
    public void share(Activity activity, ShareParams params) {

        // Type 1 goes to shareToQQ and type 2 to shareToQzone. Any other type does nothing and
        // fires no event.
        if (mPlatform.getPlatformType() == 1) {

            shareToQQ(activity, params);

        } else if (mPlatform.getPlatformType() == 2) {

            shareToQzone(activity, params);
        }
    }

    /**
     * Unlike shareToQQ, this ignores the share type and music URL and sends req_type 3.
     */
    public void shareToQzone(Activity activity, ShareParams params) {

        Bundle bundle = createDefaultBundle(params);

        bundle.putInt("req_type", 3);

        ArrayList<String> images = new ArrayList<>();

        // Without an image URL the imageUrl key is left out entirely rather than set to an empty
        // list.
        if (ValidationUtils.isNotNull(params.getImageUrl())) {

            images.add(params.getImageUrl());
            bundle.putStringArrayList("imageUrl", images);
        }

        if (ValidationUtils.isNotNull(mPlatform.getPlatformActionListener())) {

            mPlatform.getPlatformActionListener().onStart(mPlatform, Platform.ACTION_SHARE);
        }

        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener()
                            .onComplete(mPlatform, Platform.ACTION_SHARE, response);
                }
            }

            @Override
            public void onError(UiError uiError) {

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener()
                            .onError(mPlatform, Platform.ACTION_SHARE, new Throwable(uiError.errorMessage));
                }
            }

            @Override
            public void onCancel() {

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener()
                            .onCancel(mPlatform, Platform.ACTION_SHARE);
                }
            }
        };

        mTencent.shareToQzone(activity, bundle, uiListener);
    }

    @Override
    public void onShareCallback(int requestCode, int resultCode, Intent data) {

        // Uses the listener of the latest share; before any share it is null.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }
}
