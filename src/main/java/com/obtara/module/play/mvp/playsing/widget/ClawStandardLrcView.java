/*
 * A lyric panel for timed playback. The outer RelativeLayout reads styled attributes into a
 * LyricMetaInfo, adds one full-size inner ScrolledLrcView, and passes its public calls on to that
 * view. Lyric text given to loadLrc is parsed by LyricParser, filtered to sentences with a
 * non-blank title and at least one line, and wrapped one-to-one in LyricRenderer objects. Playback
 * time arrives through seekTo, which picks the active line with findLineAt and animates a Scroller
 * to it. onDraw paints a countdown while the time is inside the countdown duration, then draws the
 * visible lines upward from a baseline, so setVerticalBaseLine must be called before loaded lyrics
 * are drawn.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.ChordSegment;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.LyricParser;
import com.obtara.module.play.mvp.model.TimeWindow;

import java.util.ArrayList;
import java.util.List;

public class ClawStandardLrcView extends RelativeLayout {

    /**
     * Only child of this layout; it holds all lyric state, scrolling and drawing.
     */
    private ScrolledLrcView lrcView;
    /**
     * The inner view gets this same object, so setters here (line space, max lines, mode) take
     * effect on its next draw.
     */
    private LyricMetaInfo lyricMetaInfo;

    /**
     * 歌词加载结果回调
     */
    public interface OnLrcLoadListener {
        /**
         * sentence is the raw text passed to loadLrc; isLoadSuccess is true only when at least one
         * sentence survived filtering. Blank text never reaches this callback.
         */
        void onLoaded(String sentence, boolean isLoadSuccess);
    }


    public ClawStandardLrcView(Context context) {
        this(context, null);
    }

    public ClawStandardLrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClawStandardLrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
    }

    /**
     * 读取自定义属性
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Defaults when an attribute is absent: 7 lines, 20dp line space, 15sp text and the
        // unhighlighted lyric color.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.play_ClawLrcView);
        int maxLines = ta.getInt(R.styleable.play_ClawLrcView_play_lyric_max_lines, 7);
        int lineSpace = ta.getDimensionPixelSize(R.styleable.play_ClawLrcView_play_lyric_line_space,
                ArmsUtils.dip2px(context, 20));
        int textSize = ta.getDimensionPixelSize(R.styleable.play_ClawLrcView_play_lyric_text_size,
                ArmsUtils.sp2px(context, 15));
        int textColor = ta.getColor(R.styleable.play_ClawLrcView_play_lyric_text_color
                , ArmsUtils.getColor(ArmsUtils.getContext(), R.color.play_lyric_unhighlight_color));
        // Every value is read before recycle, because the TypedArray must not be touched after it
        // is returned.
        ta.recycle();

        //set to meta
        lyricMetaInfo = new LyricMetaInfo();
        lyricMetaInfo.setMaxLines(maxLines);
        lyricMetaInfo.setLineSpace(lineSpace);
        lyricMetaInfo.setTextSize(textSize);
        lyricMetaInfo.setTextColor(textColor);

        lrcView = new ScrolledLrcView(context, lyricMetaInfo);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(START_OF);
        this.addView(lrcView, params);
    }

    /**
     * 调整播放进度
     */
    public void seekTo(int newPosition) {
        lrcView.seekTo(newPosition);
    }

    /**
     * 获取正在播放的歌词对应的行
     */
    public int getCurrentLineIndex() {
        return lrcView.getCurrentIndex();
    }

    /**
     * 获取当前的时间位置
     */
    public int getCurrenttime() {
        return lrcView.getCurrentTime();
    }

    /**
     * 获取歌词总行数
     */
    public int getLineCount() {
        // A null or empty sentence list counts as 0 lines.
        return ValidationUtils.isEmptyCollection(getLrcSentence()) ? 0 : getLrcSentence().size();
    }

    /**
     * 获得歌词
     *
     * @return 以句子为单位的歌词
     */
    public List<LyricData> getLrcSentence() {
        return lrcView.getSentences();
    }

    public LyricMetaInfo getLyricMetaInfo() {
        return lyricMetaInfo;
    }

    /**
     * 获取最大行数
     */
    public int getMaxLineNums() {
        return lyricMetaInfo.getMaxLines();
    }

    /**
     * Redraws only the inner lyric view; setLineSpace and setMode rely on this to show their new
     * values.
     */
    @Override
    public void postInvalidate() {
        lrcView.postInvalidate();
    }

    /**
     * Sets the highlighted index without scrolling, unlike scrollToLine.
     */
    public void setCurrentLine(int currentIndex) {
        this.lrcView.setCurrentIndex(currentIndex);
    }

    public void setLineSpace(int lineSpace) {
        lyricMetaInfo.setLineSpace(lineSpace);
        this.postInvalidate();
    }

    /**
     * Replaces the sentences and rebuilds the renderers at once; the list must be non-null, and
     * the loaded flag is left unchanged.
     */
    public void setLrcSentence(List<LyricData> sentence) {
        lrcView.setSentences(sentence);
    }

    /**
     * 设置最大行数
     *
     * @param maxLines 最大行数
     */
    public void setMaxLines(int maxLines) {
        // Max lines is read by getLastVisibleLine on the next draw.
        lyricMetaInfo.setMaxLines(maxLines);
        this.requestLayout();
    }

    public void setMode(int mode) {
        lyricMetaInfo.setMode(mode);
        this.postInvalidate();
    }

    /**
     * @param verticalBaseline 歌词绘制的基准位置
     */
    public void setVerticalBaseLine(TimeWindow verticalBaseline) {
        lrcView.setBaseline(verticalBaseline);
    }


    /**
     * data.lineIndex must be a valid index into the loaded lines; that renderer starts its glow
     * effect.
     */
    public void updateLine(ChordSegment data) {
        lrcView.updateLine(data);
    }

    /**
     * 加载歌词文本
     *
     * @param text     歌词文本
     * @param listener 加载结果回调
     */
    public void loadLrc(String text, OnLrcLoadListener listener) {
        lrcView.loadLrc(text, listener);
    }

    /**
     * 设置倒计时圆点的个数与每个点的时长
     *
     * @param countPoint  点的个数
     * @param durationPer 点的时间
     */
    public void setPoint(int countPoint, int durationPer) {
        // The point values are static on LyricMetaInfo, so they are shared by every instance. The
        // countdown length is count times duration: 3 points of 1000 ms gives 3000, so the
        // countdown shows while 0 <= time < 3000.
        LyricMetaInfo.sPointTime = durationPer;
        LyricMetaInfo.sPointCount = countPoint;
        lrcView.setDuration(countPoint * durationPer);
    }


    /***
     * @description: 最后一句勾勾圈圈的结束效果
     */
    public void finishLastLine() {
        // Needs at least one loaded line, because it reads the last renderer.
        lrcView.finishLastLine();
    }

    /**
     * 歌词颜色渐变
     */
    public void setLineData(ChordSegment data) {
        lrcView.setLineData(data);
    }

    /**
     * 滚动到指定行
     *
     * @param lineIndex 目标行
     */
    public void scrollToLine(int lineIndex) {
        // Scrolls over 200 ms; it does not change the highlighted index.
        lrcView.animateScrollToLine(lineIndex);
    }

    /**
     * Owns the renderers, the scroll position and the playback time, and turns touch, seek and
     * draw calls into scroll and paint work.
     */
    private class ScrolledLrcView extends View {
        /**
         * Index of the active line; updateTime changes it and every drawLyric call receives it.
         */
        private int currentIndex = 0;
        /**
         * Last time given to updateTime; it selects the countdown in onDraw and blocks touch
         * scrolling when above zero.
         */
        private int currentTime = 0;
        /**
         * startLine and endLine both start at -1; while endLine is negative, hasHighlightRange is
         * false and every line may be drawn.
         */
        private int startLine = -1;
        private int endLine = -1;
        /**
         * Countdown length in ms; setDuration replaces it through setPoint.
         */
        private int duration = 2000;

        /**
         * One renderer per sentence, at the same index as sentences.
         */
        private List<LyricRenderer> lines = null;
        private List<LyricData> sentences = null;

        private volatile boolean loaded = false;

        private String lrcText = null;

        /**
         * Recomputed each frame in onDraw: true while the countdown runs.
         */
        private boolean highlighted = false;
        /**
         * Computed once, on the first getLineOffset call with a non-zero height, and then used as
         * the y position of the countdown points.
         */
        private int lineOffset = 0;
        /**
         * Index of the line at the baseline after scrolling, written by computeCurrentLine.
         */
        private int firstLine = 0;
        private float lastTouchY = 0;
        private boolean dragging = false;
        private boolean flinging = false;
        private boolean attached = false;

        private VelocityTracker velocityTracker;
        private Scroller scroller;
        private TimeWindow baseline;
        private int touchSlop;
        private int minFlingVelocity;
        private LyricMetaInfo lyricMetaInfo;

        public ScrolledLrcView(Context context, LyricMetaInfo lyricMetaInfo) {
            super(context);
            this.lyricMetaInfo = lyricMetaInfo;
            // The countdown resource must be a bitmap, or this cast throws.
            lyricMetaInfo.setCountDownDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.countdown_icon));
            scroller = new Scroller(context);
            ViewConfiguration configuration = ViewConfiguration.get(ArmsUtils.getContext());
            // Touch slop and minimum fling velocity come from the app context's ViewConfiguration
            // and are scaled for the screen density.
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        }

        private boolean isLyricEmpty() {
            return lines == null || lines.isEmpty();
        }

        /**
         * Requires sentences to be non-null; renderers are created in sentence order.
         */
        private void buildLines() {
            lines = new ArrayList<>();
            for (int i = 0; i < sentences.size(); ++i) {
                LyricData ls = sentences.get(i);
                lines.add(LyricRenderer.create(ls, lyricMetaInfo));
            }
        }

        /**
         * 计算当前显示区域的首行下标，
         * 歌词可能出现纵向滚动，所以用像素偏移量换算出对应的行号
         */
        private int computeCurrentLine() {
            // Finds the first line whose running bottom passes the baseline. top stays at offset +
            // scrollY, and bottom grows by each block height. With 60 px lines and scrollY -130,
            // bottom reaches offset-70, then offset-10, then offset+50, so firstLine is 2. If
            // scrollY is positive, no line matches and the previous firstLine is kept.
            int offset = getLineOffset();
            int top = offset + getScrollY();
            int bottom = top;
            for (int i = getStartLine(); i < lines.size(); ++i) {
                bottom += lines.get(i).getBlockHeight(getWidth());
                if (top > offset || bottom <= offset) {
                    continue;
                }
                firstLine = i;
                break;
            }
            return firstLine;
        }

        /**
         * 根据时间更新歌词
         *
         * @param time 时间
         */
        private void updateTime(int time) {
            // Before lyrics load this does nothing, not even store the time.
            if (this.isLyricEmpty()) return;
            currentTime = time;
            int index = findLineAt(time);
            // findLineAt returns lines.size() once the time is past every line; the index is then
            // left unchanged.
            boolean finish = index >= lines.size();
            if (index != currentIndex && !finish) {
                // A running scroll or fling is stopped so the new line animation starts from the
                // current position.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                if (index >= 0) {
                    animateScrollToLine(index);
                    // The new active line loses any glow and fade-out state left from earlier
                    // calls.
                    lines.get(index).clearGlowingLines();
                    lines.get(index).clearFadingOutLines();
                }
                this.setCurrentIndex(index);
            }
            // Redraws on every call, even when the line is unchanged, so highlight progress
            // follows the time.
            postInvalidate();
        }

        /**
         * 计算歌词绘制的基准线位置
         */
        private int getLineOffset() {
            // With no size yet it returns 0 and leaves lineOffset uncomputed.
            int height = getHeight();
            if (height <= 0) {
                return 0;
            }
            if (!highlighted) {
                // Outside the countdown, the meta's temporary max-lines value is reset on each
                // call.
                lyricMetaInfo.resetTmpMaxLines();
            }
            // Uses the first line's height minus the line space. Example: height 600, padding 200,
            // block 80 and line space 20 give blockHeight 60, baseLine 600-(200-30)=430, and a
            // first lineOffset of 430-60-10=360. Requires a non-empty lines list and a baseline.
            int blockHeight = lines.get(0).getBlockHeight(getWidth()) - lyricMetaInfo.getLineSpace();
            int baseLine = height - (baseline.getPadding() - blockHeight / 2);
            if (lineOffset == 0) {
                lineOffset = baseLine - blockHeight - (lyricMetaInfo.getLineSpace() / 2);
            }
            return baseLine;
        }

        private List<LyricData> getSentences() {
            return sentences;
        }

        /**
         * The lowest allowed scrollY is the negative sum of the heights of the lines before the
         * last line, or before endLine when a range is set. Four 60 px lines give -180, which
         * brings the last line to the baseline. getMaxScroll caps the range at 0.
         */
        private int getMinScroll() {
            int scroll = 0;
            // 如果歌词为空那么不会有滑动
            if (this.lines != null && !this.lines.isEmpty()) {
                // 可以滑动的歌词行数的最大值
                int line = this.lines.size() - 1;
                if (this.hasHighlightRange()) {
                    line = endLine;
                }
                // 累加各行高度得到可以滑动的最小Y值
                for (int i = 0; i < line; ++i) {
                    scroll -= this.lines.get(i).getBlockHeight(getWidth());
                }
            }
            return scroll;
        }

        /**
         * firstLine 2, maxLines 7 and 5 lines give min(8, 4) = 4.
         */
        private int getLastVisibleLine() {
            return Math.min(firstLine + lyricMetaInfo.getMaxLines() - 1, this.lines.size() - 1);
        }

        private int getFirstVisibleLine() {
            return Math.max(firstLine, 0);
        }

        /**
         * 歌词是否加载完成
         */
        private boolean isLoaded() {
            return loaded;
        }

        private boolean hasHighlightRange() {
            return endLine >= 0;
        }

        private void releaseVelocityTracker() {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }

        /**
         * Also returns the view to a not-loaded state, so onDraw draws nothing until parsing
         * succeeds.
         */
        private void resetState() {
            Log.d("jz", "reset().......");
            currentIndex = getStartLine();
            currentTime = 0;
            loaded = false;
        }

        /**
         * clear() empties the same list objects, including a list that was handed in through
         * setSentences.
         */
        private void clearLyric() {
            if (ValidationUtils.isNotEmptyCollection(lines)) {
                lines.clear();
            }
            if (ValidationUtils.isNotEmptyCollection(sentences)) {
                sentences.clear();
            }
        }

        @Override
        public void computeScroll() {
            if (scroller.computeScrollOffset()) {
                int oldY = getScrollY();
                int y = scroller.getCurrY();
                if (oldY != y) {
                    scrollTo(getScrollX(), y);
                }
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
            super.onDetachedFromWindow();
            attached = false;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn, not even a countdown, until loading has succeeded.
            if (!this.isLoaded()) {
                return;
            }
            int time = currentTime;
            // With duration 2000, time 1500 draws the countdown and time 2000 does not; time 0
            // right after a reset also draws it.
            if (time < 0 || time >= duration) {
                highlighted = false;
            } else {
                highlighted = true;
                drawCountDown(canvas, time);
            }
            drawLines(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // getDefaultSize takes the parent's spec size for EXACTLY and AT_MOST, so the view
            // fills the space it is offered.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true consumes the gesture, so neither scrolling nor the parent gets it
            // during playback.
            if (currentTime > 0) {  //播放中不响应触摸
                return true;
            }
            // Returning false on the down event means no later events of that gesture are
            // delivered.
            if (!this.isLoaded()) {
                return false;
            }
            return handleTouch(event);
        }

        /**
         * 设置高亮显示的歌词行
         *
         * @param index 高亮显示的歌词行
         */
        private void setCurrentIndex(int index) {
            this.currentIndex = index;
        }

        /**
         * 获取当前高亮显示的行
         */
        public int getCurrentIndex() {
            return this.currentIndex;
        }


        /**
         * 一句话一句话的滚动，找到当前行，一句话的动画滚动时间为200ms
         *
         * @param lineIndex 滚到哪一行
         */
        private void animateScrollToLine(int lineIndex) {
            int oldY = getScrollY();
            int y = Math.max(getScrollOffsetFor(lineIndex), this.getMinScroll());
            int deltaY = y - oldY;
            if (deltaY != 0) {
                // 200 ms per line; the invalidate makes computeScroll run the animation.
                scroller.startScroll(0, oldY, 0, deltaY, 200);
                postInvalidate();
            }
        }

        private int getScrollOffsetFor(int targetLine) {
            int scroll = 0;
            if (this.lines != null && !this.lines.isEmpty()) {
                for (int i = 0; i < targetLine; ++i) {
                    scroll -= this.lines.get(i).getBlockHeight(this.getWidth());
                }

            }
            return scroll;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void updateLine(ChordSegment data) {
            // data.lineIndex must index a loaded line.
            lines.get(data.lineIndex).startGlowing(data);
        }

        /**
         * Sentences are replaced and renderers rebuilt right away.
         */
        private void setSentences(List<LyricData> sentences) {
            this.sentences = sentences;
            this.buildLines();
        }

        /**
         * 查找某个时间对应的歌词行是第几行
         *
         * @param time 时间
         * @return 时间对应的歌词行
         */
        private int findLineAt(int time) {
            // Returns the first line whose end limit is at least time, or lines.size() when time
            // is past all lines. The limit is the larger of the last chord segment's right edge (0
            // when effects is null) and the smaller of sentence duration - 500 and the last line's
            // endTime. With duration 4000, endTime 3800 and no effects, the limit is 3500, so time
            // 3600 moves to the next line.
            int i = 0;
            for (; i < lines.size(); ++i) {
                int l1 = lines.get(i).getSentenceDuration();
                int tsIndex = l1 - 500;
                LyricData ls = lines.get(i).getSentence();
                // ls.lines is never empty here, because parseSentences drops sentences without
                // lines.
                int lyricTs = ls.lines.get(ls.lines.size() - 1).endTime;
                List<ChordSegment> chordSegments = ls.effects;
                if (time <= Math.max(chordSegments == null ? 0 : chordSegments.get(chordSegments.size() - 1).getRightEdge(), Math.min(tsIndex, lyricTs))) {
                    break;
                }
            }
            return i;
        }

        /**
         * The first line is always 0, which resetState and the drawing loops rely on.
         */
        private int getStartLine() {
            return 0;
        }

        /**
         * 0 is the largest scrollY allowed, so content can't be dragged above the first line's
         * rest position.
         */
        private int getMaxScroll() {
            return 0;
        }

        private void seekTo(int newPosition) {
            // Seeks before loading, or while detached from a window, are dropped and leave
            // currentTime unchanged.
            if (!this.isLoaded()) {
                return;
            }
            if (!attached) {
                return;
            }
            this.updateTime(newPosition);
        }

        /**
         * 加载歌词文本
         */
        private void loadLrc(String text, OnLrcLoadListener listener) {
            // Blank text is ignored entirely: state is not reset and the listener is not called.
            if (ValidationUtils.isBlank(text)) {
                return;
            }
            resetState();
            clearLyric();
            // After clearLyric, lines is empty or null, so the view returns to scroll 0 before the
            // text is parsed.
            if (isLyricEmpty()) {
                this.lrcText = text;
                loaded = false;
                scroller.forceFinished(true);
                scroller.setFinalY(0);
                scrollTo(getScrollX(), 0);
                this.loadLyricData(listener);
            }
        }

        private boolean handleTouch(MotionEvent event) {
            // The down event aborts a running scroll. A move starts dragging only once the finger
            // has moved more than touchSlop from the down point, and then scrolls within
            // [getMinScroll, 0]. An up or cancel after a drag may start a fling. Returns true so
            // the whole gesture keeps coming here.
            ensureVelocityTracker(event);
            velocityTracker.addMovement(event);

            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = event.getY();
            } else if (action == MotionEvent.ACTION_MOVE) {
                float y = event.getY();
                // lastTouchY is only updated while dragging, so the slop is measured from the down
                // point.
                int deltaY = (int) (y - lastTouchY);

                if (!dragging && Math.abs(deltaY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving down gives a positive deltaY, which makes scrollY more
                    // negative and brings earlier lines down.
                    int scrollY = getScrollY() - deltaY;
                    CLog.d("ClawStandardLrcView", "getScrollY()" + getScrollY() + "deltaY:" + deltaY + "scrolledY:" + scrollY);
                    if (scrollY < getMinScroll()) {
                        scrollY = getMinScroll();
                    } else if (scrollY > getMaxScroll()) {
                        scrollY = getMaxScroll();
                    }
                    scrollTo(getScrollX(), scrollY);

                    lastTouchY = y;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (dragging) {
                    VelocityTracker tracker = velocityTracker;
                    // Velocity is measured in pixels per 500 ms; it is negated for fling because
                    // scroll moves opposite to the finger.
                    tracker.computeCurrentVelocity(500);
                    int velocityY = (int) tracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        flinging = true;
                        scroller.fling(getScrollX(), getScrollY(), 0, -velocityY,
                                0, 0, getMinScroll(), getMaxScroll());
                        postInvalidate();
                    } else {
                        flinging = false;
                    }

                    releaseVelocityTracker();
                    dragging = false;
                }
            }
            return true;
        }

        private int getCurrentTime() {
            return currentTime;
        }

        /**
         * Parses synchronously on the calling thread. loaded is true only when filtering leaves at
         * least one sentence, and the listener must be non-null because it is always called.
         */
        private void loadLyricData(OnLrcLoadListener listener) {
            if (ValidationUtils.isBlank(lrcText)) {
                return;
            }
            LyricParser lrc = new LyricParser();
            lrc.parse(lrcText, true);
            lrc.getMinStart();
            sentences = parseSentences(lrc);
            buildLines();
            if (this.isLyricEmpty()) {
                loaded = false;
            } else {
                loaded = true;
            }
            listener.onLoaded(lrcText, loaded);
            postInvalidate();

        }

        /**
         * 过滤出有效的行
         *
         * @param lrc 歌词集合
         * @return 有效的歌词行
         */
        public List<LyricData> parseSentences(LyricParser lrc) {
            // Never returns null. Order is kept, and only sentences with a non-blank trimmed title
            // and a non-empty lines list remain.
            List<LyricData> _lines = new ArrayList<>();
            if (lrc == null || lrc.getLines() == null || lrc.getLines().isEmpty()) {
                return _lines;
            }

            for (int i = 0; i < lrc.getLines().size(); i++) {
                LyricData ls = lrc.getLines().get(i);
                if (ls != null && ls.title != null && !TextUtils.isEmpty(ls.title.trim()) && ls.lines != null && !ls.lines.isEmpty()) {
                    _lines.add(ls);
                }
            }
            return _lines;
        }


        /**
         * 依次绘制歌词，由下向上绘制，所以首先计算浮动距离，
         * 然后由下向上依次调用LyricRenderer中的drawLyric方法
         */
        private void drawLines(Canvas canvas) {
            if (this.isLyricEmpty()) return;
            int left = this.getWidth();
            int top = this.getLineOffset();
            this.computeCurrentLine();
            int first = this.getFirstVisibleLine();
            int last = this.getLastVisibleLine();
            for (int i = this.getStartLine(); i < this.lines.size(); i++) {
                if (first <= i && i <= last &&
                        (!this.hasHighlightRange() || i >= startLine && i <= this.endLine)) {
                    lines.get(i).drawLyric(canvas, left, top, currentIndex, i, firstLine, currentTime);
                    if (i < this.getFirstVisibleLine() + 2) {
                        lines.get(i).drawWordDots(canvas, top, currentTime, Math.abs(firstLine - i));
                    }
                }
                top -= lines.get(i).getBlockHeight(this.getWidth());
            }
        }

        private void drawCountDown(Canvas canvas, int time) {
            // The points are placed at the cached lineOffset and timed against the countdown
            // duration.
            LyricRenderer.drawPoints(canvas, lyricMetaInfo.getCountDownDrawable(), lineOffset, getDuration(), time);
        }


        /***
         * @description: 最后一句勾勾圈圈的结束效果
         */
        public void finishLastLine() {
            // Requires a non-empty lines list.
            LyricRenderer lyricRenderer = lines.get(lines.size() - 1);
            lyricRenderer.startRing();
        }

        public void setLineData(ChordSegment data) {
            // Starts the fade-out effect on the renderer at data.lineIndex.
            lines.get(data.lineIndex).startFadingOut(data);
        }

        private void ensureVelocityTracker(MotionEvent event) {
            // Created lazily on the first touch and released after a drag ends.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
        }

        public void setBaseline(TimeWindow verticalBaseline) {
            // getLineOffset reads this padding on every draw.
            this.baseline = verticalBaseline;
        }
    }

}
