/*
 * Image view that clips its drawing to a rounded rectangle whose four corner radii come from
 * layout attributes. init reads each corner's radius into the eight-value array in the order
 * Path.addRoundRect expects: top-left, top-right, bottom-right, bottom-left, each as an x then y
 * pair. onDraw builds the path at the current view size and clips the canvas before the image is
 * drawn.
 */
package com.obtara.common.res;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class UpRoundImageView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * Eight radii, x then y for each corner. Equal pairs give circular corners, and any corner
     * left at zero stays square.
     */
    private float[] rids = {0.0f,0.0f, 0.0f,0.0f, 0.0f,0.0f, 0.0f,0.0f};

    private float mLeftUpRadus;
    private float mRightUpRadus;
    private float mLeftDownRadus;
    private float mRightDownRadus;

    public UpRoundImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UpRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UpRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UpRoundImageView, defStyle, 0);
        mLeftUpRadus = 0.0f;
        mRightUpRadus =0.0f;
        mLeftDownRadus = 0.0f;
        mRightDownRadus = 0.0f;

        // Each attribute is read twice so that one value fills both the x and y radius of its
        // corner.
        rids[0] = a.getDimension(R.styleable.UpRoundImageView_leftUpCorner, 0.0f);
        rids[1] = a.getDimension(R.styleable.UpRoundImageView_leftUpCorner, 0.0f);
        rids[2] = a.getDimension(R.styleable.UpRoundImageView_rightUpCorner, 0.0f);
        rids[3] = a.getDimension(R.styleable.UpRoundImageView_rightUpCorner, 0.0f);
        rids[4] = a.getDimension(R.styleable.UpRoundImageView_rightDownCorner, 0.0f);
        rids[5] = a.getDimension(R.styleable.UpRoundImageView_rightDownCorner, 0.0f);
        rids[6] = a.getDimension(R.styleable.UpRoundImageView_leftDownCorner, 0.0f);
        rids[7] = a.getDimension(R.styleable.UpRoundImageView_leftDownCorner, 0.0f);

        a.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        // The path is rebuilt on every draw, so size changes take effect without extra handling.
        // For example, setting only leftUpCorner to 8 dp rounds just the top-left corner with an 8
        // dp circle.
        path.addRoundRect(new RectF(0, 0, w, h), rids , Path.Direction.CW);

        // clipPath must come before super.onDraw so the image itself is clipped. The background is
        // not clipped, because View draws it before onDraw.
        canvas.clipPath(path);
        super.onDraw(canvas);

    }
}
