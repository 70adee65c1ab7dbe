/*
 * Draws a round audio-effect button: a background circle, then either a text label or a centred
 * bitmap on top. The circle is filled when selected; otherwise it is a faint fill plus an outline
 * ring. With auto-mix on, the ring becomes a progress arc fed by PitchCorrectionProcessor. After
 * that progress reaches 1, drawPulses and drawPulseRing draw rings that spread outward, timed by
 * the wall clock. Each animated frame schedules the next one with postInvalidateDelayed. onMeasure
 * must run before the pulses are drawn, because it sets the radii they grow between.
 */
package com.obtara.module.room.widget;

import com.obtara.module.room.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tortavio.songstudio.recording.pitchcorrection.PitchCorrectionProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.room.song.model.AgoraAudioEffectStyleEnum;

/**
 * 音效按钮样式
 */
public class RoomAgoraAudioEffectCircleView extends View {

    private AgoraAudioEffectStyleEnum audioEffectStyle;
    private Paint paint = new Paint();
    private float radius;//自定义圆的圆心到圆周的距离
    /**
     * 自动混音提示
     */
    private boolean autoMix;
    /**
     * A start time of 0 means no pulse cycle is running; drawPulses sets it to the current time
     * and the end time to 1500 ms later.
     */
    private long autoMixStartTime;
    private long autoMixEndTime;
    private Runnable autoMixCompleteListener;
    private RectF arcBounds;
    private float pulseStartRadius;
    private float pulseEndRadius;
    /**
     * Counts finished pulse cycles; its parity decides whether the next cycle starts at once or
     * after a pause.
     */
    private int pulseCount;
    private boolean pulseEnabled = true;
    private float textSize = ArmsUtils.sp2px(ArmsUtils.getContext(), 15);
    private boolean selected;//是否被选中状态
    private String text;
    /**
     * Holds a color resource id, not a color value; it is resolved with getColor at draw time, and
     * 0 skips the whole circle.
     */
    private int bgColor;
    private int textColor = getResources().getColor(R.color.public_white);
    private float strokeWidth = UiUtils.dpToPx(getContext(), 1);
    private boolean textColorAlignBg;
    private Bitmap drawableBitmap;

    public RoomAgoraAudioEffectCircleView(Context context) {
        this(context, null);
    }

    public RoomAgoraAudioEffectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The circle radius comes from a fixed dimension resource and does not follow the measured
        // view size.
        radius = ArmsUtils.getContext().getResources().getDimension(R.dimen.dimen_30_dip);
    }

    private void drawSingleLineText(TextPaint textPaint, Canvas canvas) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);

        // The baseline centres the font box vertically. For example, a height of 120, top -40 and
        // bottom 10 give (120 - 10 - 40) / 2 + 40 = 75, so the box spans 35 to 85 around the
        // centre at 60.
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();

        //计算baseline
        int baseline = ((getMeasuredHeight() - fontMetricsInt.bottom) + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        canvas.drawText(text, (getWidth() / 2 - textPaint.measureText(text) / 2), baseline, textPaint);
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (bgColor != 0) {
            //画外圆
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(bgColor));
            paint.setStrokeWidth(strokeWidth);
            if (!isEnabled()) {
                // An alpha of 76 out of 255 draws a disabled button at about 30% opacity; later
                // setAlpha calls in the branches below replace it.
                paint.setAlpha(76);
            }
            int left = getWidth() / 2 - (int) radius;
            int top = getHeight() / 2 - (int) radius;

            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(left + radius, top + radius, radius, paint);
            } else {


                paint.setStyle(Paint.Style.FILL);
                // The faint fill uses alpha 26 and is inset by half the stroke width, so it sits
                // inside the outline ring.
                paint.setAlpha(1 * 25 + 1);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth / 2f, paint);

                paint.setStyle(Paint.Style.STROKE);

                if (autoMix) {
                    // Progress is polled from the singleton on every frame, and the 50 ms redraw
                    // keeps polling until the value reaches 1.
                    float progress = PitchCorrectionProcessor.getInstatnce().getAutoMixVaProgress();
                    if (progress < 1) {
                        // The bounds are built once, from the view size at this first draw, and
                        // reused after that.
                        if (arcBounds == null) {
                            arcBounds = new RectF(left, top, getWidth() / 2 + radius, getHeight() / 2 + radius);
                        }
                        paint.setAlpha(3 * 25 + 1);
                        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise, so a
                        // progress of 0.25 draws a 90 degree quarter.
                        canvas.drawArc(arcBounds, -90, 360 * progress, false, paint);
                        postInvalidateDelayed(50);
                    } else if (pulseEnabled) {
                        // drawPulses draws the spreading rings beneath the solid ring and returns
                        // the delay before the next frame.
                        int delay = drawPulses(canvas);
                        paint.setAlpha(250);
                        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth / 2, paint);
                        postInvalidateDelayed(delay);
                        // The listener runs on the first frame after progress reaches 1 and is
                        // then cleared, so later pulse frames do not call it again.
                        if (autoMixCompleteListener != null) {
                            autoMixCompleteListener.run();
                            autoMixCompleteListener = null;
                        }
                    } else {
                        paint.setAlpha(250);
                        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth / 2, paint);
                    }
                } else {
                    paint.setAlpha(250);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth / 2f, paint);
                }


            }
        }




        if (!TextUtils.isEmpty(text)) {
            TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            if (textColorAlignBg && !selected) {
                textPaint.setColor(getResources().getColor(bgColor));
            } else {
                textPaint.setColor(textColor);
            }
            textPaint.setTextSize(textSize);
            if (!isEnabled()) {
                textPaint.setAlpha(76);
            }

            // Labels of exactly four characters are split into two lines of two characters each.
            if (text.length() == 4) {
                drawTwoLineText(textPaint, canvas, 2, 2);
            } else {
                //画文字
                drawSingleLineText(textPaint, canvas);
            }
        } else if (drawableBitmap != null && !drawableBitmap.isRecycled()) {
            // The bitmap reuses the circle paint, so it is drawn with whatever alpha the circle
            // drawing left on that paint.
            canvas.drawBitmap(drawableBitmap, (getWidth() - drawableBitmap.getWidth()) / 2, (getHeight() - drawableBitmap.getHeight()) / 2, paint);
        }
    }

    /**
     * 画两行字
     * len1：第一行显示的字符个数,
     * secondLineStart：第二行开始的字符位置
     */
    private void drawTwoLineText(TextPaint textPaint, Canvas canvas, int len1, int secondLineStart) {
        Rect rect = new Rect();
        String line1 = text.substring(0, len1);
        String line2 = text.substring(secondLineStart);

        textPaint.getTextBounds(line1, 0, line1.length(), rect);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        //计算baseline
        int baseline1 = getMeasuredHeight() / 2 - fontMetricsInt.bottom;
        int baseline2 = getMeasuredHeight() / 2 - fontMetricsInt.bottom / 2 - fontMetricsInt.top;

        canvas.drawText(line1, (getWidth() / 2 - textPaint.measureText(line1) / 2), baseline1, textPaint);
        canvas.drawText(line2, (getWidth() / 2 - textPaint.measureText(line2) / 2), baseline2, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The rings grow from the outline ring (the end radius) out to 10 dp beyond half the
        // measured width (the start radius).
        pulseStartRadius = getMeasuredWidth() / 2 + DensityUtils.dpToPx(getContext(), 10);
        pulseEndRadius = radius - strokeWidth / 2f;
    }

    public void setAudioEffectStyleEnum(AgoraAudioEffectStyleEnum audioEffectStyleEnum) {
        this.audioEffectStyle = audioEffectStyleEnum;
    }

    public AgoraAudioEffectStyleEnum getAudioEffectStyleEnum() {
        return audioEffectStyle;
    }

    /**
     * This setter does not request a redraw, so the change shows at the next draw.
     */
    public void setAutoMix(boolean autoMix) {
        this.autoMix = autoMix;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setDrawable(int drawableId) {
        this.drawableBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        postInvalidate();
    }

    public void setOnAutoMixCompleteListener(Runnable listener) {
        this.autoMixCompleteListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        postInvalidate();
    }

    public void setText(int labelId) {
        this.text = getResources().getString(labelId);
    }

    public void setTextColorAlignBg(boolean textColorAlignBg) {
        this.textColorAlignBg = textColorAlignBg;
    }

    /**
     * 设置textSize
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        postInvalidate();
    }

    /**
     * 设置Text
     */
    public void setText(String label) {
        this.text = label;
        postInvalidate();
    }

    /**
     * 绽放动画
     * 高亮循环
     */
    private int drawPulses(Canvas canvas) {
        // The normal frame interval is 20 ms; after every second finished cycle it becomes 2000
        // ms. So pulses come in pairs of 1.5 s cycles separated by a 2 s pause.
        int delay = 20;
        long systemTime = System.currentTimeMillis();
        if (autoMixStartTime == 0) {
            //start new loop
            autoMixStartTime = systemTime;
            autoMixEndTime = autoMixStartTime + 1000 + 500;
        } else if (systemTime > autoMixEndTime) {
            //stop logic
            autoMixStartTime = 0;
            // For example, when the first cycle ends the count becomes 1 (odd) and the next cycle
            // starts after 20 ms; when the second ends the count becomes 2 and the wait is 2000
            // ms. This frame draws no rings.
            pulseCount++;
            if (pulseCount % 2 == 0) {
                delay *= 100;
            }
            return delay;
        }

        // Up to three rings are drawn, each lagging 250 ms behind the one before. At 600 ms their
        // ages are 600, 350 and 100 ms. A ring is drawn only while its age is under 1000 ms, so
        // the last ring fades out at 1500 ms, when the cycle ends.
        for (int i = 0; systemTime > autoMixStartTime && i < 3; i++) {
            int timeElapsed = (int) (systemTime - autoMixStartTime);
            if (timeElapsed < 1000) {
                drawPulseRing(canvas, pulseStartRadius, pulseEndRadius, timeElapsed);
            }
            systemTime -= 250;
        }
        return delay;
    }

    private void drawPulseRing(Canvas canvas, float startRadius, float endRadius, int timeElapsed) {
        // A ring's age maps linearly to both size and fade. At 500 ms the ring is halfway between
        // the two radii, with alpha 127.
        float progress = timeElapsed / 1000f;
        paint.setAlpha((int) ((1 - progress) * 255));
        float radius = endRadius + (startRadius - endRadius) * progress;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }
}
