/*
 * Prepares share content for a user moment. When the model has no ShareParams, prepare builds them
 * from the work and its moment. It then requests share links for the work id and completes the
 * params with those links before reporting success. The Callback gets onFailure when no work is
 * present or the request errors, and onSuccess only after the params are stored back in the model.
 * getChannels falls back to a fixed channel set, and no video channels are offered.
 */
package com.obtara.module.share.controller.strategy;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.view.MyLinkTextView;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ApiSubscriber;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ResUtil;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserMoment;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.share.R;
import com.obtara.module.share.api.ShareApi;
import com.obtara.module.share.entity.ShareUrl;
import com.obtara.module.share.restructure.channel.ShareChannel;
import com.obtara.module.share.restructure.channel.ShareChannelProvider;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DynamicShareStrategy implements ShareStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ShareModel model;

    DynamicShareStrategy(ShareModel model) {
        this.model = model;
    }

    @Override
    public List<ShareChannel> getChannels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28884, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<Integer> channels = model.getChannels();
        if(channels != null && channels.size() > 0) {
            return new ShareChannelProvider().getChannels(channels);
        } else {
            // The default order when the model gives no codes is 4 first, then 0, 1, 2, 3, 5 and
            // 6. These are the channel codes ShareController.shareToChannel switches on.
            Integer[] chanArray = new Integer[]{4, 0, 1, 2, 3, 5, 6};
            return new ShareChannelProvider().getChannels(Arrays.asList(chanArray));
        }

    }

    @Override
    public List<ShareChannel> getVideoChannels() {
        return null;
    }

    @Override
    public void prepare(@NonNull final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 28885, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        final WorkInfo work = model.getWorkInfo();
        // Without work info there is no work id to request links for, so the callback fails at
        // once and no request is made.
        if (ObjectUtils.isNull(work)) {
            callback.onFailure();
            return;
        }
        final UserBase user = work.getUser();

        ShareParams shareParams = model.getShareParams();
        // shareText stays empty when the caller supplied ShareParams. In that case the WeChat
        // moments text set in onNext falls back to the formatted share_dynamic_title_wechat_sns
        // string with the nickname.
        String shareText = "";
        // Caller-supplied params are taken as given; only the link-related fields below are
        // written into them.
        if (ObjectUtils.isNull(shareParams)) {
            shareParams = new ShareParams();
            shareParams.setShareType(103);
            shareParams.setTitle(ResUtil.getFormattedString(R.string.share_dynamic_title, user.getNickname()));
            UserMoment userMoment = work.getUserMoment();
            if (ObjectUtils.isNotNull(userMoment)) {
                // The cover is the first photo (its URL joined with its suffix), otherwise the
                // linked work's middle cover, otherwise a fixed default cover when the moment has
                // text. A moment with none of these gets no image.
                if (ObjectUtils.isNotNull(userMoment.getPhotoList()) && !userMoment.getPhotoList().isEmpty()) {
                    shareParams.setImageUrl(userMoment.getPhotoList().get(0).getUrl()
                            + userMoment.getPhotoList().get(0).getSuffix());
                } else if (ObjectUtils.isNotNull(userMoment.getWorkInfo())) {
                    shareParams.setImageUrl(userMoment.getWorkInfo().getMiddleCover());
                } else if(!StringUtils.isEmpty(userMoment.getText())){
                    shareParams.setImageUrl("https://res.cdn.example/-/2801383d7faf19fb/moment_share_default_cover.png");
                }

                if (!StringUtils.isEmpty(userMoment.getText())) {
                    // The moment text is set as spannable on a link text view and read back with
                    // toString, so shareText holds the view's rendered text rather than the raw
                    // string.
                    MyLinkTextView item = new MyLinkTextView(model.getContext(), null);
                    item.setText(userMoment.getText(), TextView.BufferType.SPANNABLE);
                    shareText = item.getText().toString();
                }
                // When shareText is empty, the share_click_more_content string is used as the text
                // instead.
                shareParams.setText(StringUtils.isEmpty(shareText) ? ResUtil.getString(R.string.share_click_more_content) : shareText);
            }
        }
        // These final copies are for the anonymous subscriber. finalParams is the same object as
        // shareParams, so caller-supplied params are changed in place.
        final ShareParams finalParams = shareParams;
        final String finalText = shareText;
        Subscription subscription = ServiceLocator.getInstance().getService(ShareApi.class)
                .getWorkShareUrl(work.getWorkid())
                .a(new ApiSubscriber<ShareUrl>(true) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 28886, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onError(e);
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(ShareUrl url) {
                        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 28887, new Class[]{ShareUrl.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Sina text and Sina URL use url.getWeibo(), while the copy text and main
                        // URL use url.getOther(). The finished params are written back to the
                        // model before onSuccess, so whatever runs after the callback reads the
                        // completed links.
                        finalParams.setWechatSnsText(StringUtils.isEmpty(finalText) ? ResUtil.getFormattedString(R.string.share_dynamic_title_wechat_sns, user.getNickname()) : finalText);
                        finalParams.setSinaText(ResUtil.getFormattedString(R.string.share_dynamic_title_with_link, user.getNickname(), url.getWeibo()));
                        finalParams.setCopyText(ResUtil.getFormattedString(R.string.share_dynamic_title_with_link, user.getNickname(), url.getOther()));
                        finalParams.setUrl(url.getOther());
                        finalParams.setSinaUrl(url.getWeibo());
                        finalParams.setSinaTopic(url.getWeiboExtra());
                        model.setShareParams(finalParams);
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        // The subscription is added to the model's CompositeSubscription when one exists, so
        // unsubscribing that composite also drops this request; without one it is not tracked
        // here.
        CompositeSubscription compositeSubscription = model.getSubscriptions();
        if (ObjectUtils.isNotNull(compositeSubscription)) {
            compositeSubscription.add(subscription);
        }
    }

    @Override
    public void onChannelSelected(int channelType) {

    }

    @Override
    public void onStateChanged(boolean succeed) {

    }
}
