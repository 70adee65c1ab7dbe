/*
 * Draws a progress ring: a faint outer track, a small filled circle at the centre, and a
 * round-capped arc that grows clockwise from the top. start() records a start time and posts a
 * runnable that reposts itself every 16 ms, feeding the elapsed milliseconds to setProgress, which
 * turns them into a sweep angle and invalidates so onDraw repaints the arc. stop() and detachment
 * from the window cancel the loop and reset curAngle. Colours and widths come from styled XML
 * attributes, with defaults.
 */
package com.obtara.common.res.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.DeviceUtils2;

public class AnnularAnimateView extends View {
    private float sweepAngle;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint paint;
    //外部圆环颜色
    private int outRoundColor;
    //内部环颜色
    private int inRoundColor;
    // 内部环宽度
    private int inCircleWidth;
    //圆环进度颜色
    private int progressColor;
    //圆环宽度
    private int outRoundWidth;

    float curAngle = 0.f;
    long startTime = 0;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the view, so the
     * progress loop runs on that thread.
     */
    Handler handler = new Handler();
    public static float fullAngle = 360.0f;
    /**
     * The time in seconds for the arc to reach fullAngle; setProgress divides by it.
     */
    public static float cycleDuration = 60.0f;
    Runnable progressRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            // When the patch proxy reports the call as handled, the body is skipped; the other
            // methods use the same guard.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8154, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            setProgress(System.currentTimeMillis() - startTime);
            CLog.d("AnnularAnimateView", "AnnularAnimateView curAngle: " + curAngle);
            // The loop only ends when stop() or onDetachedFromWindow() clears the handler's queue.
            handler.postDelayed(progressRunnable, 16);
        }
    };

    public AnnularAnimateView(@NonNull Context context) {
        this(context, null);
    }

    public AnnularAnimateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnularAnimateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 8148, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        paint = new Paint();
        TypedArray tt = context.obtainStyledAttributes(attrs, R.styleable.AnnularAnimateView);
        outRoundColor = tt.getColor(R.styleable.AnnularAnimateView_outRoundColor, getResources().getColor(R.color.public_26D3D3_alpha_20));
        inRoundColor = tt.getColor(R.styleable.AnnularAnimateView_inRoundColor, getResources().getColor(R.color.public_26D3D3));
        progressColor = tt.getColor(R.styleable.AnnularAnimateView_progressColor, getResources().getColor(R.color.public_26D3D3));
        // Default widths are converted from dp so the ring keeps its size across screen densities.
        outRoundWidth = tt.getDimensionPixelOffset(R.styleable.AnnularAnimateView_outRoundWidth, DeviceUtils2.dpIntToPx(20));
        inCircleWidth = tt.getDimensionPixelOffset(R.styleable.AnnularAnimateView_inCircleWidth, DeviceUtils2.dpIntToPx(6));

        // The TypedArray is recycled once all five values have been read, since it must not be
        // used after this.
        tt.recycle();
    }


    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.startTime = System.currentTimeMillis();
        this.setVisibility(VISIBLE);
        curAngle = 0.0f;
        // Posts immediately rather than delayed, so the first frame is drawn with an elapsed time
        // near zero.
        handler.post(progressRunnable);
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.setVisibility(GONE);
        curAngle = 0.0f;
        // Passing null removes every pending callback on this handler, which stops the
        // self-reposting runnable.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8153, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        curAngle = 0.0f;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8151, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        paint.reset();
        // Half the width is used for both x and y, so the drawing is centred in a square whose
        // side is the view's width.
        int center = getWidth() / 2;//获取并计算圆心位置
        // 绘制底层环
        int roundRadius = center - outRoundWidth / 2;
        paint.setColor(outRoundColor);
        paint.setStrokeWidth(outRoundWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, roundRadius, paint);


        // 绘制内部圆
        paint.setColor(inRoundColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke width is still outRoundWidth here, so with FILL_AND_STROKE the visible radius
        // is inCircleWidth plus half of outRoundWidth.
        canvas.drawCircle(center, center, inCircleWidth, paint);


        // 绘制进度条
        paint.setColor(progressColor);
        paint.setStrokeWidth(outRoundWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        RectF oval = new RectF(center - roundRadius, center - roundRadius, center + roundRadius, center + roundRadius);
        // Starting at -90 degrees places the arc's start at twelve o'clock, and a positive sweep
        // grows clockwise.
        canvas.drawArc(oval, -90, sweepAngle, false, paint);
    }

    /**
     * 按已经过的毫秒数设置圆弧进度
     *
     * @param time 已经过的毫秒数
     */
    public void setProgress(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 8150, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For example, 30000 ms gives 30000 × 360 / 60 / 1000 = 180 degrees, so a full circle
        // takes 60 seconds by default.
        float nextValue = (time * fullAngle / cycleDuration) / 1000;
        // Any time past the cycle is clamped to a full ring, so the arc never wraps around again.
        if (nextValue > fullAngle) {
            sweepAngle = 360;
        } else {
            sweepAngle = nextValue;
        }
        invalidate();
    }
}
