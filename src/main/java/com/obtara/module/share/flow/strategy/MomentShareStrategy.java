/*
 * Prepares the share of a user's moment, described by a WorkInfo that carries a UserMoment.
 * Channels come from the model or from a fixed default list. share() builds web ShareParams from
 * the moment when the caller gave none, then asks ShareApi for the work's share URLs and fills in
 * the link-dependent texts once they arrive. The callback fires from that response with
 * onSuccess(null) after the params are stored on the model. It fires onFailure on a request error
 * or, synchronously, when WorkInfo is missing. The request's Subscription joins the model's
 * CompositeSubscription when the model has one.
 */
package com.obtara.module.share.flow.strategy;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obtara.common.res.view.MyLinkTextView;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserMoment;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.share.R;
import com.obtara.module.share.api.ShareApi;
import com.obtara.module.share.entity.ShareUrl;
import com.obtara.module.share.restructure.channel.ChannelFactory;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 动态分享
 */
public class MomentShareStrategy implements ShareStrategy {
    private ShareModel shareModel;

    MomentShareStrategy(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    @Override
    public List<ShareChannel> getChannels() {
        List<ShareChannel> channels;
        List<Integer> list = shareModel.getChannels();
        if (list != null && list.size() > 0) {
            channels = new ChannelFactory().createChannels(list);
        } else {
            // Used when the model lists no channels; ChannelFactory builds them in this order.
            List<Integer> tempList = Arrays.asList(4, 0, 1, 2, 3, 5, 6);
            channels = new ChannelFactory().createChannels(tempList);
        }
        return channels;
    }

    @Override
    public List<ShareChannel> getVideoChannels() {
        return null;
    }

    @Override
    public void share(@NonNull final ShareCallback callback) {
        WorkInfo workInfo = shareModel.getWorkInfo();
        // Without WorkInfo there is no work id for the URL request, so the share fails
        // synchronously.
        if (ValidationUtils.isNull(workInfo)) {
            callback.onFailure();
            return;
        }
        final UserBase user = workInfo.getUser();
        ShareParams shareParams = shareModel.getShareParams();
        // Stays empty when the caller supplied ShareParams or the moment text is blank. onNext
        // then falls back to the formatted share_dynamic_title_wechat_sns title for the feed text.
        String text = "";
        if (ValidationUtils.isNull(shareParams)) {
            shareParams = new ShareParams();
            shareParams.setShareType(ShareParams.SHARE_WEB);
            shareParams.setTitle(ResourceUtils.getFormattedString(R.string.share_dynamic_title, user.getNickname()));
            // With no UserMoment, only the type and title are set; the image and text stay unset.
            UserMoment userMoment = workInfo.getUserMoment();
            if (ValidationUtils.isNotNull(userMoment)) {

                // The image is the first match among: the first photo's url plus its suffix, else
                // the attached work's middle cover, else a default cover, but that last one only
                // when the moment has text. A moment with none of these gets no image.
                if (ValidationUtils.isNotNull(userMoment.getPhotoList()) && !userMoment.getPhotoList().isEmpty()) {
                    shareParams.setImageUrl(userMoment.getPhotoList().get(0).getUrl() + userMoment.getPhotoList().get(0).getSuffix());
                } else if (ValidationUtils.isNotNull(userMoment.getWorkInfo())) {
                    shareParams.setImageUrl(userMoment.getWorkInfo().getMiddleCover());
                } else if (!StringUtils.isBlank(userMoment.getText())) {
                    //如果没有封面 放上默认的
                    shareParams.setImageUrl("https://res.cdn.example/-/2801383d7faf19fb/moment_share_default_cover.png");
                }
                if (!StringUtils.isBlank(userMoment.getText())) {
                    // The text is set into a MyLinkTextView as spannable and read back with
                    // toString. The share therefore uses the string the view holds after setText,
                    // not the raw moment text.
                    MyLinkTextView linkTextView = new MyLinkTextView(shareModel.getContext(), null);
                    linkTextView.setText(userMoment.getText(), TextView.BufferType.SPANNABLE);
                    text = linkTextView.getText().toString();
                }
                // A blank result falls back to the share_click_more_content string.
                shareParams.setText(StringUtils.isBlank(text) ? ResourceUtils.getString(R.string.share_click_more_content) : text);
            }
        }

        // Final copies let the anonymous subscriber read the params and text chosen above.
        final ShareParams finalShareParams = shareParams;
        final String finalText = text;
        Subscription subscription = ServiceLocator.getInstance().getService(ShareApi.class).getWorkShareUrl(workInfo.getWorkid()).subscribe(new ErrorToastSubscriber<ShareUrl>(true) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ShareUrl shareUrl) {

                finalShareParams.setWechatSnsText(StringUtils.isBlank(finalText) ? ResourceUtils.getFormattedString(R.string.share_dynamic_title_wechat_sns, user.getNickname()) : finalText);
                // The Sina text and the copy text use the same nickname-plus-link format and
                // differ only in the link: getWeibo for Sina, getOther for copying. getOther also
                // becomes the main URL.
                finalShareParams.setSinaText(ResourceUtils.getFormattedString(R.string.share_dynamic_title_with_link, user.getNickname(), shareUrl.getWeibo()));
                finalShareParams.setCopyText(ResourceUtils.getFormattedString(R.string.share_dynamic_title_with_link, user.getNickname(), shareUrl.getOther()));
                finalShareParams.setUrl(shareUrl.getOther());
                finalShareParams.setSinaUrl(shareUrl.getWeibo());
                finalShareParams.setSinaTopic(shareUrl.getWeiboExtra());
                // The params, whether new or the caller's, are written back to the model before
                // success is reported, so shareTo later reads the completed set.
                shareModel.setShareParams(finalShareParams);
                callback.onSuccess(null);
            }

            @Override
            public void onError(Throwable e) {
                // Runs the base ErrorToastSubscriber handling first, then reports failure to the
                // flow.
                super.onError(e);
                callback.onFailure();
            }
        });

        // Ties the request to the model's subscription container; when there is none, the
        // Subscription is not kept here.
        CompositeSubscription subscriptions = shareModel.getSubscriptions();
        if (ValidationUtils.isNotNull(subscriptions)) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onShareClicked(int channelType) {
        // Nothing to do
    }

    @Override
    public void setSharing(boolean sharing) {
        // Nothing to do
    }
}
