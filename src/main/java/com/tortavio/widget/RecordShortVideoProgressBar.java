/*
 * Draws recorded short-video segments against a millisecond limit as a horizontal bar.
 * storeProgress appends a RecordProgress whose duration is scaled by playSpeed, then recomputes
 * the total from all segments. incrementProgress grows the live total while recording; at the
 * limit it pins the total, disables recording and fires onRecordLimitReached once.
 * removeLastProgress pops a segment, subtracts its duration and re-enables recording. onDraw maps
 * milliseconds to pixels as width/realDuration, draws each stored segment with a separator at its
 * end, and then draws the live part from the end of the stored segments up to
 * currentTotalDuration.
 */
package com.tortavio.widget;

import com.obtara.module.ktv.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tortavio.shootvideo.RecordProgress;
import com.tortavio.songstudio.recording.shortvideo.PlaySpeeds;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ResourceUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;

public class RecordShortVideoProgressBar extends View {
    /**
     * Static, so it is shared by all instances: 6 minutes plus 600 ms. setTotalDuration takes
     * seconds and adds the same 600 ms.
     */
    public static long totalDuration = 6 * 60 * 1000 + 600L;

    public static void setTotalDuration(int totalSecond) {
        totalDuration = totalSecond * 1000 + 600L;
    }

    private RecordTimeListener recordTimeListener;
    private RecordButtonListener recordButtonListener;

    /**
     * Copied from totalDuration when the bar is built, so later setTotalDuration calls only affect
     * bars created afterwards.
     */
    private long realDuration = totalDuration;

    private long currentTotalDuration = 0;

    /**
     * The last 50 ms of each segment are drawn in white as a separator.
     */
    private long segmentGap = 50;

    private LinkedList<RecordProgress> recordProgresses = new LinkedList<RecordProgress>();

    private Paint paint = new Paint();

    private boolean hasSingleShoot = false;

    private boolean hasOtherShoot = false;

    private boolean showCanNextLine = true;

    private double playSpeed = 1.0;

    /**
     * Ensures onRecordLimitReached fires once; only removeLastProgress clears it.
     */
    private boolean limitReached = false;

    public RecordShortVideoProgressBar(Context context) {
        this(context, null);
    }

    public RecordShortVideoProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordShortVideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

    }

    public void incrementProgress(long duration) {
        // Example: realDuration 360600, current total 360000, and a duration of 400 at speed 2.0
        // adds 800. That reaches the limit, so the total is pinned at 360600.
        if (currentTotalDuration + (long) (duration * playSpeed) >= realDuration) {
            currentTotalDuration = realDuration;
            if (recordButtonListener != null) {
                recordButtonListener.enableRecord(false);
            }
            if (recordTimeListener != null) {
                if (!limitReached) {
                    recordTimeListener.onRecordLimitReached();
                    limitReached = true;
                }
            }
            return;
        } else {
            currentTotalDuration += (long) (duration * playSpeed);
            CLog.d("RecordShortVideoProgressBar", "incrementProgress totalDuration:" + currentTotalDuration + " duration:" + duration + "  playSpeed:" + playSpeed);
            invalidate();
        }
    }

    public boolean isShowCanNextLine() {
        return showCanNextLine;
    }

    public boolean isRecordProgressEmpty() {
        return this.recordProgresses.isEmpty();
    }

    public RecordProgress removeLastProgress() {
        RecordProgress progress = null;
        try {
            // On an empty list removeLast throws, which is caught, so totals stay unchanged and
            // null is returned. The finally block still fires onAllProgressRemoved whenever the
            // list ends up empty, even if it was empty before.
            progress = recordProgresses.removeLast();
            // Subtracts the stored, speed-scaled duration, matching what storeProgress added.
            currentTotalDuration -= progress.getDuration();
            CLog.d("RecordShortVideoProgressBar", "removeLastProgress: " + "duration:" + progress.getDuration() + "total:  " + currentTotalDuration);
            if (limitReached) {
                limitReached = false;
                if (recordButtonListener != null)
                    recordButtonListener.enableRecord(true);
            }
        } catch (NoSuchElementException e) {

        } catch (Throwable e) {

        } finally {
            //removed last record progress
            if (this.isRecordProgressEmpty()) {
                if (recordTimeListener != null) {
                    recordTimeListener.onAllProgressRemoved();
                }
            }
        }
        invalidate();
        return progress;
    }

    public long getCurrentTotalDuration() {
        return currentTotalDuration;
    }

    public RecordProgress getLastRecordProgress() {
        if (this.recordProgresses.isEmpty()) {
            return null;
        }
        return recordProgresses.get(recordProgresses.size() - 1);
    }

    public double getPlaySpeed() {
        return playSpeed;
    }

    public RecordButtonListener getRecordButtonListner() {
        return recordButtonListener;
    }

    /**
     * Returns the field itself, so changes made by the caller show on the next draw.
     */
    public LinkedList<RecordProgress> getRecordProgresses() {
        return recordProgresses;
    }

    public RecordTimeListener getRecordTimeListener() {
        return recordTimeListener;
    }

    /**
     * shootType 1 counts as single and any other value as other. The result is 3 when both occur,
     * 1 when only single occurs, and 2 otherwise, including an empty list.
     */
    public int getShootType() {
        hasSingleShoot = false;
        hasOtherShoot = false;
        for (RecordProgress recordProgress : recordProgresses) {
            if (recordProgress.shootType == 1) {
                hasSingleShoot = true;
            } else {
                hasOtherShoot = true;
            }
        }

        if (hasOtherShoot && hasSingleShoot) {
            return 3;
        } else if (hasSingleShoot) {
            return 1;
        } else {
            return 2;
        }

    }

    public long getTotalRecordProgressDuration() {
        if (recordProgresses != null && !recordProgresses.isEmpty()) {
            long total_duration = 0;
            for (RecordProgress recordProgress : recordProgresses) {
                total_duration += recordProgress.getDuration();
            }

            return total_duration;
        } else
            return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setColor(getContext().getResources().getColor(R.color.record_short_video_progress_background));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(com.obtara.common.sdk.utils.ResourceUtils.getColor3(R.color.public_white_alpha_70));
        if (isShowCanNextLine()) {
            // Marks the 15000 ms point as a thin bar ending at that fraction of the width; a
            // realDuration of 60000 puts its right edge at a quarter of the width.
            float ratio = (float) 15000 / realDuration;
            canvas.drawRect((float) (w * (ratio - 0.0033333333333333335)), 0, w * ratio, h, paint);
        }
        long current_progress_duration = 0;
        for (RecordProgress recordProgress : recordProgresses) {
            paint.setColor(com.obtara.common.sdk.utils.ResourceUtils.getColor3(R.color.public_color_ffeb28));
            // Segment body runs from its start to its end minus segmentGap, each x being the
            // elapsed milliseconds divided by realDuration times the width.
            canvas.drawRect(0 + (float) (current_progress_duration * 1.0 / realDuration * getWidth()), 0, 0 + (float) (((current_progress_duration + recordProgress.getDuration() - segmentGap) * 1.0 / realDuration) * getWidth()), h, paint);
            current_progress_duration += recordProgress.getDuration();

            paint.setColor(com.obtara.common.sdk.utils.ResourceUtils.getColor3(R.color.public_white));
            canvas.drawRect(0 + (float) (((current_progress_duration - segmentGap) * 1.0 / realDuration) * getWidth()), 0, 0 + (float) (((current_progress_duration) * 1.0 / realDuration) * getWidth()), h, paint);
        }

        paint.setColor(com.obtara.common.sdk.utils.ResourceUtils.getColor3(R.color.public_color_ffeb28));
        // Live, unsaved part; it has zero width when currentTotalDuration equals the sum of stored
        // segments.
        canvas.drawRect((float) (current_progress_duration * 1.0 / realDuration * getWidth()), 0, (float) (currentTotalDuration * 1.0 / realDuration * getWidth()), h, paint);
    }

    /**
     * Does not redraw, so a later invalidate is needed for it to appear.
     */
    public void setCurrentTotalDuration(long currentTotalDuration) {
        this.currentTotalDuration = currentTotalDuration;
    }

    /**
     * Only affects later incrementProgress and storeProgress calls; stored segments keep their
     * already-scaled durations.
     */
    public void setPlaySpeed(double playSpeed) {
        this.playSpeed = playSpeed;
    }

    public void setRealDuration(long realDuration) {
        this.realDuration = realDuration;
        invalidate();
    }

    public void setRecordButtonListner(RecordButtonListener recordButtonListner) {
        this.recordButtonListener = recordButtonListner;
    }

    /**
     * Replaces the list by reference without updating the total or redrawing;
     * updateCurrentTotalDuration recomputes the total.
     */
    public void setRecordProgresses(LinkedList<RecordProgress> recordProgresses) {
        this.recordProgresses = recordProgresses;
    }

    public void setRecordTimeListener(RecordTimeListener recordTimeListener) {
        this.recordTimeListener = recordTimeListener;
    }

    public void setShowCanNextLine(boolean showCanNextLine) {
        this.showCanNextLine = showCanNextLine;
    }

    public interface RecordButtonListener {
        void enableRecord(boolean isEnable);
    }

    public interface RecordTimeListener {
        void onRecordStarted();

        void onRecordLimitReached();

        void onAllProgressRemoved();

    }

    /**
     * onRecordStarted fires only when the first segment is added with a positive raw duration. The
     * stored duration is scaled, so 3000 ms at speed 0.5 is stored as 1500. The total is then
     * rebuilt from the segments, which discards any live increment.
     */
    public void storeProgress(Map<String, String> kmap, PlaySpeeds duration, long recodr_duration, int shootType) {
        if (recordProgresses.isEmpty()) {
            if (recordTimeListener != null && recodr_duration > 0) {
                recordTimeListener.onRecordStarted();
            }
        }
        recordProgresses.addLast(RecordProgress.ofRecordProgress(kmap, duration, (long) (recodr_duration * playSpeed), shootType));
        currentTotalDuration = getTotalRecordProgressDuration();
        CLog.d("RecordShortVideoProgressBar", "storeProgress: speed" + duration + " recordduration:" + recodr_duration + " total:" + currentTotalDuration);
        invalidate();
    }

    public void updateCurrentTotalDuration() {
        setCurrentTotalDuration(getTotalRecordProgressDuration());
    }
}
