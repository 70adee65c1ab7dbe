/*
 * Refreshes the links of a share whose ShareParams the model already holds, using the params'
 * current URL as the lookup key. getChannels picks channels from the model's ids, or the
 * provider's defaults when there are none. prepare sends that URL to ShareApi.getActivityShareUrl.
 * When a ShareUrl is emitted, it edits the same ShareParams object in place and passes the
 * ShareUrl to onSuccess. Missing params or a request error report failure.
 */
package com.obtara.module.share.controller.strategy;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.share.api.ShareApi;
import com.obtara.module.share.controller.ShareController;
import com.obtara.module.share.entity.ShareUrl;
import com.obtara.module.share.restructure.channel.ShareChannel;
import com.obtara.module.share.restructure.channel.ShareChannelProvider;

import java.util.List;

public class WebViewShare implements ShareStrategy {
    /**
     * Patch hook checked by every PatchProxy.proxy call below; a supported patch result replaces
     * the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ShareModel shareModel;

    WebViewShare(ShareModel shareModel) {
        this.shareModel =shareModel;
    }

    @Override
    public List<ShareChannel> getChannels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this, changeQuickRedirect,false,28901,new Class[0],List.class);
        if (result.isSupported) {
            return (List<ShareChannel>) result.result;
        }
        List<Integer> channels = shareModel.getChannels();
        // A null or empty id list falls back to the provider's defaults; otherwise each listed id
        // is mapped to a channel.
        return (channels!=null && channels.size()>0) ? new ShareChannelProvider().getChannels(channels) : new ShareChannelProvider().getDefaultChannels();

    }

    @Override
    public List<ShareChannel> getVideoChannels() {
        // No video channel list is offered here; callers receive null.
        return null;
    }

    @Override
    public void onStateChanged(boolean state) {

    }

    @Override
    public void prepare(final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback},this, changeQuickRedirect,false,28902,new Class[]{Callback.class},Void.TYPE).isSupported) {
            return;
        }
        // The params supply the URL to look up and are edited in place once links arrive. A model
        // without them fails here after logging.
        final ShareParams shareParams = shareModel.getShareParams();
        if (shareParams == null) {
            CLog.e(ShareController.TAG,"WebView share error: ShareParams is null");
            callback.onFailure();
            return;
        }
        // Success or failure is reported only from this subscriber: onNext gives success and
        // onError gives failure, while onCompleted adds nothing.
        ServiceLocator.getInstance().getService(ShareApi.class).getActivityShareUrl(shareParams.getUrl())
                .subscribe(new ToastingSubscriber(true) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e},this, changeQuickRedirect,false,28903,new Class[]{Throwable.class},Void.TYPE).isSupported) {
                            return;
                        }
                        super.onError(e);
                        callback.onFailure();
                    }

                    public void handleUrl(ShareUrl shareUrl) {
                        if (PatchProxy.proxy(new Object[]{shareUrl},this, changeQuickRedirect,false,28904,new Class[]{ShareUrl.class},Void.TYPE).isSupported) {
                            return;
                        }
                        // The Weibo topic is copied even when null or blank, unlike the two links
                        // below, which are guarded.
                        shareParams.setSinaTopic(shareUrl.getWeiboExtra());
                        // A blank link keeps the value already in the params. For example, if
                        // getOther() returns "", the original page URL stays the share target.
                        if (!StringUtils2.isBlank(shareUrl.getOther())) {
                            shareParams.setUrl(shareUrl.getOther());
                        }
                        if (!StringUtils2.isBlank(shareUrl.getWeibo())) {
                            shareParams.setSinaUrl(shareUrl.getWeibo());
                        }
                        // The ShareUrl itself is handed to onSuccess, so listeners can read the
                        // raw links as well as the edited params.
                        callback.onSuccess(shareUrl);
                    }

                    @Override
                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o},this, changeQuickRedirect,false,28905,new Class[]{Object.class},Void.TYPE).isSupported) {
                            return;
                        }
                        // The emitted item must be a ShareUrl; any other type fails the cast with
                        // ClassCastException.
                        handleUrl((ShareUrl) o);
                    }
                });
    }

    @Override
    public void onChannelSelected(int channel) {

    }
}
