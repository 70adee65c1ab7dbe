/*
 * Presents a sing-along playback engine through IPlaySingPlayer. Most control calls (play, seek,
 * effects, sources and chorus tracks) are forwarded to NativeEngine along with this instance and a
 * string key naming the method. The Java side keeps only the output size, the player type and a
 * callback. The constructor picks the engine mode from PlayerType and sets a 720x900 output before
 * any other call. setPlaySource converts the lyric/chord model to JSON and maps the effect style
 * to an id before forwarding it. Public event methods pass progress, end, error and frame events
 * to the callback, and the text-pixel methods build lyric bitmaps through TextTextureGenerator.
 */
package com.tortavio.songstudio.newplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.video.player.TextTextureGenerator;

import java.util.List;

/**
 * Holds no playback state of its own apart from the callback and the output size fields; all other
 * state lives behind NativeEngine.
 */
public class MagicPlaySingPlayer extends NativeDecoderSurfaceSupport implements IPlaySingPlayer {

    static {
        // Runs once, when the class is first initialised, so the library is loaded before any
        // constructor or forwarded call can run.
        SongstudioInitor.loadSongstudioLibrary();
    }

    private static final String TAG = "MagicPlaySingPlayer";
    /**
     * Initial output size, sent to the engine by the constructor; setOutputSize does not write
     * back to these fields.
     */
    private int outputWidth = 720;
    private int outputHeight = 900;
    private CBMediaPlayerCallBack callback;
    private Context mContext;
    private PlayerType playerType;

    public MagicPlaySingPlayer(Context context, PlayerType playerType) {
        Log.i(TAG, "MagicPlaySingPlayer: ");
        this.mContext = context;
        this.playerType = playerType;
        // MagicPlaySing passes 0 and PlaySing passes 1; initNative runs before setOutputSize so
        // the mode is chosen first.
        initNative(playerType == PlayerType.MagicPlaySing ? 0 : 1);
        setOutputSize(outputWidth, outputHeight);
    }

    /**
     * Maps SURROUND to 2; any other value, including null, maps to 3, so every non-surround style
     * shares one id.
     */
    public static int getAudioEffectId(AudioEffectStyleEnum audioEffectStyle) {
        return audioEffectStyle == AudioEffectStyleEnum.SURROUND ? 2 : 3;
    }

    @Override
    public void play() { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.play"); }

    @Override
    public void pause() { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.pause"); }

    @Override
    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.stop"); }

    @Override
    public void release() { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.release"); }

    @Override
    public void setVolume(float leftVolume, float rightVolume) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.setVolume", leftVolume, rightVolume); }

    @Override
    public void setLoop(boolean loop) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.setLoop", loop); }

    @Override
    public void setVideoEffect(String effectName) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.setVideoEffect", effectName); }

    @Override
    public void setAudioEffect(AudioEffectStyleEnum audioEffectStyle, String audioEffectName) {
        // Converts the style to an id with getAudioEffectId and forwards the name unchanged to the
        // private int overload.
        setAudioEffect(getAudioEffectId(audioEffectStyle), audioEffectName);
    }

    private void setAudioEffect(int audioEffectId, String audioEffectName) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.setAudioEffect", audioEffectId, audioEffectName); }

    @Override
    public void setPlayWhenReady(boolean autoStart) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.setPlayWhenReady", autoStart); }

    @Override
    public void setWav(int type, String wavPath) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.setWav", type, wavPath); }

    @Override
    public void setOutputSize(int width, int height) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.setOutputSize", width, height); }

    /**
     * Returns the field, not a value asked of the engine; because setOutputSize does not store its
     * arguments, this stays 720 for the life of the object.
     */
    @Override
    public int getVideoWidth() {
        return outputWidth;
    }

    @Override
    public int getVideoHeight() {
        return outputHeight;
    }

    @Override
    public int prepare() { return com.tortavio.songstudio.NativeEngine.i(this, "MagicPlaySingPlayer.prepare"); }

    @Override
    public float getDuration() { return com.tortavio.songstudio.NativeEngine.f(this, "MagicPlaySingPlayer.getDuration"); }

    @Override
    public void seek(float time) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.seek", time); }

    @Override
    public void setOutputSurface(Surface surface) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.setOutputSurface", surface); }

    @Override
    public void addPlaySingChorusTrack(PlaySingChorusTrack chorusTrack) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.addPlaySingChorusTrack", chorusTrack); }

    @Override
    public void removePlaySingChorusTrack(PlaySingChorusTrack chorusTrack) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.removePlaySingChorusTrack", chorusTrack); }

    @Override
    public void updatePlaySingChorusTrack(PlaySingChorusTrack chorusTrack) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.updatePlaySingChorusTrack", chorusTrack); }

    @Override
    public void moveAudioTrack(float milliSecond) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.moveAudioTrack", milliSecond); }


    /**
     * Only one callback is held; a later call replaces the earlier one, and null turns every event
     * method below into a no-op.
     */
    @Override
    public void setCallback(CBMediaPlayerCallBack callback) {
        this.callback = callback;
    }

    /**
     * Public event entry points from here down each check for a registered callback and do nothing
     * when none is set.
     */
    public void onStopSuccess() {
        if (callback != null) {
            callback.onStopSuccess();
        }
    }

    public void onPlayEnd() {
        if (callback != null) {
            callback.onPlayEnd();
        }
    }

    public void onProgress(float progress) {
        // Negative progress is dropped, so -1.0 never reaches the callback while 0.0 and above are
        // passed on.
        if (callback != null && progress >= 0) {
            callback.onPlayProgress(progress);
        }
    }

    public void onMetadata() {
        if (callback != null) {
            callback.onMetadata();
        }
    }

    public void onError(int code) {
        if (callback != null) {
            callback.onError(code);
        }
    }

    public void onFirstFrame() {
        if (callback != null) {
            callback.onFirstFrame();
        }
    }

    /**
     * Uses a plain TextTextureGenerator, unlike the overlay, text and content methods below, which
     * go through getTextTextureGenerator.
     */
    public Bitmap getTextVecPixelsFromNative(int face, String content, byte[] idsPerLineArr, int size) {
        return new TextTextureGenerator().getTextVecPixels(face, content, idsPerLineArr, size);
    }

    public boolean getOverlayPixelsFromNative(
            String config, int face, int width, int strokeWidth, int scale,
            int ts, int lineSpacing, int fill_color, float alpha,
            float position, float shadow, int stroke_color, int shadow_color,
            int style, int index, byte[] content
    ) {
        // A new generator is created for each call, so no texture state carries over between
        // calls.
        return  getTextTextureGenerator().getOverlayPixels(
                config, face, width,  strokeWidth, scale,  ts,
                lineSpacing, fill_color, alpha,  position,  shadow,
                stroke_color,   shadow_color,  style, index, content
                );
    }

    /**
     * Overridable factory. This default returns an anonymous subclass whose song name and nick
     * name are empty strings, so any text the generator builds from those is blank unless a
     * subclass overrides it.
     */
    protected TextTextureGenerator getTextTextureGenerator() {
        return new TextTextureGenerator() {
            @Override
            protected String getSongName() {
                return "";
            }
            @Override
            protected String getNickName() {
                return "";
            }
        };
    }

    public boolean getTextPixelsFromNative(
            int face, int width, int strokeWidth, int scale,
            int ts, int lineSpacing, int fill_color, float alpha,
            float position, float shadow, int stroke_color, int shadow_color,
            int style, int index, byte[] content
    ) {
        return getTextTextureGenerator().getTextPixels(
                face, width,  strokeWidth, scale,  ts,  lineSpacing, fill_color,
                alpha,  position,  shadow, stroke_color,   shadow_color,
                style, index, content
        );
    }

    public boolean getContentPixelsFromNative(
            int face, int width, int strokeWidth, int scale, int ts, int lineSpacing, int fill_color,
            float alpha, float position, float shadow, int stroke_color,
            int shadow_color, int style, String content, byte[] idsPerLineArr) {
        // Takes the lyric text as a String plus per-line ids in idsPerLineArr, where
        // getTextPixelsFromNative takes raw bytes and a line index.
        return getTextTextureGenerator().getContentPixels(
                face, width,  strokeWidth, scale,  ts,  lineSpacing, fill_color,
                alpha, position, shadow, stroke_color,   shadow_color, style, content, idsPerLineArr);
    }

    /**
     * Parameter order differs from setPlaySource: noteSource comes before vipEffectName here, and
     * the lyric info arrives already serialised as JSON.
     */
    protected void setPlaySourceNative(String vocalSource, String extraVocalSource,
                                              int audioEffectId, String audioResourcePath,
                                              float extraVocalChannelGain,
                                              String lyricChordInfoJson,
                                              List<PlaySingChorusTrack> chorusPlayer,
                                              String noteSource, String vipEffectName) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.setPlaySourceNative", vocalSource, extraVocalSource, audioEffectId, audioResourcePath, extraVocalChannelGain, lyricChordInfoJson, chorusPlayer, noteSource, vipEffectName); }

    public void setPlaySource(String vocalSource, String extraVocalSource,
                              AudioEffectStyleEnum audioEffectStyle, String audioEffectName,
                              float extraVocalChannelGain, SavingLyricChordInfo lyricChordInfo,
                              List<PlaySingChorusTrack> chorusPlayer,
                              String vipEffectName, String noteSource) {
        // Writes into the caller's object before serialising, so the caller sees the value 254
        // afterwards; a null lyricChordInfo throws NullPointerException here.
        lyricChordInfo.distence2bottom = 254;
        // DisableCircularReferenceDetect makes fastjson write a repeated object out in full each
        // time instead of as a $ref pointer, so the JSON has no fastjson reference syntax.
        String lyricChordInfoJson = JSON.toJSONString(lyricChordInfo, SerializerFeature.DisableCircularReferenceDetect);
        // The effect name is passed in the audioResourcePath slot, and noteSource and
        // vipEffectName are swapped into setPlaySourceNative's order.
        setPlaySourceNative(vocalSource, extraVocalSource, getAudioEffectId(audioEffectStyle), audioEffectName,
                extraVocalChannelGain, lyricChordInfoJson, chorusPlayer, noteSource, vipEffectName);
    }

    protected void initNative(int playerType) { com.tortavio.songstudio.NativeEngine.v(this, "MagicPlaySingPlayer.initNative", playerType); }


    /**
     * Declaration order matters only through the constructor's comparison: MagicPlaySing gives
     * mode 0 and everything else gives 1.
     */
    public enum PlayerType {
        MagicPlaySing, PlaySing
    }
}
