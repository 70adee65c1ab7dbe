/*
 * Contract for content-specific share behaviour. prepare readies the model and reports through
 * Callback; onChannelSelected and onStateChanged hear about the chosen channel and the platform
 * outcome; the two getters supply channel lists, which implementations may return as null.
 */
package com.obtara.module.share.controller.strategy;

import androidx.annotation.NonNull;

import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

public interface ShareStrategy {

    void prepare(@NonNull Callback callback);

    void onChannelSelected(int channelType);

    void onStateChanged(boolean succeed);

    List<ShareChannel> getChannels();

    List<ShareChannel> getVideoChannels();

    /**
     * The strategies here always pass null to onSuccess.
     */
    interface Callback {
        void onSuccess(Object o);
        void onFailure();
    }

}
