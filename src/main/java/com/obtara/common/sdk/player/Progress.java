/*
 * Immutable duration and position pair, built from raw Long values or from a VideoPlayer's current
 * readings. fromPlayer turns the buffered percentage into a buffered position and passes
 * everything to of. of fills any missing trailing arguments with defaults. Only duration and
 * position are stored.
 */
package com.obtara.common.sdk.player;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Progress {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final long duration;
    private final long position;

    private Progress(long duration, long position, long bufferedPosition, long playbackState) {
        this.duration = duration;
        this.position = position;
    }

    /**
     * Missing trailing arguments default to duration 1 and 0 for the rest. For example, of(5000L)
     * gives duration 5000 and position 0. Arguments past the fourth are ignored, and a null
     * element throws NullPointerException when unboxed.
     */
    public static Progress of(Long... args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect, true, 10274, new Class[]{Long[].class}, Progress.class);
        if (proxyResult.isSupported) {
            return (Progress) proxyResult.result;
        }
        // An empty call yields duration 1 and position 0.
        if (args.length < 1) {
            return new Progress(1, 0, 0, 0);
        } else if (args.length < 2) {
            return new Progress(args[0], 0, 0, 0);
        } else if (args.length < 3) {
            return new Progress(args[0], args[1], 0, 0);
        } else if (args.length < 4) {
            return new Progress(args[0], args[1], args[2], 0);
        } else {
            return new Progress(args[0], args[1], args[2], args[3]);
        }
    }

    public long getDuration() {
        return duration;
    }

    public static Progress fromPlayer(VideoPlayer player) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{player}, null, changeQuickRedirect, true, 10275, new Class[]{VideoPlayer.class}, Progress.class);
        if (proxyResult.isSupported) {
            return (Progress) proxyResult.result;
        }
        // Same result as an empty player: duration 1, position 0.
        if (player == null) {
            return (of(1L));
        }
        // The cast widens the percentage before multiplying, so the product is computed as a long.
        // For example, 40% of 60000 gives a buffered position of 24000.
        return of(
                (long) player.getDuration(),
                (long) player.getCurrentPosition(),
                (long) player.getBufferedPercentage() * player.getDuration() / 100L
        );
    }

    public long getPosition() {
        return position;
    }
}
