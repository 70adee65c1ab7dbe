/*
 * Prepares recorded voice and background audio, track lists and video settings for native mixing,
 * and serves drawing helpers around that work. Each public process overload boxes its arguments
 * for the Robust PatchProxy check, maps the effect style to an int with
 * MagicPlaySingPlayer.getAudioEffectId, and serializes SavingLyricChordInfo to JSON. It puts a new
 * empty list in place of any background track list the caller doesn't supply, then calls a private
 * method that forwards to NativeEngine.v. A SurfaceTexture and Surface pair built from a GL
 * texture id is shared by createDecoderSurface, updateSurfaceImg and destoryDecoderSurface, and
 * createDecoderSurface has to run before destoryDecoderSurface. The pixel methods delegate drawing
 * to TextTextureGenerator.
 */
package com.tortavio.songstudio.video.postprocessor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tortavio.easylive.songstudio.SongstudioLog;
import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.MagicPlaySingPlayer;
import com.tortavio.songstudio.video.player.TextTextureGenerator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * MV录制与K歌录制数据后处理合成工具类
 */
public class PlaySingPostProcessor extends MediaCodecLifeCycle {
    /**
     * Robust patch hook read by each PatchProxy.proxy call below; while it is null, PatchProxy
     * reports the call as unsupported and every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Log tag used by processEnd.
     */
    public static final String TAG = "PlaySingPostProcessor";
    /**
     * Set only by createDecoderSurface and null until then; updateSurfaceImg checks for null,
     * destoryDecoderSurface does not.
     */
    protected SurfaceTexture texture;
    /**
     * Surface wrapping texture, so a producer such as a video decoder can draw frames into it;
     * released before texture in destoryDecoderSurface.
     */
    protected Surface decoderSurface;

    private int outputWidth = 720;
    private int outputHeight = 900;

    private Context mContext;


    public PlaySingPostProcessor(Context mContext) {
        this.mContext = mContext;
        // The context is stored before init() forwards to NativeEngine, and the static block has
        // already called SongstudioInitor.loadSongstudioLibrary by the time any constructor runs.
        init();
    }

    static {
        SongstudioInitor.loadSongstudioLibrary();
    }

    private void init() { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPostProcessor.init"); }

    /**
     * Passes only the name string on; the texture and decoderSurface fields are not released here,
     * so destoryDecoderSurface is still needed for them.
     */
    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPostProcessor.stop"); }

    /**
     * Binds a new SurfaceTexture to the given GL texture name and wraps it in a Surface, which
     * needs a current GL context holding that texture. Each call overwrites both fields, so
     * destoryDecoderSurface afterwards releases only the most recent pair.
     */
    public Surface createDecoderSurface(int textureId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 6112, new Class[]{Integer.TYPE}, Surface.class);
        // When a Robust patch takes this method, its result replaces the body below; the same
        // check opens every patched method in this class.
        if (proxyResult.isSupported) {
            return (Surface) proxyResult.result;
        }
        texture = new SurfaceTexture(textureId);
        decoderSurface = new Surface(texture);
        return decoderSurface;
    }

    public void recycleBm(Bitmap bm) {
        if (PatchProxy.proxy(new Object[]{bm}, this, changeQuickRedirect, false, 6116, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // bm must be non-null or this throws NullPointerException; once recycled, the bitmap's
        // pixels may no longer be drawn or read.
        bm.recycle();
    }

    public void destoryDecoderSurface(int textureId) {
        if (PatchProxy.proxy(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 6114, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both fields start null, so calling this before createDecoderSurface throws
        // NullPointerException. The Surface is released first because it wraps the SurfaceTexture.
        decoderSurface.release();
        texture.release();
    }

    public void updateSurfaceImg(int textureId) {
        if (PatchProxy.proxy(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 6113, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Makes this a no-op before createDecoderSurface. updateTexImage latches the newest frame
        // into the GL texture and must run on the thread whose GL context owns that texture.
        if (texture != null) {
            texture.updateTexImage();
        }
    }

    public Bitmap getBitmap(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 6115, new Class[]{String.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // Decodes the whole file at full size with default options; BitmapFactory returns null
        // when the file is missing or can't be decoded, so callers must handle a null result.
        return BitmapFactory.decodeFile(filePath);
    }

    public boolean getOverlayPixelsFromNative(String url, int scaleX, int destX, int destY, int maxWidth, int width, int height, int alignType, float textSize, float letterspace, float orientation, int red, int green, int blue, int contentType, byte[] buffer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Integer(scaleX), new Integer(destX), new Integer(destY), new Integer(maxWidth), new Integer(width), new Integer(height), new Integer(alignType), new Float(textSize), new Float(letterspace), new Float(orientation), new Integer(red), new Integer(green), new Integer(blue), new Integer(contentType), buffer}, this, changeQuickRedirect, false, 6108, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, byte[].class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Every argument goes unchanged to a fresh generator from getTextTextureGenerator, and its
        // boolean comes back as is; buffer is handed on by reference, so any filling of it happens
        // inside TextTextureGenerator.
        return getTextTextureGenerator().getOverlayPixels(url, scaleX, destX, destY, maxWidth, width, height, alignType, textSize, letterspace, orientation, red, green, blue, contentType, buffer);
    }

    public boolean getTextPixelsFromNative(int scaleX, int destX, int destY, int maxWidth, int width, int height, int alignType, float textSize, float letterspace, float orientation, int red, int green, int blue, int strokeColor, byte[] buffer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(scaleX), new Integer(destX), new Integer(destY), new Integer(maxWidth), new Integer(width), new Integer(height), new Integer(alignType), new Float(textSize), new Float(letterspace), new Float(orientation), new Integer(red), new Integer(green), new Integer(blue), new Integer(strokeColor), buffer}, this, changeQuickRedirect, false, 6110, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, byte[].class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Same route as getOverlayPixelsFromNative, but strokeColor stands where url and
        // contentType were, giving fifteen arguments instead of sixteen.
        return getTextTextureGenerator().getTextPixels(scaleX, destX, destY, maxWidth, width, height, alignType, textSize, letterspace, orientation, red, green, blue, strokeColor, buffer);
    }

    public boolean getContentPixelsFromNative(int scaleX, int destX, int destY, int maxWidth, int contentScaleX, int contentDestX, int contentDestY, float angle, float textSize, float letterspace, int red, int green, int blue, String text, byte[] buffer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(scaleX), new Integer(destX), new Integer(destY), new Integer(maxWidth), new Integer(contentScaleX), new Integer(contentDestX), new Integer(contentDestY), new Float(angle), new Float(textSize), new Float(letterspace), new Integer(red), new Integer(green), new Integer(blue), text, buffer}, this, changeQuickRedirect, false, 6111, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, byte[].class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Same delegation again; this variant carries a second set of scale and position values,
        // an angle, and the text itself instead of a color for the stroke.
        return getTextTextureGenerator().getContentPixels(scaleX, destX, destY, maxWidth, contentScaleX, contentDestX, contentDestY, angle, textSize, letterspace, red, green, blue, text, buffer);
    }

    /**
     * A new anonymous generator is built on each call, so no state carries over from one pixel
     * request to the next.
     */
    public TextTextureGenerator getTextTextureGenerator() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6109, new Class[0], TextTextureGenerator.class);
        if (proxyResult.isSupported) {
            return (TextTextureGenerator) proxyResult.result;
        }
        // Overrides getSongName and getNickName to return empty strings instead of whatever the
        // base class would supply.
        return new TextTextureGenerator() {
            @Override
            public String getSongName() {
                return "";
            }

            @Override
            public String getNickName() {
                return "";
            }
        };
    }

    public Bitmap getTextVecPixelsFromNative(int scaleX, String txt, byte[] buffer, int l) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(scaleX), txt, buffer, new Integer(l)}, this, changeQuickRedirect, false, 6107, new Class[]{Integer.TYPE, String.class, byte[].class, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // Unlike the other pixel methods this uses a plain TextTextureGenerator, so the empty song
        // and nick name overrides above don't apply here; scaleX, txt, buffer and l pass through
        // untouched.
        TextTextureGenerator generator = new TextTextureGenerator();
        return generator.getTextVecPixels(scaleX, txt, buffer, l);
    }

    /**
     * Reads the value from NativeEngine.i on every call; nothing is cached on the Java side.
     */
    public int getMergeProgress() { return com.tortavio.songstudio.NativeEngine.i(this, "PlaySingPostProcessor.getMergeProgress"); }

    public void processEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6117, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After the patch check this only writes one info log line under TAG; it releases no
        // surface, texture or native resource.
        SongstudioLog.logInfo(TAG, "processEnd");
    }

    /**
     * Private bridge: the eighteen values reach NativeEngine.v in exactly this order, with list2
     * as the second track list after list.
     */
    private void processPlaySingNative(String voice, String bgm, int audioEffectType, String outputAudioFile, float voiceRatio, String extra, List<PlaySingChorusTrack> list, List<PlaySingChorusTrack> list2, String videoIndex, String videoBackgroundFile, float voiceStartTime, float voiceEndTime, String videoOutputPath, int mixType, String waterMarkFile, int width, int height, String endTitleFile) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPostProcessor.processPlaySingNative", voice, bgm, audioEffectType, outputAudioFile, voiceRatio, extra, list, list2, videoIndex, videoBackgroundFile, voiceStartTime, voiceEndTime, videoOutputPath, mixType, waterMarkFile, width, height, endTitleFile); }

    /**
     * Form without a background track list: after the patch check it does what the
     * eighteen-parameter processPlaySing at the end of the class does, except that a new empty
     * ArrayList always fills the second track list.
     */
    public void processPlaySing(String voiceFile, String bgmFile, AudioEffectStyleEnum originAudioEffectStyle, String recordedAudioOutputPath, float volume, SavingLyricChordInfo savingLyricChordInfo, List<PlaySingChorusTrack> voiceTrackList, String videoIndex, String videoBackgroundFile, float voiceStartTime, float voiceEndTime, String videoOutputPath, int mixType, String waterMarkFile, int width, int height, String endTitleFile) {
        // Primitives are boxed so the patch hook receives one Object per parameter, in declared
        // order; args[4] is volume as a Float.
        Object[] args = {voiceFile, bgmFile, originAudioEffectStyle, recordedAudioOutputPath, new Float(volume), savingLyricChordInfo, voiceTrackList, videoIndex, videoBackgroundFile, new Float(voiceStartTime), new Float(voiceEndTime), videoOutputPath, new Integer(mixType), waterMarkFile, new Integer(width), new Integer(height), endTitleFile};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // paramTypes has to match args index for index: 17 entries, Float.TYPE at 4, 9 and 10
        // (volume and the two times), Integer.TYPE at 12, 14 and 15 (mixType, width, height),
        // String or the named classes elsewhere.
        Class[] paramTypes = new Class[17];
        paramTypes[0] = String.class;
        paramTypes[1] = String.class;
        paramTypes[2] = AudioEffectStyleEnum.class;
        paramTypes[3] = String.class;
        Class floatType = Float.TYPE;
        paramTypes[4] = floatType;
        paramTypes[5] = SavingLyricChordInfo.class;
        paramTypes[6] = List.class;
        paramTypes[7] = String.class;
        paramTypes[8] = String.class;
        paramTypes[9] = floatType;
        paramTypes[10] = floatType;
        paramTypes[11] = String.class;
        Class intType = Integer.TYPE;
        paramTypes[12] = intType;
        paramTypes[13] = String.class;
        paramTypes[14] = intType;
        paramTypes[15] = intType;
        paramTypes[16] = String.class;
        if (PatchProxy.proxy(args, this, redirect, false, 6101, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        // DisableCircularReferenceDetect makes fastjson write repeated objects out in full instead
        // of as $ref entries, so the object graph must not contain a true cycle.
        String extra = JSON.toJSONString(savingLyricChordInfo, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect});
        // The effect style becomes an int id here. The JSON string goes in as extra, and
        // voiceTrackList fills the first list slot.
        processPlaySingNative(voiceFile, bgmFile, MagicPlaySingPlayer.getAudioEffectId(originAudioEffectStyle), recordedAudioOutputPath, volume, extra, voiceTrackList, new ArrayList(), videoIndex, videoBackgroundFile, voiceStartTime, voiceEndTime, videoOutputPath, mixType, waterMarkFile, width, height, endTitleFile);
    }

    /**
     * Private bridge forwarding fifteen values to NativeEngine.v; compared with
     * processPlaySingNative it has no video output path, width, height or end title file, and it
     * adds t2s before waterMarkFile.
     */
    private void processMagicPlaySingNative(String voice, String bgm, int audioEffectType, String outputAudioFile, float voiceRatio, String extra, List<PlaySingChorusTrack> voiceTrackList, List<PlaySingChorusTrack> bgmTrackList, String videoIndex, String videoBackgroundFile, float voiceStartTime, float voiceEndTime, int mixType, int t2s, String waterMarkFile) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPostProcessor.processMagicPlaySingNative", voice, bgm, audioEffectType, outputAudioFile, voiceRatio, extra, voiceTrackList, bgmTrackList, videoIndex, videoBackgroundFile, voiceStartTime, voiceEndTime, mixType, t2s, waterMarkFile); }

    /**
     * Fourteen-parameter form: same steps as the fifteen-parameter processMagicPlaySing below, but
     * a new empty ArrayList is passed as bgmTrackList.
     */
    public void processMagicPlaySing(String voiceFile, String bgmFile, AudioEffectStyleEnum originAudioEffectStyle, String recordedAudioOutputPath, float volume, SavingLyricChordInfo savingLyricChordInfo, List<PlaySingChorusTrack> voiceTrackList, String videoIndex, String videoBackgroundFile, float voiceStartTime, float voiceEndTime, int mixType, int t2s, String waterMarkFile) {
        Object[] args = {voiceFile, bgmFile, originAudioEffectStyle, recordedAudioOutputPath, new Float(volume), savingLyricChordInfo, voiceTrackList, videoIndex, videoBackgroundFile, new Float(voiceStartTime), new Float(voiceEndTime), new Integer(mixType), new Integer(t2s), waterMarkFile};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // 14 types: Float.TYPE at 4, 9 and 10, Integer.TYPE at 11 and 12 for mixType and t2s,
        // String at 13 for waterMarkFile.
        Class[] paramTypes = new Class[14];
        paramTypes[0] = String.class;
        paramTypes[1] = String.class;
        paramTypes[2] = AudioEffectStyleEnum.class;
        paramTypes[3] = String.class;
        Class floatType = Float.TYPE;
        paramTypes[4] = floatType;
        paramTypes[5] = SavingLyricChordInfo.class;
        paramTypes[6] = List.class;
        paramTypes[7] = String.class;
        paramTypes[8] = String.class;
        paramTypes[9] = floatType;
        paramTypes[10] = floatType;
        Class intType = Integer.TYPE;
        paramTypes[11] = intType;
        paramTypes[12] = intType;
        paramTypes[13] = String.class;
        if (PatchProxy.proxy(args, this, redirect, false, 6103, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        String extra = JSON.toJSONString(savingLyricChordInfo, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect});
        // Fourteen caller values plus the serialized extra and the empty background list make up
        // the fifteen native arguments.
        processMagicPlaySingNative(voiceFile, bgmFile, MagicPlaySingPlayer.getAudioEffectId(originAudioEffectStyle), recordedAudioOutputPath, volume, extra, voiceTrackList, new ArrayList(), videoIndex, videoBackgroundFile, voiceStartTime, voiceEndTime, mixType, t2s, waterMarkFile);
    }

    /**
     * Private bridge forwarding twelve values; its signature has no extra JSON, video index or
     * background file slot, and its final String is named path.
     */
    private void processMultiTrackNative(String voice, String bgm, int audioEffectType, String outputAudioFile, float voiceRatio, List<PlaySingChorusTrack> voiceTrackList, List<PlaySingChorusTrack> bgmTrackList, float voiceStartTime, float voiceEndTime, int mixType, int t2s, String path) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPostProcessor.processMultiTrackNative", voice, bgm, audioEffectType, outputAudioFile, voiceRatio, voiceTrackList, bgmTrackList, voiceStartTime, voiceEndTime, mixType, t2s, path); }

    /**
     * Fourteen-parameter form: the native call gets both audio paths, the effect id, output path,
     * volume, voice tracks, a new empty background list, both times, mixType, t2s and path.
     */
    public void processMultiTrack(String voiceFile, String bgmFile, AudioEffectStyleEnum originAudioEffectStyle, String recordedAudioOutputPath, float volume, SavingLyricChordInfo savingLyricChordInfo, List<PlaySingChorusTrack> voiceTrackList, String videoIndex, String videoBackgroundFile, float voiceStartTime, float voiceEndTime, int mixType, int t2s, String path) {
        Object[] args = {voiceFile, bgmFile, originAudioEffectStyle, recordedAudioOutputPath, new Float(volume), savingLyricChordInfo, voiceTrackList, videoIndex, videoBackgroundFile, new Float(voiceStartTime), new Float(voiceEndTime), new Integer(mixType), new Integer(t2s), path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Same 14-entry type layout as the fourteen-parameter processMagicPlaySing, with path
        // taking the String slot at 13.
        Class[] paramTypes = new Class[14];
        paramTypes[0] = String.class;
        paramTypes[1] = String.class;
        paramTypes[2] = AudioEffectStyleEnum.class;
        paramTypes[3] = String.class;
        Class floatType = Float.TYPE;
        paramTypes[4] = floatType;
        paramTypes[5] = SavingLyricChordInfo.class;
        paramTypes[6] = List.class;
        paramTypes[7] = String.class;
        paramTypes[8] = String.class;
        paramTypes[9] = floatType;
        paramTypes[10] = floatType;
        Class intType = Integer.TYPE;
        paramTypes[11] = intType;
        paramTypes[12] = intType;
        paramTypes[13] = String.class;
        if (PatchProxy.proxy(args, this, redirect, false, 6105, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        JSON.toJSONString(savingLyricChordInfo, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect});
        processMultiTrackNative(voiceFile, bgmFile, MagicPlaySingPlayer.getAudioEffectId(originAudioEffectStyle), recordedAudioOutputPath, volume, voiceTrackList, new ArrayList(), voiceStartTime, voiceEndTime, mixType, t2s, path);
    }

    /**
     * Fifteen-parameter form: the caller's bgmTrackList is passed through where the
     * fourteen-parameter overload puts an empty list; every other step is the same.
     */
    public void processMagicPlaySing(String voiceFile, String bgmFile, AudioEffectStyleEnum originAudioEffectStyle, String recordedAudioOutputPath, float vocalVolume, SavingLyricChordInfo savingLyricChordInfo, List<PlaySingChorusTrack> voiceTrackList, List<PlaySingChorusTrack> bgmTrackList, String videoIndex, String videoBackgroundFile, float voiceStartTime, float voiceEndTime, int mixType, int t2s, String waterMarkFile) {
        Object[] args = {voiceFile, bgmFile, originAudioEffectStyle, recordedAudioOutputPath, new Float(vocalVolume), savingLyricChordInfo, voiceTrackList, bgmTrackList, videoIndex, videoBackgroundFile, new Float(voiceStartTime), new Float(voiceEndTime), new Integer(mixType), new Integer(t2s), waterMarkFile};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The second List.class at 7 shifts what follows by one: Strings at 8 and 9, floats at 10
        // and 11, ints at 12 and 13, String at 14.
        Class[] paramTypes = new Class[15];
        paramTypes[0] = String.class;
        paramTypes[1] = String.class;
        paramTypes[2] = AudioEffectStyleEnum.class;
        paramTypes[3] = String.class;
        Class floatType = Float.TYPE;
        paramTypes[4] = floatType;
        paramTypes[5] = SavingLyricChordInfo.class;
        paramTypes[6] = List.class;
        paramTypes[7] = List.class;
        paramTypes[8] = String.class;
        paramTypes[9] = String.class;
        paramTypes[10] = floatType;
        paramTypes[11] = floatType;
        Class intType = Integer.TYPE;
        paramTypes[12] = intType;
        paramTypes[13] = intType;
        paramTypes[14] = String.class;
        if (PatchProxy.proxy(args, this, redirect, false, 6104, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        String extra = JSON.toJSONString(savingLyricChordInfo, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect});
        // Argument order matches processMagicPlaySingNative: voice tracks, then background tracks,
        // then video index and background file.
        processMagicPlaySingNative(voiceFile, bgmFile, MagicPlaySingPlayer.getAudioEffectId(originAudioEffectStyle), recordedAudioOutputPath, vocalVolume, extra, voiceTrackList, bgmTrackList, videoIndex, videoBackgroundFile, voiceStartTime, voiceEndTime, mixType, t2s, waterMarkFile);
    }

    /**
     * Fifteen-parameter form of processMultiTrack: the caller's bgmTrackList goes through, and
     * waterMarkFile fills the native method's final path slot.
     */
    public void processMultiTrack(String voiceFile, String bgmFile, AudioEffectStyleEnum originAudioEffectStyle, String recordedAudioOutputPath, float vocalVolume, SavingLyricChordInfo savingLyricChordInfo, List<PlaySingChorusTrack> voiceTrackList, List<PlaySingChorusTrack> bgmTrackList, String videoIndex, String videoBackgroundFile, float voiceStartTime, float voiceEndTime, int mixType, int t2s, String waterMarkFile) {
        Object[] args = {voiceFile, bgmFile, originAudioEffectStyle, recordedAudioOutputPath, new Float(vocalVolume), savingLyricChordInfo, voiceTrackList, bgmTrackList, videoIndex, videoBackgroundFile, new Float(voiceStartTime), new Float(voiceEndTime), new Integer(mixType), new Integer(t2s), waterMarkFile};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[15];
        paramTypes[0] = String.class;
        paramTypes[1] = String.class;
        paramTypes[2] = AudioEffectStyleEnum.class;
        paramTypes[3] = String.class;
        Class floatType = Float.TYPE;
        paramTypes[4] = floatType;
        paramTypes[5] = SavingLyricChordInfo.class;
        paramTypes[6] = List.class;
        paramTypes[7] = List.class;
        paramTypes[8] = String.class;
        paramTypes[9] = String.class;
        paramTypes[10] = floatType;
        paramTypes[11] = floatType;
        Class intType = Integer.TYPE;
        paramTypes[12] = intType;
        paramTypes[13] = intType;
        paramTypes[14] = String.class;
        if (PatchProxy.proxy(args, this, redirect, false, 6106, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        JSON.toJSONString(savingLyricChordInfo, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect});
        // Twelve values reach the native bridge; bgmTrackList takes the slot the
        // fourteen-parameter overload fills with an empty list.
        processMultiTrackNative(voiceFile, bgmFile, MagicPlaySingPlayer.getAudioEffectId(originAudioEffectStyle), recordedAudioOutputPath, vocalVolume, voiceTrackList, bgmTrackList, voiceStartTime, voiceEndTime, mixType, t2s, waterMarkFile);
    }

    /**
     * Full form: all eighteen values reach processPlaySingNative, with the style mapped to an id
     * and savingLyricChordInfo serialized as extra.
     */
    public void processPlaySing(String voiceFile, String bgmFile, AudioEffectStyleEnum originAudioEffectStyle, String recordedAudioOutputPath, float vocalVolume, SavingLyricChordInfo savingLyricChordInfo, List<PlaySingChorusTrack> voiceTrackList, List<PlaySingChorusTrack> bgmTrackList, String videoIndex, String videoBackgroundFile, float voiceStartTime, float voiceEndTime, String videoOutputPath, int mixType, String waterMarkFile, int width, int height, String endTitleFile) {
        Object[] args = {voiceFile, bgmFile, originAudioEffectStyle, recordedAudioOutputPath, new Float(vocalVolume), savingLyricChordInfo, voiceTrackList, bgmTrackList, videoIndex, videoBackgroundFile, new Float(voiceStartTime), new Float(voiceEndTime), videoOutputPath, new Integer(mixType), waterMarkFile, new Integer(width), new Integer(height), endTitleFile};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // 18 types: floats at 4, 10 and 11, ints at 13, 15 and 16, and Strings at 12, 14 and 17
        // for the video output path, watermark file and end title file.
        Class[] paramTypes = new Class[18];
        paramTypes[0] = String.class;
        paramTypes[1] = String.class;
        paramTypes[2] = AudioEffectStyleEnum.class;
        paramTypes[3] = String.class;
        Class floatType = Float.TYPE;
        paramTypes[4] = floatType;
        paramTypes[5] = SavingLyricChordInfo.class;
        paramTypes[6] = List.class;
        paramTypes[7] = List.class;
        paramTypes[8] = String.class;
        paramTypes[9] = String.class;
        paramTypes[10] = floatType;
        paramTypes[11] = floatType;
        paramTypes[12] = String.class;
        Class intType = Integer.TYPE;
        paramTypes[13] = intType;
        paramTypes[14] = String.class;
        paramTypes[15] = intType;
        paramTypes[16] = intType;
        paramTypes[17] = String.class;
        if (PatchProxy.proxy(args, this, redirect, false, 6102, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        String extra = JSON.toJSONString(savingLyricChordInfo, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect});
        // Both track lists and the video output path, size and end title file are forwarded
        // without change, in the bridge's declared order.
        processPlaySingNative(voiceFile, bgmFile, MagicPlaySingPlayer.getAudioEffectId(originAudioEffectStyle), recordedAudioOutputPath, vocalVolume, extra, voiceTrackList, bgmTrackList, videoIndex, videoBackgroundFile, voiceStartTime, voiceEndTime, videoOutputPath, mixType, waterMarkFile, width, height, endTitleFile);
    }
}
