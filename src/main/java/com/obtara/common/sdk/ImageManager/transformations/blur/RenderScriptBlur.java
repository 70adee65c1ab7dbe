package com.obtara.common.sdk.ImageManager.transformations.blur;

import android.content.Context;
import android.graphics.Bitmap;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * Blurs a bitmap in place by radius pixels (glide-transformations' stack blur).
 */
public class RenderScriptBlur {

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        return FastBlur.blur(bitmap, radius, true);
    }
}
