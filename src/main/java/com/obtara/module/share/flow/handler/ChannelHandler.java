/*
 * Chain step that asks the strategy for the main and video channel lists, sets the session's
 * controller as the listener on every channel, stores both lists on the session and then passes
 * the session on. The log line runs only after the rest of the chain has returned from
 * next.handle, so it reports sizes after later steps have run.
 */
package com.obtara.module.share.flow.handler;

import com.jess.arms.utils.CLog;
import com.obtara.module.share.flow.ShareController;
import com.obtara.module.share.flow.ShareSession;
import com.obtara.module.share.flow.strategy.ShareStrategy;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

public class ChannelHandler extends ShareHandler {
    public ChannelHandler(ShareStrategy source) {
        super(source);
    }

    @Override
    public void handle(ShareSession session) {
        super.handle(session);
        List<ShareChannel> shareChannels = source.getChannels();
        List<ShareChannel> videoChannels = source.getVideoChannels();

        // A null or empty list skips listener wiring but is still stored on the session as it is,
        // so later steps must cope with null.
        if (shareChannels != null && shareChannels.size() > 0) {
            attachContext(shareChannels, session.getController());
        }
        if (videoChannels != null && videoChannels.size() > 0) {
            attachContext(videoChannels, session.getController());
        }
        session.setChannels(shareChannels);
        // The video list becomes the session's fallback channels, which DisplayHandler reads back
        // as the second list of the two-list dialog.
        session.setFallbackChannels(videoChannels);
        next.handle(session);

        CLog.d(ShareController.TAG, "create channel complete.\n h5 channel size:"
                + (shareChannels != null ? shareChannels.size() : 0)
                + ";video channel size:" + (videoChannels != null ? videoChannels.size() : 0));
    }

    private void attachContext(List<ShareChannel> channels, ShareController controller) {
        for (ShareChannel channel : channels) {
            channel.setListener(controller);
        }
    }
}
