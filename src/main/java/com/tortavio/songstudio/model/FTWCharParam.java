/*
 * Pairs one character of a string with its color and converts that color into a packed Android
 * ARGB int.
 */
package com.tortavio.songstudio.model;

import android.graphics.Color;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 字符串中一个字符的基本参数
 */
public class FTWCharParam
{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 字符串中单个字符的内容
	 */
	public String c;
	/**
	 * 获取字体的颜色
	 */
	public int getColor(){
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4480, new Class[]{}, Integer.TYPE);
		if(proxy.isSupported){
			return (Integer) proxy.result;
		}
		// Needs color to be set; the channels are cast to int and packed, so a=255, r=255, g=0,
		// b=0 gives 0xFFFF0000.
		return Color.argb((int)color.a, (int)color.r, (int)color.g, (int)color.b);
	}

	public FTColor color;
}
