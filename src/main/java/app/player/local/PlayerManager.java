/*
 * Gives the whole process one shared LocalRecordPlayer, so code outside the player can feed it
 * progress, paused state and a playlist without holding the player itself. Each method forwards to
 * that player after the PatchProxy check.
 */
package app.player.local;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PlayerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily on the first getInstance call.
     */
    private static PlayerManager instance;
    /**
     * Created together with the manager and never reassigned.
     */
    private LocalRecordPlayer player = new LocalRecordPlayer();

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from each building a manager.
     */
    public static PlayerManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 721, new Class[0], PlayerManager.class);
        if (result.isSupported) {
            return (PlayerManager) result.result;
        } else {
            if (instance == null) {
                synchronized (PlayerManager.class) {
                    if (instance == null) {
                        instance = new PlayerManager();
                    }
                }
            }

            return instance;
        }
    }

    public void updateProgress(long position, long max) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(position), Long.valueOf(max)}, this, changeQuickRedirect, false, 724, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            this.player.updateProgress(position, max);
        }
    }

    /**
     * Forwards to renderCurrentItem, so attached views show the playlist's current record; the
     * playlist itself is left as it is.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 725, new Class[0], Void.TYPE).isSupported) {
            this.player.renderCurrentItem();
        }
    }

    public void setPaused(boolean bPause) {
        if (!PatchProxy.proxy(new Object[]{new Byte(bPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 726, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.player.setPaused(bPause);
        }
    }

    /**
     * Returns this so calls can be chained, for example getInstance().setPlaylist(p).
     */
    public PlayerManager setPlaylist(RecordPlaybackManager playlist) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{playlist}, this, changeQuickRedirect, false, 727, new Class[]{RecordPlaybackManager.class}, PlayerManager.class);
        if (result.isSupported) {
            return (PlayerManager) result.result;
        } else {
            this.player.setPlaylist(playlist);
            return this;
        }
    }

    /**
     * Null when no playlist has been set, or after the player's destroy has dropped it.
     */
    public RecordPlaybackManager getPlaylist() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 728, new Class[0], RecordPlaybackManager.class);
        return result.isSupported ? (RecordPlaybackManager) result.result : (this.player == null ? null : this.player.getPlaylist());
    }
}
