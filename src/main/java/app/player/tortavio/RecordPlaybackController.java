/*
 * Drives a RecordPlayerController for records from the RecordPlaylist singleton, mirrors pause and
 * progress state into the PlaybackController singleton, and relays events to one optional
 * PlayerListener. startCurrent resolves the current record to a cached file and passes it to
 * playRecord. PlayerHandler then gets progress and completion messages, and on completion may
 * advance the playlist and calls startCurrent again. playingId holds the record last started, or
 * -1 after release. After destroy the player is null, so methods that touch it return early or
 * give defaults.
 */
package app.player.tortavio;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tortavio.models.Record;
import com.tortavio.record.f.RecordCache;
import com.tortavio.record.player.PlayerThread.PlayerListener;
import com.tortavio.record.player.RecordPlayerController;

import app.arms.util.AppContext;

import java.io.File;
import java.util.List;

/**
 * Plays the records of the shared playlist and forwards player events to a listener.
 */
public class RecordPlaybackController {

    private RecordPlayerController player;
    private PlayerListener callback;
    private int playingId = -1;
    private RecordPlaylist playlist;

    public RecordPlaybackController(List<Record> list) {
        player = new RecordPlayerController(AppContext.getContext(), new PlayerHandler());
        playlist = RecordPlaylist.getInstance();
        // The list goes to the shared instance, so every holder of RecordPlaylist sees the same
        // records.
        RecordPlaylist.getInstance().setRecords(list);
    }

    public RecordPlaylist getPlaylist() {
        return playlist;
    }

    public Record getCurrentRecord() {
        return playlist == null ? null : playlist.getCurrentRecord();
    }

    public int getCurrentIndex() {
        return playlist == null ? 0 : playlist.size();
    }

    public String getCurrentPath() {
        return playlist == null ? "" : playlist.getCurrentTitle();
    }

    public Surface getSurface() {
        return player == null ? null : player.getSurface();
    }

    public int getPosition() {
        return player == null ? 0 : player.getCurrentTime();
    }

    public boolean isPlaying() {
        return player != null && player.isActive();
    }

    public boolean hasNext() {
        return playlist != null && playlist.isShuffle();
    }

    public int getPreviousIndex() {
        return playlist == null ? 0 : playlist.previous();
    }

    public int getNextIndex() {
        return playlist == null ? 0 : playlist.next();
    }

    public void stop() {
        if (callback != null) {
            // The listener hears onSeekComplete for the current id even when no player exists,
            // since the callback runs before the null check.
            callback.onSeekComplete(playingId);
        }

        if (player == null) return;

        player.pause();
        PlaybackController.getInstance().setPaused(true);
    }

    public void startCurrent() {
        Record record = getCurrentRecord();
        if (record == null) return;

        int id = record.getRecordId();
        // Movie records play from the record cache path, others from the best cached audio; a
        // record whose file is absent is skipped without notice.
        String path = record.isMovieRecord() ? RecordCache.getRecordPath(id) : RecordCache.getBestAudioPath(id);
        File file = new File(path);
        if (file.exists()) {
            playRecord(id, 0, record.getScore(), path);
        }
    }

    public void skipToNext() {
        if (playlist == null) return;
        playlist.refreshRecordsAsync();
    }

    public void pause() {
        if (player == null) return;

        player.resume();
        if (callback != null) {
            callback.onStateChanged(playingId);
        }

        PlaybackController.getInstance().setPaused(false);
    }

    public void release() {
        if (player == null) return;

        player.stop();
        // Notifies the player's own listener rather than the stored callback, using the id that is
        // then cleared to -1.
        if (player.getListener() != null) {
            player.getListener().onBuffering(playingId);
        }

        playingId = -1;
    }

    public void enqueue(Record record) {
        RecordPlaylist.getInstance().addRecord(record);
    }

    public void destroy() {
        release();
        playingId = -1;
        player = null;
        callback = null;
    }

    int getPlayingId() {
        return playingId;
    }

    public void setCallback(PlayerListener callback) {
        this.callback = callback;
    }

    private void playRecord(int id, int atTime, int score, String songPath) {
        // Buffering is announced with the previous playingId, and only when switching to a
        // different record.
        if (playingId != id) {
            if (callback != null) {
                callback.onBuffering(playingId);
            }
        }

        if (player == null) return;

        // A request for the record already loaded is ignored while its current time is below its
        // total length, so it restarts only once it has reached the end.
        if (playingId == id && player.getCurrentTime() < player.getTotalMillis()) {
            return;
        }

        playingId = id;
        player.play(atTime, score, songPath, callback);

        PlaybackController.getInstance().setPaused(false);
        PlaybackController.getInstance().reset();
    }

    private class PlayerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (player == null) return;

            switch (msg.what) {
                case 636:
                    // Playback progress update
                    String serial = (String) msg.obj;
                    // The name is the text before the first '/' of the payload, or empty when the
                    // payload is null.
                    String name = serial != null ? serial.split("/")[0] : "";
                    int duration = player.getCurrentTime();
                    int buffering = 0;
                    if (duration > 0 && player.getTotalSeconds() > 0) {
                        // duration / 1000 is integer division, so whole seconds are scaled: 45500
                        // ms against a 180 s total gives 45 * 100.0 / 180 = 25.
                        buffering = (int) Math.floor((duration / 1000) * 100.0 / (player.getTotalSeconds()));
                    }

                    if (callback != null) {
                        callback.onPrepared(playingId, buffering, name);
                    }

                    PlaybackController.getInstance().updateProgress(player.getTotalMillis(), player.getCurrentTime());
                    break;
                case 637:
                    // Current record finished; move on in the playlist
                    if (callback != null) {
                        callback.onProgress(playingId);
                    }

                    // hasNext() returns the shuffle flag, so next() is called only with shuffle
                    // off or no playlist; with shuffle on, startCurrent plays whatever the
                    // playlist reports as current.
                    if (!hasNext()) {
                        getNextIndex();
                    }

                    startCurrent();
                    break;
                default:
                    break;
            }
        }
    }

    public void removeCallback(PlayerListener callback) {
        // Only the identical listener instance is dropped, but the player's listener is cleared
        // whichever callback is passed.
        if (this.callback != null && this.callback == callback) {
            this.callback = null;
        }

        if (player != null) {
            player.setListener(null);
        }
    }

    public void setVolume(float volume) {
        if (player == null) return;

        // The value is forwarded to seekToFraction.
        player.seekToFraction(volume);
    }

    public void setDisplay(SurfaceHolder holder) {
        if (player == null) return;

        player.setSurfaceHolder(holder);
    }

    public void prepare() {
        if (player == null) return;

        player.clearSurface();
    }

    public void setShuffle(boolean shuffle) {
        if (player == null) return;

        playlist.setShuffle(shuffle);
    }
}
