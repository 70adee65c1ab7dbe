/*
 * Sends a share to WeChat. share() clears any earlier image bytes and routes to the chat or
 * timeline path. Each path downloads the image URL first when one is set, and otherwise builds the
 * message at once. The download runs on an io thread and delivers on the main thread, where it
 * stores a full JPEG in imageData and a shrunken thumbnail in thumbData before calling
 * shareToWXBase. shareToWXBase reads those two fields, wraps the matching media object in a
 * SendMessageToWX request and hands it to the IWXAPI. The outcome arrives later as an intent in
 * onShareCallback, and destroy() cancels a download still in flight.
 */
package com.obtara.common.sdk.social.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.jess.arms.utils.CLog;
import com.jess.arms.utils.DeviceUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.base.config.ShareConfig;
import com.obtara.common.sdk.social.core.SocialDelegateActivity;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shares ShareParams through the WeChat open SDK. Platform type 5 sends to a chat and 6 sends to
 * the timeline. Start, success, cancel and failure all go to the platform's listener with code
 * ACTION_SHARE.
 */
public class WeChatShareImpl implements IShare {
    /**
     * Holds the most recent thumbnail download; each image share overwrites it, so destroy() can
     * cancel only the latest one.
     */
    private Subscription subscription;
    /**
     * Used here only to send requests: shareToWXBase passes each built request to sendReq.
     */
    private IWXAPI api;
    /**
     * Set by a finished thumbnail download and cleared at the start of each share.
     */
    private byte[] thumbData;
    /**
     * Full JPEG of the downloaded image before any thumbnail shrinking; the SHARE_IMAGE case sends
     * it as the image itself, and share() clears it together with thumbData.
     */
    private byte[] imageData;
    /**
     * Supplies the platform type that picks chat or timeline and the listener that every callback
     * goes through; the listener may be null, so each call checks it first.
     */
    private Platform mPlatform;

    public WeChatShareImpl(Platform platform, IWXAPI iwxapi) {
        api = iwxapi;
        mPlatform = platform;
    }

    //构建唯一标示
    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type tag, so "img" at 123456 ms gives
        // "img123456"; a null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Downloads the share image and turns it into thumbnail and full image bytes before building
     * the message; sns is passed through unchanged to shareToWXBase.
     */
    private void handleThumbData(final ShareParams params, final boolean sns) {
        // 使用RxJava异步处理网络图片下载
        final ShareParams mSharePar = params;
        // The download runs on an io thread and the subscriber on the main thread, so the byte
        // fields and sendReq are touched on the main thread.
        subscription = ImageManager.loadBitmapObservable(SocialManager.getInstance().getContext(), mSharePar.getImageUrl(), ImageManager.ImageType.ORIGINAL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed download ends the share here: the delegate activity is hidden,
                        // the listener gets onError, and no request is sent.
                        CLog.e("SocialLog", "download photo fail:" + e.getMessage() + ";img url:" + mSharePar.getImageUrl());
                        SocialDelegateActivity.hide(SocialManager.getInstance().getContext());
                        if (mPlatform.getPlatformActionListener() != null) {
                            mPlatform.getPlatformActionListener().onError(mPlatform, Platform.ACTION_SHARE, e);
                        }
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (!DeviceUtils.isSamsungDevice()) {
                            // 非三星设备先给图片铺上白色背景
                            bitmap = BitmapUtils.applyBackgroundColor(Color.WHITE, bitmap);
                        }
                        // The full JPEG is kept as imageData before thumbData is shrunk below.
                        thumbData = BitmapUtils.bitmapToJpegBytes(bitmap);
                        imageData = thumbData;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        // Shrinks until the thumbnail is under 32 KB. Each pass decodes the
                        // previous pass's bytes with a doubled inSampleSize, so the scale
                        // compounds: a 1000-pixel-wide image becomes 500 wide after the first pass
                        // (factor 2) and 125 after the second (factor 4). After the first pass the
                        // bytes are PNG, not JPEG.
                        while (thumbData != null && thumbData.length >= 32 * 1024) {
                            options.inSampleSize *= 2;
                            thumbData = BitmapUtils.bitmapToPngBytes(BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length, options));
                        }
                        // Runs only after both byte fields are set for this bitmap.
                        shareToWXBase(mSharePar, sns);
                    }
                });
    }

    /**
     * Timeline path; same flow as shareToWX with sns set to true.
     */
    private void shareToSNS(final ShareParams shareParams) {
        if (!StringUtils.isBlank(shareParams.getImageUrl())) {
            handleThumbData(shareParams, true);
        } else {
            shareToWXBase(shareParams, true);
        }
    }

    /**
     * 分享到微信聊天，有图片地址时先下载缩略图再分享
     */
    private void shareToWX(final ShareParams shareParams) {
        if (!StringUtils.isBlank(shareParams.getImageUrl())) {
            handleThumbData(shareParams, false);
        } else {
            shareToWXBase(shareParams, false);
        }
    }

    /**
     * 取消未完成的图片下载
     */
    public void destroy() {
        // Does nothing when no download was ever started or the last one already finished or was
        // cancelled.
        if (ValidationUtils.isNotNull(subscription)) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }


    @Override
    public void onShareCallback(int requestCode, int resultCode, Intent intent) {
        // intent must not be null. errCode defaults to -1 (ERR_COMM) when absent, which is
        // reported as an error.
        int errCode = intent.getIntExtra("errCode", -1);
        String errMsg = intent.getStringExtra("errMsg");
        // Only the listed codes reach the listener; any other errCode falls to default and is
        // dropped without a callback.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (mPlatform.getPlatformActionListener() != null) {
                    mPlatform.getPlatformActionListener().onComplete(mPlatform, Platform.ACTION_SHARE, null);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (mPlatform.getPlatformActionListener() != null) {
                    mPlatform.getPlatformActionListener().onCancel(mPlatform, Platform.ACTION_SHARE);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (mPlatform.getPlatformActionListener() != null) {
                    // errMsg may be null, which gives a Throwable with a null message.
                    mPlatform.getPlatformActionListener().onError(mPlatform, Platform.ACTION_SHARE, new Throwable(errMsg));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void share(Activity activity, ShareParams shareParams) {
        // Clearing both fields keeps bytes from an earlier image share out of a share that
        // downloads no image, which would otherwise reuse the old thumbnail.
        thumbData = null;
        imageData = null;
        // Any platform type other than 5 or 6 returns without sending anything or notifying the
        // listener.
        if (mPlatform.getPlatformType() == 5) {
            shareToWX(shareParams);
        } else if (mPlatform.getPlatformType() == 6) {
            shareToSNS(shareParams);
        }

    }

    /**
     * Builds the WeChat message from the params and the byte fields left by the download, then
     * sends it to the chat scene or, when isSNS is true, the timeline scene. Called directly, it
     * uses whatever share() or the last download left in those fields.
     */
    public void shareToWXBase(final ShareParams shareParams, boolean isSNS) {
        WXMediaMessage mediaMessage = new WXMediaMessage();
        //分享到朋友圈的文字
        if (isSNS) {
            // The timeline uses only the dedicated timeline text, as the title, and sets no
            // description.
            mediaMessage.title = shareParams.getWechatSnsText();
        } else {
            mediaMessage.title = shareParams.getTitle();
            mediaMessage.description = shareParams.getText();
        }
        // Null when this share downloaded no image; the message then has no
        // thumbnail.
        if (thumbData != null) {
            mediaMessage.thumbData = thumbData;
        }
        // Tag for the transaction id; the mini program case leaves it at webpage.
        String transaction = "webpage";
        int shareType = shareParams.getShareType();
        // Forcing web share maps every type to SHARE_WEB, which falls through to the webpage branch.
        if (ShareConfig.isWebShareForced()) {
            shareType = ShareParams.SHARE_WEB;
        }
        switch (shareType) {
            case ShareParams.SHARE_IMAGE_LOCAL:
                WXImageObject imageObject = new WXImageObject();
                // A local image is sent as a file path, not as bytes.
                imageObject.imagePath = shareParams.getImagePath();
                mediaMessage.mediaObject = imageObject;
                transaction = "img";
                break;
            case ShareParams.SHARE_IMAGE:
                WXImageObject imageObject1 = new WXImageObject();
                // The shared image is the downloaded image before compression, and null if
                // this share downloaded no image.
                imageObject1.imageData = imageData;
                transaction = "img";
                mediaMessage.mediaObject = imageObject1;
                break;
            case ShareParams.SHARE_MUSIC:
                WXMusicObject wxMusicObject = new WXMusicObject();
                // The share URL becomes the music page and getMusicUrl the playable data.
                wxMusicObject.musicUrl = shareParams.getUrl();
                wxMusicObject.musicDataUrl = shareParams.getMusicUrl();
                mediaMessage.mediaObject = wxMusicObject;
                transaction = "music";
                break;
            case ShareParams.SHARE_VIDEO:
                WXVideoObject wxVideoObject = new WXVideoObject();
                wxVideoObject.videoUrl = shareParams.getUrl();
                mediaMessage.mediaObject = wxVideoObject;
                transaction = "video";
                break;
            case ShareParams.SHARE_MINI_PROGRAM:
                // Sent with no fields set on the mini program object.
                WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
                mediaMessage.mediaObject = wxMiniProgramObject;
                break;
            default:
                WXWebpageObject webObject = new WXWebpageObject();
                // Covers SHARE_WEB and any share type not matched above.
                webObject.webpageUrl = shareParams.getUrl();
                mediaMessage.mediaObject = webObject;
                transaction = "webpage";
                break;
        }
        if (mediaMessage.mediaObject != null) {
            // onStart fires only once a request is about to be sent, so a failed download yields
            // onError with no onStart before it.
            if (ValidationUtils.isNotNull(mPlatform.getPlatformActionListener())) {
                mPlatform.getPlatformActionListener().onStart(mPlatform, Platform.ACTION_SHARE);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(transaction);
            req.message = mediaMessage;
            req.scene = isSNS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // Returns before the user finishes; the result comes back later through
            // onShareCallback.
            api.sendReq(req);
        }
    }
}
