/*
 * Draws a falling-chord rhythm track: chord tips, scheduled by start time, scroll toward a bottom
 * line, and chord button presses are scored against them. Song time comes from
 * SystemClock.uptimeMillis minus a base time and the total time spent paused. While playing, each
 * onDraw moves tips through four stages (pending, running, dying, fading) and then invalidates
 * itself, so frames keep coming. A tip leaves the pending queue once it is within screenDuration
 * of song time, and it is missed once hitWindow has passed its start time; a missed tip gets an
 * expanding burst on the line. onChordButtonClick scores against the earliest tip with the pressed
 * chord name. start() snapshots the tips and indexes them by name, so the tips must be set before
 * it is called.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.ChordTipModel;
import com.obtara.module.play.mvp.model.ChordTipModelGroup;
import com.obtara.module.play.mvp.playsing.model.ChordTipsButtonInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomChordTipsView extends View {
    public static final String CLASS_TAG = CustomChordTipsView.class.getName();
    /**
     * Peak alpha of the bottom-line flash; the flash animator runs from 0 up to this value.
     */
    public static float TARGET_FRACTION = 0.4F;
    private int bottomLineBgHeight; // 底部轨道背景高度
    /**
     * 和弦进度条从出现到到达底部轨道所需要的的时间（毫秒），默认值为4000
     */
    private long screenDuration = 4 * 1000;
    /**
     * 和弦到达底部后扩散消失的动画时长
     */
    private long fadeDuration = 800;
    /**
     * Tolerance in milliseconds around a tip's start time: a press counts as a hit only when it is
     * closer than this, and a tip is treated as missed once song time reaches its start time plus
     * this.
     */
    private long hitWindow = 200;
    /**
     * Number of frames a miss burst lasts, assuming about 16.6 ms per frame: 800 / 16.6 is 48.19,
     * which truncates to 48.
     */
    private int fadeFrames = (int) (fadeDuration / 16.6f);
    /**
     * Final burst radius: the dimension scaled by 1.3, reached after fadeFrames growth steps.
     */
    private int firstWidth = (int) (ResourceUtils.getDimensionPixelSize4(R.dimen.play_chord_tips_first_width) * 1.3f);
    private float growthStep;
    private float fadeStep;
    private Paint paint;
    private OnChordClickListener clickListener;
    /**
     * Tips that are currently scrolling on screen, kept in start-time order; expireTips only ever
     * inspects the head.
     */
    private Deque<ChordTipModel> runningTips;
    /**
     * Tips that are drawn after leaving runningTips; they are removed once they pass the bottom or
     * are hit.
     */
    private Deque<ChordTipModel> dyingTips;
    /**
     * Burst animation state for tips in dyingTips; an entry is dropped as soon as its tip is no
     * longer in dyingTips.
     */
    private List<RunningTipEntry> fadingEntries;
    private boolean isPlaying; // 标记是否处于播放状态
    private Deque<ChordTipModel> allTips;
    /**
     * Copy of allTips, taken by start(), that still waits to enter the screen; it is consumed from
     * the front by moveToRunning.
     */
    private Deque<ChordTipModel> pendingTips;
    /**
     * Only read by mergeByTime when a merged snapshot is requested.
     */
    private Deque<ChordTipModel> secondaryTips;
    /**
     * For each chord name, that name's non-group tips in allTips order, so that a button press can
     * find its earliest candidate with peekFirst.
     */
    private Map<String, Deque<ChordTipModel>> indexMaps;
    /**
     * Uptime at which song time was zero; it stays -1 until start() or seekTo() sets it, and while
     * it is not positive updateCurrentTime leaves currentTime untouched.
     */
    private long baseUptime;
    private long currentTime; // 从歌曲播放的开始算起，所有和弦、歌词添加的相对时间
    /**
     * Total milliseconds spent paused since the last start or seek; it is subtracted from elapsed
     * uptime to get song time.
     */
    private long pausedDuration;
    private long pauseUptime;
    /**
     * Streak of consecutive hits. A miss, a mistimed press, or a visible unhit tip that is still
     * fading resets it to 0.
     */
    private int perfectCount;
    private ValueAnimator flashAnimator;
    // 进度条转换比例系数
    private float pixelsPerMillis;
    public int lightColor;
    public int moreLightColor;

    public CustomChordTipsView(Context context) {
        this(context, null);
    }

    public CustomChordTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomChordTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With fadeFrames = 48 the radius grows firstWidth/48 per frame, and the alpha falls by
        // 1/33 per frame after the first 15 frames, reaching 0 exactly at frame 48.
        growthStep = (float) firstWidth / fadeFrames;
        fadeStep = 1f / (fadeFrames - 15);
        runningTips = new ArrayDeque<>();
        dyingTips = new ArrayDeque<>();
        fadingEntries = new ArrayList<>();
        allTips = new ArrayDeque<>();
        pendingTips = new ArrayDeque<>();
        secondaryTips = new ArrayDeque<>();
        indexMaps = new HashMap<>();
        baseUptime = -1;
        currentTime = -1;
        pauseUptime = 0;
        perfectCount = 0;
        bottomLineBgHeight = ResourceUtils.getDimensionPixelSize4(R.dimen.play_chord_bottom_line_bg_height);
        UiUtils.spToPx(25);
        new HashMap<>();

        lightColor = ResourceUtils.getColor3(R.color.play_chord_bottom_line_light_color);
        moreLightColor = ResourceUtils.getColor3(R.color.play_chord_bottom_line_more_light_color);
        flashAnimator = ValueAnimator.ofFloat(0, TARGET_FRACTION);
        initPaint();
    }

    /**
     * 更新进度条转换比例
     */
    private void updateScale() {
        // Maps screenDuration onto the distance from the top of the view to the line. For example,
        // a height of 1000 px with a 200 px margin gives 800 / 4000 = 0.2 px per ms. It is 0 until
        // the first size change.
        pixelsPerMillis = 1f * getTopToBottomLineHeight() / screenDuration;
    }

    /**
     * 将已到达顶部时间的和弦从待显示队列移入运行队列
     */
    private void moveToRunning() {
        // Stops at the first tip that is not yet due, so pendingTips must be in ascending start
        // time. A tip is due once its start time is within screenDuration ahead of song time.
        while (pendingTips.peekFirst() != null && pendingTips.peekFirst().getStartTimeValue() <= getCurrentTopTime()) {
            // onFirstOnScreen is reported only for tips that have a non-blank chord name.
            if (clickListener != null && !ValidationUtils.isBlank(pendingTips.peekFirst().getChordName())) {
                clickListener.onFirstOnScreen(pendingTips.peekFirst().getChordName());
            }
            runningTips.offerLast(pendingTips.pollFirst());
        }
    }

    /**
     * Clears every per-run queue and the name index but keeps allTips, so the same tips can be
     * started again.
     */
    private void reset() {
        indexMaps.clear();
        pendingTips.clear();
        dyingTips.clear();
        fadingEntries.clear();
        runningTips.clear();
        flashAnimator.cancel();
    }

    private int getTopToBottomLineHeight() {
        // Y coordinate of the bottom line: the view height minus the bottom margin.
        return getHeight()
                - ArmsUtils.getDimens(ArmsUtils.getContext(), R.dimen.play_chord_tip_bottom_line_margin_bottom);
    }

    private void clearShader() {
        // The shared paint is reused by every drawing step in this view, so its shader is cleared
        // before the tips and bursts are drawn.
        paint.setShader(null);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // With ChordInterpolator the flash holds at full strength for 720 of its 900 ms, then
        // fades to 0.
        flashAnimator.setDuration(900);
        flashAnimator.setInterpolator(new ChordInterpolator());
    }

    private void updateCurrentTime() {
        if (baseUptime > 0) {
            // Song time is the uptime elapsed since baseUptime, minus the time spent paused.
            currentTime = SystemClock.uptimeMillis() - baseUptime - pausedDuration;
        }
    }

    /**
     * Expects allTips to be set already. It restarts the run at the given song time and resets the
     * streak.
     */
    public void start(long currentTime) {
        isPlaying = true;
        CLog.d(CLASS_TAG, "mCurrentTime:" + this.currentTime + " currentTime:" + currentTime);
        reset();
        this.currentTime = currentTime;
        pausedDuration = 0;
        perfectCount = 0;
        // Rebases the clock so that updateCurrentTime yields the given time right now.
        baseUptime = SystemClock.uptimeMillis() - currentTime;
        // Takes a copy, so polling pendingTips does not drain allTips, which the loop below still
        // iterates.
        pendingTips = getTipsSnapshot(false);
        CLog.d(CLASS_TAG, "allTips:" + pendingTips);
        for (ChordTipModel li : allTips) {
            // Group tips are left out of the index, so a button press can never hit them.
            if (li instanceof ChordTipModelGroup) {
                continue;
            } else {
                if (indexMaps.get(li.getChordName()) == null) {
                    indexMaps.put(li.getChordName(), new ArrayDeque<ChordTipModel>());
                }
                indexMaps.get(li.getChordName()).offerLast(li);
            }
        }
        CLog.d(CLASS_TAG, "mIndexMaps" + indexMaps);
        CLog.d(CLASS_TAG, "allTips:" + allTips);

        invalidate();
    }

    /**
     * Rebases the clock to the given time without touching the queues. Setting pauseUptime to now
     * means a following resume() counts pause time only from this point.
     */
    public void seekTo(long currentTime) {
        CLog.d(CLASS_TAG, "updateCurrentTime mCurrentTime:" + this.currentTime + " currentTime:" + currentTime);
        this.currentTime = currentTime;
        pausedDuration = 0;
        baseUptime = SystemClock.uptimeMillis() - currentTime;
        pauseUptime = SystemClock.uptimeMillis();
    }

    public void resume() {
        isPlaying = true;
        // Adds the length of the pause that pause() began, so song time continues from where it
        // stopped.
        pausedDuration += SystemClock.uptimeMillis() - pauseUptime;
        invalidate();
    }

    public void stop() {
        isPlaying = false;
        reset();
        invalidate();
    }

    /**
     * 返回底部时间
     */
    public long getCurrentBottomTime() {
        // Song time corresponding to the bottom of the view: the margin below the line, converted
        // to milliseconds. For example, a 200 px margin at 0.2 px/ms gives currentTime - 1000.
        // Tips that start earlier than this are dropped by drawTips.
        return (long) (currentTime - ArmsUtils.getDimens(ArmsUtils.getContext(), R.dimen.play_chord_tip_bottom_line_margin_bottom) / pixelsPerMillis);
    }

    /**
     * 返回当前时间
     */
    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * 返回顶部时间
     */
    public long getCurrentTopTime() {
        return currentTime + screenDuration;
    }

    public Deque<ChordTipModel> getRunningTips() {
        return runningTips;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Song time is refreshed once per frame, before any time-based checks, so all stages of
        // this frame use the same time.
        updateCurrentTime();
        drawBottomLine(canvas);
        clearShader();

        if (isPlaying) {
            // Order matters: due tips enter first, then expireTips can move tips whose time has
            // come, and only after that are the remaining running tips and the bursts drawn.
            moveToRunning();
            expireTips();
            if (runningTips.size() > 0) {
                drawRunningTips(canvas);
            }

            if (dyingTips.size() > 0 || fadingEntries.size() > 0) {
                drawDyingTips(canvas);
            }
            // Requests the next frame only while playing; after pause() or stop(), drawing stops
            // except for the flash loop in drawBottomLine.
            invalidate();
        }
    }

    protected void drawRunningTips(Canvas canvas) {
        drawTips(canvas, runningTips);
    }


    private boolean isPastBottom(ChordTipModel model) {
        if (model == null) {
            return false;
        }
        // Compared against the bottom time, which lies below the line, so a tip is dropped only
        // after it has scrolled off the view.
        return model.getStartTime() < getCurrentBottomTime();
    }

    public void pause() {
        // Does not invalidate: the last drawn frame stays on screen, and onDraw stops requesting
        // new frames.
        isPlaying = false;
        pauseUptime = SystemClock.uptimeMillis();
    }

    private boolean isMissed(ChordTipModel model) {
        if (model == null) {
            return false;
        }
        // For example, a tip at 5000 ms with hitWindow 200 becomes missed when song time reaches
        // 5200.
        return model.getStartTime() + hitWindow <= currentTime;
    }

    protected void drawDyingTips(Canvas canvas) {
        if (dyingTips.size() > 0) {
            drawTips(canvas, dyingTips);
        }
        // Fading entries are appended in roughly start-time order, so the loop stops at the first
        // entry whose tip is not yet missed; the entries after it wait for a later frame.
        Iterator<RunningTipEntry> iterator = fadingEntries.iterator();
        while (iterator.hasNext()) {
            RunningTipEntry entry = iterator.next();
            if (entry.tip instanceof ChordTipModelGroup) {
                iterator.remove();
                continue;
            }
            if (isMissed(entry.tip)) {
                // A tip that stays visible and unhit while fading keeps resetting the streak on
                // every frame.
                if (entry.tip.isVisible() && !entry.tip.isHighlighted()) {
                    perfectCount = 0;
                }
                entry.frames++;
                float alpha = 1F;
                if (entry.frames >= 15) {
                    // Alpha stays at 1 for 15 frames, then drops by fadeStep per frame; for
                    // example, at frame 30 it is 1 - 15/33, about 0.55.
                    alpha = 1F - (entry.frames - 15) * fadeStep;
                }
                // A tip that was hit, or that passed the bottom, has already left dyingTips, so
                // its burst stops immediately.
                if (!dyingTips.contains(entry.tip)) {
                    iterator.remove();
                    continue;
                }
                CLog.d(CLASS_TAG, "mDyingTips.contains" + entry.tip);
                paint.setColor(ColorUtils.withAlpha(alpha, entry.tip.getDrawColor()));
                float h = growthStep * entry.frames;
                // The burst is a circle centred on the tip's x position on the bottom line, with a
                // radius that grows linearly from 0 to firstWidth.
                canvas.drawCircle(entry.tip.getX(), getTopToBottomLineHeight(), h, paint);

                if (entry.frames >= fadeFrames) {
                    iterator.remove();
                }
            } else {
                break;
            }
        }
    }

    private Deque<ChordTipModel> getTipsSnapshot(boolean all) {
        // With false, this only copies allTips; with true, it merges allTips and secondaryTips by
        // start time.
        return !all ? new ArrayDeque<>(allTips) : mergeByTime(allTips, secondaryTips);
    }

    private Deque<ChordTipModel> mergeByTime(Deque<ChordTipModel> a, Deque<ChordTipModel> b) {
        // 转为队列进行快照缓存，防止数据修改
        Deque<ChordTipModel> aSnapshot = new ArrayDeque<>(a);
        Deque<ChordTipModel> bSnapshot = new ArrayDeque<>(b);
        int aSize = aSnapshot.size();
        int bSize = bSnapshot.size();

        Deque<ChordTipModel> result = new ArrayDeque<>();
        int i = 0;
        int j = 0;
        // Takes from a only when its head is strictly earlier, so on equal start times b's tip
        // goes first.
        while (i < aSnapshot.size() && j < bSnapshot.size()) {
            if (aSnapshot.peekFirst().getStartTimeValue() < bSnapshot.peekFirst().getStartTimeValue()) {
                result.offerLast(aSnapshot.pollFirst());
                i++;
            } else {
                result.offerLast(bSnapshot.pollFirst());
                j++;
            }
        }
        while (i++ < aSize) {
            result.offerLast(aSnapshot.pollFirst());
        }
        while (j++ < bSize) {
            result.offerLast(bSnapshot.pollFirst());
        }
        return result;
    }

    /**
     * 画底部line
     */
    protected void drawBottomLine(Canvas canvas) {
        paint.setColor(ResourceUtils.getColor3(R.color.play_chord_bottom_line_bg_color));
        // Background band: from half its height above the top of the line down to half its height
        // below the line's y position.
        canvas.drawRect(
                0,
                getTopToBottomLineHeight()
                        - ResourceUtils.getDimensionPixelSize4(R.dimen.play_chord_tip_bottom_line_height)
                        - bottomLineBgHeight / 2,
                getWidth(),
                getTopToBottomLineHeight() + bottomLineBgHeight / 2,
                paint);

        // The flash overlay uses the animated value as alpha, giving at most 0.4 over the
        // background.
        if (flashAnimator.isRunning()) {
            paint.setColor(ColorUtils.withAlpha(((float) flashAnimator.getAnimatedValue()), lightColor));
            canvas.drawRect(
                    0,
                    getTopToBottomLineHeight()
                            - ResourceUtils.getDimensionPixelSize4(R.dimen.play_chord_tip_bottom_line_height)
                            - bottomLineBgHeight / 2,
                    getWidth(),
                    getTopToBottomLineHeight()  + bottomLineBgHeight / 2,
                    paint);

            // During the interpolator's plateau the value is exactly 0 + 1 × TARGET_FRACTION, so
            // the lower half uses the stronger color until the fade begins.
            if (((float) flashAnimator.getAnimatedValue() - TARGET_FRACTION) == 0) {
                paint.setColor(moreLightColor);
            } else {
                paint.setColor(ColorUtils.withAlpha(((float) flashAnimator.getAnimatedValue()), lightColor));
            }
            canvas.drawRect(
                    0,
                    getTopToBottomLineHeight(),
                    getWidth(),
                    getTopToBottomLineHeight() + bottomLineBgHeight / 2,
                    paint);
            // While paused, onDraw does not loop, so the flash asks for its own frames until it
            // ends.
            if (!isPlaying) {
                invalidate();
            }
        }
        // The line itself is drawn last, at 30% alpha, just above the line's y position, so it
        // sits on top of the band and the flash.
        paint.setColor(ColorUtils.withAlpha(0.3F, ResourceUtils.getColor3(R.color.play_chord_bottom_line_color)));
        canvas.drawRect(
                0,
                getTopToBottomLineHeight()
                        - ResourceUtils.getDimensionPixelSize4(R.dimen.play_chord_tip_bottom_line_height),
                getWidth(),
                getTopToBottomLineHeight(),
                paint);
    }

    private void drawTips(Canvas canvas, Collection<ChordTipModel> tips) {
        Iterator<ChordTipModel> iterator = tips.iterator();
        while (iterator.hasNext()) {
            ChordTipModel tip = iterator.next();
            // Tips past the bottom are removed from whichever collection is passed in, whether the
            // running or the dying queue.
            if (isPastBottom(tip)) {
                iterator.remove();
                continue;
            }
            // The position is recomputed from the top-of-screen time and the current scale on
            // every frame, so a seek or a change in screenDuration takes effect immediately.
            tip.updateY(getCurrentTopTime(), pixelsPerMillis);
            tip.draw(canvas);
        }
    }

    protected void expireTips() {
        while (runningTips.peekFirst() != null) {
            ChordTipModel tip = runningTips.peekFirst();
            //未响应穿过进度条交互
            if (!tip.isVisible() && !(tip instanceof ChordTipModelGroup) && isWithinTimeWindow(tip) && !isMissed(tip)) {
                tip.setVisible(true);
                if (clickListener != null) {
                    if (tip.getChordName().equals("3")) {
                        Log.d(CLASS_TAG, "onShouldClick inSide: chordTipsButtonInfo = " + tip.getChordName() + getCurrentTime());
                    }
                    // Moves the tip straight to the dying and fading stages. Because it is not
                    // missed, the check below then breaks, and the next tip is handled on a later
                    // frame. Without a listener, the tip stays running but visible.
                    runningTips.remove(tip);
                    fadingEntries.add(new RunningTipEntry(tip, 0, 1f));
                    dyingTips.offerLast(tip);
                    clickListener.onShouldClick(tip.getChordName());
                }
            }
            // Group tips are expired as soon as they reach the head, without waiting for their
            // time window.
            if (isMissed(tip) || (tip instanceof ChordTipModelGroup)) {
                runningTips.remove(tip);
                CLog.d(CLASS_TAG, "remove running:" + tip);
                if (indexMaps.get(tip.getChordName()) != null) {
                    indexMaps.get(tip.getChordName()).remove(tip);
                }
                // Marked not visible, so its fading entry does not keep resetting the streak.
                tip.setVisible(false);
                //丢失
                if (!(tip instanceof ChordTipModelGroup)) {
                    perfectCount = 0;
                    CLog.d(CLASS_TAG, "perfect nums:" + perfectCount);
                }
                fadingEntries.add(new RunningTipEntry(tip, 0, 1f));
                dyingTips.offerLast(tip);
                CLog.d(CLASS_TAG, "add dying" + tip + " currentTime:" + currentTime + " y:" + tip.getY() + " bottline:" + getTopToBottomLineHeight());
            } else {
                break;
            }
        }

    }

    private boolean isWithinTimeWindow(ChordTipModel model) {
        // Opens the window 8.3 ms before the start time; together with !isMissed, the window ends
        // at the start time plus hitWindow.
        return model.getStartTime() - 8.3F <= currentTime;
    }

    public void onChordButtonClick(ChordTipsButtonInfo chordTipsButtonInfo) {
        if (chordTipsButtonInfo == null) {
            CLog.e(CLASS_TAG, "chordTipsButtonInfo == null");
            return;
        }
        // Refreshes song time so the press is judged at the moment it happens, not at the last
        // frame.
        updateCurrentTime();
        // The line flashes on every press, even when paused or when nothing is hit.
        flashAnimator.start();
        invalidate();
        if (isPlaying) {
            if (indexMaps.get(chordTipsButtonInfo.getChordName()) == null) {
                return;
            }
            ChordTipModel chordTipModel = indexMaps.get(chordTipsButtonInfo.getChordName()).peekFirst();
            // 丢弃已越过底部的和弦
            while (chordTipModel != null && isPastBottom(chordTipModel)) {
                indexMaps.get(chordTipsButtonInfo.getChordName()).remove(chordTipModel);
                chordTipModel = indexMaps.get(chordTipsButtonInfo.getChordName()).peekFirst();
            }
            if (chordTipModel == null) {
                return;
            }
            CLog.d(CLASS_TAG, chordTipModel.getChordName() + "click time:" + currentTime + "  chord time:" + Math.abs(chordTipModel.getStartTimeValue()));
            CLog.d(CLASS_TAG, chordTipModel.getChordName() + "time delt:" + Math.abs(chordTipModel.getStartTimeValue() - currentTime));
            // For example, a tip at 5000 ms pressed at song time 5150 is 150 ms off, which is a
            // hit. A press at 5250 is 250 ms off, which misses and resets the streak.
            if (Math.abs(chordTipModel.getStartTimeValue() - currentTime) < hitWindow) {
                CLog.d(CLASS_TAG, chordTipModel.getChordName() + "we get it!");
                chordTipModel.setHighlighted(true);
                indexMaps.get(chordTipsButtonInfo.getChordName()).remove(chordTipModel);
                // Removing the tip from every queue stops its drawing and burst, and keeps
                // expireTips from counting it as missed later.
                runningTips.remove(chordTipModel);
                dyingTips.remove(chordTipModel);
                if (clickListener != null) {
                    clickListener.clickResult(chordTipsButtonInfo.getChordName(), true, ++perfectCount);
                }
            } else {
                perfectCount = 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scale depends on the view height, so it is recalculated whenever the size changes.
        updateScale();
    }

    /**
     * Ignores both arguments and only triggers a redraw.
     */
    public void onTipsUpdated(List<ChordTipsButtonInfo> infos, int messageId) {
        invalidate();
    }

    public void setAllTips(ArrayDeque<ChordTipModel> allTips) {
        // Replaces the reference without copying; the new tips take effect at the next start().
        this.allTips = allTips;
    }

    public void setChordInfos(Deque<ChordTipModel> chordInfos) {
        this.allTips = chordInfos;
    }

    public void setClickResultListener(OnChordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 动态设置屏幕显示时长
     */
    public void setScreenDuration(long screenDuration) {
        this.screenDuration = screenDuration;
        // Changing the duration changes both the scale and the time at which pending tips become
        // due.
        updateScale();
    }

    /**
     * onShouldClick fires when a tip enters its hit window, clickResult fires on each hit with the
     * updated streak, and onFirstOnScreen fires when a tip leaves the pending queue.
     */
    public interface OnChordClickListener {
        void onShouldClick(String chordName);

        void clickResult(String cordName, boolean result, int perfectCount);

        void onFirstOnScreen(String cordName);
    }

    private static class ChordInterpolator implements TimeInterpolator {
        private float threshold = 0.8F;

        @Override
        public float getInterpolation(float input) {
            // Holds at 1 for the first 80% of the animation, then falls linearly to 0; for
            // example, an input of 0.9 gives 1 - 0.1/0.2 = 0.5.
            if ((input - threshold) < 0) {
                return 1F;
            } else {
                return 1F - (input - threshold) / (1F - threshold);
            }
        }
    }

    /**
     * Pairs a tip with the number of burst frames drawn for it; the count starts at 0 and is
     * increased once per frame in which the tip is missed.
     */
    private static class RunningTipEntry {
        ChordTipModel tip;
        public int frames;

        public RunningTipEntry(ChordTipModel tip, int frames, float alpha) {
            this.tip = tip;
            this.frames = frames;
        }
    }
}
