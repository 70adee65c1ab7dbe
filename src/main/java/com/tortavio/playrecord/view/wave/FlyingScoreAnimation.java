/*
 * Drives one score image along a randomly chosen short path and reports its position, scale and
 * end state frame by frame. create fixes the image, the end point and the starting scale once, and
 * builds a PathMeasure over the path. The caller then passes the clock time to update on each
 * frame and reads currentX, currentY, scale and isFinished. All randomness comes from Math.random,
 * so each instance differs.
 */
package com.tortavio.playrecord.view.wave;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FlyingScoreAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int currentX;
    public int currentY;
    private AccelerateDecelerateInterpolator interpolator;
    boolean curved;
    private long startTime;
    private boolean finished = true;
    private int imageId;
    private PathMeasure pathMeasure;
    /**
     * Distance handed to getPosTan at full interpolation: the measured length times 2 or 5. The
     * end point is therefore reached early, and PathMeasure pins any larger distance to the path
     * end.
     */
    private float pathLength;

    public float scale;
    private float[] position = new float[2];
    private Path path;
    public int targetX;
    public int targetY;

    private FlyingScoreAnimation() {
    }

    public static FlyingScoreAnimation create(int[] ids, int x, int y, int unusedFirst, int unusedSecond, int unusedThird, int unusedFourth, long startTime) {
        ChangeQuickRedirect changeQuickRedirect = FlyingScoreAnimation.changeQuickRedirect;
        // PatchProxy.proxy hands the call to changeQuickRedirect when one is set. If that reports
        // isSupported, its result is returned and the body below is skipped; pickRandomId and
        // update open with the same guard.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ids, new Integer(x), new Integer(y), new Integer(unusedFirst), new Integer(unusedSecond), new Integer(unusedThird), new Integer(unusedFourth), new Long(startTime)}, null, changeQuickRedirect, true, 1530, new Class[]{int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, FlyingScoreAnimation.class);
        if (proxy.isSupported) {
            return (FlyingScoreAnimation) proxy.result;
        }
        FlyingScoreAnimation flyingScoreAnimation = new FlyingScoreAnimation();
        flyingScoreAnimation.curved = false;
        // About 30% of instances take the curved branch, which moves a shorter distance to the
        // right and never grows in update.
        if (Math.random() < 0.3d) {
            flyingScoreAnimation.curved = true;
        }
        float startX = (float) x;
        float startY = (float) y;
        float endX;
        float endY;
        // Curved: endX lands 50–100 px right of the start, endY within ±80 px (two random terms of
        // opposite sign), scale 1.0–1.2. Otherwise: endX lands 200–250 px left, endY within ±100
        // px, scale 0.8–1.2.
        if (flyingScoreAnimation.curved) {
            flyingScoreAnimation.scale = (((float) Math.random()) * 0.2f) + 1.0f;
            endX = (((float) Math.random()) * 50.0f) + 50.0f + startX;
            endY = (float) ((Math.random() * -80.0d) + (Math.random() * 80.0d)) + startY;
        } else {
            flyingScoreAnimation.scale = (((float) Math.random()) * 0.4f) + 0.8f;
            endX = startX - ((((float) Math.random()) * 50.0f) + 200.0f);
            endY = (float) ((Math.random() * -100.0d) + (Math.random() * 100.0d)) + startY;
        }
        flyingScoreAnimation.finished = false;
        flyingScoreAnimation.startTime = startTime;
        flyingScoreAnimation.currentX = (int) startX;
        flyingScoreAnimation.currentY = (int) startY;
        flyingScoreAnimation.path = new Path();
        flyingScoreAnimation.path.moveTo(startX, startY);
        // With the control point equal to the start, the quadratic reduces to (1-t²)·start +
        // t²·end, so the path is a straight segment to the end point.
        flyingScoreAnimation.path.quadTo(startX, startY, endX, endY);
        flyingScoreAnimation.targetX = (int) endX;
        flyingScoreAnimation.targetY = (int) endY;
        flyingScoreAnimation.pathMeasure = new PathMeasure();
        flyingScoreAnimation.pathMeasure.setPath(flyingScoreAnimation.path, false);
        // Example: a non-curved path of measured length 240 gets pathLength 1200, so the end is
        // reached once interpolation hits 0.2, about 738 ms into the 2500 ms run. A curved one
        // reaches it at 0.5, that is at 1250 ms.
        if (flyingScoreAnimation.curved) {
            flyingScoreAnimation.pathLength = flyingScoreAnimation.pathMeasure.getLength() * 2.0f;
        } else {
            flyingScoreAnimation.pathLength = flyingScoreAnimation.pathMeasure.getLength() * 5.0f;
        }
        new AccelerateInterpolator();
        flyingScoreAnimation.interpolator = new AccelerateDecelerateInterpolator();
        flyingScoreAnimation.imageId = pickRandomId(ids);
        return flyingScoreAnimation;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public int getImageId() {
        return this.imageId;
    }

    private static int pickRandomId(int[] ids) {
        ChangeQuickRedirect changeQuickRedirect = FlyingScoreAnimation.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ids}, null, changeQuickRedirect, true, 1531, new Class[]{int[].class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Math.random is in [0,1), so the index runs from 0 to length-1; an empty array throws
        // ArrayIndexOutOfBoundsException.
        return ids[(int) (Math.random() * ((double) ids.length))];
    }

    public void update(long now) {
        FlyingScoreAnimation animation;

        ChangeQuickRedirect changeQuickRedirect = FlyingScoreAnimation.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{new Long(now)}, this, changeQuickRedirect, false, 1532, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // After 2500 ms the animation ends wherever the point is.
        if (now >= this.startTime + 2500) {
            animation = this;
            animation.finished = true;
            return;
        }
        // Elapsed fraction of the 2500 ms run, eased slow-fast-slow; it stays below 1 because of
        // the check above.
        float interpolation = this.interpolator.getInterpolation((float) (((double) (now - this.startTime)) / 2500.0d));
        animation = this;
        animation.pathMeasure.getPosTan(animation.pathLength * interpolation, animation.position, null);
        animation.currentX = (int) animation.position[0];
        animation.currentY = (int) animation.position[1];
        // Non-curved images grow by 0.05 per update call, not per unit of time, until scale
        // reaches 2.0; starting from 0.8 that takes 24 calls.
        if (animation.scale < 2.0f && !animation.curved) {
            animation.scale += 0.05f;
        }
        // finish once the current point is close to the target
        if (Math.sqrt((double) (((animation.currentX - animation.targetX) * (animation.currentX - animation.targetX)) + ((animation.currentY - animation.targetY) * (animation.currentY - animation.targetY)))) < 10.0d) {
            // Once the point comes within 10 px of the truncated target, which happens by the time
            // getPosTan is pinned to the path end, the animation ends before the 2500 ms limit.
            animation.finished = true;
        }
    }
}
