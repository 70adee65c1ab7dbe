package com.obtara.common.sdk.ImageManager.transformations.blur;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * Blurs a bitmap in place by radius pixels (glide-transformations' stack blur). As RenderScript's
 * allocation copy does, the blurred pixels go back into the given bitmap, also into an immutable
 * one (a bitmap decoded from resources).
 */
public class RenderScriptBlur {

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        Bitmap blurred = FastBlur.blur(bitmap, radius, false);
        ByteBuffer pixels = ByteBuffer.allocate(blurred.getByteCount());
        blurred.copyPixelsToBuffer(pixels);
        pixels.rewind();
        bitmap.copyPixelsFromBuffer(pixels);
        blurred.recycle();
        return bitmap;
    }
}
