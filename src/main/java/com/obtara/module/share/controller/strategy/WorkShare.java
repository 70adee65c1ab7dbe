/*
 * Prepares sharing of a work taken from the model's WorkInfo. getChannels and getVideoChannels
 * take channel ids from the model, and getChannels swaps in a fixed list when the logged-in user
 * owns a work of play type 3. prepare reuses the model's ShareParams, or builds new ones from the
 * song name, performers' nicknames and cover. It then requests the work's share links, fills the
 * link-dependent texts, stores the params on the model and reports success. onStateChanged calls
 * ShareApi.addWorkShareNum for the work after a successful share. Both requests are added to the
 * model's CompositeSubscription when one is present.
 */
package com.obtara.module.share.controller.strategy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.publish.bean.model.PlayModes;
import com.obtara.common.service.publish.bean.model.WorkUtils;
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

public class WorkShare implements ShareStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ShareModel shareModel;
    /**
     * Resolved through ARouter by path when the strategy is constructed; it may be null, and
     * getChannels checks for that.
     */
    LoginService loginService = ((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation());

    /**
     * Channels offered when the logged-in user shares their own work of play type 3.
     */
    private Integer[] defaultChannels = {11, 0, 1, 2, 3, 4, 5, 6};

    WorkShare(ShareModel shareModel){
        this.shareModel = shareModel;
    }

    @Override
    public List<ShareChannel> getChannels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this, changeQuickRedirect,false,28906,new Class[0],List.class);
        if (result.isSupported) {
            return (List<ShareChannel>) result.result;
        }
        // The model's ids are the starting choice and are replaced only by the owner check below.
        List<Integer> channels = shareModel.getChannels();
        if (shareModel != null && shareModel.getWorkInfo() != null) {
            int playType = shareModel.getWorkInfo().getPlayType();
            String userId = "";
            if (shareModel.getWorkInfo().getUser() !=null) {
                userId = shareModel.getWorkInfo().getUser().getUserid();
            }
            // User ids are compared ignoring case. An empty logged-in id never matches, and
            // neither does a work with no user, whose userId stays "", so in those cases the
            // model's own list is kept.
            if ((loginService != null && !TextUtils.isEmpty(loginService.getUserId()) && loginService.getUserId().equalsIgnoreCase(userId)) &&playType==3) {
                // Arrays.asList gives a fixed-size list backed by defaultChannels.
                channels = Arrays.asList(defaultChannels);
            }
        }
        // A null or empty list falls back to the provider's default channels.
        return (channels != null && channels.size() > 0) ? new ShareChannelProvider().getChannels(channels) :  new ShareChannelProvider().getDefaultChannels();

    }

    @Override
    public List<ShareChannel> getVideoChannels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this, changeQuickRedirect,false,28907,new Class[0],List.class);
        if (result.isSupported) {
            return (List<ShareChannel>) result.result;
        }
        List<Integer> videoChannels = shareModel.getVideoChannels();
        // When the model has no video ids, the fallback is the provider's getVideoChannels(), not
        // getDefaultChannels().
        return (videoChannels != null && videoChannels.size() > 0) ? new ShareChannelProvider().getChannels(videoChannels) : new ShareChannelProvider().getVideoChannels();
    }

    @Override
    public void onStateChanged(boolean isSuccess) {
        // The boolean reaches the patch boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)},this, changeQuickRedirect,false,28909,new Class[]{Boolean.TYPE},Void.TYPE).isSupported) {
            return;
        }
        // Only a successful share sends the request; a failure does nothing. The subscriber
        // overrides nothing, so any response is left to ToastingSubscriber itself.
        if (isSuccess) {
            // The model must hold a WorkInfo here, because its id is read without a check.
            Subscription subscription = ServiceLocator.getInstance().getService(ShareApi.class)
                    .addWorkShareNum(shareModel.getWorkInfo().getWorkid())
                    .subscribe(new ToastingSubscriber<Object>() {});

            CompositeSubscription compositeSubscription = shareModel.getSubscriptions();
            if (CommonUtils.isNotNull(compositeSubscription)) {
                compositeSubscription.add(subscription);
            }
        }
    }

    @Override
    public void prepare(@NonNull final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback},this, changeQuickRedirect,false,28908,new Class[]{Callback.class},Void.TYPE).isSupported) {
            return;
        }
        final WorkInfo workInfo = shareModel.getWorkInfo();
        // Without a song there is no title source, so prepare fails before sending any request and
        // logs nothing.
        if (CommonUtils.isNull(workInfo) || CommonUtils.isNull(workInfo.getSong())) {
            callback.onFailure();
            return;
        }
        final UserBase userBase = workInfo.getUser();
        // Params already on the model are reused unchanged and only receive the link fields in
        // handleUrl; new params are built only when the model has none.
        ShareParams params = shareModel.getShareParams();
        final ShareParams finalParams;
        if (CommonUtils.isNull(params)) {
            ShareParams shareParams = new ShareParams();
            shareParams.setShareType(103);
            // A blank song name falls back to a fixed default title.
            shareParams.setTitle(StringUtils2.isBlank(workInfo.getSong().getName()) ? "猫爪K歌" : workInfo.getSong().getName());
            UserBase userInfo = null;
            // In solo mode the playPartner list is searched, and in partner mode the ktvPartner
            // list. The other performer is found by excluding the owner's id, and only when the
            // list has at least two entries. For example, owner Ann and partner Bo give the text
            // "Ann & Bo"; otherwise the text is Ann alone.
            if (PlayModes.isSoloMode(workInfo.getPlayType()) && workInfo.getPlayPartner().size()>=2) {
                userInfo = WorkUtils.findOtherUser(workInfo.getPlayPartner(),workInfo.getUser().getUserid());
            } else if (PlayModes.isPartnerMode(workInfo.getPlayType()) && workInfo.getKtvPartner().size()>=2) {
                userInfo = WorkUtils.findOtherUser(workInfo.getKtvPartner(),workInfo.getUser().getUserid());
            }
            if (userInfo == null) {
                shareParams.setText(userBase.getNickname());
            } else {
                shareParams.setText(userBase.getNickname()+" & "+userInfo.getNickname());
            }
            shareParams.setImageUrl(workInfo.getCover());
            finalParams = shareParams;
        } else {
            finalParams = params;
        }

        // This subscriber is the only path to the callback: onNext leads to success and onError to
        // failure, while onCompleted does nothing.
        Subscription subscription = ServiceLocator.getInstance().getService(ShareApi.class).getWorkShareUrl(workInfo.getWorkid()).subscribe(new ToastingSubscriber(true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e},this, changeQuickRedirect,false,28910,new Class[]{Throwable.class},Void.TYPE).isSupported) {
                    return;
                }
                super.onError(e);
                callback.onFailure();
            }

            public void handleUrl(ShareUrl shareUrl) {
                if (PatchProxy.proxy(new Object[]{shareUrl},this, changeQuickRedirect,false,28911,new Class[]{ShareUrl.class},Void.TYPE).isSupported) {
                    return;
                }
                // The title is recomputed with the same fallback because finalParams may be the
                // model's existing params, whose title this method did not set.
                String title = StringUtils2.isBlank(workInfo.getSong().getName()) ? "猫爪K歌" : workInfo.getSong().getName();
                // Each format string takes the title plus one value. For song Song,
                // share_sina_content gets Song and the Weibo link, share_wechat_title gets Song
                // and the owner's nickname, and share_copy_content gets Song and the generic link.
                finalParams.setSinaText(ResourceUtils.getFormattedString(R.string.share_sina_content, title,shareUrl.getWeibo()));
                finalParams.setWechatSnsText(ResourceUtils.getFormattedString(R.string.share_wechat_title, title,userBase.getNickname()));
                finalParams.setCopyText(ResourceUtils.getFormattedString(R.string.share_copy_content, title,shareUrl.getOther()));
                finalParams.setUrl(shareUrl.getOther());
                finalParams.setSinaUrl(shareUrl.getWeibo());
                finalParams.setDouYinTopic(shareUrl.getDouyinExtra());
                finalParams.setSinaTopic(shareUrl.getWeiboExtra());
                finalParams.setMusicUrl(workInfo.getMedia());
                // The params are stored before success is reported, so listeners read the finished
                // params from the model.
                shareModel.setShareParams(finalParams);
                // Success carries null rather than the ShareUrl, so listeners must take the links
                // from the model's ShareParams.
                callback.onSuccess(null);
            }

            @Override
            public void onNext(Object o) {
                if (PatchProxy.proxy(new Object[]{o},this, changeQuickRedirect,false,28912,new Class[]{Object.class},Void.TYPE).isSupported) {
                    return;
                }
                // The emitted item is cast to ShareUrl; any other type throws ClassCastException.
                handleUrl((ShareUrl) o);
            }
        });

        // As in onStateChanged, tracking depends on the model supplying a composite; without one
        // the request runs untracked.
        CompositeSubscription compositeSubscription = shareModel.getSubscriptions();
        if (CommonUtils.isNotNull(compositeSubscription)) {
            compositeSubscription.add(subscription);
        }
    }

    @Override
    public void onChannelSelected(int channel) {

    }

}
