/*
 * Builds lists of share channels from integer type codes. Each code is mapped through
 * ShareToType.fromType to a generator, and that generator's create call yields one channel; the
 * list keeps the input order. Two fixed code sets back the default and video lists, and
 * getChannels accepts any list the caller chooses. Each public method first offers the call to
 * Robust's PatchProxy and returns the patched result when one is supported.
 */
package com.obtara.module.share.restructure.channel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ShareChannelProvider {

    /**
     * Codes 0 to 6, returned as seven channels in this order.
     */
    private int defaultTypes[] = new int[]{0, 1, 2, 3, 4, 5, 6};

    /**
     * Codes 7 to 10, so getVideoChannels returns four channels in this order.
     */
    private int videoTypes[] = new int[]{7, 8, 9, 10};

    public List<ShareChannel> getVideoChannels() {

        // When a hot patch handles this method, its list is returned in place of the locally built
        // one.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28915, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        List<ShareChannel> shareChannels = new ArrayList<>();
        for (int toType :
                videoTypes) {
            ShareChannel shareChannel = ShareToType.fromType(toType)
                    .getGenerator()
                    .create();
            shareChannels.add(shareChannel);
        }

        return shareChannels;
    }

    public List<ShareChannel> getDefaultChannels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28914, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ShareChannel> shareChannels = new ArrayList<>();
        for (int toType :
                defaultTypes) {
            ShareChannel shareChannel = ShareToType.fromType(toType)
                    .getGenerator()
                    .create();
            shareChannels.add(shareChannel);
        }

        return shareChannels;
    }

    public List<ShareChannel> getChannels(List<Integer> toType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{toType}, this, changeQuickRedirect, false, 28916, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        List<ShareChannel> shareChannels = new ArrayList<>();
        // Each Integer is unboxed, so a null element throws NullPointerException. An empty input
        // list yields an empty result.
        for (int shareToType : toType) {
            ShareChannel shareChannel = ShareToType.fromType(shareToType)
                    .getGenerator()
                    .create();
            shareChannels.add(shareChannel);
        }

        return shareChannels;
    }

    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
