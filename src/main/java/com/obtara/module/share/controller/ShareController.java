/*
 * Drives one share session. The constructor picks a ShareStrategy for the model and wraps the
 * model in a ShareState. startShare passes that state to a three-link handler chain, and
 * shareToChannel performs the action for the channel code the user picked. Shares through
 * PlatformManager report back through platformListener, which tells the strategy the outcome and
 * notifies the model's ShareResultListener. Channel codes are used in three places: the switch in
 * shareToChannel, channelName and mapChannelToPlatform, so a new code has to be added to all
 * three.
 */
package com.obtara.module.share.controller;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.e_2;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.stats.DataStats;
import com.obtara.common.res.toast.ToastMaker;
import com.obtara.common.sdk.social.core.PlatformManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ResUtil;
import com.obtara.common.sdk.utils.RouterUtil;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ShareListenerImpl2;
import com.obtara.module.share.R;
import com.obtara.module.share.handler.ChannelHandler;
import com.obtara.module.share.handler.DataHandler;
import com.obtara.module.share.handler.DisplayHandler;
import com.obtara.module.share.handler.ShareHandler;
import com.obtara.module.share.controller.strategy.ShareStrategy;
import com.obtara.module.share.controller.strategy.ShareStrategyFactory;
import com.obtara.module.share.entity.VideoShare;
import com.obtara.module.share.video.PlatformInstallChecker;

public class ShareController {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both fields are final and set once in the constructor; the state also carries a back
     * reference to this controller, so code holding the state can reach it.
     */
    private final ShareState state;
    private final ShareStrategy strategy;

    public static final String TAG = "a";

    public ShareController(ShareModel model) {
        // The strategy is chosen from the model's content type before the state exists, so it is
        // already available when the state and the chain handlers are built.
        strategy  = ShareStrategyFactory.create(model);
        state = new ShareState(model, this);
    }

    public void startShare() {
        // When the patch proxy reports the call as supported, it has already handled the call and
        // the body is skipped; the same guard opens the other methods here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ShareModel model = state.getModel();
        // A null model ends the share silently, before any handler is built.
        if (ObjectUtils.isNull(model)) {
            return;
        }

        // Every handler gets the same strategy. The links are wired channel, then data, then
        // display, and only the head is invoked, so control moves onward only through the
        // setNextHandler links.
        ChannelHandler channelHandler = new ChannelHandler(strategy);
        ShareHandler dataHandler = new DataHandler(strategy);
        DisplayHandler displayHandler = new DisplayHandler(strategy);
        channelHandler.setNextHandler(dataHandler);
        dataHandler.setNextHandler(displayHandler);
        channelHandler.handle(state);
    }

    public void shareToChannel(int channelType) {
        if (PatchProxy.proxy(new Object[]{new Integer(channelType)}, this, changeQuickRedirect, false, 28875, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The strategy hears about the choice before statistics, the caller's click listener or
        // the channel action run, and it hears it even when a later check returns early.
        strategy.onChannelSelected(channelType);
        ShareModel model = state.getModel();
        reportStatistic(channelType, model.getStatisticParams());
        ShareListenerImpl2 channelClickListener = model.getChannelClickListener();
        if (ObjectUtils.isNotNull(channelClickListener)) {
            channelClickListener.onChannelClick(channelType);
        }

        ShareParams shareParams = model.getShareParams();
        int installChannelType;
        // Codes 0 to 3 and 5 go through PlatformManager, 4 goes to the IM service route, 6 copies
        // text, 7 to 10 take the video path and 11 opens the browser route. Any other code gets
        // only the statistics and listener calls above.
        switch (channelType){
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                // For example, channel 2 maps to platform 5 and channel 5 maps to platform 7. The
                // platform's outcome arrives later through platformListener.
                installChannelType = mapChannelToPlatform(channelType);
                PlatformManager.getInstance().getPlatform(installChannelType)
                        .setPlatformActionListener(platformListener)
                        .share(e_2.f().d(), shareParams);
                break;
            case 4:
                // The whole ShareModel is put into the bundle as a Serializable under
                // key_share_data.
                MessageService library = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_share_data", model);
                library.launchWithArgs(model.getContext(), bundle);
                break;
            case 6:
                // The copied text is shareParams.getCopyText(), which a strategy's prepare step
                // may have filled in; a toast follows the copy.
                StringUtils.copyToClipboard(shareParams.getCopyText(), model.getContext());
                ToastMaker.showMessage(e_2.f().c(), ResUtil.getString(R.string.share_action_copy_link));
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                installChannelType = mapChannelToPlatform(channelType);
                // A video channel stops here with no message when its mapped platform is not
                // installed; for example, channel 7 checks platform 8.
                if(!PlatformInstallChecker.isPlatformInstalled(installChannelType)){
                    return;
                }
                VideoShare videoShare = new VideoShare(shareParams, model.getWorkInfo(), installChannelType);
                Activity context = e_2.f().d();
                // No video share is started if e_2.f().d() yields no Activity.
                if (context != null) {
                    com.obtara.module.share.presenter.SharePresenter presenter = new com.obtara.module.share.presenter.SharePresenter(context, null);
                    // Only mapped platforms 10 and 11, which come from channels 9 and 10, set
                    // needExport; channels 7 and 8 map to 8 and 9 and do not.
                    boolean needExport = installChannelType == 10 || installChannelType == 11;
                    new com.obtara.module.share.video.VideoShareController().shareVideo(needExport, model.getContext(), presenter, videoShare);
                }
                break;
            case 11:
                Bundle b = new Bundle();
                String share_url = shareParams.getUrl();
                // The marker is added with an ampersand, and only when "source" appears nowhere in
                // the URL. For example, a URL ending in ?id=7 becomes ?id=7&source=app, while a
                // URL that already contains source is left unchanged.
                if (!share_url.contains("source")) {
                    share_url += "&source=app";
                }
                b.putString("url", share_url);
                RouterUtil.navigate(model.getContext(), "/webview/Browser", b);
                break;
            default:
                break;
        }

    }

    /**
     * Statistics are sent only when the model carries StatisticParams. The label from channelName
     * is used both as the click report's name and as the item value of the event map.
     */
    private void reportStatistic(int type, StatisticParams params) {
        if (PatchProxy.proxy(new Object[]{type, params}, this, changeQuickRedirect, false, 28876, new Class[]{Integer.TYPE, StatisticParams.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ObjectUtils.isNotNull(params)) {
            String channelName = channelName(type);
            ActionNodeReport.reportClick(params.getPname(), channelName, params.getExtraMap());
            DataStats.onEvent(params.getUmEventId(), MapUtil.toMap("item", channelName));
        }

    }

    /**
     * These labels are used only for statistics; an unknown code yields an empty string rather
     * than an error.
     */
    private String channelName(int type) {
        switch (type) {
            case 0:
                return "QQ好友";
            case 1:
                return "QQ空间";
            case 2:
                return "微信好友";
            case 3:
                return "朋友圈";
            case 5:
                return "微博";
            case 4:
                return "私信";
            case 6:
                return "复制链接";
            case 11:
                return "邀请合唱";
            case 7:
                return "视频_抖音";
            case 8:
                return "视频_快手";
            case 9:
                return "视频_微信";
            case 10:
                return "视频_保存相册";
            default:
                return "";

        }
    }

    /**
     * Translates channel codes that have a platform behind them into platform types. Codes 4, 6,
     * 11 and unknown codes give -1, but shareToChannel never asks for them because those codes
     * take other branches.
     */
    private int mapChannelToPlatform(int type) {
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 5;
            case 3:
                return 6;
            case 5:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 10;
            case 10:
                return 11;
            default:
                return -1;
        }
    }

    /**
     * Kept in a field, so every platform share from this controller reports to the same listener.
     * Each outcome reads the share listener from the model at callback time, so a listener set
     * after shareToChannel is still reached.
     */
    private com.obtara.common.sdk.platform.callback.PlatformActionListener platformListener = new com.obtara.common.sdk.platform.callback.PlatformActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart(Platform platform, int action) {
        }

        @Override
        public void onComplete(Platform platform, int action, Object data) {
            if (PatchProxy.proxy(new Object[]{platform, new Integer(action), data}, this, changeQuickRedirect, false, 28877, new Class[]{Platform.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // The success toast comes first, then the strategy is told the share succeeded, then
            // the optional listener is notified.
            ToastMaker.showToast(e_2.f().d(), R.string.share_success);
            strategy.onStateChanged(true);
            com.obtara.common.service.share.service.ShareResultListener listener = state.getModel().getShareListener();
            if (listener != null) {
                listener.onComplete();
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{platform, new Integer(action), throwable}, this, changeQuickRedirect, false, 28878, new Class[]{Platform.class, Integer.TYPE, Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            // For action 106, the toast is chosen by platform type: 1 or 2, 5 or 6, or 7. Action
            // 107 on platform 8 shows a version message. Any other error shows no toast but still
            // reaches the strategy and the listener.
            if (action == 106) {
                if (platform.getPlatformType() == 1 || platform.getPlatformType() == 2) {
                    ToastMaker.showToast(e_2.f().c(), R.string.share_qq_not_install);
                } else if (platform.getPlatformType() == 5 || platform.getPlatformType() == 6) {
                    ToastMaker.showToast(e_2.f().c(), R.string.share_wechat_not_install);
                } else if (platform.getPlatformType() == 7) {
                    ToastMaker.showToast(e_2.f().c(), R.string.share_sina_not_install);
                }
            } else if (action == 107 && platform.getPlatformType() == 8) {
                ToastMaker.showToast(e_2.f().c(), "抖音版本不支持，请升级到最新版本");
            }
            strategy.onStateChanged(false);
            com.obtara.common.service.share.service.ShareResultListener listener = state.getModel().getShareListener();
            if (listener != null) {
                listener.onError();
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (PatchProxy.proxy(new Object[]{platform, new Integer(action)}, this, changeQuickRedirect, false, 28879, new Class[]{Platform.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A cancel shows no toast, but the strategy gets the same false result as on an error.
            strategy.onStateChanged(false);
            com.obtara.common.service.share.service.ShareResultListener listener = state.getModel().getShareListener();
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

}
