/*
 * Keeps album settings in one shared instance: a duration stored by key in a map, and a plain
 * public offset field. Each proxied method first asks the patch proxy, and when the proxy reports
 * the call as supported it returns the proxy's result instead of running the body below.
 */
package com.obtara.module.album.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;

public class AlbumSettings {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinkedHashMap<String, Float> params;

    public float offset = 0;

    public static AlbumSettings getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11163, new Class[0], AlbumSettings.class);
        if (result.isSupported) {
            return (AlbumSettings) result.result;
        }
        // The holder class is initialised only when first reached, so the instance is built once
        // without explicit locking.
        return InstanceHolder.INSTANCE;

    }

    /**
     * Holds the lazily created singleton.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;


        private static final AlbumSettings INSTANCE = new AlbumSettings();
    }

    public void setDuration(float duration) {
        if (PatchProxy.proxy(new Object[]{new Float(duration)}, this, changeQuickRedirect, false, 11161, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        params.put("duration", duration);
    }

    public void resetOffset() {
        // Only this field changes; the duration held in params stays as it was.
        offset = 0;
    }

    private AlbumSettings() {
        params = new LinkedHashMap<>(3);
    }

    public Float getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11162, new Class[0], Float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Returns null until setDuration has stored a value under this key.
        return params.get("duration");
    }
}
