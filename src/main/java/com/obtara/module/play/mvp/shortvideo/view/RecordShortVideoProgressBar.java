/*
 * Draws a horizontal progress bar for short video recording and keeps the bookkeeping behind it: a
 * list of finished segments plus a live total in milliseconds. While recording, callers feed
 * elapsed time to incrementProgress, which grows currentTotalDuration (scaled by playSpeed) until
 * it reaches realDuration. storeProgress then appends the finished segment and resets the total to
 * the sum of the list, and removeLastProgress takes the newest segment back off. onDraw maps every
 * millisecond value to pixels as value / realDuration * width. Listeners are told when the first
 * segment starts, when the limit is first reached and when the list becomes empty.
 */
package com.obtara.module.play.mvp.shortvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tortavio.songstudio.recording.shortvideo.PlaySpeeds;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.shortvideo.RecordProgress;

import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;

public class RecordShortVideoProgressBar extends View {
    /**
     * Default maximum length in milliseconds: 60000 * 6 + 600 = 360600. It is static, so
     * setTotalDuration changes it for every instance created afterwards, while each instance
     * copies it into realDuration only once, at construction.
     */
    public static long totalDuration = 60000 * 6 + 600;

    /**
     * Told whether recording may continue: false once the limit is hit, true again when removing a
     * segment clears the limit.
     */
    public interface RecordButtonListener {
        void enableRecord(boolean record);
    }

    public interface RecordTimeListener {
        void onProgressCleared();
        void onTimeLimitReached();
        void onFirstRecordStart();
    }


    /**
     * Length in milliseconds that fills the whole bar width; every pixel position in onDraw
     * divides by it, so it must stay above zero.
     */
    private long realDuration = totalDuration;
    private long currentTotalDuration = 0L;
    /**
     * Width, on the millisecond scale of the bar, of the white separator at the end of each
     * segment; it is cut out of the segment's yellow bar, not added after it.
     */
    private long markerWidth = 50L;
    private LinkedList<RecordProgress> recordProgresses = new LinkedList<>();

    private Paint paint = new Paint();

    private boolean hasVideoShoot = false;
    private boolean hasOtherShoot = false;
    private RecordButtonListener recordButtonListener;
    private RecordTimeListener recordTimeListener;

    private boolean showCanNextLine = true;

    private double playSpeed = 1.0d;

    /**
     * Set once onTimeLimitReached has fired so the callback runs only once per reach; cleared by
     * removeLastProgress.
     */
    private boolean limitReached = false;


    public RecordShortVideoProgressBar(Context context){
        this(context, null);
    }

    public RecordShortVideoProgressBar(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

	/**
	 * Adds the same 600 ms margin as the default, so 15 seconds gives 15600. Only instances built
	 * later pick it up, since realDuration is copied in the constructor.
	 */
	public static void setTotalDuration(int second) {
        totalDuration = second * 1000 + 600L;
    }
	
    public RecordShortVideoProgressBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

    }

    /**
     * Call this after editing or replacing the segment list from outside, since
     * setRecordProgresses does not recompute the total.
     */
    public void refreshCurrentTotalDuration() {
        this.setCurrentTotalDuration(this.getTotalRecordProgressDuration());
    }

    /**
     * Elapsed time is scaled by playSpeed before adding, e.g. 100 ms at speed 2.0 adds 200. Once
     * the sum would reach realDuration the total is clamped to it and recording is disabled on
     * every such call, while onTimeLimitReached fires only the first time.
     */
    public void incrementProgress(long tempduration) {
        double dur = tempduration * playSpeed;
        if (this.currentTotalDuration + (long)dur >= realDuration) {
            this.currentTotalDuration = realDuration;
            if (this.recordButtonListener != null) {
                this.recordButtonListener.enableRecord(false);
            }
            if (this.recordTimeListener != null && !limitReached) {
                recordTimeListener.onTimeLimitReached();
                limitReached = true;
            }

            return;
        }

        this.currentTotalDuration += (long)dur;
        CLog.d("RecordShortVideoProgressBar", "incrementProgress totalDuration:" + currentTotalDuration + " duration:" + tempduration + "  playSpeed:" + playSpeed);

        invalidate();

    }

    public boolean isShowCanNextLine() {
        return showCanNextLine;
    }

    public boolean isProgressEmpty() {
        return this.recordProgresses.isEmpty();
    }

    /**
     * Pops the newest segment and subtracts its stored duration, which already carries the
     * playSpeed scaling from storeProgress. On an empty list the exception is swallowed and null
     * is returned. The finally block runs in both cases, so onProgressCleared fires whenever the
     * list ends up empty, even if it was already empty.
     */
    public RecordProgress removeLastProgress() {

        RecordProgress lastProgress = null;
        try {
            lastProgress = this.recordProgresses.removeLast();
            this.currentTotalDuration -= lastProgress.getDuration();
            CLog.d("RecordShortVideoProgressBar", "removeLastProgress: duration:" + lastProgress.getDuration() + "total: " + " " + currentTotalDuration);
            if (this.limitReached) {
                limitReached = false;
                if (this.recordButtonListener != null) {
                    this.recordButtonListener.enableRecord(true);
                }
            }
        } catch (NoSuchElementException exception) {

        } catch (Throwable throwable) {

        } finally {
            if (this.isProgressEmpty() && recordTimeListener != null) {
                recordTimeListener.onProgressCleared();
            }
            invalidate();
            return lastProgress;
        }
    }

    public long getCurrentTotalDuration() {
        return currentTotalDuration;
    }

    public RecordProgress getLastRecordProgress() {
        if (this.recordProgresses.isEmpty()) {
            return null;
        }

        return this.recordProgresses.get(this.recordProgresses.size() - 1);
    }

    public double getPlaySpeed() {
        return playSpeed;
    }

    public RecordButtonListener getRecordButtonListner() {
        return recordButtonListener;
    }

    /**
     * Returns the live list itself; changes made through it do not update currentTotalDuration
     * until refreshCurrentTotalDuration is called.
     */
    public LinkedList<RecordProgress> getRecordProgresses() {
        return recordProgresses;
    }

    public RecordTimeListener getRecordTimeListener() {
        return this.recordTimeListener;
    }

    /**
     * Returns 3 for a mix, 1 for video only (shootType 1), and 2 otherwise, including an empty
     * list. The flags are reset on each call, so only the segments currently in the list are
     * counted.
     */
    public int getShootType() {
        this.hasVideoShoot = false;
        this.hasOtherShoot = false;
        for (final RecordProgress recordProgress : this.recordProgresses) {
            if (recordProgress.shootType == 1) {
                this.hasVideoShoot = true;
            } else {
                this.hasOtherShoot = true;
            }
        }
        if (this.hasOtherShoot && this.hasVideoShoot) {
            return 3;
        }
        if (this.hasVideoShoot) {
            return 1;
        }
        return 2;
    }

    /**
     * Sum of the stored segment durations, 0 for a null or empty list; storeProgress and
     * refreshCurrentTotalDuration use it to reset the live total.
     */
    public long getTotalRecordProgressDuration() {
        long result = 0L;
        if (this.recordProgresses == null || this.recordProgresses.isEmpty()) {
            return result;
        }
        for (final RecordProgress recordProgress : this.recordProgresses) {
            result += recordProgress.getDuration();
        }

        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        paint.setColor(this.getContext().getResources().getColor(R.color.record_short_video_progress_background));
        canvas.drawRect(0,0,width,height,paint);

        // Millisecond position where the next stored segment starts, advanced as each one is
        // drawn.
        long preProgressPosition = 0L;
        paint.setColor(ResourceUtils.getColor3(R.color.public_white_alpha_70));

        // Marks the 15000 ms point. With realDuration 360600, real is about 0.0416 of the width;
        // the line spans width * 50 / 15000 pixels to the left of that point, a width that does
        // not depend on realDuration.
        if (this.isShowCanNextLine()) {
            float real = (float)15000 / realDuration;
            canvas.drawRect((float)(width * (real  - 50.0  / 15000)), 0, width * real , height, paint);
        }
        // Example with realDuration 15600 and width 1560, so 0.1 px per ms: a 3000 ms segment
        // draws yellow from 0 to 295 px and a white separator from 295 to 300 px, and the next
        // segment starts at 300.
        for (final RecordProgress progress : this.recordProgresses) {
            paint.setColor(ResourceUtils.getColor3(R.color.public_color_ffeb28));
            canvas.drawRect(0 + (float)(preProgressPosition * 1.0 / realDuration * this.getWidth()),
                    0,
                    0 + (float)((progress.getDuration() + preProgressPosition - markerWidth) * 1.0 / realDuration * this.getWidth()),
                    height,
                    paint);
            preProgressPosition += progress.getDuration();
            paint.setColor(ResourceUtils.getColor3(R.color.public_white));
            canvas.drawRect(0 + (float)((preProgressPosition - markerWidth) * 1.0 / realDuration * this.getWidth()),
                    0,
                    0 + (float)(preProgressPosition * 1.0 / realDuration * this.getWidth()),
                    height,
                    paint);
        }
        // Yellow tail from the end of the last stored segment to the live total, showing the
        // segment still being recorded; it has zero width when the total equals the stored sum.
        paint.setColor(ResourceUtils.getColor3(R.color.public_color_ffeb28));
        canvas.drawRect((float)(preProgressPosition * 1.0 / realDuration * this.getWidth()),
                0,
                (float)(currentTotalDuration * 1.0 / realDuration * this.getWidth()),
                height,
                paint);
    }

    public void setCurrentTotalDuration(long currentTotalDuration) {
        this.currentTotalDuration = currentTotalDuration;
    }

    public void setPlaySpeed(double playSpeed) {
        this.playSpeed = playSpeed;
    }


    /**
     * Changes the scale that every position is drawn against, then redraws.
     */
    public void setRealDuration(long realDuration) {
        this.realDuration = realDuration;
        invalidate();
    }
    public void setRecordButtonListner(RecordButtonListener recordButtonListener) {
        this.recordButtonListener = recordButtonListener;
    }

    public void setRecordProgresses(LinkedList<RecordProgress> recordProgresses) {
        this.recordProgresses = recordProgresses;
    }

    public void setRecordTimeListener(RecordTimeListener recordTimeListener) {
        this.recordTimeListener = recordTimeListener;
    }

    public void setShowCanNextLine(boolean showCanNextLine) {
        this.showCanNextLine = showCanNextLine;
    }

    /**
     * onFirstRecordStart fires only when the list is empty and duration is positive. The segment
     * is stored at duration times the playSpeed field, not the PlaySpeeds argument, so 4000 ms at
     * 0.5 becomes 2000. The live total from incrementProgress is then replaced by the exact sum of
     * the list.
     */
    public void storeProgress(Map<String, String> playContent, PlaySpeeds playSpeed, long duration, int guard_type) {
        if (this.recordProgresses.isEmpty() && recordTimeListener != null && duration > 0) {
            recordTimeListener.onFirstRecordStart();
        }
        final RecordProgress newProgress = RecordProgress.ofRecordProgress(
                playContent, playSpeed, (long) (duration * this.playSpeed), guard_type);
        this.recordProgresses.addLast(newProgress);

        this.currentTotalDuration = this.getTotalRecordProgressDuration();
        CLog.d("RecordShortVideoProgressBar","storeProgress: speed" + playSpeed + " recordduration:" + duration  +" total:" + currentTotalDuration );
        invalidate();

    }
}
