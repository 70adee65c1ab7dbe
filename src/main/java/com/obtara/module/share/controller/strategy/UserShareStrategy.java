/*
 * Prepares a share of a user page. prepare takes a user id from the LoginService found through
 * ARouter, requests share links for that id, and writes the resulting URL and topics into the
 * model's ShareParams before reporting success. getChannels falls back to codes 0 to 3 when the
 * model lists none, and no video channels are offered.
 */
package com.obtara.module.share.controller.strategy;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ApiSubscriber;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.share.api.ShareApi;
import com.obtara.module.share.entity.ShareUrl;
import com.obtara.module.share.restructure.channel.ShareChannel;
import com.obtara.module.share.restructure.channel.ShareChannelProvider;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UserShareStrategy implements ShareStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ShareModel model;

    UserShareStrategy(ShareModel model) {
        this.model = model;
    }

    @Override
    public List<ShareChannel> getChannels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28889, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<Integer> channels = model.getChannels();
        if(channels != null && channels.size() > 0) {
            return new ShareChannelProvider().getChannels(channels);
        } else {
            // Only codes 0, 1, 2 and 3 are offered by default; a non-empty list on the model
            // replaces them entirely.
            Integer[] chanArray = new Integer[]{0, 1, 2, 3};
            return new ShareChannelProvider().getChannels(Arrays.asList(chanArray));
        }
    }

    @Override
    public List<ShareChannel> getVideoChannels() {
        return null;
    }

    @Override
    public void prepare(@NonNull final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 28890, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareParams shareParams = model.getShareParams();
        // Without caller params, a fresh object with share type 103 is made. Unlike
        // DynamicShareStrategy, no title, text or image is filled in here.
        if (ObjectUtils.isNull(shareParams)) {
            shareParams = new ShareParams();
            shareParams.setShareType(103);
        }
        // The user id for the request comes from this service, not from the model.
        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

        final ShareParams finalParams = shareParams;
        Subscription subscription = ServiceLocator.getInstance().getService(ShareApi.class)
                .getUserShareUrl(service.getUserId())
                .a(new ApiSubscriber<ShareUrl>(true) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 28891, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The base class handles the error first, then the caller is told that
                        // preparation failed.
                        super.onError(e);
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(ShareUrl url) {
                        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 28892, new Class[]{ShareUrl.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The suffix &type=1 is appended to getOther() as is; for example, a link
                        // ending in ?u=5 becomes ?u=5&type=1. Only the URL and the two topics are
                        // set, and other texts stay as they were.
                        finalParams.setUrl(url.getOther() + "&type=1");
                        finalParams.setDouYinTopic(url.getDouyinExtra());
                        finalParams.setSinaTopic(url.getWeiboExtra());
                        // The params are stored back before onSuccess, so the next step sees the
                        // new URL.
                        model.setShareParams(finalParams);
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        // The subscription is tracked only when the model provides a composite; otherwise nothing
        // here can cancel the pending request.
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
