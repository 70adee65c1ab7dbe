/*
 * Shows song lyrics as a vertically scrolling list and follows the playback time. The outer layout
 * reads size, spacing, color and line-count attributes into one LyricMetaInfo, which it shares
 * with a private inner View that draws each lyric line through a LyricRenderer2. loadLrc parses a
 * path with LyricParser, filters the result, builds one renderer per sentence, enables drawing and
 * then reports through the callback. setCurrentTime then moves the current line by comparing the
 * time with each renderer's start. Drawing positions a block of lines around a computed top
 * offset, draws a countdown in each-word mode before the target time, and supports drag and fling
 * scrolling.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.LyricParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The outer view is also the RenderCallback that every LyricRenderer2 receives, because buildLines
 * casts the inner view's parent to that interface.
 */
public class NewClawPlaysingLrcView extends RelativeLayout implements
        LyricRenderer2.RenderCallback {

    /**
     * The same instance is handed to the inner view, so setters called here change what the inner
     * view draws on its next frame.
     */
    private LyricMetaInfo lyricMetaInfo;
    ScrolledLrcView lrcView;

    public NewClawPlaysingLrcView(Context context) {
        this(context, null);
    }

    public NewClawPlaysingLrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewClawPlaysingLrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.play_ClawLrcView);
        // Defaults when an attribute is absent: 5 visible lines, 20dp line spacing and 15sp text.
        int maxLines = ta.getInt(R.styleable.play_ClawLrcView_play_lyric_max_lines, 5);
        int lineSpace = ta.getDimensionPixelSize(
                R.styleable.play_ClawLrcView_play_lyric_line_space, ArmsUtils.dip2px(context, 20));
        int textSize = ta.getDimensionPixelSize(
                R.styleable.play_ClawLrcView_play_lyric_text_size, ArmsUtils.sp2px(context, 15));
        int textColor = ta.getColor(
                R.styleable.play_ClawLrcView_play_lyric_text_color,
                                            ArmsUtils.getColor(ArmsUtils.getContext(), R.color.play_lyric_unhighlight_color));
        ta.recycle();

        lyricMetaInfo = new LyricMetaInfo();
        lyricMetaInfo.setMaxLines(maxLines);
        lyricMetaInfo.setLineSpace(lineSpace);
        lyricMetaInfo.setTextSize(textSize);
        lyricMetaInfo.setTextColor(textColor);

        lrcView = new ScrolledLrcView(context, lyricMetaInfo);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.START_OF);
        addView(lrcView, params);
    }

    public void setCurrentTime(int currentTime) {
        lrcView.setCurrentTime(currentTime);
    }

    public int getCurrentLineIndex() {
        return lrcView.getCurrentLine();
    }

    public int getCurrenttime() {
        return lrcView.getCurrentTime();
    }

    /**
     * @return 歌词的行数
     */
    public int getLineCount() {
        // Returns 0 both when no sentence list has been set and when it is empty.
        if (ValidationUtils.isEmptyCollection(getLrcSentence()))
            return 0;
        else
            return getLrcSentence().size();
    }

    /**
     * @return 获取歌词的左边距
     */
    public int getLrcLeft() {
        return lrcView.getLrcLeft();
    }

    public List<LyricData> getLrcSentence() {
        return lrcView.getLrcSentence();
    }

    /**
     * 当前屏幕可见歌词的最大行数
     */
    public int getMaxLineIndex() {
        // Delegates to an inner method that reads lines.size(), so renderers must have been built
        // before this is called.
        return lrcView.getMaxLineIndex();
    }

    public int getMaxLineNums() {
        return lyricMetaInfo.getMaxLines();
    }

    /**
     * 当前屏幕可见歌词的最小行数
     */
    public int getMinLineIndex() {
        return lrcView.getMinLineIndex();
    }

    /**
     * 获得歌词的起始高度
     */
    public int getStartPointTop() {
        return lrcView.getStartPointTop();
    }

    /**
     * Redirects invalidation to the inner view, which does all the drawing; setLineSpace and
     * setMode rely on this to repaint.
     */
    @Override
    public void postInvalidate() {
        lrcView.postInvalidate();
    }

    public void setCurrentLine(int line) {
        lrcView.setCurrentLine(line);
    }

    public void setLineSpace(int lineSpace) {
        lyricMetaInfo.setLineSpace(lineSpace);
        postInvalidate();
    }

    public void setLrcSentence(List<LyricData> sentences) {
        lrcView.setSentences(sentences);
    }

    /**
     * Uses requestLayout rather than a plain repaint because the visible line count is part of the
     * layout.
     */
    public void setMaxLines(int maxline) {
        lyricMetaInfo.setMaxLines(maxline);
        requestLayout();
    }

    public void setMode(int mode) {
        lyricMetaInfo.setMode(mode);
        postInvalidate();
    }

    private class ScrolledLrcView extends View {

        private int currentLine = 0;
        private int currentTime = 0;
        /**
         * -1 means no highlight range; hasHighlightRange checks highlightEnd only.
         */
        private int highlightStart = -1;
        private int highlightEnd = -1;

        /**
         * Holds a time rather than a line index: setPointCountAndTime stores count times interval
         * here, and onDraw compares currentTime against it.
         */
        private int targetLine = 0;

        private List<LyricRenderer2> lines = null;
        private List<LyricData> sentences = null;
        /**
         * Only loadSentences sets this to true, so drawing, touch handling and time updates stay
         * off until lyrics are loaded by path.
         */
        private volatile boolean hasLrc = false;
        private String lrcPath = null;

        private Handler handler = new Handler();

        /**
         * Recomputed on every time update: it is true only while the time is at or past every
         * line's start.
         */
        private boolean reachedEnd = false;
        private boolean drawingWord = false;

        // 上边距
        private int topOffset = 0;

        /**
         * Index of the line straddling the top offset, refreshed by updateFirstVisibleLine on each
         * draw.
         */
        private int firstVisibleLine = 0;

        /**
         * Latches the first time index 0 is reached while the countdown shows; only reset clears
         * it.
         */
        private boolean reachedStart = false;

        private Scroller scroller;
        private int minFlingVelocity;
        private int touchSlop;
        private boolean scrollAnimating;
        private VelocityTracker velocityTracker;
        private boolean dragging;
        private float lastTouchY = 0;
        private boolean flinging = false;
        private boolean attached = false;
        private CountDownTimer countDownTimer;
        private LyricMetaInfo lyricMetaInfo;

        public ScrolledLrcView(Context context, LyricMetaInfo metaInfo) {
            super(context);
            new Handler();
            this.lyricMetaInfo = metaInfo;
            // The countdown resource must decode as a BitmapDrawable, or this cast throws while
            // the view is being built.
            metaInfo.setCountDownDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.countdown_icon));
            scroller = new Scroller(context);
            ViewConfiguration configuration = ViewConfiguration.get(ArmsUtils.getContext());
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        }

        private int getLrcLeft() {
            return LyricRenderer2.spaceWidth;
        }

        private List<LyricData> getLrcSentence() {
            return sentences;
        }

        private int getMaxLineIndex() {
            // Last visible index is the first visible line plus maxLines minus one, capped at the
            // last line. For example, first 3 with 5 max lines gives 7 when there are 10 lines,
            // but 5 when there are only 6.
            return Math.min(firstVisibleLine + lyricMetaInfo.getMaxLines() - 1, lines.size() - 1);
        }

        private int getMaxScrollY() {
            int maxScrollY = 0;
            if (lines == null || lines.isEmpty())
                return maxScrollY;
            int size = lines.size() - 1;
            if (hasHighlightRange()) {
                size = highlightEnd;
            }
            for (int i = 0; i < size; i++) {
                maxScrollY += lines.get(i).getLayoutHeight(getWidth());
            }
            return maxScrollY;
        }

        private int getMinLineIndex() {
            return Math.max((firstVisibleLine), 0);
        }

        /**
         * Sums the heights of the lines before highlightStart, so scrolling up stops at the first
         * highlighted line; without a range the minimum is 0.
         */
        private int getMinScrollY() {
            int minScrollY = 0;
            if (!hasHighlightRange())
                return minScrollY;
            if (lines == null || lines.isEmpty())
                return minScrollY;
            int start = highlightStart;

            for (int i = 0; i < start; i++) {
                minScrollY += lines.get(i).getLayoutHeight(getWidth());
            }
            return minScrollY;
        }

        private int getStartLine() {
            return 0;
        }

        private int getStartPointTop() {
            return topOffset;
        }

        private int updateFirstVisibleLine() {
            int currentTopOffset = computeTopOffset();
            int scrollY = getScrollY();
            int visibleOffset = currentTopOffset - scrollY;
            int totalOffset = visibleOffset;

            for (int i = getStartLine(); i < lines.size(); i++) {
                totalOffset += lines.get(i).getLayoutHeight(getWidth());
                if (visibleOffset <= currentTopOffset && totalOffset > currentTopOffset) {
                    firstVisibleLine = i;
                    break;
                }
            }
            return firstVisibleLine;
        }

        private boolean hasHighlightRange() {
            return highlightEnd >= 0;
        }

        private boolean hasLrcData() {
            return hasLrc;
        }

        private void recycleVelocityTracker() {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }

        /**
         * Clears time, line and the loaded flag, which also makes onDraw, onTouchEvent and
         * setCurrentTime ignore input until new lyrics load.
         */
        private void reset() {
            Log.d("jz", "reset().......");
            currentLine = getStartLine();
            currentTime = 0;
            hasLrc = false;
            reachedStart = false;
        }

        /**
         * Clears the lists in place, so a list that was handed in through setLrcSentence is
         * emptied for its caller too.
         */
        private void clearLrc() {
            if (ValidationUtils.isNotEmptyCollection(lines)) {
                lines.clear();
            }
            if (ValidationUtils.isNotEmptyCollection(sentences)) {
                sentences.clear();
            }
        }

        /**
         * Applies the scroller's current Y and keeps invalidating until computeScrollOffset
         * reports the fling or startScroll animation is over. The flinging flag drops once the
         * position is within 2px of the final Y.
         */
        @Override
        public void computeScroll() {
            if (scroller.computeScrollOffset()) {
                int oldY = getScrollY();
                int y = scroller.getCurrY();
                if (oldY != y)
                    scrollTo(getScrollX(), y);

                if (Math.abs(scroller.getCurrY() - scroller.getFinalY()) < 2) {
                    if (flinging) {
                        flinging = false;
                    }
                }
                postInvalidate();
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            attached = true;
        }

        @Override
        protected void onDetachedFromWindow() {
            // With attached false, setCurrentTime ignores updates until the view is attached
            // again.
            super.onDetachedFromWindow();
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            attached = false;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long start = System.currentTimeMillis();
            super.onDraw(canvas);
            // 1. 没有 lrc 直接返回
            if (!hasLrcData()) {
                return;

            }
            // The countdown shows while the time is between 0 and the target time, only in
            // each-word mode. drawingWord must be set here, before drawLyric, because
            // computeTopOffset and updateCurrentTime read it.
            if (currentTime >= 0 && currentTime < getTargetLine()
                    && lyricMetaInfo.isEachWordMode()) {
                // if have countdown
                drawingWord = true;
                drawCountDown(canvas, currentTime);
            } else {
                drawingWord = false;
            }
            // 4.开始画歌词
            drawLyric(canvas);

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // getDefaultSize takes the spec's size for both EXACTLY and AT_MOST, so the view fills
            // whatever space the parent allows.
            setMeasuredDimension(
                    getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(),
                            heightMeasureSpec));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consumes touches only once lyrics are loaded, so scrolling is impossible on an empty
            // view.
            if (hasLrcData()) {
                return handleTouch(event);
            }
            return false;
        }

        /**
         * Creates one renderer per sentence in order; sentences must be non-null. The parent cast
         * works only while this view sits inside NewClawPlaysingLrcView.
         */
        private void buildLines() {
            lines = new ArrayList<LyricRenderer2>();
            for (int i = 0; i < sentences.size(); i++) {
                LyricData sentence = sentences.get(i);
                LyricRenderer2 lyricRenderer = LyricRenderer2.create(
                        (LyricRenderer2.RenderCallback) getParent(), sentence, lyricMetaInfo);
                lines.add(lyricRenderer);
            }
        }

        private void setCurrentLine(int currentLine) {
            this.currentLine = currentLine;
        }

        /**
         * Centres a block of maxLines lines, using the first line's height for each, then adds the
         * line spacing and clamps at 0. For example, height 500, 5 lines of 80 and spacing 20 give
         * (500-400)/2+20 = 70. It needs at least one built line.
         */
        private int computeTopOffset() {
            int viewHeight = getHeight();
            int startTop;
            if (!drawingWord) {
                lyricMetaInfo.resetTmpMaxLines();
            }

            startTop = (viewHeight - lyricMetaInfo.getMaxLines()
                    * lines.get(0).getLayoutHeight(getWidth())) / 2 + lyricMetaInfo.getLineSpace();
            startTop = Math.max(startTop, 0);
            // In each-word mode topOffset is set above the lyrics for the countdown. While the
            // countdown is drawn and that space is under 20dp, a temporary max line count one
            // lower is set and the offset is computed again.
            if (lyricMetaInfo.isEachWordMode()) {
                int countDownTop = Math.max(0, startTop - LyricRenderer2.bitmapSpacing * 5);
                topOffset = countDownTop;
                if (drawingWord) {
                    if (countDownTop < UiUtils.dpToPxFloat(20)) {
                        lyricMetaInfo.setTmpMaxLines(lyricMetaInfo.getMaxLines() - 1);
                        startTop = computeTopOffset();
                    }
                }

            }
            return startTop;
        }

        /**
         * Updates are ignored until renderers exist. The current line only moves while the time
         * has not passed every line's start, so after the end it stays where it was.
         */
        private void updateCurrentTime(int currentTime) {
            if ((lines == null) || lines.isEmpty()) {
                return;
            }
            this.currentTime = currentTime;

            // findLineIndex counts the lines that have already started, so with starts 0, 3000 and
            // 6000 a time of 4000 gives 2.
            int nextLine = findLineIndex(currentTime);
            boolean currentReachedEnd = false;
            if (nextLine >= lines.size()) {
                currentReachedEnd = reachedEnd;
                currentReachedEnd = true;
            }
            reachedEnd = currentReachedEnd;

            // Latches the first time index 0 is reached while the countdown shows; only reset
            // clears it.
            if (!reachedStart) {
                if ((nextLine == 0) && drawingWord)
                    reachedStart = true;
            }
            if (nextLine != currentLine && !reachedEnd) {
                setCurrentLine(nextLine);
            }
            postInvalidate();
        }

        private int getCurrentTime() {
            return currentTime;
        }

        public int getCurrentLine() {
            return currentLine;
        }

        private void drawLyric(Canvas canvas) {
            if ((lines == null) || lines.isEmpty())
                return;
            drawLines(canvas);

        }

        /**
         * A linear scan that assumes starts are in ascending order; it returns lines.size() once
         * the time is at or past the last start.
         */
        private int findLineIndex(int time) {
            int i = 0;
            while ((i < lines.size()) && (time >= lines.get(i).getLineIndex())) {
                i++;
            }
            return i;
        }

        /**
         * Top of a line relative to the first line, as the sum of the heights above it; an index
         * above lines.size() throws.
         */
        private int getLineTop(int index) {
            if ((lines == null) || (lines.isEmpty()))
                return 0;
            int offset = 0;
            for (int i = 0; i < index; i++) {
                LyricRenderer2 lineRenderer = lines.get(i);
                offset += lineRenderer.getLayoutHeight(getWidth());
            }
            return offset;
        }

        public int getTargetLine() {
            return targetLine;
        }

        /**
         * ACTION_MASK removes the pointer index so multi-touch actions still match. Always
         * returning true keeps the rest of the gesture coming to this view.
         */
        private boolean handleTouch(MotionEvent event) {
            int index = event.getAction() & MotionEvent.ACTION_MASK;
            ensureVelocityTracker(event);
            velocityTracker.addMovement(event);
            if (index == MotionEvent.ACTION_DOWN) {
                dragging = false;
                // A new touch stops any running fling so the finger takes over immediately.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = event.getY();
            } else if (index == MotionEvent.ACTION_MOVE) {
                float touchY = event.getY();
                int deltaY = (int) (touchY - lastTouchY);
                // lastTouchY only advances while dragging, so the slop is measured from the down
                // position and small jitter does not scroll.
                if (!dragging && Math.abs(deltaY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int x = getScrollX();
                    // Moving the finger down makes deltaY positive and scrollY smaller, revealing
                    // earlier lines; the result is clamped to the highlight or content bounds.
                    int y = getScrollY() - deltaY;
                    if (y < getMinScrollY())
                        y = getMinScrollY();
                    else if (y > getMaxScrollY())
                        y = getMaxScrollY();
                    scrollTo(x, y);
                    lastTouchY = touchY;
                }
            } else if ((index == MotionEvent.ACTION_UP)
                    || (index == MotionEvent.ACTION_CANCEL)) {
                if (dragging) {
                    VelocityTracker v = velocityTracker;
                    // Velocity is in pixels per 500ms and negated because scroll direction is
                    // opposite to finger motion; the fling uses the same clamping bounds as
                    // dragging.
                    v.computeCurrentVelocity(500);
                    int velocityY = -(int) v.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        flinging = true;
                        scroller.fling(getScrollX(), getScrollY(), 0, velocityY,
                                0, 0, getMinScrollY(), getMaxScrollY());
                        postInvalidate();
                    } else {
                        flinging = false;
                    }
                    recycleVelocityTracker();
                    dragging = false;
                }
            }
            return true;
        }

        public void setTargetLine(int targetLine) {
            this.targetLine = targetLine;
        }

        /**
         * Keeps the caller's list reference rather than a copy and rebuilds renderers, but leaves
         * the loaded flag unchanged.
         */
        private void setSentences(List<LyricData> sentences) {
            this.sentences = sentences;
            buildLines();
        }

        /**
         * A blank path is ignored. Otherwise state and lists are cleared, any scroll animation is
         * stopped and the view returns to the top before parsing on the calling thread.
         */
        private void loadLrc(String lrcPath,
                                                      NewClawPlaysingLrcView.LrcLoadCallback callback) {
            if (ValidationUtils.isBlank(lrcPath))
                return;
            reset();
            clearLrc();
            if (lines != null && !lines.isEmpty())
                return;

            this.lrcPath = lrcPath;
            hasLrc = false;
            scroller.forceFinished(true);
            scroller.setFinalY(0);
            scrollTo(getScrollX(), 0);
            loadSentences(callback);
        }

        /**
         * Time updates are dropped while no lyrics are loaded or the view is detached, so the
         * first update after attaching sets the line directly.
         */
        private void setCurrentTime(int time) {
            // 1.没有 lrc 直接返回
            if (!hasLrcData()) {
                return;
            }
            // 2. if 还没 attached 直接返回
            if (!attached) {
                return;
            }
            updateCurrentTime(time);
        }

        /**
         * Parses synchronously and calls the callback, which must be non-null, even when nothing
         * usable was found. success is true only if at least one sentence survived filtering.
         */
        private void loadSentences(
                final NewClawPlaysingLrcView.LrcLoadCallback callback) {
            if (ValidationUtils.isBlank(lrcPath))
                return;
            LyricParser parser = new LyricParser();
            parser.parse(lrcPath, true);
            parser.getMinStart();
            sentences = parseSentences(parser);
            buildLines();
            if (lines != null && !lines.isEmpty()) {
                hasLrc = true;
            } else {
                hasLrc = false;
            }
            callback.onLoaded(lrcPath, hasLrc);
            postInvalidate();
        }

        /**
         * Never returns null. It skips null entries, entries whose title is blank after trimming
         * and entries with no lines, keeping the rest in parser order.
         */
        public List<LyricData> parseSentences(LyricParser parser) {
            List<LyricData> sentences = new ArrayList<LyricData>();
            if (parser == null || parser.getLines() == null
                    || parser.getLines().isEmpty()) {
                return sentences;
            }
            for (int i = 0; i < parser.getLines().size(); i++) {
                LyricData data = parser.getLines().get(i);
                if (data == null) {
                    continue;
                }
                if (null == data.title || TextUtils.isEmpty(data.title.trim())) {
                    continue;
                }
                if (null == data.lines || data.lines.isEmpty()) {
                    continue;
                }
                sentences.add(data);
            }
            return sentences;
        }

        /**
         * Walks every line to accumulate heights, so each drawn line gets its true top. The View's
         * scroll translation of the canvas then moves the whole block on screen.
         */
        private void drawLines(Canvas canvas) {
            if (null == lines || lines.isEmpty()) {
                return;
            }
            int viewWidth = getWidth();
            int currentTopOffset = computeTopOffset();
            updateFirstVisibleLine();

            int minLine = getMinLineIndex();
            int maxLine = getMaxLineIndex();

            for (int i = getStartLine(); i < lines.size(); i++) {
                LyricRenderer2 line = lines.get(i);
                // only lines on screen, and inside the highlight range if one is set
                if (i >= minLine && i <= maxLine
                        && (!hasHighlightRange() || (i >= highlightStart && i <= highlightEnd))) {
                    line.drawLine(canvas, viewWidth, currentTopOffset, currentLine,
                            i, currentTime);
                }
                currentTopOffset += line.getLayoutHeight(getWidth());
            }

        }

        /**
         * Adding scrollY cancels the canvas scroll translation, so the countdown stays fixed on
         * screen. topOffset is the value left by the previous frame, because drawLyric recomputes
         * it after this call; on the first frame it is 0.
         */
        private void drawCountDown(Canvas canvas, int currentTime) {
            int lineTop = 0;
            int scroll = getScrollY();
            lineTop = topOffset + scroll;
            int startPointTime = getTargetLine();
            LyricRenderer2.drawTiledBitmap(canvas,
                    lyricMetaInfo.getCountDownDrawable(), lineTop, startPointTime, currentTime);
        }

        private void scrollToLine(int line, final int duration) {
            int startY = getScrollY();
            int finalY = getLineTop(line);
            finalY = Math.min(finalY, getMaxScrollY());
            int deltaY = finalY - startY;
            if (deltaY != 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollAnimating = false;
                    }
                }, duration);
                scroller.startScroll(0, startY, 0, deltaY, duration);
                postInvalidate();
            }
        }

        private void ensureVelocityTracker(MotionEvent event) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
        }

    }


    public void loadLrc(String lrcPath,
                              NewClawPlaysingLrcView.LrcLoadCallback callback) {
        lrcView.loadLrc(lrcPath, callback);
    }

    public interface LrcLoadCallback {
        void onLoaded(String path, boolean success);
    }


    /**
     * The target time is the count multiplied by the interval, so 4 and 500 show the countdown
     * until time 2000.
     */
    public void setPointCountAndTime(int playSCount, int pointTime) {
        lyricMetaInfo.sPointTime = pointTime;
        lyricMetaInfo.sPointCount = playSCount;
        lrcView.setTargetLine(playSCount * pointTime);
    }


    public void scrollToLine(int line) {
        lrcView.scrollToLine(line, 1000);
    }

    /**
     * Reports 0 to every renderer as the first line's top.
     */
    @Override
    public int getFirstLineTop() {
        return 0;
    }

}
