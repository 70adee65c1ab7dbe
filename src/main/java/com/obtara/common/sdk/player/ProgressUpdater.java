/*
 * Self-rescheduling Runnable that polls a VideoPlayer about once per second and pushes progress,
 * loading and paused indicators to a PlayerView. start posts it at once, after removing any
 * pending copy. Each run reposts itself, and stop removes the pending post. The loading and
 * wasPlaying flags remember what was last shown, so the view is told only when something changes.
 */
package com.obtara.common.sdk.player;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressUpdater implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final VideoPlayer player;
    private final PlayerView view;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so runs happen on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds between polls.
     */
    private long updateInterval = 1000;
    /**
     * Playing flag last reported to the view through renderPaused.
     */
    private boolean wasPlaying = false;
    /**
     * True while the view is showing the loading indicator.
     */
    private boolean loading = false;

    public ProgressUpdater(VideoPlayer player, PlayerView view) {
        this.player = player;
        this.view = view;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10282, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Progress is rendered only in state 3 with a positive duration.
        if (player.getPlaybackState() == 3 && player.getDuration() > 0) {
            view.renderProgress(
                    Progress.fromPlayer(player)
            );
        }
        // Reposting comes before the state checks, so polling continues until stop is called.
        handler.postDelayed(this, updateInterval);

        // State 1 leaves the indicator untouched, states 3 and 4 dismiss it, and any other state
        // shows it. Each call happens only when the loading flag flips.
        switch (player.getPlaybackState()) {
            case 1:
                break;
            case 3:
            case 4:
                if (loading) {
                    loading = false;
                    view.dismissLoading();
                }
                break;
            default:
                if (!loading) {
                    loading = true;
                    view.renderLoading();
                }
        }

        // When the playing flag changes, paused is rendered now and rendered again one second
        // later from the player's state at that time.
        if (wasPlaying != player.isPlaying()) {
            wasPlaying = player.isPlaying();
            view.renderPaused(!wasPlaying);
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10283, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    view.renderPaused(!player.isPlaying());
                    handler.removeCallbacks(this);
                }
            }, 1000);
        }
    }

    public void start() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10280, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Removing first keeps a second start call from creating two parallel polling chains.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10281, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Only this runnable is removed; a pending one-second paused recheck still runs once.
        handler.removeCallbacks(this);
    }

    public void reset() {
        // After a reset, the next run calls renderPaused(false) if the player is playing.
        wasPlaying = false;
    }
}
