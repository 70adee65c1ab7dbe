/*
 * Decides whether the hardware AVC encoder can be used, through one shared instance that holds no
 * state. IsSupportMediaCodec combines three checks: a device-model deny list that also honours the
 * global HWEncoderServerBlackListHelper flag, a live trial that configures an encoder with Surface
 * input, and a match on fixed brand and device strings. It also requires API 18 or later.
 * getIsSupportQuickSaveMode reuses the same answer.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.tortavio.songstudio.video.encoder.HWEncoderServerBlackListHelper;

/**
 * 用于决策是否使用MediaCodec的类
 */

public class CodecPolicyHelper {
	
	private CodecPolicyHelper(){
		
	}
	
	private final static CodecPolicyHelper controller = new CodecPolicyHelper();
	
	public static CodecPolicyHelper getInstance(){
		return controller;
	}
	
	/** 是否支持系统的MediaCodec */
	public boolean IsSupportMediaCodec() {
		
		// All three checks, including the encoder trial, run on every call and are logged before
		// the API test below. Nothing is cached.
		boolean isInNotSupportedList = IsInNotSupportedList();		
		boolean testingMediaCodec = testingMediaCodec();
		boolean isSimulator = isSimulator();
				
    	//记录本次testingMediaCodec结果
		Log.d("CodecPolicyHelper","IsSupportMediaCodec() "
				+ "isInNotSupportedList=" + isInNotSupportedList
				+ "  testingMediaCodec=" + testingMediaCodec
				+ "  isSimulator=" + isSimulator
				+ "  Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT
				+ "  Build.VERSION.RELEASE=" + Build.VERSION.RELEASE
				+ "  android.os.Build.MODEL=" + android.os.Build.MODEL 
				);
		// API 18 is the first level with MediaCodec.createInputSurface, which the Surface-fed
		// encoder depends on.
		if (Build.VERSION.SDK_INT < 18) {
			return false;
		}

		// Every check must pass. For example, a device that clears the deny list and the trial but
		// matches a simulator string still gets false.
		return !isInNotSupportedList && testingMediaCodec && !isSimulator;
	}
	
	
	private boolean IsInNotSupportedList() {

		// The global flag takes precedence: while it is false, every model counts as unsupported.
		if(!HWEncoderServerBlackListHelper.isHWEncoderAvailable){
			return true;
		}
		
		// 不支持MediaCodec的机型
		if(android.os.Build.MODEL.compareTo("Coolpad 8720L") == 0)
			return true;
		
		// The first entry needs an exact MODEL match. This one and the rest match anywhere inside
		// MODEL, so suffixed variants also hit.
		if(android.os.Build.MODEL.indexOf("GT-I9158V") != -1)
			return true;
		
		if(android.os.Build.MODEL.indexOf("HTC D826w") != -1)
			return true;
						
		if(android.os.Build.MODEL.indexOf("y923") != -1)
			return true;
		
		if(android.os.Build.MODEL.indexOf("vivo X5Pro D") != -1)
			return true;

		if(android.os.Build.MODEL.indexOf("GN9006") != -1)
			return true;
		
		// The second test covers every model the first one does, because "LA2-S" is a prefix of
		// "LA2-SN".
		if(android.os.Build.MODEL.indexOf("LA2-SN") != -1 ||  android.os.Build.MODEL.indexOf("LA2-S") != -1 
				)
			return true;
		return false;
	}
	
	
	private static boolean isSimulator() {
		
		// Each property is null-checked before use. The brand test is a case-insensitive substring
		// match, while the device tests need the whole value to match, ignoring case.
		if (null != android.os.Build.BRAND && android.os.Build.BRAND.toLowerCase().contains("bluestacks"))
			return true;

		if(null != android.os.Build.DEVICE && android.os.Build.DEVICE.equalsIgnoreCase("nox"))
			return true;


		if(null != android.os.Build.DEVICE && android.os.Build.DEVICE.equalsIgnoreCase("vbox86p"))
			return true;

		return false;
	}
	
	@TargetApi(18)
	private boolean testingMediaCodec() {
		// Starts as true, so below API 18 the trial is skipped and reports success.
		// IsSupportMediaCodec rejects that case on its own.
		boolean testingMediaCodecResult = true;
		MediaCodec codec = null;
		try {
			if (Build.VERSION.SDK_INT >= 18) {
				
				codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
				MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 720);
				// COLOR_FormatSurface makes the encoder take frames from a Surface, which
				// createInputSurface requires.
				format.setInteger(MediaFormat.KEY_COLOR_FORMAT,MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
				format.setInteger(MediaFormat.KEY_BIT_RATE, 500000);
				format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
				format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
				codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				// The returned Surface is discarded. The call only proves that Surface input can
				// be set up for this 720x720, 500 kbps, 24 fps configuration.
				codec.createInputSurface();
			}
				
		}catch(Throwable t){
    		// Throwable is caught, so errors as well as exceptions from codec creation or
    		// configuration mark the trial failed.
    		testingMediaCodecResult = false;
    	}
    	finally{    		
    		// The codec is released in finally whether the trial passed or failed. Errors from
    		// release are swallowed so they cannot change the result.
    		if(null != codec ){
    			try{
    				codec.release();
    			}catch(Throwable e){}
    		}
		}
		return testingMediaCodecResult;
	}

	public boolean getIsSupportQuickSaveMode(){
		return IsSupportMediaCodec();
	}
}
