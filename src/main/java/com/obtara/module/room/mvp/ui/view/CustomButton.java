/*
 * Draws a layered, rounded game button and, in the compete state, animates a progress trail around
 * its border. onSizeChanged builds nested rectangles and the border path from the view size, the
 * inset and the stroke widths, and gives that path to a PathMeasure. The ValueAnimator from
 * getProgressAnimator walks the path length. Each update queues a pair of sampled points, and each
 * onDraw takes one pair and adds a segment to the growing trail. The three state setters swap
 * colours, text and the state code that performStateAction sends to the listener, and they clear
 * the queued points.
 */
package com.obtara.module.room.mvp.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.room.R;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class CustomButton extends View {
    /**
     * One Paint is shared by every drawing step, so each step sets its own colour, width and style
     * before it draws; settings that only some steps make (stroke cap, typeface, text alignment)
     * stay on the paint for later steps and frames.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF outerRect; //外边框
    Path borderPath = new Path();
    float outerWidth;

    private RectF mediumRect; //内边框
    private RectF innerSolidRect; //内部填充区域
    private RectF textRect; //文字框
    private float radius;

    /**
     * Positions sampled from the border path in the latest and the preceding animator update; both
     * start at (0,0), and resetPoints puts them back there.
     */
    private float[] currentPos = new float[2];
    private float[] previousPos = new float[2];
    private PathMeasure pathMeasure = new PathMeasure();
    /**
     * Collects the trail one segment at a time across frames. Only setCompeteState creates it, and
     * that is also the only place that sets competing to true, so onDraw never uses it while it is
     * null.
     */
    Path progressPath;
    /**
     * Set true by the animator's start callback and cleared on every getProgressAnimator call, so
     * the trail stays hidden until the returned animator is actually started.
     */
    private boolean animationStarted = false;

    private int duration;

    private PathPoint startPoint;
    private PathPoint endPoint;
    private int innerOuterColor;
    private float innerOuterWidth;
    private int innerSolidColor;
    private int progressColor;
    private int mediumColor;
    private int outerColor;
    /**
     * State code read by performStateAction: 1 start game, 3 compete, 4 count down, each set by
     * its setter; code 2 maps to the reset callback.
     */
    private int buttonState = 1;
    private float textSize;
    private int textColor;
    private String buttonText = "开始游戏";
    private ProgressButtonListener progressListener;
    private boolean competing = false;
    ValueAnimator progressAnimator;
    private Context context;
    float mediumStrokeWidth;

    /**
     * Filled by the animator update listener and drained by getDrawPos. Each update adds one point
     * to each queue and each frame polls one from each, so the two queues stay in step.
     */
    private BlockingDeque<PathPoint> previousPoints = new LinkedBlockingDeque<>();
    private BlockingDeque<PathPoint> currentPoints = new LinkedBlockingDeque<>();

    public CustomButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs);
        // the word it draws, for a reader that cannot see it
        setContentDescription(buttonText);
        // Margin from ArmsUtils.dip2px(context, 3), applied on all four sides by onSizeChanged.
        inset = ArmsUtils.dip2px(context, 3);
    }

    /**
     * On each tick, moves the current position into previous, samples the border point at the
     * animated distance along the path, and queues both points as one segment for the next frame.
     * With values running from 0 to the path length L, a value of L/2 gives the point halfway
     * along the clockwise border path.
     */
    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            previousPos[0] = currentPos[0];
            previousPos[1] = currentPos[1];

            pathMeasure.getPosTan(value, currentPos, null);

            // New PathPoint objects are needed because the two position arrays are overwritten on
            // every tick.
            previousPoints.add(new PathPoint(previousPos[0], previousPos[1]));

            currentPoints.add(new PathPoint(currentPos[0], currentPos[1]));

            postInvalidate();
        }
    };

    private boolean hasStartPoint = false;
    private boolean hasEndPoint = false;

    /**
     * Takes one queued pair per frame and marks each end usable only when both of its coordinates
     * are nonzero. After resetPoints the first queued start is (0,0), so the first pair never
     * yields a segment; a point lying on x = 0 or y = 0 is skipped too. If a queue is empty, its
     * point keeps the previous frame's value but its flag stays false.
     */
    private void getDrawPos() {
        hasStartPoint = false;
        hasEndPoint = false;
        if (!previousPoints.isEmpty()) {
            startPoint = previousPoints.poll();
            hasStartPoint = startPoint.getX() != 0 && startPoint.getY() != 0;
        }

        if (!currentPoints.isEmpty()) {
            endPoint = currentPoints.poll();
            hasEndPoint = endPoint.getX() != 0 && endPoint.getY() != 0;
        }
    }

    /**
     * Only the start callback does any work: it lets onDraw begin showing the trail.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animationStarted = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Creates the animator once, running from 0 to the border path length measured at that first
     * call, so a first call made before onSizeChanged, or any later resize, leaves it with an
     * outdated length. Every call applies the current duration again, cancels a run in progress
     * and returns the animator without starting it; the caller starts it.
     */
    public ValueAnimator getProgressAnimator() {
        animationStarted = false;
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(updateListener);
            progressAnimator.addListener(animatorListener);
        }
        progressAnimator.setDuration(duration);
        if (progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        return progressAnimator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画边框
        paint.setColor(outerColor);
        paint.setStrokeWidth(outerWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(outerRect, radius, radius, paint);


        // Medium ring: the border path is stroked at the same width the trail uses later, so the
        // trail is painted exactly over this ring.
        paint.setColor(mediumColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mediumStrokeWidth);
        canvas.drawPath(borderPath, paint);

        // Called on every frame, even outside the compete state, so the queues are drained whether
        // or not a trail is drawn.
        getDrawPos();

        // The trail is drawn only in compete state, after the animator has started. A segment is
        // added only for a valid pair of points.
        if (animationStarted && competing) {
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mediumStrokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            if (hasStartPoint && hasEndPoint) {
                progressPath.moveTo(startPoint.getX(), startPoint.getY());
                progressPath.lineTo(endPoint.getX(), endPoint.getY());
            }
            // The whole accumulated path is drawn again on every frame, because each onDraw paints
            // the view from scratch.
            canvas.drawPath(progressPath, paint);
        }

        // The inner ring and fill come after the trail, so they are drawn on top of it.
        paint.setColor(innerOuterColor);
        paint.setStrokeWidth(innerOuterWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(mediumRect, radius, radius, paint);

        paint.setColor(innerSolidColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(innerSolidRect, radius, radius, paint);

        //写字
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline so the font box is centred vertically. With top = -20 and bottom = 5,
        // offset = 12.5 - 5 = 7.5, and the box then spans centerY - 12.5 to centerY + 12.5.
        float offset = (fm.bottom - fm.top) / 2 - fm.bottom;
        float baseLine = textRect.centerY() + offset;
        canvas.drawText(buttonText, textRect.centerX(), baseLine, paint);
    }

    int inset;

    /**
     * Rebuilds every shape from the new size, each one further in by the stroke widths. With an
     * inset, outerWidth, mediumStrokeWidth and innerOuterWidth of 3 px each and a width of 200,
     * the outer frame spans x 3 to 197, the border path 6 to 194, the inner ring 9 to 191 and the
     * fill 10.5 to 189.5.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outerRect = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);

        borderPath.reset();
        borderPath.addRoundRect(new RectF(inset + outerWidth, inset + outerWidth, getWidth() - (outerWidth + inset), getHeight() - (outerWidth + inset)), radius, radius, Path.Direction.CW);
        mediumRect = new RectF(inset + outerWidth + mediumStrokeWidth, inset + outerWidth + mediumStrokeWidth, getWidth() - (outerWidth + mediumStrokeWidth + inset), getHeight() - (outerWidth + mediumStrokeWidth + inset));
        // The measure has to follow the rebuilt path so that getPosTan samples the current border.
        pathMeasure.setPath(borderPath, true);

        innerSolidRect = new RectF(inset + outerWidth + mediumStrokeWidth + innerOuterWidth / 2, inset + outerWidth + mediumStrokeWidth + innerOuterWidth / 2, getWidth() - (outerWidth + mediumStrokeWidth + innerOuterWidth / 2 + inset), getHeight() - (outerWidth + mediumStrokeWidth + innerOuterWidth / 2 + inset));

        // Text is centred on the whole view, not on the inner fill.
        textRect = new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * Takes effect at the next getProgressAnimator call, which applies it to the animator.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgressBtnListener(ProgressButtonListener listener) {
        progressListener = listener;
    }

    /**
     * Each state setter reloads colours from resources, replaces the text and its content
     * description, and clears the queued points and positions, so the next animation starts from
     * (0,0).
     */
    public void setStartGameState(String text) {
        buttonState = 1;
        competing = false;
        outerColor = context.getResources().getColor(R.color.room_pk_btn_start_game_outer_color);
        mediumColor = context.getResources().getColor(R.color.room_pk_btn_start_game_medium_color);
        innerOuterColor = context.getResources().getColor(R.color.room_pk_btn_start_game_inner_outer_color);
        innerSolidColor = context.getResources().getColor(R.color.room_pk_btn_start_game_inner_solid_color);
        textColor = context.getResources().getColor(R.color.room_pk_btn_start_game_tv_color);
        progressColor = context.getResources().getColor(R.color.room_pk_btn_start_game_medium_color);
        buttonText = text;
        setContentDescription(text);
        resetPoints();
        postInvalidate();
    }

    /**
     * Unlike the other two setters, this one leaves progressColor unchanged.
     */
    public void setCountDownState(String text) {
        buttonState = 4;
        competing = false;
        outerColor = context.getResources().getColor(R.color.room_pk_btn_count_down_outer_color);
        mediumColor = context.getResources().getColor(R.color.room_pk_btn_count_down_medium_color);
        innerOuterColor = context.getResources().getColor(R.color.room_pk_btn_count_down_inner_outer_color);
        innerSolidColor = context.getResources().getColor(R.color.room_pk_btn_count_down_inner_solid_color);
        textColor = context.getResources().getColor(R.color.room_pk_btn_count_down_tv_color);
        buttonText = text;
        setContentDescription(text);
        resetPoints();
        postInvalidate();
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RoomCustomButton);
        // When an attribute is absent, the duration defaults to 3000 ms and the sizes default to
        // fixed dp values.
        duration = arr.getColor(R.styleable.RoomCustomButton_room_pk_btn_inner_progress_anim_duration, 3000);
        outerWidth = arr.getDimension(R.styleable.RoomCustomButton_room_pk_btn_outer_width, ArmsUtils.dip2px(context, 3));
        mediumStrokeWidth = arr.getDimension(R.styleable.RoomCustomButton_room_pk_btn_medium_stroke_width, ArmsUtils.dip2px(context, 3));
        radius = arr.getDimension(R.styleable.RoomCustomButton_room_pk_btn_radius, ArmsUtils.dip2px(context, 40));
        textSize = arr.getDimension(R.styleable.RoomCustomButton_room_pk_btn_tv_size, ArmsUtils.dip2px(context, 14));
        outerColor = arr.getColor(R.styleable.RoomCustomButton_room_pk_btn_outer_color, context.getResources().getColor(R.color.room_pk_btn_start_game_outer_color));
        mediumColor = arr.getColor(R.styleable.RoomCustomButton_room_pk_btn_medium_stroke_background_color, context.getResources().getColor(R.color.room_pk_btn_start_game_medium_color));
        progressColor = arr.getColor(R.styleable.RoomCustomButton_room_pk_btn_progress_color, context.getResources().getColor(R.color.room_pk_btn_start_game_medium_color));
        innerSolidColor = arr.getColor(R.styleable.RoomCustomButton_room_pk_btn_inner_solid_color, context.getResources().getColor(R.color.room_pk_btn_start_game_inner_solid_color));
        textColor = arr.getColor(R.styleable.RoomCustomButton_room_pk_btn_tv_color, context.getResources().getColor(R.color.room_pk_btn_start_game_tv_color));
        innerOuterWidth = arr.getDimension(R.styleable.RoomCustomButton_room_pk_btn_inner_outer_width, ArmsUtils.dip2px(context, 3));
        innerOuterColor = arr.getColor(R.styleable.RoomCustomButton_room_pk_btn_inner_outer_color, context.getResources().getColor(R.color.room_pk_btn_start_game_inner_outer_color));
        // Recycle comes after the last read because the TypedArray goes back to a shared pool.
        arr.recycle();
    }

    /**
     * Zeroing the positions makes the first queued segment after a reset unusable (see
     * getDrawPos), so no line is drawn from the last point of the previous run.
     */
    private void resetPoints() {
        previousPos[0] = 0.0f;
        previousPos[1] = 0.0f;
        currentPos[0] = 0.0f;
        currentPos[1] = 0.0f;

        currentPoints.clear();
        previousPoints.clear();
    }

    /**
     * Does nothing without a listener. Otherwise the click is routed by the current state code,
     * and a code outside 1 to 4 calls nothing.
     */
    public void performStateAction() {
        if (progressListener == null) {
            return;
        }

        if (1 == buttonState) {
            progressListener.onStartGameClick();
        } else if (2 == buttonState) {
            progressListener.onResetClick();
        } else if (4 == buttonState) {
            progressListener.onCountDownClick();
        } else if (3 == buttonState) {
            progressListener.onCompeteClick();
        }
    }

    /**
     * Starts a new empty trail, dropping the previous one. Unlike the other setters it does not
     * request a redraw itself.
     */
    public void setCompeteState(String text) {
        buttonState = 3;
        competing = true;
        progressPath = new Path();
        outerColor = context.getResources().getColor(R.color.room_pk_btn_compete_outer_color);
        mediumColor = context.getResources().getColor(R.color.room_pk_btn_compete_medium_color);
        innerOuterColor = context.getResources().getColor(R.color.room_pk_btn_compete_inner_outer_color);
        innerSolidColor = context.getResources().getColor(R.color.room_pk_btn_compete_inner_solid_color);
        textColor = context.getResources().getColor(R.color.room_pk_btn_start_game_tv_color);
        progressColor = context.getResources().getColor(R.color.room_pk_btn_compete_inner_solid_color);
        buttonText = text;
        setContentDescription(text);
        resetPoints();
    }

    public interface ProgressButtonListener {
        void onStartGameClick();

        void onResetClick();

        void onCountDownClick();

        void onCompeteClick();

    }

    /**
     * Value holder for one sampled border position, queued once per animator tick.
     */
    static class PathPoint {
        float x;
        float y;

        public PathPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * Does nothing if the animator was never created or is not running.
     */
    public void cancelAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }
}
