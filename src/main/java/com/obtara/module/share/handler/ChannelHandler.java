/*
 * Chain step that takes the regular and video channel lists from the strategy, sets each channel's
 * listener to the state's controller, stores both lists in the state and then passes the state to
 * the next handler.
 */
package com.obtara.module.share.handler;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.share.controller.ShareController;
import com.obtara.module.share.controller.ShareState;
import com.obtara.module.share.controller.strategy.ShareStrategy;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

public class ChannelHandler extends ShareHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ChannelHandler(ShareStrategy source) {
        super(source);
    }

    @Override
    public void handle(ShareState state) {
        // When a hot patch is installed for this method, PatchProxy reports it as supported, the
        // patch runs and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 28962, new Class[]{ShareState.class}, Void.TYPE).isSupported) {
            return;
        }
        // ShareHandler.handle has an empty body, so this call changes nothing.
        super.handle(state);

        //根据数据来源生成对应的渠道
        List<ShareChannel> channels = source.getChannels();
        List<ShareChannel> videoChannels = source.getVideoChannels();

        // Null or empty lists are not bound, but they are still stored in the state below, so
        // later handlers may receive null.
        if (channels != null && channels.size() > 0) {
            bindChannels(channels, state.getController());
        }

        if (videoChannels != null && videoChannels.size() > 0) {
            bindChannels(videoChannels, state.getController());
        }
        //将渠道设置到状态中
        state.setChannels(channels);
        state.setVideoChannels(videoChannels);

        // nextHandler must have been set through setNextHandler beforehand. The log line after it
        // runs only once the downstream handlers return.
        nextHandler.handle(state);
        CLog.d(ShareController.TAG, "create channel complete.\n h5 channel size:" + (channels != null ? channels.size() : 0) + ";video channel size:" + (videoChannels != null ? videoChannels.size() : 0));
    }

    private void bindChannels(List<ShareChannel> channels, ShareController controller) {
        if (PatchProxy.proxy(new Object[]{channels, controller}, this, changeQuickRedirect, false, 28963, new Class[]{List.class, ShareController.class}, Void.TYPE).isSupported) {
            return;
        }
        for (ShareChannel c : channels) {
            c.setListener(controller);
        }
    }
}
