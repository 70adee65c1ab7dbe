/*
 * Carries cover image data that Gson fills from JSON, plus a localPath field with no JSON key. The
 * int type is read as bit flags: bit 1 is checked by isAddImageType, bit 2 by isUserUploadCover
 * and bit 4 by isGif, so one cover can match several at once. getAnima returns the WebP animation
 * when one is present and otherwise the plain anima value.
 */
package com.tortavio.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Cover implements Serializable{

	private static final long serialVersionUID = 1L;
	@SerializedName("path")
	private String path;
	@SerializedName("tmp_square_path")
	private String tempSquarePath;
	/**原图**/
	@SerializedName("originalsize_path")
	private String originalsizePath;
	@SerializedName("anima")
	private String anima;
	@SerializedName("animawebp")
	private String animaWebp;//优先使用animawebp，不能使用了再使用anima
	@SerializedName("type")
	private int type;
	@SerializedName("width")
    private int width;
	@SerializedName("height")
    private int height;
	private String localPath;
    
	/**
	 * 是否用户上传作为封面
	 */
	public boolean isUserUploadCover(){
		// Example: type 6 has bits 2 and 4 set, so this and isGif are true while isAddImageType is
		// false.
		return (type&0x02)==2;
	}
	
	/**
	 * 服务器是否是背景图
	 */
	public boolean isAddImageType(){
		return (type&0x01)==1;
	}
	
	public Cover() {
		super();
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getAnima() {
		// A null or empty animaWebp falls back to anima, which may itself be null.
		if (!TextUtils.isEmpty(animaWebp)) {
			return animaWebp;
		}
		return anima;
	}

	public void setAnima(String anima) {
		this.anima = anima;
	}
	
	
	
	public String getAnimaWebp() {
		return animaWebp;
	}
	public void setAnimaWebp(String animaWebp) {
		this.animaWebp = animaWebp;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	/**
	 * 是否Gif图
	 */
	public boolean isGif(){
		return (type&0X04)==4;
	}
	
	
	@Override
	public String toString() {
		// Lists only path, anima, type and localPath. The other fields are left out.
		return "Cover{" +
				"path='" + path + '\'' +
				", anima='" + anima + '\'' +
				", type=" + type +
				", localPath='" + localPath + '\'' +
				'}';
	}
	public String getTempSquarePath() {
		return tempSquarePath;
	}
	public void setTempSquarePath(String tempSquarePath) {
		this.tempSquarePath = tempSquarePath;
	}
	
	
	public String getOriginalsizePath() {
		return originalsizePath;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
}
