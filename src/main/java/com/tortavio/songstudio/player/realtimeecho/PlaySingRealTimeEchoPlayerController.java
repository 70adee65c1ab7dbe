/*
 * Forwards chorus track add, update and remove calls to the inherited media player, keeping no
 * state of its own; each call first passes through the patch proxy.
 */
package com.tortavio.songstudio.player.realtimeecho;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlaySingRealTimeEchoPlayerController extends RealTimeEchoPlayerController {
    /**
     * Static redirect that each method below hands to the proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void addChorusTrack(PlaySingChorusTrack chorusTrack) {
        // A supported result means a patch handled the call, so the player is skipped.
        if (PatchProxy.proxy(new Object[]{chorusTrack}, this, changeQuickRedirect, false, 4849, new Class[]{PlaySingChorusTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mediaPlayer.addChorusTrack(chorusTrack);
    }

    public void updateChorusTrack(PlaySingChorusTrack chorusTrack) {
        if (PatchProxy.proxy(new Object[]{chorusTrack}, this, changeQuickRedirect, false, 4850, new Class[]{PlaySingChorusTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Updates, like adds and removes, pass the track on without checking it, so null handling
        // rests with the player.
        this.mediaPlayer.updateChorusTrack(chorusTrack);
    }

    public void removeChorusTrack(PlaySingChorusTrack chorusTrack) {
        if (PatchProxy.proxy(new Object[]{chorusTrack}, this, changeQuickRedirect, false, 4851, new Class[]{PlaySingChorusTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mediaPlayer.removeChorusTrack(chorusTrack);
    }
}
