/*
 * Read-only view over a possibly null VideoPlayer that reports duration, playback state, position
 * and the playing flag. Each getter first asks the patch proxy and returns its result if it
 * handled the call. Otherwise it queries the player, or returns a fixed default when there is no
 * player.
 */
package com.obtara.common.sdk.player;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PlayerState {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; every getter checks it before use.
     */
    private final VideoPlayer player;

    public PlayerState(@Nullable VideoPlayer player) {
        this.player = player;
    }

    public long getDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10276, new Class[]{}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        // Without a player the duration is 1 rather than 0, the same default Progress.of uses when
        // given no arguments.
        return player == null ? 1 : player.getDuration();
    }

    public int getPlaybackState() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10279, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Defaults to state 1, which ProgressUpdater treats as needing no loading-indicator
        // change.
        return player != null ? player.getPlaybackState() : 1;
    }

    public long getCurrentPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10277, new Class[]{}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        // Without a player the position is 0.
        return player == null ? 0 : player.getCurrentPosition();
    }

    public boolean isPlaying() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10278, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Short-circuits, so a missing player reads as not playing.
        return player != null && player.isPlaying();
    }
}
