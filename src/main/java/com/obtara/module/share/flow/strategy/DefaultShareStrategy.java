/*
 * Strategy for any content type the factory does not single out. It turns the model's channel ids
 * into ShareChannel objects through ChannelFactory and reports success at once, leaving the
 * model's ShareParams exactly as the caller supplied them.
 */
package com.obtara.module.share.flow.strategy;

import androidx.annotation.NonNull;

import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.share.restructure.channel.ChannelFactory;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

/**
 * 最简单的通用传参分享不做改造
 */
public class DefaultShareStrategy implements ShareStrategy {
    private ShareModel shareModel;

    DefaultShareStrategy(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    @Override
    public List<ShareChannel> getVideoChannels() {
        // There is no default list here: a null or empty id list gives null rather than a built-in
        // set of channels.
        List<Integer> videoChannels = shareModel.getVideoChannels();
        if (videoChannels != null && videoChannels.size() > 0)
            return new ChannelFactory().createChannels(videoChannels);
        else
            return null;
    }

    @Override
    public List<ShareChannel> getChannels() {
        List<Integer> channels = shareModel.getChannels();
        if (channels != null && channels.size() > 0)
            return new ChannelFactory().createChannels(channels);
        else
            return null;
    }

    @Override
    public void share(@NonNull ShareCallback callback) {
        // Completes synchronously within the call, with null data, so the next step does not wait
        // on any request.
        callback.onSuccess(null);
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
