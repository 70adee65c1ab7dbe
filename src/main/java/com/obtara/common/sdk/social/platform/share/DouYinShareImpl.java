/*
 * Shares one image to Douyin through a ShareHandler and maps the returned result code to listener
 * events. share fires onStart, wraps the file path in an ImageObject inside a MediaContent, adds
 * hashtags parsed from the topic string and sends the Share.Request. onShareCallback later turns
 * resultCode 0 into complete, -2 into cancel and anything else into an error. Every event carries
 * ACTION_SHARE.
 */
package com.obtara.common.sdk.social.platform.share;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.share.Share;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

import app.aweme.share.api.ShareHandler;

/**
 * 抖音分享
 */
public class DouYinShareImpl implements IShare {


    private Platform mPlatform;
    private ShareHandler mDouYinOpenApi;

    public DouYinShareImpl(Platform platform, ShareHandler douYinOpenApi) {
        this.mPlatform = platform;
        this.mDouYinOpenApi = douYinOpenApi;
    }

    @Override
    public void share(Activity activity, ShareParams params) {

        if (mPlatform.getPlatformActionListener() != null) {

            mPlatform.getPlatformActionListener().onStart(mPlatform, Platform.ACTION_SHARE);
        }

        ArrayList<String> images = new ArrayList<>();

        // Exactly one path goes into the list, even when getFilePath returns null.
        images.add(params.getFilePath());

        ImageObject mediaObject = new ImageObject();

        mediaObject.mImagePaths = images;

        MediaContent mediaContent = new MediaContent();

        mediaContent.mMediaObject = mediaObject;

        Share.Request request = new Share.Request();

        request.mMediaContent = mediaContent;

        request.mState = "1";

        String topics = params.getDouYinTopic();


        if (!StringUtils.isBlank(topics)){

            // 话题以#分隔，去掉开头的#后拆分
            if(topics.startsWith("#")){

                topics = topics.replaceFirst("#","");
            }

            // Example: "#fun#travel" becomes "fun#travel" and then [fun, travel]. "a##b" yields an
            // empty middle tag, while trailing separators yield none because split drops trailing
            // empty strings.
            String[] titleTopics = topics.split("#");

            request.mHashTagList = new ArrayList<>(Arrays.asList(titleTopics));
        }

        mDouYinOpenApi.sendRequest(request);
    }

    @Override
    public void onShareCallback(int requestCode, int resultCode, Intent data) {

        // Only resultCode is examined; requestCode is ignored.
        switch (resultCode) {

            case 0: // 分享成功

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener()
                            .onComplete(mPlatform, Platform.ACTION_SHARE, "share success");
                }
                break;

            case -2: // 用户取消分享

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener().onCancel(mPlatform, Platform.ACTION_SHARE);
                }
                break;

            default: // 错误码

                if (mPlatform.getPlatformActionListener() != null) {

                    // The errMsg extra is read only when a listener exists, and a missing extra
                    // gives a Throwable with a null message.
                    String errInfo = data.getStringExtra("errMsg");

                    mPlatform.getPlatformActionListener()
                            .onError(mPlatform, Platform.ACTION_SHARE, new Throwable(errInfo));
                }

                break;
        }
    }
}
