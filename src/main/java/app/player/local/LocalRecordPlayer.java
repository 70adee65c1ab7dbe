/*
 * Adapts a RecordPlaybackManager to the PlayerController interface so player views can show and
 * control local records. Views attach to a ListenerBroadcaster, which passes each render call on
 * to all of them. The playlist, set through setPlaylist, supplies the current record, the play
 * state and the transport actions. Progress arrives from outside through updateProgress, is
 * cached, and comes back out through getPlayerState snapshots. Until a playlist is set, the
 * transport calls do nothing.
 */
package app.player.local;

import com.tortavio.models.Record;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayListSource;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.player.PlayerState;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.Progress;
import com.obtara.common.sdk.player.SurfaceHolderProvider;
import com.obtara.common.sdk.player.listener.ListenerBroadcaster;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.playlist.PlaylistItemFactory;

/**
 * 本地播放器
 */
public class LocalRecordPlayer implements PlayerController {
    /**
     * Static hook handed to PatchProxy by the patchable methods of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sends render calls on to every attached PlayerView; it is created in the constructor and
     * never reassigned, so it is non-null for the object's whole life.
     */
    private ListenerBroadcaster renderer;
    /**
     * Null until setPlaylist and again after destroy; its users check for null before calling it.
     */
    private RecordPlaybackManager playlist;
    /**
     * Last values passed to updateProgress, zero until the first update; each PlaybackProgress
     * snapshot gets a copy of them.
     */
    private long position;
    private long duration;

    RecordPlaybackManager getPlaylist() {
        return this.playlist;
    }

    /**
     * Pushes the playlist's current record to all attached views and does nothing when there is no
     * playlist or no current record. PlayerManager.release calls it.
     */
    void renderCurrentItem() {
        // When PatchProxy reports the call as supported, a patch has handled it and the original
        // body is skipped; the same guard opens most methods below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 701, new Class[0], Void.TYPE).isSupported || this.playlist == null) {
            return;
        }

        Record record = this.playlist.getCurrentRecord();
        if (record == null) {
            return;
        }

        // The item is built afresh from the record on each call, not cached.
        PlayListItem currentItem = this.buildPlayItem(record);
        this.renderer.renderPlayListItem(currentItem);
    }

    public LocalRecordPlayer() {
        this.renderer = new ListenerBroadcaster();
    }

    /**
     * Registers the view and brings it up to date at once: the current item, a fixed state call
     * and, when a playlist exists, the paused flag as the inverse of isPlaying. A view attached
     * before setPlaylist gets neither an item nor a paused flag.
     */
    @Override
    public void attachView(PlayerView renderView) {
        if (PatchProxy.proxy(new Object[]{renderView}, this, changeQuickRedirect, false, 687, new Class[]{PlayerView.class}, Void.TYPE).isSupported) {
            return;
        }

        this.renderer.addListener(renderView);
        this.renderCurrentItem();
        renderView.onStateChanged(true, 3);
        if (this.playlist != null) {
            renderView.renderPaused(!this.playlist.isPlaying());
        }

    }

    @Override
    public void detachView(PlayerView renderView) {
        if (!PatchProxy.proxy(new Object[]{renderView}, this, changeQuickRedirect, false, 686, new Class[]{PlayerView.class}, Void.TYPE).isSupported) {
            // After removal the view gets no further render calls from this player.
            this.renderer.removeListener(renderView);
        }
    }

    /**
     * Releases the playlist and drops the reference, so later transport calls fall through their
     * null checks and do nothing; the renderer and its attached views stay.
     */
    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 694, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (this.playlist != null) {
            this.playlist.release();
        }

        this.playlist = null;
    }

    /**
     * Left empty; in this class the playlist is set only through setPlaylist.
     */
    @Override
    public void loadPlayList(PlayListSource source, boolean autoplay) {
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 688, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (this.playlist != null) {
            this.playlist.stop();
        }

    }

    @Override
    public void seek(float percent) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(percent)}, this, changeQuickRedirect, false, 693, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (this.playlist != null) {
            this.playlist.setVolume(percent);
        }

    }

    @Override
    @Deprecated
    public void seekTo(int msec) {
        // Only logs an error and leaves playback as it was.
        CLog.e("LocalRecordTortavioPlayerImpl", "no impl");
    }

    @Override
    public void setSurfaceHolderProvider(SurfaceHolderProvider provider) {
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 695, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (this.playlist != null) {
            this.playlist.reset();
        }

    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 689, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (this.playlist != null) {
            this.playlist.pause();
        }

    }

    /**
     * Caches both values for getPlayerState and forwards them to the views as a Progress whose
     * third value is always zero. PlayerManager.updateProgress calls it.
     */
    public void updateProgress(long position, long duration) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(position), Long.valueOf(duration)}, this, changeQuickRedirect, false, 697, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.position = position;
        this.duration = duration;
        this.renderer.renderProgress(Progress.of(Long.valueOf(position), Long.valueOf(duration), Long.valueOf(0L)));
    }

    /**
     * Returns a new snapshot on each call: position and duration are copied now, while the playing
     * state is read from the playlist whenever the snapshot is asked.
     */
    @Override
    public PlayerState getPlayerState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 696, new Class[0], PlayerState.class);
        return result.isSupported ? (PlayerState) result.result : new PlaybackProgress(this.playlist, this.position, this.duration);
    }

    /**
     * Shows the requested paused state at once, then re-renders it from the playlist's actual
     * isPlaying one second later, so the views end up matching playback even if nothing followed
     * the request. Example: setPaused(false) while nothing plays shows playing at first, then
     * paused again after 1000 ms.
     */
    public void setPaused(boolean bPause) {
        if (PatchProxy.proxy(new Object[]{new Byte(bPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 698, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.renderer.renderPaused(bPause);

        ThreadUtils.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // This runs after the delay, so destroy may have cleared the playlist in the
                // meantime; the null check covers that case.
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 703, new Class[0], Void.TYPE).isSupported && LocalRecordPlayer.this.playlist != null && LocalRecordPlayer.this.renderer != null) {
                    LocalRecordPlayer.this.renderer.renderPaused(!LocalRecordPlayer.this.playlist.isPlaying());
                }

            }
        }, 1000L);
    }

    /**
     * Replaces the playlist without re-rendering attached views and without releasing the previous
     * one; a null argument throws at the getRecordQueue call.
     */
    public void setPlaylist(RecordPlaybackManager playlist) {
        if (!PatchProxy.proxy(new Object[]{playlist}, this, changeQuickRedirect, false, 699, new Class[]{RecordPlaybackManager.class}, Void.TYPE).isSupported) {
            this.playlist = playlist;
            playlist.getRecordQueue();
        }
    }

    private PlayListItem buildPlayItem(Record record) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 700, new Class[]{Record.class}, PlayListItem.class);
        // Passes null as the first argument with the record, whereas RecordPlaylist passes the
        // record's path.
        return result.isSupported ? (PlayListItem) result.result : PlaylistItemFactory.createItem((String) null, record);
    }
}
