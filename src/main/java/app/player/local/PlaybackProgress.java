/*
 * Snapshot of local playback returned by LocalRecordPlayer.getPlayerState. Position and duration
 * are fixed when it is built, while the playing and playback states are read live from the
 * playlist it keeps.
 */
package app.player.local;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayerState;

public class PlaybackProgress extends PlayerState {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private and not final, unlike the progress fields. It may be null, which the state
     * methods turn into not playing and state 1.
     */
    RecordPlaybackManager playlist;
    private final long position;
    private final long duration;

    public PlaybackProgress(RecordPlaybackManager playlist, long position, long duration) {
        super((PlayListItem) null);
        this.playlist = playlist;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public long getCurrentPosition() {
        return this.position;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public int getPlaybackState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 720, new Class[0], Integer.TYPE);
        // Example: a playlist whose getCurrentIndex() is 0 gives 3, while a null playlist or an
        // index of -1 gives 1.
        return result.isSupported ? (Integer) result.result : (this.playlist != null ? (this.playlist.getCurrentIndex() == -1 ? 1 : 3) : 1);
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 719, new Class[0], Boolean.TYPE);
        return result.isSupported ? (Boolean) result.result : this.playlist != null && this.playlist.isPlaying();
    }

}
