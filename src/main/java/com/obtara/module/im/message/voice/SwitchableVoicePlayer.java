/*
 * Forwards playback calls to one of two players held for the object's lifetime: play(file, true)
 * goes to the OpusVoicePlayer stored in speexPlayer, play(file, false) to the
 * OggSpeexPlayerController stored in mediaPlayer. The flag from the latest play call decides which
 * player stop and isPlaying address, while handler, completion listener and destroy reach both.
 */
package com.obtara.module.im.message.voice;

import android.os.Handler;

import com.tortavio.speex.core.OnCompletionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

/**
 * 语音播放器，根据编码方式切换具体的播放实现
 */
public class SwitchableVoicePlayer implements VoicePlayer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays false until the first play call, so stop and isPlaying before any playback address
     * mediaPlayer.
     */
    private boolean useSpeex = false;
    private VoicePlayer mediaPlayer = new OggSpeexPlayerController();
    private VoicePlayer speexPlayer = new OpusVoicePlayer();

    @Override
    public void play(File messageFile, boolean useSpeex) {
        if(PatchProxy.proxy(new Object[]{messageFile, new Byte(useSpeex ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18577, new Class[]{File.class, Boolean.TYPE}, Void.TYPE).isSupported) return;
        // Saved before playback so later stop and isPlaying follow the same player; switching the
        // flag does not stop the other one.
        this.useSpeex = useSpeex;
        if (useSpeex) {
            speexPlayer.play(messageFile, true);
        } else {
            mediaPlayer.play(messageFile, false);
        }
    }

    @Override
    public void destroy() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18581, new Class[0], Void.TYPE).isSupported) return;
        // Both are released because either may have played during this object's life.
        if (mediaPlayer != null) mediaPlayer.destroy();
        if (speexPlayer != null) speexPlayer.destroy();
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18578, new Class[0], Boolean.TYPE);
        if(result.isSupported) return (Boolean) result.result;
        if (useSpeex) {
            return speexPlayer.isPlaying();
        }
        return mediaPlayer.isPlaying();
    }

    @Override
    public void setHandler(Handler handler) {
        if(PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, 18576, new Class[]{Handler.class}, Void.TYPE).isSupported) return;
        // Both players get the handler so whichever plays later can report through it.
        mediaPlayer.setHandler(handler);
        speexPlayer.setHandler(handler);
    }

    @Override
    public void stop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18579, new Class[0], Void.TYPE).isSupported) return;
        if (useSpeex) {
            speexPlayer.stop();
        } else {
            mediaPlayer.stop();
        }
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        if(PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 18580, new Class[]{OnCompletionListener.class}, Void.TYPE).isSupported) return;
        // Set on both, so completion is reported whichever player the next play call selects.
        mediaPlayer.setOnCompletionListener(listener);
        speexPlayer.setOnCompletionListener(listener);
    }
}
