/*
 * Animates one bitmap sprite that drifts left across a view, bobs up and down on a cosine wave and
 * spins as it goes. create picks a random start to the right of the view. Each draw call paints
 * the bitmap at the current position, then calls advance to move it. When isInBounds rejects the
 * new position, respawn puts the sprite back at the right edge with new random motion values.
 * Every method except the constructor, isInBounds, getVariant and toRadians first hands its call
 * to Robust's PatchProxy, and returns the patch's result without running its own body when a patch
 * handles it.
 */
package com.tortavio.record.view.downloadprogressbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BubbleSprite {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Limits for the horizontal step in pixels, converted from 2 and 5 dp; each sprite's amplitude
     * is picked between them and subtracted from x on every frame.
     */
    private static final float MIN_WOBBLE = ArmsUtils.dip2px(ArmsUtils.getContext(), 2.0F);
    private static final float MAX_WOBBLE = ArmsUtils.dip2px(ArmsUtils.getContext(), 5.0F);
    private final Point position;
    private final Paint paint;
    private final RandomUtil randomUtil;
    private final float radius;
    /**
     * Spin in degrees, increased by one on each draw call.
     */
    private int rotation;
    /**
     * Uniform scale from 0.5 up to just under 1.0, because Math.random stays below 1.
     */
    private float scale;
    private float amplitude;
    /**
     * Top of the vertical wave: y runs from baseY to baseY plus half the view height.
     */
    private int baseY;
    /**
     * Random 0 or 1, read back through getVariant.
     */
    private int variant;
    /**
     * Wave phase in degrees, fed to cosine and increased once per frame, so one full vertical
     * swing takes 360 frames.
     */
    private int angle;

    private BubbleSprite(RandomUtil randomUtil, Point position, int baseAngle, float amplitude,
                         float radius, int baseY, Paint paint) {
        super();
        this.randomUtil = randomUtil;
        this.position = position;
        this.amplitude = amplitude;
        this.radius = radius;
        this.paint = paint;
        this.angle = baseAngle;
        this.baseY = baseY;
        this.variant = randomUtil.randomInt(2);
        this.scale = (float) (0.5 + Math.random() / 2);
    }

    /**
     * @param height The height of the view that the sprite will be drawn in.
     * @param width  The width of the view that the sprite will be drawn in.
     */
    public static BubbleSprite create(int width, int height, Paint paint) {
        Object[] objects = new Object[]{new Integer(width), new Integer(height), paint};
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        Class localClass = Integer.TYPE;

        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(objects, null, localChangeQuickRedirect, true, 3820, new Class[]{
                localClass,
                localClass, Paint.class
        }, BubbleSprite.class);
        if (localPatchProxyResult.isSupported) {
            return (BubbleSprite) localPatchProxyResult.result;
        }

        RandomUtil randomUtil = new RandomUtil();
        // x falls between one and one and a half view widths, so the sprite starts off screen on
        // the right and drifts in.
        int startX = (int) randomUtil.randomBetween(width, width * 3 / 2);
        int startY = randomUtil.randomInt(height);
        Point position = new Point(startX, startY);

        float amplitude = randomUtil.randomBetween(MIN_WOBBLE, MAX_WOBBLE);
        int angle = startY / height / 2 * 360;

        int diffAngle = (360 - angle);
        diffAngle = angle > (diffAngle - 180) ? angle : diffAngle;


        // randomInt throws for a bound of zero, so create needs a height of at least 2.
        int baseY = randomUtil.randomInt(height / 2);

        // Every sprite gets a fixed radius of 14 pixels, which sets the margins used by isInBounds
        // and respawn.
        return new BubbleSprite(randomUtil, position, diffAngle, amplitude, 14.0f, baseY, paint);
    }

    /**
     * @param height The height of the view that the sprite will be drawn in.
     * @param width  The width of the view that the sprite will be drawn in.
     */
    private void advance(int width, int height) {
        Object[] arrayOfObject = new Object[]{new Integer(width), new Integer(height)};
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        Class localClass = Integer.TYPE;

        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(arrayOfObject, this, localChangeQuickRedirect, false, 3822, new Class[]{
                localClass,
                localClass
        }, Void.TYPE);
        if (localPatchProxyResult.isSupported)
            return;
        // x moves left by amplitude pixels per frame; with amplitude 4, a sprite at x 300 is at
        // 296 on the next frame.
        float diffX = position.x - amplitude;
        double newX = diffX;
        // With height 200, baseY 30 and angle 0, cos is 1, so y = 30 + 100 * 1 = 130; at angle
        // 180, cos is -1 and y = 30.
        double newY = baseY + (height / 2) * (Math.cos(toRadians(angle)) / 2 + 0.5);
        angle++;
        position.set((int) newX, (int) newY);
        // The check runs after the move, so a sprite that has just left the view is replaced
        // before the next draw.
        if (!isInBounds(width, height)) {
            respawn(width, height);
        }
    }


    private void respawn(int width, int height) {
        Object[] arrayOfObject = new Object[]{new Integer(width), new Integer(height)};
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        Class localClass = Integer.TYPE;

        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(arrayOfObject, this, localChangeQuickRedirect, false, 3823, new Class[]{
                localClass,
                localClass
        }, Void.TYPE);
        if (localPatchProxyResult.isSupported)
            return;
        // Re-enters at the right edge of the view.
        position.x = width;
        double newY = (randomUtil.randomFloat(height - radius) + radius);
        amplitude = randomUtil.randomBetween(MIN_WOBBLE, MAX_WOBBLE);
        scale = (float) (0.5 + Math.random() / 2);
        rotation = (int) (Math.random() * 360);
        angle = (int) (Math.random() * 360);

        // The wave phase is derived from the new vertical position
        float newAngle = (float) (newY / height / 2 * 360);
        float diffAngle = 360 - newAngle;
        // If newY is half the height, newAngle is 90 and diffAngle is 270; since 90 is not greater
        // than 90, the angle becomes 270.
        this.angle = (int) (newAngle > diffAngle - 180 ? newAngle : diffAngle);


        // Capping baseY at (height - radius) / 2 keeps the wave's lowest point, baseY plus height
        // / 2, at or above height minus radius / 2.
        int baseY = (int) randomUtil.randomFloat((height - radius) / 2);
        this.baseY = baseY;
        // y is set straight from the new phase, so the first frame after a respawn already lies on
        // the wave.
        this.position.y = (int) ((height / 2) * (Math.cos(toRadians(angle)) / 2 + 0.5)) + baseY;
    }

    /**
     * @param bitmap The bitmap to draw.
     */
    public void draw(Canvas canvas, Bitmap bitmap) {
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;

        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{canvas, bitmap}, this, localChangeQuickRedirect, false, 3821, new Class[]{
                Canvas.class,
                Bitmap.class
        }, Void.TYPE);
        if (localPatchProxyResult.isSupported)
            return;
        // With a null or recycled bitmap the method returns before advance, so the sprite does not
        // move on that frame.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        int spriteWidth = bitmap.getWidth();
        int spriteHeight = bitmap.getHeight();

        // Rotation turns about the bitmap's centre, then the image is scaled; the translation
        // comes last so position is not scaled and marks the scaled image's top-left corner.
        Matrix matrix = new Matrix();
        // Rotate
        matrix.setRotate(rotation++, spriteWidth / 2, spriteHeight / 2);
        // Scale
        matrix.postScale(scale, scale);
        // Translate
        matrix.postTranslate(position.x, position.y);
        canvas.drawBitmap(bitmap, matrix, paint);
        // Motion is applied after painting, so each frame shows the position worked out by the
        // previous call.
        advance(width, height);
    }

    /**
     * Accepts x from -radius-1 to width and y from -radius-1 to just under height plus radius;
     * with radius 14, the sprite is rejected once x drops below -15.
     */
    private boolean isInBounds(int width, int height) {
        int newX = position.x;
        int newY = position.y;
        float diffX1 = -radius - 1;
        boolean box1 = newX >= diffX1;
        int diffX2 = width;
        boolean box2 = newX <= diffX2;
        float diffY1 = -radius - 1;
        boolean box3 = newY >= diffY1;
        float diffY2 = newY - radius;
        float diffY3 = height;
        boolean box4 = diffY2 < diffY3;
        return box1 && box2 && box3 && box4;
    }

    public int getVariant() {
        return variant;
    }

    /**
     * Converts degrees to radians by multiplying by pi/180.
     */
    private double toRadians(int angle) {
        return angle * 0.0174532925199432957692369076848861;
    }
}
