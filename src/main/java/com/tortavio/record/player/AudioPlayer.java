/*
 * Wraps an Android MediaPlayer that plays a recording and reports its state through broadcasts.
 * startPlayback calls createPlayer, which replaces any player with a fresh one, registers
 * listeners and broadcasts state 4000. It then sets the data source and prepares asynchronously,
 * and onPrepared starts playback through play. While playing, a Timer runs PositionTask each
 * second, which rebroadcasts position, duration, buffer share and the "mm:ss/mm:ss" text built by
 * sendStatusBroadcast. pause, stop and onCompletion set states 4002, 4003 and 4004, and stop also
 * releases the player and clears the listener.
 */
package com.tortavio.record.player;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last value from onBufferingUpdate, set to 100 by startPlayback; seekTo uses it to limit
     * seeks to the buffered share of the duration.
     */
    private int bufferPercent;
    private Context context;
    private String dataPath;
    /**
     * Cached by sendStatusBroadcast from getDuration and reset to 0 by createPlayer.
     */
    protected int durationMs = 0;
    RecordPlayerThread.PlayerListener listener;
    /**
     * releaseMediaPlayer sets this to null, so the methods that use it check for null first.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * 4000 after createPlayer, 4001 while playing, 4002 after pause, 4003 after stop, and 4004
     * after completion or when PositionTask finds the player idle; in states 4000 and 4003
     * getPosition and getDuration return 0.
     */
    protected int playState;
    private TimerTask positionTask;
    /**
     * Milliseconds added to the player's own position and duration, taken from startPlayback's
     * second argument.
     */
    protected int seekOffset = 0;
    protected String timeText = "00:00/00:00";
    /**
     * Non-null only between startTimer and stopTimer; startTimer checks it so it never schedules a
     * second task.
     */
    private Timer timer = null;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * Stops the player if it is playing, then resets, releases and nulls the field; an exception
     * from a player in a bad state is printed, and the field then keeps the old instance.
     */
    private void releaseMediaPlayer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3001, new Class[0], Void.TYPE).isSupported) {
            try {
                if (this.mediaPlayer == null) {
                    return;
                }
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                }
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getPosition() {
        int i = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2996, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (!(this.playState == 4000 || this.playState == 4003 || this.mediaPlayer == null)) {
            // A player at 5,000 ms with seekOffset 2,000 gives 7,000.
            i = this.mediaPlayer.getCurrentPosition() + this.seekOffset;
        }
        // Any value of one hour (3,600,000 ms) or more is reported as 0.
        return i < 3600000 ? i : 0;
    }

    public int getDuration() {
        int i = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2997, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Same state and one-hour rules as getPosition, applied to the player's duration plus
        // seekOffset.
        if (this.playState == 4000 || this.playState == 4003) {
            i = 0;
        } else if (this.mediaPlayer != null) {
            i = this.mediaPlayer.getDuration() + this.seekOffset;
        }
        return i < 3600000 ? i : 0;
    }

    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2999, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.mediaPlayer == null) {
            return false;
        } else {
            return this.mediaPlayer.isPlaying();
        }
    }

    public void pause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2994, new Class[0], Void.TYPE).isSupported) {
            try {
                // Acts only while actually playing, so pausing an idle or already paused player
                // sends no broadcast.
                if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                    stopTimer();
                    this.mediaPlayer.pause();
                    this.playState = 4002;
                    sendStatusBroadcast();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception ignored) {
            }
        }
    }

    public void play() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2993, new Class[0], Void.TYPE).isSupported) {
            try {
                if (this.mediaPlayer != null) {
                    // start is called without a state check; if it throws IllegalStateException on
                    // an unprepared player, the timer, state change and broadcast are all skipped.
                    this.mediaPlayer.start();
                    startTimer();
                    this.playState = 4001;
                    sendStatusBroadcast();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void sendStatusBroadcast() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], Void.TYPE).isSupported) {
            // Built fresh each call and carries playerstatus, time, buffer_progress and timetext,
            // plus _totaltime and TOTAL_TIME_IN_MIL outside states 4000 and 4003.
            Intent intent = new Intent("com.tortavio.songstudio.player.record.RecordPlayerService");
            int position = 0;
            int bufferProgress = 0;
            // In states 4000 and 4003, position and buffer go out as 0 and timeText keeps its last
            // value.
            if (this.playState != 4000 && this.playState != 4003) {
                int duration = Math.max(getDuration(), 0);
                this.durationMs = duration;
                // For example, 125,000 ms gives 125 s, then 2 minutes and 5 seconds, formatted as
                // "02:05".
                int i = duration / 1000;
                int i2 = i / 60;
                int i3 = i % 60;
                if (i2 > 100) {
                    i2 = 0;
                    i3 = 0;
                }
                intent.putExtra("_totaltime", i);
                intent.putExtra("TOTAL_TIME_IN_MIL", this.durationMs);
                String totalText = String.format("%02d:%02d", Integer.valueOf(i2), Integer.valueOf(i3));
                position = Math.max(getPosition(), 0);
                bufferProgress = Math.max(getBufferPercent(), 0);
                int i4 = position / 1000;
                int i5 = i4 / 60;
                int i6 = i4 % 60;
                String currentText = String.format("%02d:%02d", Integer.valueOf(i5), Integer.valueOf(i6));
                // Once the position passes the duration, the total time is shown as the current time
                this.timeText = (this.durationMs > 0 && position > this.durationMs ? totalText : currentText) + "/" + totalText;
            }
            intent.putExtra("playerstatus", this.playState);
            intent.putExtra("time", position);
            intent.putExtra("buffer_progress", bufferProgress);
            intent.putExtra("timetext", this.timeText);
            // PositionTask also reaches this from the Timer's thread, so broadcasts can come from
            // either thread.
            this.context.sendBroadcast(intent);
        }
    }

    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2995, new Class[0], Void.TYPE).isSupported) {
            // After the release the field is null, so play, pause and seekTo do nothing until
            // createPlayer builds a new player.
            releaseMediaPlayer();
            stopTimer();
            this.playState = 4003;
            sendStatusBroadcast();
            // Cleared after the broadcast, so a later failed prepare or error has no listener to
            // notify.
            this.listener = null;
        }
    }

    public void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only one timer at a time, so calling play again while the timer runs doesn't add a
        // second task.
        if (this.timer == null) {
            this.timer = new Timer();
            this.positionTask = new PositionTask();
            // The first run is immediate, then one runs every 1,000 ms.
            this.timer.schedule(this.positionTask, 0, 1000);
        }
    }

    public void stopTimer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3006, new Class[0], Void.TYPE).isSupported) {
            if (this.timer != null) {
                // Cancelling the Timer ends its thread, so the next startTimer creates a new one.
                this.timer.cancel();
                this.timer = null;
            }
            if (this.positionTask != null) {
                this.positionTask.cancel();
                this.positionTask = null;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (!PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 2990, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
            // Leaves the timer running; PositionTask then finds the player idle and keeps the
            // state at 4004.
            this.playState = 4004;
            sendStatusBroadcast();
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (!PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 2991, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
            // Playback starts as soon as asynchronous preparation finishes.
            play();
        }
    }

    public void startPlayback(String path, int i, int i2) {
        if (!PatchProxy.proxy(new Object[]{path, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 2992, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            createPlayer(path);
            // createPlayer has just replaced the player, so this isPlaying check runs on a fresh
            // instance.
            if (path != null && this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                try {
                    // Set to 100 before preparing, so seekTo allows the whole duration until
                    // buffering updates report a lower share.
                    this.bufferPercent = 100;
                    this.mediaPlayer.setDataSource(path);
                    this.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (this.listener != null) {
                        // A failed setDataSource or prepareAsync still calls the listener's
                        // onPrepared, the same call the error listener makes.
                        this.listener.onPrepared();
                    }
                }
                // Stored even when preparation failed.
                this.seekOffset = i;
            }
        }
    }

    public int getBufferPercent() {
        return this.bufferPercent;
    }

    public void seekTo(int i) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2998, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.mediaPlayer != null) {
            // With a duration of 200,000 ms at 50% buffered the limit is 100,000, so a request for
            // 150,000 seeks to 100,000 instead.
            int duration = (getDuration() * this.bufferPercent) / 100;
            if (i > duration) {
                this.mediaPlayer.seekTo(duration);
                return;
            }
            Log.i("onSeekComplete", "setStart to :" + i);
            this.mediaPlayer.seekTo(i);
        }
    }

    public void createPlayer(String path) {
        if (!PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 3000, new Class[]{String.class}, Void.TYPE).isSupported) {
            this.dataPath = path;
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            this.mediaPlayer = null;
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    if (!PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 3008, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                        Log.i("onSeekComplete", "onSeekComplete:" + mediaPlayer.getCurrentPosition());
                    }
                }
            });
            this.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                    if (!PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(i)}, this, changeQuickRedirect, false, 3009, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        // This value feeds seekTo's limit and the buffer_progress extra.
                        AudioPlayer.this.bufferPercent = i;
                    }
                }
            });
            this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
                    if (!PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 3010, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        Log.i("onVideoSizeChanged", "arg1:" + i + "arg2:" + i2);
                    }
                }
            });
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 3011, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        // Returning true tells MediaPlayer the error is handled, so it doesn't
                        // also call onCompletion.
                        return (Boolean) result.result;
                    } else if (AudioPlayer.this.listener == null) {
                        return true;
                    } else {
                        AudioPlayer.this.listener.onPrepared();
                        return true;
                    }
                }
            });
            // Reset before the broadcast, so receivers see state 4000 with the "00:00/00:00" text.
            this.durationMs = 0;
            this.timeText = "00:00/00:00";
            this.playState = 4000;
            sendStatusBroadcast();
        }
    }

    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (!PatchProxy.proxy(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 3007, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported && this.mediaPlayer != null) {
            // Attaches to the current player only; createPlayer replaces that player, so the
            // display must be set again afterward.
            this.mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    public void setListener(RecordPlayerThread.PlayerListener playerListener) {
        this.listener = playerListener;
    }

    /**
     * Runs on the Timer's own thread, not the main thread.
     */
    public class PositionTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        PositionTask() {
        }

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3012, new Class[0], Void.TYPE).isSupported) {
                try {
                    // While playing, marks state 4001 and broadcasts a fresh position and time
                    // text.
                    if (AudioPlayer.this.isPlaying()) {
                        AudioPlayer.this.playState = 4001;
                        AudioPlayer.this.sendStatusBroadcast();
                        return;
                    }
                    // When not playing, only the state changes: no broadcast is sent, and the
                    // timer keeps running until stopTimer.
                    AudioPlayer.this.playState = 4004;
                } catch (Exception e) {
                    // An exception, such as one from a released player, stops the timer.
                    AudioPlayer.this.stopTimer();
                    e.printStackTrace();
                }
            }
        }
    }
}
