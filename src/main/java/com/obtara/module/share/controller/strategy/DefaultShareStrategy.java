/*
 * Fallback strategy that needs no preparation. Channel lists come straight from the model's
 * integer codes through ShareChannelProvider, and prepare reports success at once. When the
 * model's list is null or empty, the result is null rather than an empty list, and there is no
 * default channel set as the other strategies have.
 */
package com.obtara.module.share.controller.strategy;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.share.restructure.channel.ShareChannel;
import com.obtara.module.share.restructure.channel.ShareChannelProvider;

import java.util.List;

public class DefaultShareStrategy implements ShareStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ShareModel model;

    DefaultShareStrategy(ShareModel model) {
        this.model = model;
    }

    @Override
    public List<ShareChannel> getVideoChannels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28882, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Video channels are resolved the same way as normal ones, each from its own list on the
        // model.
        List<Integer> channels = model.getVideoChannels();
        if (channels != null && channels.size() > 0) {
            return new ShareChannelProvider().getChannels(channels);
        }
        return null;
    }

    @Override
    public List<ShareChannel> getChannels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28881, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<Integer> channels = model.getChannels();
        if(channels != null && channels.size() > 0) {
            return new ShareChannelProvider().getChannels(channels);
        }

        return null;
    }

    @Override
    public void prepare(@NonNull Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 28883, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback runs synchronously with a null payload, before prepare returns, since there
        // is nothing to fetch.
        callback.onSuccess(null);
    }

    /**
     * This content type keeps no per-channel or per-result bookkeeping.
     */
    @Override
    public void onChannelSelected(int channelType) {

    }

    @Override
    public void onStateChanged(boolean succeed) {

    }
}
