/*
 * Answers device-model checks from one eagerly created shared instance by comparing the
 * upper-cased Build.MODEL with a fixed model name.
 */
package com.obtara.module.play.mvp.playsing.record.device;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DeviceQuirks {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static DeviceQuirks instance = new DeviceQuirks();

	public static DeviceQuirks getInstance() {
		return instance;
	}

	private DeviceQuirks() {

	}

	// Vivo x3t
	public boolean isVivoX3T() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22846, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}

		// A null model gives false, and upper-casing first makes the match ignore letter case, so
		// "vivo x3t" also matches.
		return Build.MODEL!=null && Build.MODEL.toUpperCase().contentEquals("VIVO X3T");
	}

}
