/*
 * Drives one share from start to finish. The constructor picks a ShareStrategy for the ShareModel
 * through ShareStrategyFactory and wraps the model in a ShareSession. share() runs the channel,
 * data and display handlers over that session, in that order. shareTo(int) carries out the user's
 * choice of one channel: it tells the strategy, records statistics and fires the model's
 * channel-click listener, then sends the share to an SDK platform, the IM service, the clipboard,
 * the video path or the browser route. Results from SDK platforms come back through
 * platformListener, which updates the strategy's sharing flag and forwards them to the model's
 * ShareListener.
 */
package com.obtara.module.share.flow;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.MapUtil;
import com.stats.DataStats;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.support.listener.OauthListener;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ProgressListener;
import com.obtara.common.service.share.service.ShareListener;
import com.obtara.module.share.R;
import com.obtara.module.share.dialog.SharePresenter;
import com.obtara.module.share.entity.VideoShare;
import com.obtara.module.share.flow.handler.ChannelHandler;
import com.obtara.module.share.flow.handler.DataHandler;
import com.obtara.module.share.flow.handler.DisplayHandler;
import com.obtara.module.share.flow.handler.ShareHandler;
import com.obtara.module.share.flow.strategy.ShareStrategy;
import com.obtara.module.share.flow.strategy.ShareStrategyFactory;
import com.obtara.module.share.video.ShareLauncher;
import com.obtara.module.share.video.ShareController2;

/**
 * 分享控制类
 */
public class ShareController {
    /**
     * Log tag that UserProfileShareStrategy and WebViewShareStrategy use when their share step
     * fails.
     */
    public static final String TAG = "a";

    /**
     * Fixed at construction, one per controller; the handler chain, shareTo and every
     * platformListener callback all act on this same instance.
     */
    private final ShareStrategy shareStrategy;
    /**
     * Holds the same ShareModel the factory saw, plus a back-reference to this controller, so each
     * handler in the chain can reach both.
     */
    private final ShareSession shareSession;

    public ShareController(ShareModel shareModel) {
        shareStrategy = ShareStrategyFactory.create(shareModel);
        shareSession = new ShareSession(shareModel, this);
    }

    public void share() {
        // A null model ends the flow here, before any handler is created.
        if (ValidationUtils.isNull(shareSession.getShareModel())) {
            return;
        }

        ChannelHandler channelHandler = new ChannelHandler(shareStrategy);
        ShareHandler dataHandler = new DataHandler(shareStrategy);
        DisplayHandler displayHandler = new DisplayHandler(shareStrategy);
        // Only the head of the chain gets the session, and the later steps are reached through
        // these setNext links. Reordering the steps therefore means rewiring these two calls.
        channelHandler.setNext(dataHandler);
        dataHandler.setNext(displayHandler);
        channelHandler.handle(shareSession);
    }

    /**
     * 通过某种渠道分享
     */
    public void shareTo(int channelType) {
        // The strategy is notified first, before statistics, the click listener or the actual
        // share.
        shareStrategy.onShareClicked(channelType);

        ShareModel shareModel = shareSession.getShareModel();
        reportStatistic(channelType, shareModel.getStatisticParams());
        ProgressListener channelClickListener = shareModel.getChannelClickListener();
        if (ValidationUtils.isNotNull(channelClickListener)) {
            channelClickListener.onProgress(channelType);
        }
        // Params are read at click time, so the values a strategy stored with
        // ShareModel.setShareParams during its share() step are the ones that get sent.
        ShareParams shareParams = shareModel.getShareParams();
        switch (channelType) {
            case ShareModel.QQ:
            case ShareModel.Q_ZONE:
            case ShareModel.WE_CHAT:
            case ShareModel.WE_CHAT_SNS:
            case ShareModel.SINA:
                // For example, ShareModel.WE_CHAT becomes platform id 5. The outcome arrives later
                // through platformListener, not from this call.
                int channelId = toChannelId(channelType);
                SocialManager.getInstance().getPlatform(channelId).setPlatformActionListener(platformListener).share(AppManager.getAppManager().getCurrentActivity(), shareParams);
                break;
            case ShareModel.PRIVATE_CHAT:

                // The IM service is looked up by its ARouter path and receives the whole
                // ShareModel, serialized into the Bundle under key_share_data.
                MessageService messageService = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
                Bundle args = new Bundle();
                args.putSerializable("key_share_data", shareModel);
                messageService.launchMessage(shareModel.getContext(), args);
                break;
            case ShareModel.COPY_LINK:
                // The clipboard gets the params' copy text, not the URL; the confirmation goes to
                // the top activity.
                StringUtils.copyToClipboard(shareParams.getCopyText(), shareModel.getContext());
                SnackbarUtils.showMessage(AppManager.getAppManager().getTopActivity(), ResourceUtils.getString(R.string.share_action_copy_link));
                break;
            case ShareModel.DOU_YIN:
            case ShareModel.KUAI_SHOU:
            case ShareModel.WE_CHAT_VIDEO:
            case ShareModel.LOCAL_ALBUM:
                // Video channels: types 7-10 become ids 8-11. The share is dropped with no message
                // when the app is not installed or AppManager.getAppManager().getCurrentActivity() returns null.
                int id = toChannelId(channelType);
                boolean installed = ShareLauncher.isPlatformInstalled(id);
                if (!installed) {
                    break;
                }
                VideoShare videoShare = new VideoShare(shareParams, shareModel.getWorkInfo(), id);
                Activity activity = AppManager.getAppManager().getCurrentActivity();
                if (activity == null) {
                    break;
                }
                SharePresenter presenter = new SharePresenter(activity, null);
                // Ids 10 and 11 are what toChannelId gives ShareModel.WE_CHAT_VIDEO and
                // ShareModel.LOCAL_ALBUM, so only those two pass true. DOU_YIN (8) and KUAI_SHOU
                // (9) pass false.
                boolean isSaveAlbum = (id == 10 || id == 11);
                new ShareController2().shareWithPermission(isSaveAlbum, shareModel.getContext(), presenter, videoShare);
                break;
            case ShareModel.INVITATION_FRIEND:
                Bundle bundle = new Bundle();
                // Only the URL is passed on, under the key url, to the /webview/Browser route. A
                // channel type with no case here does nothing beyond the notify, statistics and
                // listener steps above.
                bundle.putString("url", shareParams.getUrl());
                RouterUtils.navigate(shareModel.getContext(), "/webview/Browser", bundle);
                break;
        }
    }

    /**
     * With no StatisticParams nothing is reported. Otherwise the same channel label is sent to
     * ActionNodeReport, as the click within the page name, and to DataStats under the key item for
     * the model's event id.
     */
    private void reportStatistic(int channelType, StatisticParams statisticParams) {
        if (!ValidationUtils.isNotNull(statisticParams)) {
            return;
        }
        final String channelName = getChannelName(channelType);
        ActionNodeReport.reportClick(statisticParams.getPname(), channelName, statisticParams.getExtraMap());
        DataStats.onEvent(statisticParams.getUmEventId(), MapUtil.toMap("item", channelName));
    }

    /**
     * Maps a channel type to the label used in statistics. A type with no case yields an empty
     * string, which reportStatistic still sends.
     */
    private String getChannelName(int type) {
        String channelName = "";
        switch (type) {
            case ShareModel.QQ:
                channelName = "QQ好友";
                break;
            case ShareModel.Q_ZONE:
                channelName = "QQ空间";
                break;
            case ShareModel.WE_CHAT:
                channelName = "微信好友";
                break;
            case ShareModel.WE_CHAT_SNS:
                channelName = "朋友圈";
                break;
            case ShareModel.PRIVATE_CHAT:
                channelName = "私信";
                break;
            case ShareModel.SINA:
                channelName = "微博";
                break;
            case ShareModel.COPY_LINK:
                channelName = "复制链接";
                break;
            case ShareModel.DOU_YIN:
                channelName = "视频_抖音";
                break;
            case ShareModel.KUAI_SHOU:
                channelName = "视频_快手";
                break;
            case ShareModel.WE_CHAT_VIDEO:
                channelName = "视频_微信";
                break;
            case ShareModel.LOCAL_ALBUM:
                channelName = "视频_保存相册";
                break;
            case ShareModel.INVITATION_FRIEND:
                channelName = "邀请合唱";
                break;
        }
        return channelName;
    }

    /**
     * sdk返回结果
     */
    private OauthListener platformListener = new OauthListener() {
        @Override
        public void onStart(Platform platform, int action) {

        }

        @Override
        public void onComplete(Platform platform, int action, Object data) {
            // The success message goes to the current activity, while the error messages below use
            // the top activity.
            SnackbarUtils.showMessage(AppManager.getAppManager().getCurrentActivity(), R.string.share_success);
            shareStrategy.setSharing(true);
            ShareListener shareListener = shareSession.getShareModel().getShareListener();
            if (shareListener != null) {
                shareListener.onComplete();
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // Action 106 picks a not-installed message by platform type, and the types match the
            // ids toChannelId assigns: 1 and 2 for QQ and Q_ZONE, 5 and 6 for WE_CHAT and
            // WE_CHAT_SNS, 7 for SINA. Action 107 with type 8, the DOU_YIN id, shows an upgrade
            // failure. Any other action or type shows nothing but still reaches the listener.
            if (action == 106) {
                if (platform.getPlatformType() == 1 || platform.getPlatformType() == 2) {
                    SnackbarUtils.showMessage(AppManager.getAppManager().getTopActivity(), R.string.share_qq_not_install);
                } else if (platform.getPlatformType() == 5 || platform.getPlatformType() == 6) {
                    SnackbarUtils.showMessage(AppManager.getAppManager().getTopActivity(), R.string.share_wechat_not_install);
                } else if (platform.getPlatformType() == 7) {
                    SnackbarUtils.showMessage(AppManager.getAppManager().getTopActivity(), R.string.share_sina_not_install);
                }
            } else if (action == 107) {
                if (platform.getPlatformType() == 8) {
                    SnackbarUtils.showFailure(AppManager.getAppManager().getTopActivity(), "抖音版本不支持，请升级到最新版本");
                }
            }
            shareStrategy.setSharing(false);
            ShareListener shareListener = shareSession.getShareModel().getShareListener();
            if (shareListener != null) {
                shareListener.onError();
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            shareStrategy.setSharing(false);
            ShareListener shareListener = shareSession.getShareModel().getShareListener();
            if (shareListener != null) {
                shareListener.onCancel();
            }
        }

    };

    /**
     * Returns -1 for types with no platform id, such as PRIVATE_CHAT, COPY_LINK and
     * INVITATION_FRIEND. shareTo calls it only from the platform and video cases.
     */
    private int toChannelId(int type) {
        int id = -1;
        switch (type) {
            case ShareModel.QQ:
                id = 1;
                break;
            case ShareModel.Q_ZONE:
                id = 2;
                break;
            case ShareModel.WE_CHAT:
                id = 5;
                break;
            case ShareModel.WE_CHAT_SNS:
                id = 6;
                break;
            case ShareModel.SINA:
                id = 7;
                break;
            case ShareModel.DOU_YIN:
                id = 8;
                break;
            case ShareModel.KUAI_SHOU:
                id = 9;
                break;
            case ShareModel.WE_CHAT_VIDEO:
                id = 10;
                break;
            case ShareModel.LOCAL_ALBUM:
                id = 11;
                break;
        }
        return id;
    }

}
