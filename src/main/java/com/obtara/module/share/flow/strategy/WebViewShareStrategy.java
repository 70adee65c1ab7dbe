/*
 * Prepares the share of a web page whose ShareParams the caller has already filled in. share()
 * sends the page URL to ShareApi, then updates that ShareParams object with the returned links and
 * topic before reporting success with the ShareUrl. Channels come from the model or from
 * ChannelFactory's H5 set.
 */
package com.obtara.module.share.flow.strategy;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.share.api.ShareApi;
import com.obtara.module.share.entity.ShareUrl;
import com.obtara.module.share.flow.ShareController;
import com.obtara.module.share.restructure.channel.ChannelFactory;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

/**
 * WebView分享
 */
public class WebViewShareStrategy implements ShareStrategy {
    private ShareModel shareModel;

    WebViewShareStrategy(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    @Override
    public void share(final ShareCallback callback) {

        // Without params there is no page URL to look up, so this logs under ShareController.TAG
        // and fails at once.
        final ShareParams shareParams = shareModel.getShareParams();
        if (shareParams == null) {
            CLog.e(ShareController.TAG, "WebView share error: ShareParams is null");
            callback.onFailure();
            return;
        }
        ServiceLocator.getInstance().getService(ShareApi.class).getActivityShareUrl(shareParams.getUrl()).subscribe(new ErrorToastSubscriber<ShareUrl>(true) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ShareUrl shareUrl) {
                // The topic is set even when empty or null, while the two URLs below are replaced
                // only by non-blank values. A blank response therefore keeps the page's own URLs.
                shareParams.setSinaTopic(shareUrl.getWeiboExtra());
                if (!StringUtils.isBlank(shareUrl.getOther())) {
                    shareParams.setUrl(shareUrl.getOther());
                }
                if (!StringUtils.isBlank(shareUrl.getWeibo())) {
                    shareParams.setSinaUrl(shareUrl.getWeibo());
                }
                callback.onSuccess(shareUrl);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onFailure();
            }
        });
    }

    @Override
    public List<ShareChannel> getChannels() {
        List<Integer> channels = shareModel.getChannels();
        if (channels != null && channels.size() > 0)
            return new ChannelFactory().createChannels(channels);
        // An absent or empty model list falls back to the H5 channel set.
        return new ChannelFactory().createH5Channels();
    }

    @Override
    public List<ShareChannel> getVideoChannels() {
        return null;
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
