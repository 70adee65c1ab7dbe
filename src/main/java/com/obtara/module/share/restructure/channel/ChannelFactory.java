/*
 * Turns integer share keys into new ShareChannel objects by looking each key up in ShareToType and
 * calling its creator, keeping the order of the keys.
 */
package com.obtara.module.share.restructure.channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelFactory {
    private int[] h5Types = {0, 1, 2, 3, 4, 5, 6};
    private int[] videoTypes = {7, 8, 9, 10};

    public List<ShareChannel> createVideoChannels() {
        List<ShareChannel> channels = new ArrayList<>();
        for (int i : videoTypes) {
            channels.add(ShareToType.fromType(i).getGenerator().create());
        }
        return channels;
    }

    public List<ShareChannel> createH5Channels() {
        List<ShareChannel> channels = new ArrayList<>();
        for (int i : h5Types) {
            channels.add(ShareToType.fromType(i).getGenerator().create());
        }
        return channels;
    }

    /**
     * A key with no matching ShareToType falls back to TypeNone and adds a QQ channel (type 0)
     * instead of failing; a null element in keys throws when unboxed.
     */
    public List<ShareChannel> createChannels(List<Integer> keys) {
        List<ShareChannel> channels = new ArrayList<>();
        for (int key : keys) {
            channels.add(ShareToType.fromType(key).getGenerator().create());
        }
        return channels;
    }
}
