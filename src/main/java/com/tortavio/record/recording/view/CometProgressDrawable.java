/*
 * Draws a horizontal pill-shaped level bar: a faint track, vertical tick lines, optional history
 * and oppo marker lines, a gradient fill up to the current level, and a moving comet highlight.
 * Callers push new values through updateLevel, which caps a rise at the next tick or marker,
 * stores the result as a 0–100 percentage and may start a two-phase comet animation. The first
 * phase sweeps the comet from the left edge to just past the fill end; its end listener then
 * starts a bounce back to the fill end. Both phases write cometOffset and cometAlpha through
 * Property objects and invalidate each frame. draw paints the comet only while animatorSet is
 * running, and all helpers share one Paint and one Path, resetting them before use.
 */
package com.tortavio.record.recording.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;

import androidx.annotation.NonNull;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.ktv.R;

public class CometProgressDrawable extends Drawable implements Animatable {
    private float cometOffset;
    /**
     * Color.alpha(-1) is 255, so the comet starts fully opaque until an animator writes a new
     * alpha.
     */
    private int cometAlpha = Color.alpha(-1);
    private int trackColor = Color.argb(8, 255, 255, 255);
    private int tickColor = Color.argb(60, 255, 255, 255);
    private int gradientStartColor = Color.parseColor("#FF7646");
    private int gradientEndColor = Color.parseColor("#FF2B64");
    private int peakColor = Color.rgb(255, 169, 39);
    private int trailColor = 0xffffffff;
    /**
     * Percent positions of extra marker lines; 0 hides the line and also stops it from capping a
     * rise in updateLevel.
     */
    private int historyLevel = 0;
    private int oppoLevel = 0;
    private boolean showHistoryLevel = true;
    private boolean showOppoLevel = true;
    private AnimatorSet animatorSet;
    /**
     * Lets ObjectAnimator write the offset through setCometOffset instead of looking the setter up
     * by name.
     */
    private Property<CometProgressDrawable, Float> cometOffsetProperty = new Property<CometProgressDrawable, Float>(Float.class, "cometOffset") {
        @Override
        public void set(CometProgressDrawable object, Float aFloat) {
            object.setCometOffset(aFloat);

        }

        @Override
        public Float get(CometProgressDrawable object) {
            return object.getCometOffset();
        }
    };
    private Property<CometProgressDrawable, Integer> cometAlphaProperty = new Property<CometProgressDrawable, Integer>(Integer.class, "cometAlpha") {
        @Override
        public void set(CometProgressDrawable object, Integer aInt) {
            object.setCometAlpha(aInt);

        }

        @Override
        public Integer get(CometProgressDrawable object) {
            return object.getCometAlpha();
        }
    };
    /**
     * Used only by shouldAnimate; passing into a new bracket of these values is what triggers a
     * comet.
     */
    private int[] levelThresholds = {1, 61, 71, 81, 91};
    /**
     * Index into levelThresholds of the bracket that last animated; -1 means none yet, so the
     * first bracket reached always animates.
     */
    private int lastThresholdIndex = -1;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path arcPath = new Path();

    public CometProgressDrawable() {

    }

    private int getCometAlpha() {
        return cometAlpha;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return 1;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        drawTrack(canvas, bounds);
        drawTicksAndMarkers(canvas, bounds);
        drawBaseGradient(canvas, bounds);
        // The comet is drawn only during either animation phase, so it vanishes as soon as the
        // settle phase ends.
        if (animatorSet != null && animatorSet.isRunning()) {
            drawComet(canvas, bounds, cometOffset);
        }
    }

    private void drawTrack(@NonNull Canvas canvas, RectF bounds) {
        paint.reset();
        paint.setColor(trackColor);
        // Half the shorter side turns the rectangle into a pill with fully round ends.
        float radius = Math.min(bounds.width(), bounds.height()) / 2;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    private int[] tickPercents = {50, 60, 70, 80, 90};

    private void drawTicksAndMarkers(@NonNull Canvas canvas, RectF bounds) {
        if (tickPercents.length < 1) {
            return;
        }
        paint.reset();
        paint.setColor(tickColor);
        for (int i = 0; i < tickPercents.length; i++) {
            float x = percentToWidth(bounds.width(), tickPercents[i]);
            // Lines run from y = 0 to the bar height. A 50 tick on a 300 px bar sits at x = 150.
            canvas.drawLine(x, 0, x, bounds.height(), paint);
        }
        if (historyLevel != 0 && showHistoryLevel) {
            paint.reset();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(DeviceUtils2.dpToPx(ArmsUtils.getContext(), 1));
            paint.setColor(ResourceUtils.getColor3(R.color.white_alpha_50));
            float x = percentToWidth(bounds.width(), historyLevel);
            // Markers are shifted 1 dp to the left of their exact percent position.
            canvas.drawLine(x - DeviceUtils2.dpToPx(ArmsUtils.getContext(), 1), 0, x - DeviceUtils2.dpToPx(ArmsUtils.getContext(), 1), bounds.height(), paint);
        }
        if (oppoLevel != 0 && showOppoLevel) {
            paint.reset();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(DeviceUtils2.dpToPx(ArmsUtils.getContext(), 1));
            paint.setColor(ResourceUtils.getColor3(R.color.trend));
            float x = percentToWidth(bounds.width(), oppoLevel);
            canvas.drawLine(x - DeviceUtils2.dpToPx(ArmsUtils.getContext(), 1), 0, x - DeviceUtils2.dpToPx(ArmsUtils.getContext(), 1), bounds.height(), paint);
        }
    }

    private int currentLevel = 0;

    private void drawBaseGradient(@NonNull Canvas canvas, RectF bounds) {
        float levelX = percentToWidth(bounds.width(), currentLevel);
        // The gradient spans only 0..levelX, so the end color always lands at the fill's right
        // edge whatever the level.
        LinearGradient gradient = new LinearGradient(0, 0, levelX, 0, gradientStartColor, gradientEndColor, Shader.TileMode.REPEAT);
        RectF levelRect = new RectF(bounds.left, bounds.top, levelX, bounds.bottom);
        drawRoundedPath(canvas, levelRect, gradient);
    }

    private void drawComet(@NonNull Canvas canvas, RectF bounds, float offset) {
        int colorStart = blendColor(cometAlpha, peakColor);
        int colorEnd = blendColor(0, trailColor);
        // The tail is at most 200 px long and is clipped at the left edge. Offset 150 with
        // bounds.left 0 gives max(-50, 0) = 0.
        float gradientLeft = Math.max(offset - 200, bounds.left);
        // Runs from fully transparent trailColor at the tail to peakColor at the current
        // cometAlpha at the head.
        LinearGradient gradient = new LinearGradient(gradientLeft, 0, offset, 0, colorEnd, colorStart, Shader.TileMode.CLAMP);
        RectF levelRect = new RectF(gradientLeft, bounds.top, offset, bounds.bottom);
        drawRoundedPath(canvas, levelRect, gradient);
    }

    /**
     * Keeps the RGB of the given color and replaces its alpha with the argument.
     */
    private int blendColor(int alpha, int rgb) {
        return Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    private void drawRoundedPath(@NonNull Canvas canvas, RectF rect, Shader shader) {
        // Rects of width 1 px or less, including a zero level, draw nothing.
        if (rect.width() <= 1) {
            return;
        }
        float radius = rect.height() / 2;
        // Only a rect that starts within one radius of the left edge gets a round cap; a comet
        // tail further right has a square left end.
        radius = rect.left > radius ? 0 : radius;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        arcPath.reset();
        // When the fill is narrower than the cap radius, only a circular segment of the left cap
        // is drawn. With height 20 (radius 10) and width 5, clip is 0.5 and angle is 60°, so the
        // arc runs from 120° through 240°, and its chord at left + 10 − 10·cos 60° = left + 5
        // matches the width.
        if (rect.width() < radius) {
            float clip = (radius - rect.width()) / radius;
            float angle = (float) Math.toDegrees(Math.acos(clip));
            RectF oval = new RectF(rect);
            oval.right = oval.left + 2 * radius;
            arcPath.addArc(oval, 180 - angle, angle * 2);
            arcPath.close();
        } else {
            // Radii are ordered top-left, top-right, bottom-right, bottom-left, so only the left
            // corners are rounded and the right end stays square.
            arcPath.addRoundRect(new RectF(rect.left, rect.top, rect.right, rect.bottom), new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, Path.Direction.CCW);
        }
        canvas.drawPath(arcPath, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }


    public float getCometOffset() {
        return cometOffset;
    }

    public void setCometOffset(float cometOffset) {
        this.cometOffset = cometOffset;
    }

    private void setCometAlpha(int cometAlpha) {
        this.cometAlpha = cometAlpha;
    }

    @Override
    public void start() {
        // Before the first updateLevel there is no animator set, so this does nothing.
        if (animatorSet != null)
            animatorSet.start();
    }

    @Override
    public void stop() {
        // end() jumps to the final values and fires onAnimationEnd, so ending the sweep phase
        // still starts its bounce phase.
        if (animatorSet != null && animatorSet.isRunning())
            animatorSet.end();
    }

    @Override
    public boolean isRunning() {
        return animatorSet != null && animatorSet.isRunning();
    }

    /**
     * level and ticks are percentages. ticks replaces the drawn tick positions and also supplies
     * the stops used to cap this rise.
     */
    public void updateLevel(int level, int[] ticks, AnimatorSet.AnimatorListener endListener) {
        // A rising level stops at the first tick, history or oppo mark it passes
        int targetLevel = level;
        // Ticks are scanned in array order. With currentLevel 40, level 85 and ticks {50,60,…},
        // the target becomes 50, so a large jump needs several calls.
        if (level > currentLevel) {
            for (int tick : ticks) {
                if (level > tick && tick > currentLevel) {
                    targetLevel = tick;
                    break;
                }
            }
        }
        if (level > currentLevel && historyLevel > currentLevel && level > historyLevel) {
            targetLevel = historyLevel;
            CLog.d("level", "set history level");
        }
        // This check runs last, so when both marks lie in the way the oppo level wins over the
        // history level.
        if (level > currentLevel && oppoLevel > currentLevel && level > oppoLevel) {
            targetLevel = oppoLevel;
            CLog.d("level", "set oppo level");
        }
        currentLevel = targetLevel;
        // Drawing reads currentLevel; the Drawable level is set only to mirror it.
        setLevel(targetLevel);
        tickPercents = ticks;
        // While a comet is running, the new level is stored and drawn on the next frame, but no
        // new comet starts.
        if (animatorSet != null && animatorSet.isRunning()) return;
        Rect bound = getBounds();
        startCometAnimation(bound, endListener);
    }

    public void setHistoryLevel(int historyLevel) {
        this.historyLevel = historyLevel;
        invalidateSelf();
    }

    public void setShowHistoryLevel(boolean showHistoryLevel) {
        this.showHistoryLevel = showHistoryLevel;
        invalidateSelf();
    }

    public void setShowOppoLevel(boolean showOppoLevel) {
        this.showOppoLevel = showOppoLevel;
        invalidateSelf();
    }

    private float percentToWidth(float width, int percent) {
        return width * percent / 100;
    }

    private void startCometAnimation(Rect bound, AnimatorSet.AnimatorListener endListener) {
        stop();
        // With no animation, draw skips the comet because no set is running; the offset is reset
        // and a redraw shows the new fill.
        if (!shouldAnimate()) {
            setCometOffset(0);
            invalidateSelf();
            return;
        }
        float overWidth = percentToWidth(bound.width(), currentLevel);

        // The comet overshoots the fill end by 10 px before the bounce pulls it back to 3 px short
        // of that end.
        float overWidth1 = overWidth + 10;
        PropertyValuesHolder offsetValuesHolder = PropertyValuesHolder.ofFloat(cometOffsetProperty, 0, overWidth1);
        ObjectAnimator cometOffsetAnimator = ObjectAnimator.ofPropertyValuesHolder(this, offsetValuesHolder);
        cometOffsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // One invalidate per frame is enough because both animators share the set's duration.
        cometOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                invalidateSelf();

            }
        });
        PropertyValuesHolder cometAlphaValuesHolder = PropertyValuesHolder.ofInt(cometAlphaProperty, 20, 255);
        ObjectAnimator cometAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(this, cometAlphaValuesHolder);
        animatorSet = new AnimatorSet();
        animatorSet.play(cometAlphaAnimator).with(cometOffsetAnimator);
        // Duration is overWidth × 1.2 ms, clamped to 300–400 ms. A 150 px fill gives 180, so 300
        // ms; 300 px gives 360 ms; 500 px gives 400 ms.
        animatorSet.setDuration((long) Math.min(400f, Math.max(300f, overWidth * 1.2f)));
        animatorSet.addListener(new AnimatorSet.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The caller hears the end of the sweep, not the end of the bounce.
                if (endListener != null) endListener.onAnimationEnd(animation);
                PropertyValuesHolder offsetValuesHolder = PropertyValuesHolder.ofFloat(cometOffsetProperty, overWidth1, overWidth - 3);
                ObjectAnimator cometOffsetAnimator = ObjectAnimator.ofPropertyValuesHolder(CometProgressDrawable.this, offsetValuesHolder);
                cometOffsetAnimator.setInterpolator(new BounceInterpolator());
                PropertyValuesHolder cometAlphaValuesHolder = PropertyValuesHolder.ofInt(cometAlphaProperty, 255, 50);
                ObjectAnimator cometAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(CometProgressDrawable.this, cometAlphaValuesHolder);
                // Replacing the field lets draw, isRunning and stop follow the bounce phase. This
                // set has no listener of its own, so the chain stops after it.
                animatorSet = new AnimatorSet();
                animatorSet.play(cometAlphaAnimator).with(cometOffsetAnimator);
                animatorSet.setDuration(300);
                cometOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        invalidateSelf();
                    }
                });
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        start();
    }

    private boolean shouldAnimate() {
        // Reaching the history or oppo level exactly always animates and leaves lastThresholdIndex
        // untouched.
        if (historyLevel == currentLevel && historyLevel > 0) {
            CLog.d("level", "isNeedAnimate history get");
            return true;
        }
        if (oppoLevel == currentLevel && oppoLevel > 0) {
            CLog.d("level", "isNeedAnimate oppo get");
            return true;
        }
        // This takes the highest threshold below currentLevel and animates if it differs from the
        // last one used.
        // Levels 2–61 pass only the threshold 1, so they animate once until
        // resetLastThresholdIndex.
        for (int i = levelThresholds.length - 1; i >= 0; i--) {
            // Example: level 75 first exceeds 71 at index 2 and animates unless index 2 already
            // animated. A level of 0 or 1 exceeds no threshold and returns false.
            if (currentLevel > levelThresholds[i]) {
                if (i == lastThresholdIndex) return false;
                lastThresholdIndex = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Call this when the bar starts over, so the bracket a level lands in can animate again.
     */
    public void resetLastThresholdIndex() {
        lastThresholdIndex = -1;
    }
}
