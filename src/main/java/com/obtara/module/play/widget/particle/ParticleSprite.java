/*
 * A bitmap sprite placed by x and y and scaled by scale around a pivot. draw rebuilds its matrix
 * on every call: it scales about the pivot first, then translates. For example, with scale 2,
 * pivot (0,0) and x=10, y=0, bitmap pixel (5,0) goes to (10,0) and then to (20,0).
 */
package com.obtara.module.play.widget.particle;

import android.graphics.Canvas;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ParticleSprite {
    public static ChangeQuickRedirect changeQuickRedirect;

    public float x;
    public float y;
    public float scale = 1.0f;
    private int pivotX;           // 缩放中心点x
    private int pivotY;           // 缩放中心点y
    protected android.graphics.Bitmap bitmap;
    private android.graphics.Matrix matrix = new android.graphics.Matrix();
    private android.graphics.Paint paint = new android.graphics.Paint();

    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 24899, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.d("lh", "--draw---");
        // Resetting first stops the transforms from earlier frames building up.
        matrix.reset();
        matrix.postScale(scale, scale, pivotX, pivotY);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
