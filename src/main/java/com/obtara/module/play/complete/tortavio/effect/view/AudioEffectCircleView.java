/*
 * Draws a round effect button on a canvas. When selected it is a filled disc. Otherwise it is a
 * faint disc with a ring, then centered one- or two-line text or a bitmap, then a corner tag
 * bitmap. With autoMix on, the ring first grows as an arc that follows the
 * PitchCorrectionProcessor auto-mix progress. After that it becomes a repeating pulse of expanding
 * rings, and the completion Runnable runs once. Setters store state, and most of them call
 * postInvalidate. onDraw keeps the animation going by scheduling its own next frame with
 * postInvalidateDelayed, and the pulse depends on radii that onMeasure sets.
 */
package com.obtara.module.play.complete.tortavio.effect.view;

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

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.recording.pitchcorrection.PitchCorrectionProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;

/**
 * 圆形音效控件
 *
 */
public class AudioEffectCircleView extends View {

    private boolean newTag;
    private boolean vipTag;
    private boolean selected;
    private boolean autoMix;
    /**
     * When false, a finished auto-mix shows a plain ring with no pulse, and the completion
     * Runnable is not run, because that call sits in the pulse branch.
     */
    private boolean pulseEnabled = true;
    private float strokeWidth;
    private float textSize;
    private float radius;
    private String text;
    private Bitmap drawable;
    private Paint paint = new Paint();
    /**
     * Arc bounds for the progress ring, built on the first progress frame from the view size at
     * that moment and reused afterwards.
     */
    private RectF arcBounds;

    /**
     * Start and end of the current pulse cycle in wall-clock milliseconds; a start of 0 means the
     * next pulse frame begins a new cycle.
     */
    private long animStartTime, animEndTime;
    /**
     * pulseCount counts finished pulse cycles, and its parity picks the pause before the next
     * cycle; bgColor holds a color resource id, not a color value, and 0 means no background is
     * drawn.
     */
    private int pulseCount, bgColor, textColor;
    /**
     * Set in onMeasure: each pulse ring grows from innerRadius, the radius the ring itself is
     * drawn at, out to outerRadius, which is 10dp beyond half the measured width.
     */
    private float innerRadius;
    private float outerRadius;
    /**
     * When true and the view is not selected, the text takes the background color instead of
     * textColor.
     */
    private boolean textColorAlignBg;

    /**
     * Runs on the first pulse frame after auto-mix progress reaches 1 and is then cleared.
     */
    private Runnable autoMixCompleteListener;


    private AudioEffectStyleEnum audioEffectStyle;

    {
        // Instance initializers run after the View super constructor, so getResources() and
        // getContext() already work here; defaults are 15sp text, a 1dp stroke and the radius from
        // a dimension resource.
        textSize = ArmsUtils.sp2px(ArmsUtils.getContext(), 15f);
        textColor = getResources().getColor(R.color.public_white);
        strokeWidth = UiUtils.dpToPx(getContext(), 1f);
        radius = ArmsUtils.getContext().getResources().getDimension(R.dimen.audio_effect_circle_view_radios);
    }


    public AudioEffectCircleView(Context context) {
        this(context, null);
    }

    public AudioEffectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 居中绘制单行文字
     */
    private void drawCenteredText(TextPaint paint, Canvas canvas) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The font metric top is negative, so this centers the span from top to bottom vertically;
        // e.g. height 100, top -40 and bottom 10 give (100 - 10 - 40) / 2 + 40 = 65, placing the
        // glyphs from 25 to 75.
        int baseline = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        canvas.drawText(text, getWidth() / 2 - paint.measureText(text) / 2, baseline, paint);
    }

    public AudioEffectStyleEnum getAudioEffectStyleEnum() {
        return audioEffectStyle;
    }

    public String getText() {
        return text;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //背景
        if (bgColor != 0) {
            paint.setAntiAlias(true);
            // bgColor is a resource id and is resolved to a color on every draw.
            paint.setColor(getResources().getColor(bgColor));
            paint.setStrokeWidth(strokeWidth);
            if (!isEnabled()) {
                // Disabled views draw the background at 30% opacity.
                paint.setAlpha((int) (255 * 0.3));
            }
            // Top-left corner of the square that bounds the circle, which is centered in the view.
            int startX = getWidth() / 2 - (int) radius;
            int startY = getHeight() / 2 - (int) radius;
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(startX + radius, startY + radius, radius, paint); //fillCircle
            } else {
                //透明度为0.1的背景色填充
                paint.setStyle(Paint.Style.FILL);
                // The unselected inner disc uses about 10% opacity; its radius is shrunk by half
                // the stroke so that the stroked ring drawn next covers the same circle.
                paint.setAlpha(26);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, (radius - strokeWidth / 2), paint);

                paint.setStyle(Paint.Style.STROKE);
                float progress;
                // Progress below 1 draws a partial ring; because of short-circuit evaluation,
                // progress is read only when autoMix is true.
                if (autoMix && (progress = PitchCorrectionProcessor.getInstatnce().getAutoMixVaProgress()) < 1) {
                    if (arcBounds == null) {
                        arcBounds = new RectF(startX, startY, getWidth() / 2 + radius, getHeight() / 2 + radius);
                    }
                    paint.setAlpha(76); //0.298 * 256
                    // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise;
                    // e.g. progress 0.25 sweeps 90 degrees. Redrawing every 50ms keeps polling the
                    // progress.
                    canvas.drawArc(arcBounds, -90, 360 * progress, false, paint);
                    postInvalidateDelayed(50);
                } else if (autoMix && pulseEnabled) {
                    // The pulse returns the delay for the next frame: 20ms while animating, or
                    // 2000ms after every second finished cycle.
                    int delay = drawPulseAnimation(canvas);
                    paint.setAlpha(250); //0.977 * 256
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, (radius - strokeWidth / 2), paint);
                    postInvalidateDelayed(delay);

                    // The Runnable fires on the first pulse frame and is cleared so that later
                    // frames do not call it again.
                    if (autoMixCompleteListener != null) {
                        autoMixCompleteListener.run();
                        autoMixCompleteListener = null;
                    }
                } else {
                    paint.setAlpha(250); //0.977 * 256
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, (radius - strokeWidth / 2), paint);
                }
            }
        }

        // 文字或者图片
        if (!TextUtils.isEmpty(text)) {
            //文字
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            if (textColorAlignBg && !selected) {
                textPaint.setColor(getResources().getColor(bgColor));
            } else {
                textPaint.setColor(textColor);
            }
            textPaint.setTextSize(textSize);
            if (!isEnabled()) {
                textPaint.setAlpha((int) (255 * 0.3));
            }
            // Dynamic effects split their text at a backslash-n sequence, except the VIP echo
            // label, which always stays on one line; other styles split only a four-character
            // text, into two lines of two.
            if (audioEffectStyle != null && AudioEffectStyleEnum.isDynamicEffect(audioEffectStyle)) {
                if (text.equals(ResourceUtils.getString2(R.string.echo_vip_effect))) {
                    drawCenteredText(textPaint, canvas);
                } else {
                    // The literal "\\n" is a backslash followed by n, so the second line starts
                    // two characters later; a match at index 0 is treated as no break.
                    int newLineIndexStart = text.indexOf("\\n");
                    if (newLineIndexStart > 0) {
                        drawTwoLineText(textPaint, canvas, newLineIndexStart, newLineIndexStart + 2);
                    } else {
                        drawCenteredText(textPaint, canvas);
                    }
                }
            } else {
                if (text.length() == 4) {
                    drawTwoLineText(textPaint, canvas, 2, 2);
                } else {
                    drawCenteredText(textPaint, canvas);
                }
            }

        } else if (drawable != null && !drawable.isRecycled()) {
            //图片
            canvas.drawBitmap(drawable, (getWidth() - drawable.getWidth()) / 2,
                    (getHeight() - drawable.getHeight()) / 2, paint);
        }

        //写标签
        if (vipTag) {
            // vipTag takes precedence over newTag. The paint is reset so that stroke, alpha and
            // color left over from the background do not apply. The tag's top-right corner meets
            // the top-right of the circle's bounding square.
            paint.reset();
            final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_member_label);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int rig = getWidth() / 2 + (int) radius;
            int top = getHeight() / 2 - (int) radius;
            Rect dst = new Rect(rig - bitmap.getWidth(), top, rig, top + bitmap.getHeight());
            canvas.drawBitmap(bitmap, src, dst, paint);
        } else if (newTag) {
            paint.reset();
            final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_effect_new_tag);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int rig = getWidth() / 2 + (int) radius;
            int top = getHeight() / 2 - (int) radius;
            Rect dst = new Rect(rig - bitmap.getWidth(), top, rig, top + bitmap.getHeight());
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both pulse radii depend on measured sizes, so they are recomputed on each measure pass.
        outerRadius = getMeasuredWidth() / 2 + DensityUtils.dpToPx(getContext(), 10);
        innerRadius = radius - strokeWidth / 2;
    }


    public void setAudioEffectStyleEnum(AudioEffectStyleEnum audioEffectStyleEnum) {
        this.audioEffectStyle = audioEffectStyleEnum;
    }

    public void setAutoMix(boolean need) {
        this.autoMix = need;
    }


    /**
     * Takes a color resource id; this setter does not request a redraw, so the change shows on the
     * next invalidate.
     */
    public void setBgColor(int color) {
        bgColor = color;

    }

    /**
     * Decodes the resource into a new bitmap; the bitmap is shown only while the text is empty.
     */
    public void setDrawable(int resId) {
        drawable = BitmapFactory.decodeResource(getResources(), resId);
        postInvalidate();
    }

    /**
     * 打新标签
     *
     * @param toggle 是否要打新标签
     */
    public void setNewTag(boolean toggle) {
        this.newTag = toggle;
        postInvalidate();
    }

    public void setOnAutoMixCompleteListener(Runnable autoMixCompleteListener) {
        this.autoMixCompleteListener = autoMixCompleteListener;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        postInvalidate();
    }

    /**
     * Unlike setText(String), this does not request a redraw.
     */
    public void setText(int resId) {
        this.text = getResources().getString(resId);
    }

    public void setTextColorAlignBg(boolean textColorAlignBg) {
        this.textColorAlignBg = textColorAlignBg;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        postInvalidate();
    }


    /**
     * 设置vip标签
     *
     * @param toggle 是否要打vip标签
     */
    public void setVipTag(boolean toggle) {
        this.vipTag = toggle;
        postInvalidate();
    }

    /**
     * 文字
     *
     * @param text 文字
     */
    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    private void drawTwoLineText(TextPaint paint, Canvas canvas, int newLineIndexStart, int newLineIndexEnd) {
        //文字
        Rect bounds = new Rect();
        String firstText = text.substring(0, newLineIndexStart);
        String secondText = text.substring(newLineIndexEnd);
        paint.getTextBounds(firstText, 0, firstText.length(), bounds);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The first baseline sits one descent above the center, so the first line ends near the
        // middle; the second line is placed one ascent below the center. E.g. height 100, top -40
        // and bottom 10 give baselines 40 and 85.
        int firstText_x = getMeasuredHeight() / 2 - fontMetricsInt.bottom;
        int secondText_x = getMeasuredHeight() / 2 - fontMetricsInt.bottom / 2 - fontMetricsInt.top;
        canvas.drawText(firstText, getWidth() / 2 - paint.measureText(firstText) / 2, firstText_x, paint);
        canvas.drawText(secondText, getWidth() / 2 - paint.measureText(secondText) / 2, secondText_x, paint);
    }

    /**
     * Draws one pulse frame and returns the delay in ms before the next one. A cycle lasts 1500ms:
     * up to three rings start 250ms apart, and each lives 1000ms. Once a cycle has ended, no ring
     * is drawn, the start is cleared and the count advances. Odd counts wait 20ms and even counts
     * wait 2000ms, so pulses come in pairs separated by a two-second pause.
     */
    private int drawPulseAnimation(Canvas canvas) {
        long time = System.currentTimeMillis();
        if (this.animStartTime == 0) {
            this.animStartTime = time;
            int duration = 1000;
            int interval = duration / 2;
            this.animEndTime = time + duration + interval;
        } else if (time > animEndTime) {
            this.animStartTime = 0;
            pulseCount++;
            if (pulseCount % 2 == 0) {
                return 2000;
            }
            return 20;
        }

        // Each pass moves time back 250ms, giving the ages of the rings started at 0, 250 and
        // 500ms; e.g. 600ms into a cycle the ages are 600, 350 and 100. Ages of 1000 or more are
        // skipped.
        for (int i = 0; time > this.animStartTime && i < 3; i++) {
            int offset = (int) (time - this.animStartTime);
            if (offset < 1000) {
                drawPulseRing(canvas, outerRadius, innerRadius, offset);
            }
            time -= 250;
        }
        return 20;
    }

    private void drawPulseRing(Canvas canvas, float outRadius, float inRadius, int gap) {
        // Ring age maps linearly to size and fade; e.g. age 500 gives fraction 0.5, alpha 127 and
        // a radius halfway between inner and outer. The paint still has the STROKE style set in
        // onDraw.
        float alpha = gap / 1000f;
        paint.setAlpha((int) ((1 - alpha) * 255));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, inRadius + (outRadius - inRadius) * alpha, paint);
    }
}
