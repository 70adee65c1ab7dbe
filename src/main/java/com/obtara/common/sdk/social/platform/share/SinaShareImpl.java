/*
 * Shares a text message to Weibo through a WbShareHandler and relays the outcome through one
 * callback created with the instance. share fills a TextObject from the Sina-specific fields,
 * falling back to the general ones, and sends it. onShareCallback feeds the returned Intent to
 * doResultIntent, which reports through that callback to the Platform's listener. share here fires
 * no onStart.
 */
package com.obtara.common.sdk.social.platform.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.ValidationUtils;

/**
 * 新浪分享
 */
public class SinaShareImpl implements IShare {



    private Platform mPlatform;
    private WbShareHandler mShareHandler;

    public SinaShareImpl(Platform platform, WbShareHandler shareHandler) {
        this.mPlatform = platform;
        this.mShareHandler = shareHandler;
    }

    @Override
    public void share(Activity activity, ShareParams params) {


        WeiboMultiMessage message = new WeiboMultiMessage();

        TextObject textObject = new TextObject();

        // The Sina URL wins over the general URL. If neither is set, actionUrl stays unset.
        if (ValidationUtils.isNotNull(params.getSinaUrl())) {

            textObject.actionUrl = params.getSinaUrl();

        } else if (ValidationUtils.isNotNull(params.getUrl())) {
            textObject.actionUrl = params.getUrl();
        }


        String topic;

        // A blank topic becomes an empty string, so the concatenation below adds nothing rather
        // than the text "null".
        if(ValidationUtils.isBlank(params.getSinaTopic())){

            topic = "";

        }else{

            topic = params.getSinaTopic();
        }

        // Example: sinaText "Hello " with topic "#news#" gives "Hello #news#". If neither text is
        // set, the topic is dropped and no text is set at all.
        if (ValidationUtils.isNotNull(params.getSinaText())) {
            textObject.text = params.getSinaText() + topic;

        } else if (ValidationUtils.isNotNull(params.getText())) {
            textObject.text = params.getText() + topic;

        }

        message.textObject = textObject;

        mShareHandler.shareMessage(message, false);
    }

    @Override
    public void onShareCallback(int requestCode, int resultCode, Intent data) {

        // The callback field is built at construction, so it is ready even if this instance has
        // never shared.
        mShareHandler.doResultIntent(data, callback);
    }

    /**
     * Created with the instance, so one callback serves every share; each event passes ACTION_SHARE.
     */
    private WbShareCallback callback = new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {

            if (mPlatform.getPlatformActionListener() != null) {

                mPlatform.getPlatformActionListener()
                        .onComplete(mPlatform, Platform.ACTION_SHARE, "sina share success");
            }
        }

        @Override
        public void onWbShareCancel() {

            if (mPlatform.getPlatformActionListener() != null) {

                mPlatform.getPlatformActionListener()
                        .onCancel(mPlatform, Platform.ACTION_SHARE);
            }
        }

        @Override
        public void onWbShareFail() {

            if (mPlatform.getPlatformActionListener() != null) {

                mPlatform.getPlatformActionListener()
                        .onError(mPlatform, Platform.ACTION_SHARE, new Throwable("sina share fail, no message."));
            }
        }
    };
}
