/*
 * Holds the data of one share session: the model and controller fixed at construction, plus the
 * channel and video-channel lists, which stay null until their setters are called. ShareController
 * hands one instance to the head of its handler chain, so every handler in that chain reads and
 * writes the same object.
 */
package com.obtara.module.share.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

public class ShareState {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ShareModel model;
    private ShareController controller;
    private List<ShareChannel> channels;
    private List<ShareChannel> videoChannels;

    public ShareState(ShareModel model, ShareController controller) {
        this.model = model;
        this.controller = controller;
    }

    public List<ShareChannel> getChannels() {
        return channels;
    }

    public ShareController getController() {
        return controller;
    }

    public ShareModel getModel() {
        return model;
    }

    public List<ShareChannel> getVideoChannels() {
        return videoChannels;
    }

    public void setChannels(List<ShareChannel> channels) {
        this.channels = channels;
    }

    public void setVideoChannels(List<ShareChannel> videoChannels) {
        this.videoChannels = videoChannels;
    }
}
