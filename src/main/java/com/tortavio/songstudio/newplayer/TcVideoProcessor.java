/*
 * Bridges a native video processor and Java text rendering: lifecycle and configuration calls
 * (init, process, setConfigs, effects, lyric chord info) are forwarded to NativeEngine by a
 * method-name string, while the FromNative methods fill pixel buffers or build bitmaps for lyric
 * and overlay text through TextTextureGenerator. Every Java-implemented method first offers its
 * arguments to PatchProxy and returns the proxy's result whenever it reports isSupported. The
 * constructor calls init, so the processor is initialised before any other call. The song and nick
 * name fields are read lazily by each generator that getTextTextureGenerator creates.
 */
package com.tortavio.songstudio.newplayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.video.player.TextTextureGenerator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TcVideoProcessor {
	/**
	 * Static redirect handed to every PatchProxy.proxy call in this class; each call site passes
	 * its own fixed integer so the proxy can tell the methods apart.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * SOLO_SING and CHORUS_SING appear to be the singing-mode values, given the singing_mode
	 * parameter of process and setSingingMode.
	 */
	public static final int SOLO_SING = 0;
	public static final int CHORUS_SING = 1;
	/**
	 * TYPE_ values classify the processor; mType is fixed at TYPE_HYBRID and cannot be changed.
	 */
	public static final int TYPE_HYBRID = 0;
    public static final int TYPE_SHARE_MV = 1;
    public static final int TYPE_PLAY_SING = 2;
    
	private long nativeObj;
	
    private final int outputWidth = 540;
	private final int outputHeight = 960;
	private final int mType = TYPE_HYBRID;

	/**
	 * Default names returned by the generator subclass; nothing shown reassigns them, and
	 * setSongName forwards to native without touching this field.
	 */
	private String songName = "唱吧";
	private String nickName = "小唱";
	private Context mContext;
	
	/**
	 * Volatile so a thread reading these sees setWav's writes without locking.
	 */
	volatile int wav_id = -1;
	volatile String wav_path = "";
	volatile boolean need_update_wav = false;

	public TcVideoProcessor() {
		init();
	}

	/**
	 * need_update_wav is written after the id and path, so a reader that sees the flag as true
	 * also sees both new values under volatile ordering.
	 */
	public void setWav(int wav_id, String wav_path) {
        this.wav_id = wav_id;
        this.wav_path = wav_path;
        need_update_wav = true;
	}
	
	/**
	 * Copies the current and next lyric line's state into next_param through a freshly built
	 * generator; the boolean is the generator's success result.
	 */
	public boolean getContentPixelsFromNative(int id, int singer_type, int total_line, int vec_id, int totalQuota, int currentQuota, int highlight, float position, float next_highlight, float next_position, int next_len, int next_sub_len, int next_type, String next_content, byte[] next_param) {
		 // Primitives are boxed into an Object array with a matching Class array so the proxy can
		 // match the signature; the fallback below runs only when isSupported is false.
		 PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id), new Integer(singer_type), new Integer(total_line),new Integer(vec_id), new Integer(totalQuota), new Integer(currentQuota),new Integer(highlight), new Float(position), new Float(next_highlight),new Float(next_position), new Integer(next_len), new Integer(next_sub_len),new Integer(next_type), next_content, next_param},this,changeQuickRedirect, false, 4626, new Class[]{ int.class, int.class,int.class, int.class, int.class,int.class, int.class, float.class,float.class, float.class, int.class,int.class, int.class, String.class,byte[].class}, boolean.class);
		 if(result.isSupported){
			 return (Boolean) result.result;
	    }else{
	    	 return getTextTextureGenerator().getContentPixels(id, singer_type, total_line, vec_id, totalQuota, currentQuota, highlight, position, next_highlight, next_position, next_len, next_sub_len, next_type, next_content, next_param);
	    }
	}
	
	/**
	 * Same as getTextPixelsFromNative but with a name string identifying the overlay text, written
	 * into the caller's pixels buffer.
	 */
	public boolean getOverlayPixelsFromNative(String name, int id, int width, int height, int pad, int gravity, int vec_id,
			int type, float ascent, float fontSize, float descent, int outlinePadding, int isAntiAlias, int isBold, int textNeedOutline,
			byte[] pixels) {
		 PatchProxyResult result = PatchProxy.proxy(new Object[]{name, new Integer(id), new Integer(width), new Integer(height),new Integer(pad), new Integer(gravity),new Integer(vec_id), new Integer(type), new Float(ascent),new Float(fontSize), new Float(descent), new Integer(outlinePadding),new Integer(isAntiAlias), new Integer(isBold), new Integer(textNeedOutline),pixels},this,changeQuickRedirect, false, 4623, new Class[]{ String.class, int.class,int.class, int.class, int.class,int.class, int.class, int.class,float.class,float.class, float.class,int.class,int.class, int.class, int.class, byte[].class}, boolean.class);
		 if(result.isSupported){
			 return (Boolean) result.result;
	    }else{
	    	 return getTextTextureGenerator().getOverlayPixels(name, id, width, height, pad, gravity, vec_id, type, ascent, fontSize, descent, outlinePadding, isAntiAlias, isBold, textNeedOutline, pixels);
	    }		
	}
	
	/**
	 * Fills pixels with text measured by ascent, fontSize and descent inside width by height plus
	 * pad; the int flags are passed unchanged to the generator.
	 */
	public boolean getTextPixelsFromNative(int id,int width,int height,int pad, int gravity,int vec_id, int type,float ascent, float fontSize,float descent,int outlinePadding, int isAntiAlias,int isBold, int textNeedOutline,byte[]pixels)
	{
		 PatchProxyResult result = PatchProxy.proxy(new Object[]{ new Integer(id), new Integer(width), new Integer(height),new Integer(pad), new Integer(gravity),new Integer(vec_id), new Integer(type), new Float(ascent),new Float(fontSize), new Float(descent), new Integer(outlinePadding),new Integer(isAntiAlias), new Integer(isBold), new Integer(textNeedOutline),pixels},this,changeQuickRedirect, false, 4625, new Class[]{ int.class,int.class, int.class, int.class,int.class, int.class, int.class,float.class,float.class, float.class,int.class,int.class, int.class, int.class, byte[].class}, boolean.class);
		 if(result.isSupported){
			 return (Boolean) result.result;
	    }else{
	    	 return getTextTextureGenerator().getTextPixels(id, width, height, pad, gravity, vec_id, type, ascent, fontSize, descent, outlinePadding, isAntiAlias, isBold, textNeedOutline, pixels);
	    }
	}
	
	/**
	 * Builds a new generator on every call, so the pixel methods do not share generator state
	 * between calls.
	 */
	public TextTextureGenerator getTextTextureGenerator() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false, 4624, new Class[0], TextTextureGenerator.class);
		if(result.isSupported){
			return (TextTextureGenerator) result.result;
	    }else{
	    	 // The anonymous subclass overrides the name getters to read this processor's fields
	    	 // when asked, so later changes to songName or nickName show up in generators already
	    	 // created.
	    	 TextTextureGenerator gen = new TextTextureGenerator() {
	 	      public static ChangeQuickRedirect changeQuickRedirect; 
	 		      @Override
	 		      public String getNickName() {
	 		          PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4628, new Class[0], String.class);
	 		          if (result.isSupported){ 
	 		            return (String) result.result;  
	 		          }  
	 		        return TcVideoProcessor.this.nickName;
	 		      } 
	 		      
	 		      @Override
	 		      public String getSongName() {
	 		        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4629, new Class[0], String.class);
	 		        if (result.isSupported){ 
	 		          return (String) result.result;  
	 		        } 
	 		        return TcVideoProcessor.this.songName;
	 		      }  
	 		    };

	 		   // Bold is enabled only for generators built here.
	 		   gen.setUseBlodFont(true);
		   return gen;   
		}		  
		
	}
	 
	/**
	 * Renders a title and byte payload into a Bitmap in textColor for the given type.
	 */
	public Bitmap getTextVecPixelsFromNative(int type,String title, byte[] object, int textColor)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), title, object, new Integer(textColor)} , this, changeQuickRedirect, false, 4627, new Class[]{ int.class,String.class, byte[] .class, int.class}, Bitmap.class);
		if(result.isSupported){
			 return (Bitmap) result.result;
		}else{
			// Uses a plain generator rather than getTextTextureGenerator, so the bold setting and
			// name overrides do not apply to this bitmap.
			return (new TextTextureGenerator()).getTextVecPixels(type, title, object, textColor);
		}
	}
	
	/**
	 * The returned long is discarded by the constructor.
	 */
	public long init() { return com.tortavio.songstudio.NativeEngine.j(this, "TcVideoProcessor.init"); }
	public void process(int id,int singing_mode,int frame_level,int crrnt_filter_id,long time,float[] vs) { com.tortavio.songstudio.NativeEngine.v(this, "TcVideoProcessor.process", id, singing_mode, frame_level, crrnt_filter_id, time, vs); }
	public void release() { com.tortavio.songstudio.NativeEngine.v(this, "TcVideoProcessor.release"); }
	public void setConfigs(int outputWidth, int outputHeight, int wav_id,int keyBoard_id) { com.tortavio.songstudio.NativeEngine.v(this, "TcVideoProcessor.setConfigs", outputWidth, outputHeight, wav_id, keyBoard_id); }
	public void setSingingMode(int mode) { com.tortavio.songstudio.NativeEngine.v(this, "TcVideoProcessor.setSingingMode", mode); }
	public void setLyricChordInfo(String level_chord_infos) { com.tortavio.songstudio.NativeEngine.v(this, "TcVideoProcessor.setLyricChordInfo", level_chord_infos); }
	public void setProcessorBitmap(String key, Bitmap bitmap) { com.tortavio.songstudio.NativeEngine.v(this, "TcVideoProcessor.setProcessorBitmap", key, bitmap); }
	public void setVideoEffect(String filter_name) { com.tortavio.songstudio.NativeEngine.v(this, "TcVideoProcessor.setVideoEffect", filter_name); }
	public void setkeyBoardPath(String keyBoard_path) { com.tortavio.songstudio.NativeEngine.v(this, "TcVideoProcessor.setkeyBoardPath", keyBoard_path); }
	public void setSongName(String songName) { com.tortavio.songstudio.NativeEngine.v(this, "TcVideoProcessor.setSongName", songName); } 
	
	/**
	 * Serialises chord info to JSON and passes it to the String overload, which forwards it to
	 * native.
	 */
	public void setLyricChordInfo(SavingLyricChordInfo lyricChordInfo) {
	      if (PatchProxy.proxy(new Object[] { lyricChordInfo }, this, changeQuickRedirect, false, 4622, new Class[] { SavingLyricChordInfo.class }, void.class).isSupported){ 
	        return;
	      }  
	      // Overwrites the field on the caller's object, so the caller sees 326 afterwards.
	      lyricChordInfo.distence2bottom = 326;
	      // Disabling circular reference detection writes repeated objects in full instead of
	      // fastjson "$ref" markers.
	      setLyricChordInfo(JSON.toJSONString(lyricChordInfo,
	          new SerializerFeature[] { SerializerFeature.DisableCircularReferenceDetect })); 
	    }
}
