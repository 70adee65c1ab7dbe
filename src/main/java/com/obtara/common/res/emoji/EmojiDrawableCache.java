/*
 * Static, key-based store of emoji Drawables backed by an LruCache, used by EmojiUtils with keys
 * of the form "<resId>_<fontSize>".
 */
package com.obtara.common.res.emoji;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class EmojiDrawableCache {

    /**
     * Both methods are gated on this field: while it is null, puts are dropped and gets return
     * null. Null keys or drawables are ignored either way.
     */
    protected static EmojiDrawableCache instance;
    private static LruCache<String, Drawable> cache;

    /**
     * 存储Drawable
     */
    public static void putDrawable(String key, Drawable drawable) {
        if (instance == null) {
            return;
        }
        if (key != null && drawable != null) {
            cache.put(key, drawable);
        }
    }

    /**
     * 获取Drawable
     */
    public static Drawable getDrawable(String key) {
        if (instance == null) {
            return null;
        } else {
            if (key != null) {
                return cache.get(key);
            } else {
                return null;
            }
        }
    }
}
