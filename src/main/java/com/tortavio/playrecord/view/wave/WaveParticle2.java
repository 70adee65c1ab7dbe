/*
 * Models one particle of a wave animation. create picks a random direction, end point, scale and
 * color, and builds a path from the start point to that end. Each update(now) call then moves the
 * particle along the path by eased elapsed time, rewriting the public position and scale fields.
 * isFinished turns true once the particle is within 10 px of its end or 2500 ms after startTime,
 * which must be on the same clock as the values passed to update.
 */
package com.tortavio.playrecord.view.wave;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

class WaveParticle2 {
    public int currentX;
    public int currentY;
    public int endX;
    public int endY;
    public float scale;
    private boolean finished;
    boolean movingRight;
    private float[] position = new float[2];
    private AccelerateDecelerateInterpolator interpolator;
    private int color;
    private Path path;
    private PathMeasure pathMeasure;
    private long startTime;
    private float pathLength;

    private WaveParticle2() {
        super();
        // A bare instance counts as finished; create clears the flag only after the path and
        // interpolator are set up.
        finished = true;
    }

    public static WaveParticle2 create(int[] colors, int startX, int startY, int minXOffset, int maxXOffset, int minYOffset, int maxYOffset, long startTime) {
        WaveParticle2 particle = new WaveParticle2();
        int startX1 = startX;
        int startY1 = startY;
        particle.movingRight = false;
        // About 30% of particles drift right by 50 to 100 px; the rest move left by 200 to 250 px
        // with more vertical spread (up to ±100 instead of ±80).
        if (Math.random() < 0.3) {
            particle.movingRight = true;
        }

        float endX;
        float endY;

        if (particle.movingRight) {
            particle.scale = 1f + ((float) Math.random() * 0.2f);
            endX = startX + ((float) Math.random() * 50 + 50);
            endY = startY + (float) (Math.random() * -80 + Math.random() * 80);

        } else {
            particle.scale = 0.8f + ((float) Math.random() * 0.4f);
            endX = startX - ((float) Math.random() * 50 + 200);
            endY = startY + (float) (Math.random() * -100 + Math.random() * 100);
        }

        particle.finished = false;
        particle.startTime = startTime;
        particle.currentX = startX1;
        particle.currentY = startY1;
        particle.path = new Path();
        particle.path.moveTo(startX1, startY1);
        // The control point equals the start, so the quadratic curve lies on the straight segment
        // from start to end.
        particle.path.quadTo(startX1, startY1, endX, endY);
        particle.endX = (int) endX;
        particle.endY = (int) endY;
        particle.pathMeasure = new PathMeasure();
        particle.pathMeasure.setPath(particle.path, false);
        // PathMeasure pins distances past the length to the end point, so a right-moving particle
        // reaches its end when eased progress is 0.5. AccelerateDecelerate gives 0.5 at half of
        // 2500 ms, which is 1250 ms. Left-moving particles use five times the length and arrive at
        // eased progress 0.2.
        if (particle.movingRight) {
            particle.pathLength = particle.pathMeasure.getLength() * 2;
        } else {
            particle.pathLength = particle.pathMeasure.getLength() * 5;
        }
        new AccelerateInterpolator();
        particle.interpolator = new AccelerateDecelerateInterpolator();
        particle.color = pickColor(colors);

        return particle;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getColor() {
        return color;
    }

    private static int pickColor(int[] colors) {
        int num = colors.length;
        // The index falls in [0, length); an empty array still gives index 0, and colors[0] then
        // throws ArrayIndexOutOfBoundsException.
        int cl = (int) (Math.random() * num);

        return colors[cl];
    }

    public void update(long now) {
        int animationDuration = 2500;

        if (now >= startTime + animationDuration) {
            finished = true;

            return;
        }
        float interpolatedTime = interpolator.getInterpolation((float) (((double) now - startTime) / animationDuration));
        pathMeasure.getPosTan(pathLength * interpolatedTime, position, null);
        currentX = (int) (position[0]);
        currentY = (int) (position[1]);
        // Left-moving particles grow by 0.05 per update call, not per unit of time, and stop
        // growing once scale reaches at least 2.
        if (scale < 2 && !movingRight) {
            scale += 0.05f;
        }
        // Being within 10 px of the truncated end point counts as arrival; because the distance
        // along the path clamps at the end, both directions reach this before the 2500 ms timeout.
        if (Math.sqrt((currentX - endX) * (currentX - endX) + (currentY - endY) * (currentY - endY)) < 10) {
            finished = true;
        }

    }
}
