/*
 * Fades both ends of a RecyclerView's content along its scroll axis. onDraw opens an offscreen
 * layer before the items are drawn. onDrawOver then paints gradient rectangles over each edge and
 * restores the layer, so the masked result is composited onto the screen. The two calls must pair
 * within one frame, because mLayerId carries the save count from the first to the second.
 */
package com.obtara.module.play.mvp.playsing.widget.recyclerviewselect;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FadingEdgeDecoration extends RecyclerView.ItemDecoration {

    private final Xfermode mXfermode;
    private Paint mPaint;
    private int mOrientation;
    private float mFadingEdgeLength;
    /**
     * Built lazily on the first draw and then reused, so the bottom or right gradient keeps the
     * parent size from that first draw.
     */
    private Pair<LinearGradient, LinearGradient> mLinearGradientPair;
    private int mLayerId;

    public FadingEdgeDecoration(int orientation, float fadingEdgeLength) {
        mOrientation = orientation;
        mFadingEdgeLength = fadingEdgeLength;
        mPaint = new Paint();
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // Everything drawn from here until restoreToCount, including the items, goes into this
        // layer.
        mLayerId = canvas.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // DST_IN keeps the pixels already in the layer scaled by the gradient's alpha. Alpha 0 at
        // the outer edge erases them, and 0xff at the inner end keeps them.
        mPaint.setXfermode(mXfermode);
        // With any other orientation no mask is drawn, but the layer is still restored, so the
        // items appear unfaded.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            if (mLinearGradientPair == null) {
                // The gradient runs from transparent at 0 to opaque at mFadingEdgeLength. With 40
                // px, item pixels at y=20 keep about half their alpha.
                LinearGradient mLinearGradientLt = new LinearGradient(0, 0, 0, mFadingEdgeLength,
                        new int[]{0x00000000, 0xff000000}, null, Shader.TileMode.CLAMP);
                // getHeight is the parent's size in its own coordinates, which the canvas uses
                // here.
                LinearGradient mLinearGradientBt = new LinearGradient(0, parent.getHeight() - mFadingEdgeLength, 0, parent.getHeight(),
                        new int[]{0xff000000, 0x00000000}, null, Shader.TileMode.CLAMP);
                mLinearGradientPair = new Pair<>(mLinearGradientLt, mLinearGradientBt);
            }
            mPaint.setShader(mLinearGradientPair.first);
            c.drawRect(0, 0, parent.getWidth(), mFadingEdgeLength, mPaint);
            mPaint.setShader(mLinearGradientPair.second);
            c.drawRect(0, parent.getHeight() - mFadingEdgeLength, parent.getWidth(), parent.getHeight(), mPaint);

        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            if (mLinearGradientPair == null) {
                LinearGradient mLinearGradientLt = new LinearGradient(0, 0, mFadingEdgeLength, 0,
                        new int[]{0x00000000, 0xff000000}, null, Shader.TileMode.CLAMP);
                LinearGradient mLinearGradientBt = new LinearGradient(parent.getWidth() - mFadingEdgeLength, 0, parent.getWidth(), 0,
                        new int[]{0xff000000, 0x00000000}, null, Shader.TileMode.CLAMP);
                mLinearGradientPair = new Pair<>(mLinearGradientLt, mLinearGradientBt);
            }
            mPaint.setShader(mLinearGradientPair.first);
            c.drawRect(0, 0, mFadingEdgeLength, parent.getHeight(), mPaint);
            mPaint.setShader(mLinearGradientPair.second);
            c.drawRect(parent.getWidth() - mFadingEdgeLength, 0, parent.getWidth(), parent.getHeight(), mPaint);
        }
        // Cleared so that the shared Paint carries no transfer mode when saveLayer uses it in the
        // next onDraw.
        mPaint.setXfermode(null);
        // Compositing the layer back is what applies the mask. It must run on every path, or the
        // save from onDraw would stay open.
        c.restoreToCount(mLayerId);
    }
}
