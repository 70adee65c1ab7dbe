/*
 * Fades the trailing edge of a RecyclerView's content by drawing the items into an offscreen layer
 * and then masking part of that layer with a gradient. onDraw runs before the items are drawn and
 * opens the layer. onDrawOver runs after them, erases the trailing strip through a DST_IN
 * gradient, and then composites the layer back. The two callbacks must run as a pair, because the
 * layer id saved in the first is restored by the second. Orientation 1 fades the bottom edge,
 * orientation 0 fades the right edge, and any other value draws no mask.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LrcBottomFadingEdgeDecoration extends RecyclerView.ItemDecoration {
    private int mOrientation;
    private float mFadingEdgeLength;
    private Paint mPaint;
    /**
     * Holds the save count returned by saveLayer in onDraw, so onDrawOver can restore the canvas
     * to exactly that depth.
     */
    private int mLayerId;
    private final Xfermode mXfermode;

    public LrcBottomFadingEdgeDecoration(int orientation, float fadingEdgeLength) {
        this.mOrientation = orientation;
        this.mFadingEdgeLength = fadingEdgeLength;
        this.mPaint = new Paint();
        // DST_IN keeps the already drawn items and scales them by the alpha of whatever is drawn
        // on top. Under an opaque-to-transparent gradient, the items stay visible where the
        // gradient is opaque and vanish where it is transparent.
        this.mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.mPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, mFadingEdgeLength, new int[]{0xFF000000, 0x00000000}, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The layer covers the whole parent, so everything the items draw after this point lands
        // in it. 31 is the value of Canvas.ALL_SAVE_FLAG.
        this.mLayerId = c.saveLayer(0.0F, 0.0F, (float) parent.getWidth(), (float) parent.getHeight(), this.mPaint, 31);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The xfermode is only set for the mask rectangle and is cleared again below. This means
        // the paint carries no blend mode when it is next passed to saveLayer.
        this.mPaint.setXfermode(this.mXfermode);
        if (this.mOrientation == 1) {
            // The gradient is rebuilt on each frame from the current height. For a height of 1000
            // and a fade length of 100, content is fully kept at y 900, half kept at 950 and gone
            // at 1000.
            this.mPaint.setShader(new LinearGradient(0.0F, (float) parent.getHeight() - mFadingEdgeLength, 0.0F, (float) parent.getHeight(), new int[]{0xFF000000, 0x00000000}, null, Shader.TileMode.CLAMP));
            c.drawRect(0.0F, (float) parent.getHeight() - mFadingEdgeLength, (float) parent.getWidth(), (float) parent.getHeight(), this.mPaint);
        } else if (this.mOrientation == 0) {
            // This is the same mask turned sideways: opaque at width minus the fade length and
            // transparent at the right edge.
            this.mPaint.setShader(new LinearGradient((float) parent.getWidth() - mFadingEdgeLength, 0.0F, (float) parent.getWidth(), 0.0F, new int[]{0xFF000000, 0x00000000}, null, Shader.TileMode.CLAMP));
            c.drawRect((float) parent.getWidth() - mFadingEdgeLength, 0.0F, (float) parent.getWidth(), (float) parent.getHeight(), this.mPaint);
        }

        this.mPaint.setXfermode(null);
        // Composites the masked layer back onto the canvas and undoes the saveLayer from onDraw.
        c.restoreToCount(this.mLayerId);
    }
}
