/*
 * Prepares a share keyed by the signed-in user's id. Channels come from the model or from a
 * default of ids 0 to 3. share() requests that user's share URLs from ShareApi and stores them in
 * the model's ShareParams, creating web params when none exist. The callback runs from the
 * response: onSuccess(null), or onFailure after a request error. The request joins the model's
 * CompositeSubscription when one is present.
 */
package com.obtara.module.share.flow.strategy;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.share.api.ShareApi;
import com.obtara.module.share.entity.ShareUrl;
import com.obtara.module.share.restructure.channel.ChannelFactory;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * userId分享
 */
public class UserIdShareStrategy implements ShareStrategy {
    private ShareModel shareModel;

    UserIdShareStrategy(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    @Override
    public List<ShareChannel> getChannels() {
        List<Integer> list = shareModel.getChannels();
        List<ShareChannel> channels;
        if (list != null && list.size() > 0) {
            channels = new ChannelFactory().createChannels(list);
        } else {
            // Default channel ids, in this order, used when the model lists none.
            List<Integer> tempList = Arrays.asList(0, 1, 2, 3);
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
        // Params supplied by the caller are kept, and only the URL and topic fields below are
        // overwritten. A missing set starts as an empty web share.
        ShareParams shareParams = shareModel.getShareParams();
        if (ValidationUtils.isNull(shareParams)) {
            shareParams = new ShareParams();
            shareParams.setShareType(ShareParams.SHARE_WEB);
        }
        // The user id comes from the LoginService found through ARouter, not from the ShareModel,
        // so the link is always for whoever is signed in.
        final LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        final ShareParams finalShareParams = shareParams;
        Subscription subscription = ServiceLocator.getInstance().getService(ShareApi.class).getUserShareUrl(loginService.getUserId()).subscribe(new ErrorToastSubscriber<ShareUrl>(true) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ShareUrl shareUrl) {
                // The literal &type=1 is appended to whatever getOther returns.
                finalShareParams.setUrl(shareUrl.getOther() + "&type=1");
                finalShareParams.setDouYinTopic(shareUrl.getDouyinExtra());
                finalShareParams.setSinaTopic(shareUrl.getWeiboExtra());
                // Written back to the model before success is reported, so that shareTo reads
                // these values.
                shareModel.setShareParams(finalShareParams);
                callback.onSuccess(null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onFailure();
            }
        });
        // Adds the request to the model's subscription container when there is one; otherwise the
        // Subscription is not kept.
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
