/*
 * Describes one bubble sprite that drifts from right to left while swaying vertically along a
 * cosine. draw paints the bitmap rotated, scaled and translated to the current position. It then
 * calls update, which moves the bubble left by radius pixels and advances angle by one degree.
 * When the bubble leaves the bounds, reset puts it back at the right edge with new random values.
 * All random values come from a RandomHelper or Math.random, and layer is 0 or 1.
 */
package com.tortavio.record.view.downloadprogressbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.UiUtils;

public class Bubble {
    /**
     * The radius range runs from 2 dp to 5 dp. radius is also the horizontal step per frame.
     */
    private static final float sizeMin = UiUtils.dpToPx(ArmsUtils.getContext(), 2);
    private static final float sizeMax = UiUtils.dpToPx(ArmsUtils.getContext(), 5);
    private final RandomHelper random;
    private final Point position;
    private int angle;
    private int offset;
    private int layer;
    private float radius;
    private float scale;
    private int rotation;
    private final float margin;
    private final Paint paint;

    public static Bubble create(int width, int height, Paint paint) {
        RandomHelper randomHelper = new RandomHelper();

        // The bubble starts off the right edge: a width of 400 gives x from 400 up to 600. If it
        // is still past the width after its first move, it is reset to x = width.
        float x = randomHelper.nextFloatInRange(width, 3 * width / 2);
        int y = randomHelper.nextInt(height);
        Point position = new Point((int) x, y);

        float radius = randomHelper.nextFloatInRange(sizeMin, sizeMax);
        float margin = 14;


        int angle = y / height / 2 * 360;
        angle = angle > 360 - angle - 180 ? angle : 360 - angle;
        // offset is a vertical baseline shift from 0 up to half the height.
        int offset = randomHelper.nextInt(height / 2);
        return new Bubble(randomHelper, position, angle, radius, margin, offset, paint);
    }

    private Bubble(RandomHelper random, Point position, int angle, float radius,
                   float margin, int offset, Paint paint) {
        this.random = random;
        this.position = position;
        this.radius = radius;
        this.margin = margin;
        this.paint = paint;
        this.angle = angle;
        this.offset = offset;
        layer = random.nextInt(2);
        // Scale falls between 0.5 and 1.
        scale = (float) (Math.random() / 2 + 0.5);
    }

    private void update(int width, int height) {
        int cX = (int) (position.x - radius);
        // The sway keeps y between offset and offset plus half the height. For example, a height
        // of 200 at angle 0 gives offset + 100, and at 180 gives offset.
        int cY = (int) (height / 2 * (Math.cos(toRadians(angle)) / 2 + 0.5) +
                offset);
        angle++;
        position.set(cX, cY);
        if (!isInBounds(width, height)) {
            reset(width, height);
        }
    }

    private void reset(int width, int height) {
        position.x = width;
        // Uses the same bounds-aware offset and sway as update, but with margin subtracted from
        // the height.
        double y = random.nextFloatUpTo(height - margin) + margin;
        radius = random.nextFloatInRange(sizeMin, sizeMax);
        scale = (float) (Math.random() / 2 + 0.5);
        rotation = (int) (Math.random() * 360);
        angle = (int) (Math.random() * 360);
        float yAngle = (float) (y / height / 2 * 360);
        angle = (int) (yAngle > 360 - yAngle - 180 ? yAngle : 360 - yAngle);
        offset = (int) random.nextFloatUpTo((height - margin) / 2);
        position.y = (int) (height / 2 * (Math.cos(toRadians(angle)) / 2 + 0.5)) + offset;
    }

    public void draw(Canvas canvas, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Rotation is around the bitmap's centre and happens before scaling and translation. It
        // turns one degree per draw.
        matrix.setRotate(rotation++, bmpWidth / 2, bmpHeight / 2);
        matrix.postScale(scale, scale);
        matrix.postTranslate(position.x, position.y);
        canvas.drawBitmap(bitmap, matrix, paint);
        // Moving after drawing means each frame shows the position worked out on the previous
        // call.
        update(width, height);
    }


    /**
     * Test if this bubble is within the bounds of the bounding rectangle
     * specified by the parameters
     *
     * @param width  The width value to check against, in pixels.
     * @param height The height value to check against, in pixels.
     * @return Whether this bubble is within the bounds of the rectangle
     */
    private boolean isInBounds(int width, int height) {
        int pX = position.x;
        int pY = position.y;
        // margin is 14 px of slack, so the bubble can sit slightly past the left and top edges
        // before it is reset.
        boolean xIsInBounds = pX >= -margin - 1 && pX <= width;
        boolean yIsInBounds = pY >= -margin - 1 && pY - margin < height;
        return xIsInBounds && yIsInBounds;
    }

    public int getLayer() {
        return layer;
    }

    private double toRadians(int angdeg) {
        return Math.PI / 180 * angdeg;
    }
}
