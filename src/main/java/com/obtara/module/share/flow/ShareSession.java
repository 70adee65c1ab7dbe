/*
 * Context handed along the handler chain for one share. It holds the ShareModel and the owning
 * ShareController, both fixed at construction, and the channel and fallback channel lists, which
 * stay null until a step sets them.
 */
package com.obtara.module.share.flow;

import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

/**
 * 一次分享中各个环节的上下文
 */
public class ShareSession {
    private ShareModel shareModel;
    private ShareController shareController;
    /**
     * 渠道列表
     */
    private List<ShareChannel> channels;
    /**
     * 后备渠道列表
     */
    private List<ShareChannel> fallbackChannels;

    public ShareSession(ShareModel shareModel, ShareController shareController) {
        this.shareModel = shareModel;
        this.shareController = shareController;
    }

    public List<ShareChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<ShareChannel> channels) {
        this.channels = channels;
    }

    public ShareController getController() {
        return shareController;
    }

    public ShareModel getShareModel() {
        return shareModel;
    }

    public void setFallbackChannels(List<ShareChannel> fallbackChannels) {
        this.fallbackChannels = fallbackChannels;
    }

    public List<ShareChannel> getFallbackChannels() {
        return fallbackChannels;
    }
}
