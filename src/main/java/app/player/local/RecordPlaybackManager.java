/*
 * Drives playback of recordings from a shared playlist singleton through a player controller,
 * mirrors play and pause state into the player manager singleton, and forwards events to one
 * registered listener. playCurrentRecord resolves the current record's file from the cache and
 * hands it to playRecord, which restarts the player only when the record changed or the previous
 * run reached its end. The nested handler reacts to two message codes: one reports progress text
 * to the listener and the manager, the other optionally steps the playlist and plays its current
 * record. After release, methods that need the player return early.
 */
package app.player.local;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tortavio.models.Record;
import com.tortavio.record.f.RecordCache;
import com.tortavio.record.player.RecordPlayerController;
import com.tortavio.record.player.RecordPlayerThread;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;

/**
 * 录音播放控制类,控制播放/暂停/切换等.
 */
public class RecordPlaybackManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor and nulled only by release; each method that uses it checks for
     * null first.
     */
    private RecordPlayerController player;
    //当前播放录音的ID
    private int currentIndex = -1;
    /**
     * The same object as RecordPlaylist.getInstance(), assigned only in the constructor.
     */
    private RecordPlaylist recordQueue;
    /**
     * A single listener; setListener replaces it, and removeListener clears it only when given the
     * same instance.
     */
    private RecordPlayerThread.PlayerListener listener;

    public RecordPlaybackManager(List<Record> records) {
        // The handler is built here on the constructing thread, so its messages are handled on
        // that thread's looper.
        player = new RecordPlayerController(ArmsUtils.getContext(), new ProgressHandler());
        recordQueue = RecordPlaylist.getInstance();
        RecordPlaylist.getInstance().setRecords(records);
    }

    public RecordPlaylist getRecordQueue() {
        return recordQueue;
    }

    /**
     * 获取音频项
     */
    public Record getCurrentRecord() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 749, new Class[0], Record.class);
        if (result.isSupported) {
            return (Record) result.result;
        }
        // Returning null here makes playCurrentRecord stop without playing anything.
        if (recordQueue == null) {
            return null;
        }
        return recordQueue.getCurrentRecord();
    }

    public int getPlaylistIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 750, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (recordQueue != null) {
            return recordQueue.size();
        }
        return 0;
    }

    /**
     * 获取播放的作品名称
     */
    public String getRecordPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 746, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string rather than null when there is no playlist; otherwise it returns
        // the playlist's display name.
        if (recordQueue == null) {
            return "";
        }
        return recordQueue.getDisplayName();
    }

    /**
     * 获取播放音频Surface
     *
     * @return Surface
     */
    public Surface getSurface() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 741, new Class[0], Surface.class);
        if (result.isSupported) {
            return (Surface) result.result;
        }
        if (player == null) {
            return null;
        }
        return player.getSurface();
    }

    /**
     * 获取当前播放的时间
     *
     * @return int
     */
    public int getCurrentTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 733, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (player != null) {
            return player.getCurrentTime();
        }
        return 0;
    }

    /**
     * 是否播放中
     */
    public boolean isPlaying() {
        boolean z = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 732, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (player == null || !player.isPlaying()) {
            z = false;
        }
        return z;
    }

    /**
     * 播放列表是否可播放
     */
    public boolean isRecordQueueReady() {
        boolean z = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 752, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Ready means the playlist's enabled flag, which setRepeatMode sets; ProgressHandler uses
        // it to decide whether to call next() before replaying.
        if (recordQueue == null || !recordQueue.isEnabled()) {
            z = false;
        }
        return z;
    }

    public int getQueueSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 754, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (recordQueue != null) {
            return recordQueue.previous();
        }
        return 0;
    }

    public int getQueueCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 755, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // ProgressHandler calls this for the next() call on the playlist and discards the returned
        // int.
        if (recordQueue != null) {
            return recordQueue.next();
        }
        return 0;
    }

    /**
     * 停止播放 回调当前播放索引 状态切换为已播放
     */
    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 738, new Class[0], Void.TYPE).isSupported) {
            // The listener is notified with currentIndex even when there is no player; the pause
            // and the paused flag happen only when a player exists.
            if (listener != null) {
                listener.onStateChanged(currentIndex);
            }
            if (player == null) {
                return;
            }
            player.pause();
            PlayerManager.getInstance().setPaused(true);
        }
    }

    /**
     * 播放当前项
     */
    public void playCurrentRecord() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 745, new Class[0], Void.TYPE).isSupported) {
            Record currentRecord = getCurrentRecord();
            if (currentRecord == null) {
                return;
            }
            final int recordId = currentRecord.getRecordId();
            // Movie records and other records resolve their file through different cache lookups,
            // both keyed by the record id.
            final String path = currentRecord.isMovieRecord() ? RecordCache.getInstance().getRecordPath(recordId): RecordCache.getBestAudioPath(recordId);
            // A missing file is skipped silently: nothing plays and the listener gets no callback.
            if (new File(path).exists()) {
                playRecord(recordId, 0, RecordCache.getInstance().getDuration(recordId), path);
            }
        }
    }

    /**
     * 跳至下一项
     */
    public void skipToNext() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 731, new Class[0], Void.TYPE).isSupported && recordQueue != null) {
            // Only asks the playlist to load records asynchronously; currentIndex and playback are
            // left unchanged.
            recordQueue.loadRecordsAsync();
        }
    }

    /**
     * 暂停 回调当前播放索引 状态切换为播放中 继续播放
     */
    public void pause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 739, new Class[0], Void.TYPE).isSupported) {
            if (player == null) {
                return;
            }
            // Resumes the player first, then reports currentIndex through onCompletion and clears
            // the manager's paused flag.
            player.resume();
            if (listener != null) {
                listener.onCompletion(currentIndex);
            }
            PlayerManager.getInstance().setPaused(false);
        }
    }

    /**
     * 重置播放器
     */
    public void reset() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 737, new Class[0], Void.TYPE).isSupported) {
            if (player == null) {
                return;
            }
            player.stop();
            // The player's own callback, not the listener, gets onSeek with the old index.
            // Resetting currentIndex to -1 then makes the next playRecord for any id count as a
            // change and restart.
            if (player.getCallback() != null) {
                player.getCallback().onSeek(currentIndex);
            }
            currentIndex = -1;
        }
    }

    /**
     * 添加单项到播放列表
     *
     * @param record Record
     */
    public void addRecord(Record record) {
        if (!PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 729, new Class[]{Record.class}, Void.TYPE).isSupported) {
            RecordPlaylist.getInstance().selectRecord(record);
        }
    }

    /**
     * 重置所有
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 730, new Class[0], Void.TYPE).isSupported) {
            reset();
            // reset already sets -1 when a player exists; this line covers the case where player
            // was null and reset returned early.
            currentIndex = -1;
            player = null;
            listener = null;
        }
    }

    /**
     * 获取当前播放录音的ID
     */
    int getCurrentIndex() {
        // -1 means nothing has started since construction, reset or release.
        return currentIndex;
    }

    /**
     * 设置播放回调
     *
     * @param listener RecordPlayerThread.PlayerListener
     */
    public void setListener(RecordPlayerThread.PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 重置并回调当前索引 开始播放
     *
     * @param recordId RecordId
     */
    private void playRecord(int recordId, int startTime, int duration, String targetPath) {
        if (!PatchProxy.proxy(new Object[]{new Integer(recordId), new Integer(startTime), new Integer(duration), targetPath}, this, changeQuickRedirect, false, 736, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // cache keeps the previous id so the listener learns which record is being left:
            // moving from 5 to 7 calls onSeek(5), and the first play after construction calls
            // onSeek(-1).
            int cache = currentIndex;
            if (cache != recordId && listener != null) {
                listener.onSeek(cache);
            }
            // The onSeek notification above still happens when there is no player.
            if (player == null) {
                return;
            }
            // 同一录音且尚未播放完时不重新开始
            if (currentIndex != recordId || player.getCurrentTime() >= player.getTotalTimeMs()) {
                currentIndex = recordId;
                player.start(startTime, duration, targetPath, listener);
                PlayerManager.getInstance().setPaused(false);
                PlayerManager.getInstance().release();
            }
        }
    }

    /**
     * 移除播放回调
     *
     * @param listener RecordPlayerThread.PlayerListener
     */
    public void removeListener(RecordPlayerThread.PlayerListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 735, new Class[]{RecordPlayerThread.PlayerListener.class}, Void.TYPE).isSupported) {
            // A stale caller cannot clear a newer listener, but the player's callback is cleared
            // whichever listener was passed.
            if (this.listener != null && this.listener == listener) {
                this.listener = null;
            }
            if (player == null) {
                return;
            }
            player.setCallback(null);
        }
    }

    /**
     * 调节音频
     *
     * @param position float
     */
    public void setVolume(float position) {
        if (!PatchProxy.proxy(new Object[]{new Float(position)}, this, changeQuickRedirect, false, 740, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            if (player == null) {
                return;
            }
            player.seekTo(position);
        }
    }

    /**
     * 播放指定音频时，设置SurfaceHolder.
     *
     * @param surfaceHolder SurfaceHolder
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (!PatchProxy.proxy(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 742, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            if (player == null) {
                return;
            }
            player.setSurface(surfaceHolder);
        }
    }

    public void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 743, new Class[0], Void.TYPE).isSupported) {
            if (player == null) {
                return;
            }
            // Calls reset on the controller; actual playback begins only in playRecord.
            player.reset();
        }
    }

    /**
     * 列表循环模式
     *
     * @param repeat boolean
     */
    public void setRepeatMode(boolean repeat) {
        if (!PatchProxy.proxy(new Object[]{new Byte(repeat ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 744, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (player == null) {
                return;
            }
            // The guard tests player, but the write goes to the playlist, so after release the
            // flag can no longer change.
            recordQueue.setEnabled(repeat);
        }
    }

    /**
     * An inner class, so it reads the outer player, listener and currentIndex directly.
     */
    public class ProgressHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        private ProgressHandler() {
        }

        public void handleMessage(Message msg) {
            if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 756, new Class[]{Message.class}, Void.TYPE).isSupported) {
                // Messages still queued after release are dropped here.
                if (player == null) {
                    return;
                }
                switch (msg.what) {
                    case 636:
                        String text = (String) msg.obj;
                        if (text != null) {
                            // Only the text before the first slash is kept, so "a/b" becomes "a";
                            // a null obj becomes an empty string.
                            text = text.split("/")[0];
                        } else {
                            text = "";
                        }
                        int progress = 0;
                        int currentTime = player.getCurrentTime();
                        if (currentTime > 0 && player.getTotalTime() > 0) {
                            // currentTime is divided by 1000 as an int before scaling: currentTime
                            // 45500 and total 90 give 45 * 100.0 / 90 = 50. When either value is 0
                            // or less, progress stays 0.
                            progress = (int) Math.floor(currentTime / 1000 * 100.0 / player.getTotalTime());
                        }
                        if (listener != null) {
                            // The percentage and trimmed text reach the listener through its
                            // onError callback, with currentIndex.
                            listener.onError(currentIndex, progress, text);
                        }
                        // The manager gets the total in milliseconds and the current time, read
                        // again from the player.
                        PlayerManager.getInstance().updateProgress(player.getTotalTimeMs(), player.getCurrentTime());
                        return;
                    case 637:
                        if (listener != null) {
                            listener.onProgress(currentIndex);
                        }
                        // With repeat off, next() is called before playing; with repeat on, the
                        // same current record is played again.
                        if (!isRecordQueueReady()) {
                            getQueueCount();
                        }
                        // playRecord restarts a record that was already current only if it had
                        // reached its end.
                        playCurrentRecord();
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
