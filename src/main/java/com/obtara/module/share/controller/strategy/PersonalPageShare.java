/*
 * Builds the share data for a user's personal page. getChannels uses the model's channel ids, or
 * the provider's defaults when the model has none. prepare reads the model's UserInfo and requests
 * that user's share links through ShareApi. On the emitted ShareUrl, buildParams turns the links
 * and the nickname into ShareParams, which are stored back on the model before success is
 * reported. A missing user or a failed request reports failure instead, and the request's
 * Subscription is added to the model's CompositeSubscription when there is one.
 */
package com.obtara.module.share.controller.strategy;

import androidx.annotation.NonNull;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.share.R;
import com.obtara.module.share.api.ShareApi;
import com.obtara.module.share.controller.ShareController;
import com.obtara.module.share.entity.ShareUrl;
import com.obtara.module.share.restructure.channel.ShareChannel;
import com.obtara.module.share.restructure.channel.ShareChannelProvider;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PersonalPageShare implements ShareStrategy {
    /**
     * Patch hook read by every PatchProxy.proxy call in this class; when a patch for a method is
     * present and reports isSupported, its result replaces that method's normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ShareModel shareModel;

    PersonalPageShare(ShareModel shareModel) {
        this.shareModel =shareModel;
    }

    @Override
    public List<ShareChannel> getChannels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this, changeQuickRedirect,false,28894,new Class[0],List.class);
        if (result.isSupported) {
            return (List<ShareChannel>) result.result;
        }
        // A null list and an empty list both fall back to getDefaultChannels(); a list such as [2,
        // 5] is mapped through getChannels(ids) instead.
        List<Integer> channels = shareModel.getChannels();
        return (channels!=null && channels.size()>0) ? new ShareChannelProvider().getChannels(channels) : new ShareChannelProvider().getDefaultChannels();
    }

    @Override
    public List<ShareChannel> getVideoChannels() {
        // This strategy offers no video channel list, so callers get null rather than an empty
        // list.
        return null;
    }

    @Override
    public void onStateChanged(boolean state) {

    }

    @Override
    public void prepare(@NonNull final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback},this, changeQuickRedirect,false,28895,new Class[]{Callback.class},Void.TYPE).isSupported) {
            return;
        }
        // With no user there is no id to request links for, so the callback fails at once after
        // logging and no request is sent.
        final UserInfo userInfo = shareModel.getUserInfo();
        if (CommonUtils.isNull(userInfo)) {
            CLog.e(ShareController.TAG,"personal page share error: userInfo is null");
            callback.onFailure();
            return;
        }
        // The callback is reached only from this subscriber: onNext leads to onSuccess and onError
        // to onFailure; onCompleted does nothing, so a stream that completes without emitting
        // calls neither.
        Subscription subscription = ServiceLocator.getInstance().getService(ShareApi.class).getUserShareUrl(userInfo.getUserid())
                .subscribe(new ToastingSubscriber(true) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e},this, changeQuickRedirect,false,28898,new Class[]{Throwable.class},Void.TYPE).isSupported) {
                            return;
                        }
                        super.onError(e);
                        callback.onFailure();
                    }

                    public void handleUrl(ShareUrl shareUrl) {
                        if (PatchProxy.proxy(new Object[]{shareUrl},this, changeQuickRedirect,false,28899,new Class[]{ShareUrl.class},Void.TYPE).isSupported) {
                            return;
                        }
                        // The params are stored on the model before onSuccess, so code reacting to
                        // success already finds them there.
                        ShareParams shareParams = buildParams(shareUrl,userInfo);
                        shareModel.setShareParams(shareParams);
                        callback.onSuccess(shareUrl);
                    }

                    @Override
                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o},this, changeQuickRedirect,false,28900,new Class[]{Object.class},Void.TYPE).isSupported) {
                            return;
                        }
                        // The emitted item is cast to ShareUrl; an item of any other type throws
                        // ClassCastException here.
                        handleUrl((ShareUrl) o);
                    }
                });
        // Tracking is optional: without a composite, this class keeps no reference to the running
        // request.
        CompositeSubscription compositeSubscription = shareModel.getSubscriptions();
        if (CommonUtils.isNotNull(compositeSubscription)) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Fills every text from the nickname and the two returned links: getOther() feeds the generic
     * URL and copy text, getWeibo() feeds the Sina URL and text, and the two extras become topics.
     * For nickname Ann, share_user_title is formatted with Ann, and share_user_content receives
     * Ann plus the matching link.
     */
    private ShareParams buildParams(ShareUrl shareUrl, UserInfo userInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shareUrl,userInfo},this, changeQuickRedirect,false,28896,new Class[]{ShareUrl.class,UserInfo.class},ShareParams.class);
        if (result.isSupported) {
            return (ShareParams) result.result;
        }
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(103);
        shareParams.setUrl(shareUrl.getOther());
        shareParams.setSinaUrl(shareUrl.getWeibo());
        shareParams.setTitle(ResourceUtils.getFormattedString(R.string.share_user_title, userInfo.getNickname()));
        shareParams.setText(ResourceUtils.getString(R.string.share_content));
        shareParams.setWechatSnsText(ResourceUtils.getFormattedString(R.string.share_user_title, userInfo.getNickname()));
        shareParams.setCopyText(ResourceUtils.getFormattedString(R.string.share_user_content, userInfo.getNickname(), shareUrl.getOther()));
        shareParams.setSinaText(ResourceUtils.getFormattedString(R.string.share_user_content, userInfo.getNickname(), shareUrl.getWeibo()));
        shareParams.setDouYinTopic(shareUrl.getDouyinExtra());
        shareParams.setSinaTopic(shareUrl.getWeiboExtra());
        // The avatar is optional. String.replace swaps every ".jpg" for the SMALL holder, so a.jpg
        // becomes "a" followed by that holder.
        if (userInfo.getHeadphoto()!=null) {
            shareParams.setImageUrl(userInfo.getHeadphoto().replace(".jpg", ImageManager.ImageType.SMALL.getHolder()));
        }
        return shareParams;
    }

    @Override
    public void onChannelSelected(int channel) {

    }
}
