/*
 * Bridges a duet video post-processing job between Java and NativeEngine. The long init, destroy,
 * switchPreviewFilter and getMergeProgress hand their own name and arguments to NativeEngine. The
 * short init settles the encoder path first: it caps the encode size, asks
 * MediaCodecEncoderLifeCycle which encoder to use, and on the surface path builds an HWEncoder
 * whose input surface it passes to the long init. The other public methods forward either to that
 * HWEncoder or to a MediaCodecMemoryEncoder, and the MediaCodecMemoryEncoder exists only after
 * isInNotSupportedList has run.
 */
package com.tortavio.songstudio.duet.video;

import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.Videostudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.tortavio.songstudio.video.encoder.MediaCodecEncoderLifeCycle;
import com.tortavio.songstudio.video.encoder.MediaCodecMemoryEncoder;

public class VideoDuetPostProcessor {
	static{
		// Loaded in a static block, so the library is in place before any instance of this class
		// can be created.
		SongstudioInitor.loadSongstudioLibrary();
	}
	/**
	 * Created only in isInNotSupportedList; the color-format, create, encode and clear-up methods
	 * dereference it, so that call must come first.
	 */
	private MediaCodecMemoryEncoder videoMediaCodecMemoryEncoder;
	/**
	 * Set only by the short init on the surface path, and reset to null if the encoder or its
	 * input surface could not be obtained; the two forwarding methods below check for null.
	 */
	private HWEncoder hwEncoder;
	
	/**
	 * Passes every argument to NativeEngine under the name VideoDuetPostProcessor.init, including
	 * the encoder flags, surface and mute path that the short init works out.
	 */
	public void init(int meWidth, int meHeight, AudioEffect audioEffect, String mvinfoPath,
			String mvPath, String accompanyWithOutDenoisePath, int sampleRate, int sliceHeight, int videoBitRate,
			int videoFrameRate, int encodeWidth, int encodeHeight, String videoPath,
			boolean isSupportMediaCodecFromMemory, boolean isSupportMediaCodecFromSurface,
			Surface encodeSurface, String muteTmpVideoPath, float volume, int mediaTypeSongItem,
				AssetManager assetManager, String videoFilterConfigPath, VideoFilterParam param) { com.tortavio.songstudio.NativeEngine.v(this, "VideoDuetPostProcessor.init", meWidth, meHeight, audioEffect, mvinfoPath, mvPath, accompanyWithOutDenoisePath, sampleRate, sliceHeight, videoBitRate, videoFrameRate, encodeWidth, encodeHeight, videoPath, isSupportMediaCodecFromMemory, isSupportMediaCodecFromSurface, encodeSurface, muteTmpVideoPath, volume, mediaTypeSongItem, assetManager, videoFilterConfigPath, param); }
	
	public void destroy() { com.tortavio.songstudio.NativeEngine.v(this, "VideoDuetPostProcessor.destroy"); }
	
	public void switchPreviewFilter(float previewFilterMixAlpha, int index,
			AssetManager assetManager, String videoFilterConfigPath, VideoFilterParam param) { com.tortavio.songstudio.NativeEngine.v(this, "VideoDuetPostProcessor.switchPreviewFilter", previewFilterMixAlpha, index, assetManager, videoFilterConfigPath, param); }
	
	public int getMergeProgress() { return com.tortavio.songstudio.NativeEngine.i(this, "VideoDuetPostProcessor.getMergeProgress"); }
	
	/**
	 * Has no effect when no HWEncoder exists, as on the memory path or after surface setup failed.
	 */
	public void closeMediaCodecCalledFromNative(){
		if(hwEncoder != null){
			hwEncoder.shutdown();  
		}
	}
	
	public void drainEncodedDataCalledFromNative(){
		if(hwEncoder != null){
			hwEncoder.drainEncoder();  
		}
	}
	
	public boolean isInWrongColorFormatList(){
		return videoMediaCodecMemoryEncoder.IsInWrongColorFormatList();
	}
	
	public boolean isIn480WhiteList(){
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		boolean returnResult = false;
		// Matches by substring, so any model name containing A7600 returns true.
		if((model.indexOf("A7600") != -1)){
			returnResult = true;
		}
		return returnResult;
	}
	
	public boolean isInNotSupportedList(){
		// Building the encoder here is a side effect that the memory-encoder methods below rely
		// on; the support check itself is a static call.
		videoMediaCodecMemoryEncoder = new MediaCodecMemoryEncoder();
		return MediaCodecMemoryEncoder.IsInNotSupportedList();
	}
	public int getMediaCodecSupportedColorFormat(){
		return videoMediaCodecMemoryEncoder.GetSupportedColorFormat();
	}
	
	public boolean createVideoEncoder(int mWidth, int mHeight, int mFrameRate, int mBitRate, int colorFormat, int iFrameInterval){
		return videoMediaCodecMemoryEncoder.CreateVideoEncoder(mWidth, mHeight, mFrameRate, mBitRate, colorFormat, iFrameInterval);
	}
	
	public long videoEncodeFromBuffer(byte[] in, long presentationTimeUs, byte[] out){
		return videoMediaCodecMemoryEncoder.VideoEncodeFromBuffer(in, presentationTimeUs, out);
	}
	
	public void clearUpVideoEncoder(){
		videoMediaCodecMemoryEncoder.ClearUp();
	}
	
	/**
	 * Derives the encode size, encoder flags, surface and mute path from the device and the video
	 * path, then delegates to the long init.
	 */
	public void init(int meWidth, int meHeight, AudioEffect audioEffect, String mvinfoPath,
			String mvPath, String accompanyWithOutDenoisePath, int sampleRate, int sliceHeight,
			int videoBitRate, int videoFrameRate,
			int encodeWidth, int encodeHeight, String videoPath, float volume, int mediaTypeSongItem,
			AssetManager assetManager, String videoFilterConfigPath, VideoFilterParam param){
		// Width and height are capped separately, so 720 by 1280 becomes 480 by 480, while 320 by
		// 240 passes unchanged.
		if(encodeWidth > 480){
			encodeWidth = 480;
		}
		if(encodeHeight > 480){
			encodeHeight = 480;
		}
		
		MediaCodecEncoderLifeCycle.EncoderEnum encoderType = new MediaCodecEncoderLifeCycle().considerUseWhichEncoder();
		boolean isSupportMediaCodecFromMemory = false;
		boolean isSupportMediaCodecFromSurface = false;
		
		// At most one flag is set; any other encoder type leaves both false.
		if (encoderType == MediaCodecEncoderLifeCycle.EncoderEnum.EncoderMediacodecSurface) {
			isSupportMediaCodecFromSurface = true;
		} else if (encoderType == MediaCodecEncoderLifeCycle.EncoderEnum.EncoderMediacodecMemory) {
			isSupportMediaCodecFromMemory = true;
		}
		
		Log.d("jz", "VideoDuetPostProcessor init()"+" isSupportMediaCodecFromSurface="+isSupportMediaCodecFromSurface+"  isSupportMediaCodecFromMemory="+isSupportMediaCodecFromMemory);
		// The same derived path becomes HWEncoder's output and is also given to the long init.
		final String muteTmpVideoPath = Videostudio.getMuteTmpVideoPathFromVideoPath(videoPath);
		Log.i("problem", muteTmpVideoPath);
		Surface encodeSurface;
		if (isSupportMediaCodecFromSurface) {
			encodeSurface = null;
			try{
			// The encoder is built before the native init so that its input surface can be handed
			// over there.
			hwEncoder = new HWEncoder(encodeWidth, encodeHeight, videoBitRate,
					videoFrameRate, muteTmpVideoPath);
			encodeSurface = hwEncoder.getInputSurface();
			} catch (Exception e) {
				// without an input surface, fall back to the non-surface encoder path
				hwEncoder = null;
				// The memory flag is still false here, so after a failure both flags are false and
				// encodeSurface is null.
				isSupportMediaCodecFromSurface = false;
			}
		} else {
			encodeSurface = null;
		}
		// When both flags are false, neither MediaCodec path is selected for the native side.
		init(meWidth, meHeight, audioEffect, mvinfoPath,
				mvPath, accompanyWithOutDenoisePath, sampleRate, sliceHeight,
				videoBitRate, videoFrameRate,
				encodeWidth,
				encodeHeight, videoPath,
				isSupportMediaCodecFromMemory, isSupportMediaCodecFromSurface,
				encodeSurface, muteTmpVideoPath, volume, mediaTypeSongItem, assetManager, videoFilterConfigPath, param);
	}

}
