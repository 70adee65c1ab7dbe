/*
 * Turns a share model into channel objects and fills in share parameters for a work. getChannels
 * and getVideoChannels map integer ids through ChannelFactory and fall back to the factory's
 * built-in lists when no ids are given. share builds default parameters when the model has none,
 * fetches the work's share links from ShareApi, completes the parameters and writes them back to
 * the model before calling the callback. Network subscriptions are added to the model's
 * CompositeSubscription when it has one, so that object's owner can cancel them.
 */
package com.obtara.module.share.flow.strategy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.publish.bean.model.PlayModeMapper;
import com.obtara.common.service.publish.bean.model.WorkPartnerUtils;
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
 * <p>Description: 提供作品分享的通道列表并准备分享数据</p>
 */

public class ShareChannelProvider implements ShareStrategy {
    /**
     * 默认显示通道
     */
    private Integer[] defaultChannelIds = new Integer[]{
            11,
            0, 1,
            2, 3, 4,
            5,
            6
    };
    /**
     * Looked up through ARouter when the provider is built; a null result makes getChannels treat
     * the work as someone else's.
     */
    LoginService loginService = (LoginService) ARouter.getInstance()
            .build("/login/service/LoginService").navigation();

    private ShareModel shareModel;

    ShareChannelProvider(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    @Override
    public List<ShareChannel> getChannels() {
        List<Integer> channels;
        // Ids come from the model and are replaced by the default array only when the logged-in id
        // equals the author's id, ignoring case, and the play type is exactly 3.
        if (shareModel != null && shareModel.getWorkInfo() != null) {
            channels = shareModel.getChannels();
            // A work without a user object keeps an empty author id, which never equals the
            // non-empty login id the check requires, so it is never treated as the viewer's own.
            String userId = "";
            if (shareModel.getWorkInfo().getUser() != null) {
                userId = shareModel.getWorkInfo().getUser().getUserid();
            }
            //是自己的作品
            if (loginService != null && !TextUtils.isEmpty(loginService.getUserId())
                    && loginService.getUserId().equalsIgnoreCase(userId)) {
                //播放类型为3时使用默认显示通道列表
                if (shareModel.getWorkInfo().getPlayType() == 3) {
                    channels = Arrays.asList(defaultChannelIds);
                }
            }

        } else {
            channels = shareModel.getChannels();
        }
        // A null or empty id list gives the factory's standard H5 channel list rather than an
        // empty dialog.
        return channels != null && channels.size() > 0
                ? new ChannelFactory().createChannels(channels)
                : new ChannelFactory().createH5Channels();
    }

    @Override
    public List<ShareChannel> getVideoChannels() {
        // 视频分享通道列表
        List<Integer> videoChannels = shareModel.getVideoChannels();
        // Same fallback as getChannels: with no ids the factory's default video channel list is
        // used.
        return videoChannels != null && videoChannels.size() > 0
                ? new ChannelFactory().createChannels(videoChannels)
                : new ChannelFactory().createVideoChannels();
    }

    @Override
    public void share(@NonNull final ShareStrategy.ShareCallback callback) {
        final WorkInfo workInfo = shareModel.getWorkInfo();
        // Without a work or its song there is nothing to title the share, so the callback fails at
        // once and no request is sent.
        if (ValidationUtils.isNull(workInfo) || ValidationUtils.isNull(workInfo.getSong())) {
            callback.onFailure();
            return;
        }
        final UserBase user = workInfo.getUser();
        ShareParams shareParams = shareModel.getShareParams();
        // Parameters already on the model keep their title, text and image; only a freshly created
        // web share gets them filled in here, while the links set in onNext are always written.
        if (ValidationUtils.isNull(shareParams)) {
            shareParams = new ShareParams();
            shareParams.setShareType(ShareParams.SHARE_WEB);
            shareParams.setTitle(StringUtils.isBlank(workInfo.getSong().getName()) ? "示例应用" : workInfo.getSong().getName());
            //获取与我合唱的用户
            UserBase patnerUserBase = null;
            // A partner is looked up only when the relay or chorus partner list has at least two
            // entries, passing the author's user id. If one is found, the text becomes the
            // author's nickname, then " & ", then the partner's nickname.
            if (PlayModeMapper.isRelayMode(workInfo.getPlayType()) && workInfo.getPlayPartner().size() >= 2) {
                patnerUserBase = WorkPartnerUtils.findPartnerUser(workInfo.getPlayPartner(), workInfo.getUser().getUserid());
            } else if (PlayModeMapper.isChorusMode(workInfo.getPlayType()) && workInfo.getKtvPartner().size() >= 2) {
                patnerUserBase = WorkPartnerUtils.findPartnerUser(workInfo.getKtvPartner(), workInfo.getUser().getUserid());
            }

            if (patnerUserBase == null) {
                shareParams.setText(user.getNickname());
            } else {
                shareParams.setText(user.getNickname() + " & " + patnerUserBase.getNickname());
            }

            shareParams.setImageUrl(workInfo.getCover());
        }

        // Copied into a final local so the anonymous subscriber below can reach it.
        final ShareParams finalShareParams = shareParams;
        Subscription subscription = ServiceLocator.getInstance().getService(ShareApi.class)
                .getWorkShareUrl(workInfo.getWorkid())
                .subscribe(new ErrorToastSubscriber<ShareUrl>(true) {
                    @Override
                    public void onError(Throwable e) {
                        // Calling super first keeps ErrorToastSubscriber's own error handling
                        // before failure is reported to the callback.
                        super.onError(e);
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(ShareUrl shareUrl) {
                        // Uses the same fallback name as the title, so a blank song name still
                        // yields readable texts.
                        String song = StringUtils.isBlank(workInfo.getSong().getName()) ?
                                "示例应用" : workInfo.getSong().getName();

                        // Each text is formatted from a string resource with the song name and
                        // either the weibo link, the author's nickname or the general link.
                        finalShareParams.setSinaText(ResourceUtils.getFormattedString(R.string.share_sina_content,
                                song, shareUrl.getWeibo()));
                        finalShareParams.setWechatSnsText(ResourceUtils.getFormattedString(R.string.share_wechat_title,
                                song, user.getNickname()));
                        finalShareParams.setCopyText(ResourceUtils.getFormattedString(R.string.share_copy_content,
                                song, shareUrl.getOther()));
                        finalShareParams.setUrl(shareUrl.getOther());
                        finalShareParams.setSinaUrl(shareUrl.getWeibo());
                        finalShareParams.setDouYinTopic(shareUrl.getDouyinExtra());
                        finalShareParams.setSinaTopic(shareUrl.getWeiboExtra());

                        finalShareParams.setMusicUrl(workInfo.getMedia());

                        // Written back before onSuccess, so the handlers that run from the
                        // callback see the finished parameters on the model.
                        shareModel.setShareParams(finalShareParams);

                        callback.onSuccess(null);
                    }

                    @Override
                    public void onCompleted() {
                    }


                });

        // The subscription is registered only when the model carries a CompositeSubscription;
        // otherwise the request runs with nothing holding it for cancellation.
        CompositeSubscription subscriptions = shareModel.getSubscriptions();
        if (ValidationUtils.isNotNull(subscriptions)) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void setSharing(boolean isSharing) {
        // Only a true value sends the share-count request; false does nothing. The response is
        // ignored beyond ErrorToastSubscriber's error handling.
        if (isSharing) {
            Subscription subscription = ServiceLocator.getInstance().getService(ShareApi.class)
                    .addWorkShareNum(shareModel.getWorkInfo().getWorkid())
                    .subscribe(new ErrorToastSubscriber<Object>() {
                    });

            CompositeSubscription subscriptions = shareModel.getSubscriptions();
            if (ValidationUtils.isNotNull(subscriptions)) {
                subscriptions.add(subscription);
            }
        }
    }

    @Override
    public void onShareClicked(int channelId) {
    }
}
