/*
 * Shows karaoke lyrics for a PK song as a vertically scrolling list, with a faint one-dp guide
 * line laid over the first lyric row. The outer RelativeLayout builds and positions its two
 * children and forwards most calls to an inner view. That inner view loads the lyric file on an
 * RxJava computation worker and keeps only the lines inside the song's heat range. It then redraws
 * as updateTime feeds it playback positions, and each line change drives ScoreCalculator scoring,
 * listener callbacks and a one-second smooth scroll. A caller loads lyrics with loadLrc, may wait
 * for LoadCallback, and then pushes times while the state is PLAY; release stops a load that has
 * not run yet.
 */
package com.obtara.module.room.song.view.pk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.scoring.ScoreCalculator;
import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.LrcWord;
import com.obtara.module.room.song.model.Lyric;
import com.obtara.module.room.song.model.LyricMetaInfo;
import com.obtara.module.room.song.model.Sentence;
import com.obtara.module.room.song.model.VerbatimLrcLineModel;
import com.obtara.module.room.song.model.parser.SongFileParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Implements LrcLineHost because every PKLrcLine is created with this layout as its host, so lines
 * can ask for the first-row top offset and the inner view's current scroll position.
 */
public class PKVerbatimLrcView extends RelativeLayout implements PKLrcLine.LrcLineHost {
    private VerbatimScrolledLrcView lrcView;
    /**
     * Semi-transparent white guide line one dp high; its top margin is set once after the first
     * real layout, and resetState hides it on every lyric load.
     */
    private View highlightLine;

    public PKVerbatimLrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void hideHighlightLine() {
        highlightLine.setVisibility(INVISIBLE);
    }

    /**
     * Index last set by a line change in updateLine; a new load resets it to 0 before any time
     * arrives.
     */
    public int getCurrentLineIndex() {
        return lrcView.getCurrentLine();
    }

    /**
     * Holds the last time accepted by updateLine, so it stops moving while the state is PAUSE or
     * PAUSE_SEEK.
     */
    public int getCurrenttime() {
        return lrcView.getCurrentTime();
    }

    public LyricMetaInfo.DisplayMode getDisplayMode() {
        return lrcView.getDisplayMode();
    }

    /**
     * Start time of the first kept line, or 0 when nothing has been kept.
     */
    public int getFirstLineStartTime() {
        return lrcView.getFirstLineStart();
    }

    @Override
    public int getFirstLineTop() {
        return lrcView.getTopPadding();
    }

    @Override
    public int getLrcViewScrollY() {
        return lrcView.getScrollY();
    }

    /**
     * Scans from the last line backwards for a start strictly before the current time; with starts
     * 1000, 4000 and 7000 and a time of 5000 this gives 1, and a time of exactly 4000 gives 0.
     */
    public int getSingSentence() {
        return lrcView.findLineIndex();
    }

    /**
     * Returns null rather than an empty list when no lines are loaded, and leaves out lines whose
     * model holds no original sentence, so indexes may differ from line indexes.
     */
    public List<LrcSentence> getVerbatimSentences() {
        return lrcView.getLrcSentences();
    }

    public void setFirstLineStopTimeCallback(FirstLineStopCallback callback) {
        lrcView.setFirstLineStopCallback(callback);
    }

    public void setFirstTimeCallbackListener(FirstTimeCallbackListener listener) {
        lrcView.setFirstTimeCallback(listener);
    }

    /**
     * Takes effect only if set before loadLrc, because the flag is read once while word-mode lines
     * are built and handed to each line's setNightMode.
     */
    public void setIsCardType(boolean showWordHighlight) {
        lrcView.setShowWordHighlight(showWordHighlight);
    }

    public void setIsMVDuteInvited(boolean mvDuteInvited) {
        lrcView.setMvDuteInvited(mvDuteInvited);
    }

    public void setLrcLineEndListener(LineEndListener listener) {
        lrcView.setLineEndListener(listener);
    }

    /**
     * A later measure pass with a non-zero height replaces this value through updateMaxRows.
     */
    public void setMaxRows(int rows) {
        lrcView.setMaxRows(rows);
    }

    public void setPlayStateChangeListener(PlayStateListener listener) {
        lrcView.setPlayStateListener(listener);
    }

    public void setShowTranslationLine(boolean showTranslation) {
        lrcView.setShowTranslationLine(showTranslation);
    }

    /**
     * PAUSE_SEEK switches drawing to the row under the vertical centre; any state other than PLAY
     * makes updateLine ignore new times and hides the countdown.
     */
    public void setState(LyricState state) {
        lrcView.setState(state);
    }

    public void setSupportSeek(boolean isPkDady) {
        lrcView.setSupportSeek(isPkDady);
    }

    private void init(Context context, AttributeSet attrs) {
        initViews(context, attrs);
    }

    /**
     * 释放资源
     */
    public void release() {
        if (lrcView != null) {
            lrcView.release();
        }
    }

    public PKVerbatimLrcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Empties the current list in place; drawing then stops early because the list is empty, while
     * the ready flag keeps its value.
     */
    public void clearLines() {
        lrcView.clearLines();
    }

    public enum LyricState {
        //播放状态
        PLAY,
        //暂停状态
        PAUSE,
        //滚动暂停状态
        PAUSE_SEEK
    }

    /**
     * Guide line first, then the lyric view: the lyric view uses 4 dp line spacing, a 13 dp font,
     * 9 rows until the first measure, and 10 dp side margins.
     */
    private void initViews(Context context, AttributeSet attrs) {
        int highlightLineHeight = UiUtils.dpToPx(1);
        int highlightLineColor = Color.argb(77, 255, 255, 255);
        final RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, highlightLineHeight);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        highlightLine = new View(context);
        highlightLine.setBackgroundColor(highlightLineColor);
        highlightLine.setVisibility(INVISIBLE);
        addView(highlightLine, lineParams);

        int lineSpace = UiUtils.dpToPx(4);
        int fontSize = UiUtils.dpToPx(13);
        lrcView = new VerbatimScrolledLrcView(context, lineSpace, fontSize, 9, false);
        final RelativeLayout.LayoutParams lrcParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lrcParams.leftMargin = UiUtils.dpToPx(10);
        lrcParams.rightMargin = UiUtils.dpToPx(10);
        addView(lrcView, lrcParams);

        // The guide line's offset needs the lyric view's top padding after layout, so it waits for
        // a global layout in which this view has a real height.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (getHeight() == 0 || lrcView == null) {
                    return;
                }
                // The lyric view's top margin is 0 here, so with a 40 px font the guide line lands
                // 20 px from the top, on the row where the current line settles after scrolling.
                lineParams.topMargin = lrcParams.topMargin + lrcView.getTopPadding();
                highlightLine.setLayoutParams(lineParams);
                // Removed after the first useful layout, so the position is computed once and is
                // not redone on later layouts.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void loadLrc(File lrcFile, PKSongInfo song, LoadCallback callback) {
        // The constant becomes btnLocation and then seekStart, so only sentences starting before
        // that value, in the lyric file's own time units, are kept.
        lrcView.loadLrc(lrcFile, song.getName(), 888888, song, callback);
    }

    /**
     * Ignored until a load has produced lines and while the inner view is detached from the
     * window.
     */
    public void updateTime(int time) {
        lrcView.updateTime(time);
    }

    /*
     * 歌词滚动播放的控件
     */
    private static class VerbatimScrolledLrcView extends View {
        /**
         * While rangeEnd is negative the range test passes for every line; otherwise only lines
         * rangeStart through rangeEnd are drawn and scrolling stops at rangeEnd.
         */
        private int rangeStart = -1;
        private int rangeEnd = -1;

        private int currentLine = 0;
        private int currentTime = 0;
        /**
         * In PAUSE_SEEK, the line whose box crosses the view's vertical centre; the draw window is
         * centred on it.
         */
        private int focusLine = 0;
        /**
         * Start time of the first kept line, copied into the meta info as the start-sing time when
         * a load succeeds.
         */
        private int firstLineStart = 0;
        /**
         * Remaining pre-roll in milliseconds before the first line, counted down by the timer and
         * added to the start-sing time for the countdown.
         */
        private int countdownMs = 0;
        /**
         * Line found under the centre during PAUSE_SEEK drawing; scrollBackToTarget scrolls there.
         */
        private int scrollTarget;
        /**
         * Replaced by a new list on the worker thread at every load, and read by drawing and time
         * updates on the UI thread.
         */
        private List<PKLrcLine> lines = null;
        //是否已完成歌词的加载
        private volatile boolean ready = false;
        private volatile boolean wordMode;
        private volatile boolean loadFinished;
        private File lrcFile = null;
        private String songName = "";
        /**
         * Created when the view is constructed, so it posts to that thread's looper; it moves
         * timer creation onto the main thread and clears the scrolling flag later.
         */
        private Handler handler = new Handler();
        private LyricState state = LyricState.PLAY;
        private CountDownTimer countDownTimer;
        /**
         * Cut-off for kept sentences, taken from loadLrc's btnLocation argument.
         */
        private long seekStart;
        /**
         * Set once the time passes the last line's end, so the final line is scored and the end
         * listener fires once, not on every later update.
         */
        private boolean finished = false;
        /**
         * Guards the one combo reset made when the countdown drops below zero; resetState clears
         * it for each load.
         */
        private boolean countdownDone = false;
        private boolean pauseSeekPending = false;
        private boolean scrolling;
        private boolean showWordHighlight;
        private Scheduler.Worker worker;
        private PlayStateListener playStateListener;
        private FirstTimeCallbackListener firstTimeCallback;
        private FirstLineStopCallback firstLineStopCallback;
        private LineEndListener lineEndListener;
        private LyricMetaInfo metaInfo;
        private Scroller scroller;

        /**
         * Derives the translation sizes from the original ones: a 12 px line space gives 15 px (12
         * × 1.3 = 15.6, truncated) and a 40 px font gives 36 px.
         */
        public VerbatimScrolledLrcView(Context context, int lineSpace, int fontSize, int maxRows, boolean isMedley) {
            super(context);
            setContentDescription("lrc_scroll_view");
            metaInfo = new LyricMetaInfo();
            metaInfo.setMvLrc(isMedley);
            metaInfo.setMaxRows(maxRows);
            metaInfo.setOriginalLineSpace(lineSpace);
            metaInfo.setTranslationLineSpace((int) (lineSpace * 1.3f));
            metaInfo.setOriginalLyricFontSize(fontSize);
            metaInfo.setTranslationLyricFontSize((int) (fontSize * 0.9f));
            // The cast requires the countdown resource to be a bitmap drawable.
            metaInfo.setCountDownDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.countdown_icon));
            scroller = new Scroller(context);
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            int touchSlop = configuration.getScaledTouchSlop();
            int mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        }

        private void clearLines() {
            if (ValidationUtils.isNotEmptyCollection(lines)) {
                lines.clear();
            }
        }

        private boolean attached = false;

        @Override
        public void computeScroll() {
            if (scroller.computeScrollOffset()) {
                int oldY = getScrollY();
                int y = scroller.getCurrY();
                if (oldY != y) {
                    scrollTo(getScrollX(), y);
                }
                // 滚动接近结束且处于滚动暂停状态时，回到定位行
                if (Math.abs(scroller.getCurrY() - scroller.getFinalY()) < 2) {
                    // The flag is cleared as soon as the snap-back starts, so the return to the
                    // target line happens once per scroll.
                    if (isPauseSeek() && pauseSeekPending) {
                        scrollBackToTarget();
                        pauseSeekPending = false;
                    }
                }
                // Requesting another frame keeps computeScroll being called until
                // computeScrollOffset reports the animation finished.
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
            // Stops the countdown timer so its ticks no longer redraw a detached view; the cleared
            // attached flag also makes updateTime ignore new times.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            attached = false;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!isReady()) {
                return;
            }
            drawContent(canvas);
            // Time left before singing: with a start-sing time of 2000, 1500 ms of countdown left
            // and a current time of 0, this gives 3500.
            final int countdownTime = metaInfo.getStartSingTime() + countdownMs - currentTime;
            if (countdownTime < 0) {
                // Once the countdown has gone negative, the combo is reset exactly once per load.
                if (!countdownDone) {
                    countdownDone = true;
                    resumePlayer();
                }
            }
            // The countdown icon appears only in the last 4000 ms before singing, only while
            // playing, and only until the countdown has gone negative.
            if (countdownTime > 0 && countdownTime < 4000) {
                if (!countdownDone && isPlaying()) {
                    drawCountdown(canvas, currentTime);
                }
            }
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            Log.d("jz", VerbatimScrolledLrcView.class + " onMeasure() heightMode=" + heightMode + "  heightSize=" + heightSize + "  widthMode=" + widthMode + "  widthSize=" + widthSize);

            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            updateMaxRows(heightSize);
        }


        // 滚动歌词
        private void updateLine(int time) {
            if (lines == null || lines.isEmpty()) {
                return;
            }
            if (!isPlaying()) {
                return;
            }

            // Stored before the early returns below can stop it, so currentTime tracks every
            // accepted update.
            currentTime = time;
            // Clamped to the start-sing time, so before singing begins the first line remains the
            // line in view.
            int startTime = Math.max(currentTime, metaInfo.getStartSingTime());
            // With line ends of 3000, 6000 and 9000, a time of 6500 gives 2 and any time from 9000
            // on gives 3, which equals the list size.
            int lineIndex = findLineAt(startTime);
            if (lineIndex >= lines.size()) {
                // Past the last line: the line that was current is scored and the end listener
                // fires, but only on the first update after the end.
                if (!finished) {
                    int lastIndex = currentLine;
                    if (lastIndex != -1) {
                        onLineChanged(lastIndex);
                        if (lineEndListener != null) {
                            lineEndListener.onLineEnd();
                        }
                    }
                }
                finished = true;
            } else {
                finished = false;
            }

            // A new line: score the line just left, stop any running scroll, move the current
            // line, then notify listeners and scroll.
            if (lineIndex != currentLine && !finished) {
                int lastIndex = currentLine;
                if (currentLine != -1) {
                    onLineChanged(lastIndex);
                }

                if (!scroller.isFinished()) {
                    // Stopping the old animation first means the new scroll starts from where the
                    // view is now.
                    scroller.forceFinished(true);
                }
                setCurrentLine(lineIndex);


                resumePlayer();
                // Reaching index 1 means the first line has just ended, which is when the
                // first-line-stop callback fires.
                if (lineIndex == 1) {
                    if (firstLineStopCallback != null) {
                        firstLineStopCallback.onFirstLineStop();
                    }
                }
                if (lineEndListener != null) {
                    lineEndListener.onLineEnd();
                }
                if (lineIndex >= 0) {
                    // Scrolls by the height of all lines before the new one, so it settles at the
                    // top-padding row on screen.
                    smoothScrollTo(lineIndex, 1000);
                }
            } else {
                // The line is unchanged, so only a redraw is needed for word-by-word progress.
                postInvalidate();
            }
        }

        private int findLineIndex() {
            if (lines != null) {
                for (int i = lines.size() - 1; i >= 0; --i) {
                    if (lines.get(i).getLineModel().getLineStartTime() < currentTime) {
                        return i;
                    }
                }
            }
            return 0;
        }

        /**
         * Builds a new list on every call, with one entry per line that holds an original
         * sentence.
         */
        private List<LrcSentence> getLrcSentences() {
            List<LrcSentence> sentences = new ArrayList<>();
            if (ValidationUtils.isEmptyCollection(lines)) {
                return null;
            }

            for (PKLrcLine line : lines) {
                LrcSentence temp = line.getLineModel().getOrgLrcSententce();
                if (temp != null) {
                    sentences.add(temp);
                }
            }
            return sentences;
        }

        private boolean isReady() {
            if (!ready) {
                return false;
            }
            return true;
        }

        //范围比如为LRC歌词位置信息,没有则滚动全部LRC位置
        private boolean isRangeLimited() {
            return rangeEnd >= 0;
        }

        private boolean isPauseSeek() {
            return state == LyricState.PAUSE_SEEK;
        }

        private boolean isPlaying() {
            return state == LyricState.PLAY;
        }


        /**
         * Scrolls back to the line found under the centre in the last PAUSE_SEEK draw.
         */
        private void scrollBackToTarget() {
            smoothScrollTo(scrollTarget, 1000);
        }

        private void resumePlayer() {
            // Only resets the ScoreCalculator combo; it is called on every line change and when
            // the countdown runs out.
            ScoreCalculator.getInstance().resetCombo();
        }

        private void resetState() {
            state = LyricState.PLAY;
            currentLine = focusLine = getStartLineIndex();
            currentTime = 0;
            metaInfo.setStartSingTime(firstLineStart);
            countdownMs = 0;
            countdownDone = false;
            ready = false;
            // Depends on this view being a child of PKVerbatimLrcView, which initViews guarantees;
            // another parent would make this cast throw.
            PKVerbatimLrcView parent = (PKVerbatimLrcView) getParent();
            parent.hideHighlightLine();
        }

        private LyricMetaInfo.DisplayMode getDisplayMode() {
            if (metaInfo != null) {
                return metaInfo.getDisplayMode();
            } else {
                return LyricMetaInfo.DisplayMode.NORMAL;
            }
        }

        private int getFirstLineStart() {
            int firstLineIndex = getStartLineIndex();
            // Returns 0 when there are no lines or the start index lies past the list end.
            if (lines == null || lines.size() <= firstLineIndex || lines.size() <= 0) {
                return 0;
            }
            PKLrcLine line = lines.get(firstLineIndex);
            if (line != null) {
                VerbatimLrcLineModel lineModel = line.getLineModel();
                if (lineModel != null) {
                    return lineModel.getLineStartTime();
                }
            }
            return 0;
        }

        private int getTopPadding() {
            //为第一句歌词空出顶部空间
            return metaInfo.getOriginalLyricFontSize() / 2;
        }

        private void updateTime(int time) {
            if (!isReady()) {
                return;
            }
            if (!attached) {
                return;
            }
            updateLine(time);
        }

        private void setShowTranslationLine(boolean showTranslationLine) {
            if (metaInfo != null) {
                metaInfo.setShowTranslationLine(showTranslationLine);
            }
        }

        /**
         * Uses invalidate rather than postInvalidate, so it must be called on the UI thread.
         */
        public void setState(LyricState state) {
            this.state = state;
            invalidate();
        }

        private void setCurrentLine(int currentLine) {
            this.currentLine = currentLine;
        }

        /**
         * 释放资源
         */
        public void release() {
            if (worker != null) {
                worker.unsubscribe();
            }
        }

        /**
         * Always 0, so drawing and the first-line time always begin with the first kept line.
         */
        private int getStartLineIndex() {
            return 0;
        }

        private void updateMaxRows(int height) {
            // Skips a zero height, which would give zero or negative rows.
            if (height == 0) {
                return;
            }
            int lrcFontHeight = metaInfo.getOriginalLyricFontSize();
            int lineSpace = metaInfo.getOriginalLineSpace();
            final int lineHeight = lineSpace + lrcFontHeight;
            // Example: a 340 px height with a 40 px font and 12 px spacing gives 340 / 52 = 6
            // rows, stored as 5 to leave a spare row.
            int maxRows = height / lineHeight;
            metaInfo.setMaxRows(maxRows - 1);
        }

        private void drawContent(Canvas canvas) {
            // Chooses the centred-focus layout while PAUSE_SEEK is active and the current-line
            // layout otherwise.
            if (lines == null || lines.isEmpty()) {
                return;
            }


            if (isPauseSeek()) {
                drawPauseSeekContent(canvas);
            } else {
                drawPlayContent(canvas);
            }

        }

        private int getLinesHeightBefore(int endLimit) {
            if (lines == null || lines.isEmpty()) {
                return 0;
            }
            int allLineHeight = 0;
            for (int i = 0; i < endLimit; i++) {
                allLineHeight = allLineHeight + lines.get(i).getLineHeight(getWidth());
            }
            return allLineHeight;
        }

        // 可滚动的最大高度：最后一行（或范围结束行）之前所有行的高度
        private int getLinesHeight() {
            // Sums lines up to, but not including, the last line or rangeEnd, giving the largest
            // offset a scroll may reach.
            if (lines == null || lines.isEmpty()) {
                return 0;
            }
            int endLimit = lines.size() - 1;
            if (isRangeLimited()) {
                endLimit = rangeEnd;
            }
            int allLineHeight = 0;
            for (int i = 0; i < endLimit; i++) {
                allLineHeight = allLineHeight + lines.get(i).getLineHeight(getWidth());
            }
            return allLineHeight;
        }

        private void setMvDuteInvited(boolean mvDuteInvited) {
            metaInfo.setMVDuteInvited(mvDuteInvited);
        }

        private void onLineChanged(int lastIndex) {
            // Uses the line index as a sentence index, then adds the left line's word count as
            // that segment's score.
            Log.i("PKLrcDebug", "lastIndex = " + lastIndex + "; size = " + getLrcSentences().size());
            if (lastIndex < getLrcSentences().size()) {
                LrcSentence lastSentence = getLrcSentences().get(lastIndex);
                int lastSegmentCount = lastSentence.words.size();
                //设置分段唱完的时候得分
                if (lines != null) {
                    ScoreCalculator.getInstance().addSegmentScore(lastSegmentCount);
                }
            }
        }

        private void drawPauseSeekContent(Canvas canvas) {
            // Two passes: first find the line crossing the vertical centre, then draw a window of
            // rows around it.
            if (lines == null || lines.isEmpty()) {
                return;
            }
            int width = getWidth();
            int currentHeight = getTopPadding();

            //顿住时，分割线位置
            int center = getHeight() / 2;
            //找到顿住时歌词定位行
            int startLineIndex = getStartLineIndex();
            // Tops are measured in screen terms by subtracting the scroll offset, because the
            // centre is a screen position.
            for (int i = startLineIndex; i < lines.size(); i++) {
                int top = currentHeight - getScrollY();
                int bottom = top + lines.get(i).getLineHeight(getWidth());
                if (top <= center && bottom >= center) {
                    focusLine = i;
                    break;
                }
                currentHeight += lines.get(i).getLineHeight(getWidth());
            }

            int maxRows = metaInfo.getMaxRows();
            currentHeight = getTopPadding();
            int startIndex = Math.max(focusLine - maxRows / 2 - 1, 0);
            int endIndex = Math.min(focusLine + maxRows / 2 + 1, lines.size() - 1);
            boolean drawCurrent = false;
            for (int i = startLineIndex; i < lines.size(); i++) {
                int top = currentHeight - getScrollY();
                int bottom = top + lines.get(i).getLineHeight(getWidth());
                int color;
                if (top <= center && bottom >= center) {
                    //正好在中线位置
                    focusLine = i;
                    // Only the first line crossing the centre gets the highlight colour and
                    // becomes the scroll target; a second one, touching the centre exactly at a
                    // shared edge, gets −1.
                    if (!drawCurrent) {
                        color = PKLrcLine.getPinyinColor(metaInfo, lines.get(i).getLineModel().getLineStartTime(),
                                lines.get(i).getLineModel().getLineEndTime());
                        scrollTarget = i;
                        drawCurrent = true;
                    } else {
                        color = -1;
                    }
                } else {
                    //其他行，阴影
                    int dis = Math.abs(i - focusLine);
                    // Other lines get a shadow colour chosen by their distance in rows from the
                    // focus line.
                    color = PKLrcLine.getLrcShadowColor(metaInfo, dis, lines.get(i).getLineModel().getLineStartTime(),
                            lines.get(i).getLineModel().getLineEndTime());
                }

                if (i >= startIndex && i <= endIndex
                        && (!isRangeLimited() || (i >= rangeStart && i <= rangeEnd))) {
                    // Heights run in content coordinates because drawing is already offset by the
                    // scroll, so currentHeight is added up for every line, drawn or not.
                    lines.get(i).drawLrcAndPinyin(canvas, width, currentHeight, currentLine == i, currentTime, color);
                }
                currentHeight += lines.get(i).getLineHeight(getWidth());
            }
        }

        private int getCurrentTime() {
            return currentTime;
        }

        private int findLineAt(int time) {
            // Returns the first line whose end time is after the given time, or the list size if
            // the time is past every line.
            int i = 0;
            while (i < lines.size() && time >= lines.get(i).getLineModel().getLineEndTime()) {
                ++i;
            }
            return i;
        }

        public void setShowWordHighlight(boolean use) {
            this.showWordHighlight = use;
        }

        public void setMaxRows(int rows) {
            metaInfo.setMaxRows(rows);
            postInvalidate();
        }

        private void setSupportSeek(boolean isSupport) {

        }

        private void loadLrc(File lrcFile, String songName, int btnLocation, PKSongInfo song, LoadCallback callback) {
            // A missing file returns before anything is reset, so the lyrics already shown stay on
            // screen.
            if (lrcFile == null || !lrcFile.exists()) {
                return;
            }
            seekStart = btnLocation;
            if (playStateListener != null) {
                // The reload listener is notified before any state is cleared.
                playStateListener.onLyricReload();
            }
            this.songName = songName;
            resetState();
            this.lrcFile = lrcFile;
            ready = false;
            // Stops any running scroll before the lines it was based on are replaced.
            scroller.forceFinished(true);
            scroller.setFinalY(0);
            loadLyricAsync(callback, song);
        }

        private void setPlayStateListener(PlayStateListener listener) {
            this.playStateListener = listener;
        }

        /**
         * Reads plain line-timed lyrics and drops sentences with empty or blank text.
         */
        private List<Sentence> parseSentences(File lrcFile, String songName, long btnLoacation) {
            List<Sentence> result = new ArrayList<>();

            if (lrcFile == null || !lrcFile.exists()) {
                return result;
            }
            Lyric lyric = new Lyric(lrcFile.getPath(), songName);
            if (btnLoacation > 0) {
                List<Sentence> sentences = lyric.list;
                for (int i = 0; i < sentences.size(); i++) {
                    Sentence sentence = sentences.get(i);
                    if (sentence == null || sentence.getContent() == null || TextUtils.isEmpty(sentence.getContent().trim())) {
                        continue;
                    }
                    // The cut-off is the seekStart field, set from the same value loadLyricAsync
                    // passes in; the loop stops at the first sentence not before it, so the file
                    // is taken as time-ordered.
                    if (sentence.getFromTime() < seekStart) {
                        result.add(sentence);
                    } else {
                        break;
                    }
                }
            } else {
                for (Sentence sentence : lyric.list) {
                    if (sentence == null || sentence.getContent() == null || TextUtils.isEmpty(sentence.getContent().trim())) {
                        continue;
                    }
                    result.add(sentence);
                }
            }
            return result;
        }

        /**
         * For word-timed lyrics, a sentence is kept only with non-blank full text and at least one
         * word; when seekStart is positive, the first word's start decides the cut-off.
         */
        private List<LrcSentence> filterSentences(SongFileParser parser, long seekStart) {
            List<LrcSentence> result = new ArrayList<>();
            if (parser == null || parser.getSentences() == null || parser.getSentences().isEmpty()) {
                return result;
            }
            if (seekStart > 0) {
                List<LrcSentence> sentences = parser.getSentences();
                for (int i = 0; i < sentences.size(); i++) {
                    LrcSentence sentence = sentences.get(i);
                    if (sentence == null || sentence.fulltxt == null || TextUtils.isEmpty(sentence.fulltxt.trim())) {
                        continue;
                    }
                    if (sentence.words == null || sentence.words.isEmpty()) {
                        continue;
                    }
                    // Stops at the first sentence whose first word does not start before the
                    // cut-off, so later earlier-timed sentences are never reached.
                    if (sentence.words.get(0).start < seekStart) {
                        result.add(sentence);
                    } else {
                        break;
                    }
                }
            } else {

                for (int i = 0; i < parser.getSentences().size(); i++) {
                    LrcSentence sentence = parser.getSentences().get(i);
                    if (sentence == null || sentence.fulltxt == null || TextUtils.isEmpty(sentence.fulltxt.trim())) {
                        continue;
                    }
                    if (sentence.words == null || sentence.words.isEmpty()) {
                        continue;
                    }
                    result.add(sentence);
                }

            }
            return result;
        }

        /**
         * Runs off the UI thread, and the worker is stored so release can unsubscribe it before
         * the task runs.
         */
        private void loadLyricAsync(LoadCallback callback, PKSongInfo song) {
            final Scheduler.Worker loadWorker = Schedulers.computation().createWorker();
            worker = loadWorker;
            loadWorker.schedule(new Action0() {
                @Override
                public void call() {
                    boolean maybeMore = false;
                    int count = 0;//演唱句数
                    // A fresh list is built for every load, so lines from the previous song are
                    // dropped even when the file turns out to be missing.
                    lines = new ArrayList<>();
                    if (lrcFile != null && lrcFile.exists()) {
                        // ScoreCalculator must load the file first, because its parser decides
                        // between line mode and word mode.
                        ScoreCalculator.getInstance().loadLrc(lrcFile.getAbsolutePath());

                        SongFileParser parser = ScoreCalculator.getInstance().getParser();
                        if (parser.isLineMode()) {//按句
                            wordMode = false;
                            List<Sentence> sentences = parseSentences(lrcFile, songName, seekStart);
                            for (int i = 0; i < sentences.size(); i++) {
                                Sentence sentence = sentences.get(i);
                                int from = (int) sentence.getFromTime();
                                int to = (int) sentence.getToTime();
                                // Only lines lying fully inside the song's heat start and end are
                                // kept.
                                if (from >= song.getHeatstart() && to <= song.getHeatend()) {
                                    // Only kept lines starting at or after the fade-in start are
                                    // counted, and that count becomes ScoreCalculator's segment
                                    // count.
                                    if (from >= song.getFadeinstart()) {
                                        count++;
                                    }
                                    Log.i("PKVerbatimLrcView", "pk song id:" + song.getId() + " song name:" + song.getName());
                                    lines.add(PKLrcLine.create((PKLrcLine.LrcLineHost) getParent(), sentence, metaInfo));
                                }
                            }
                            if (lines.size() > 0) {
                                firstLineStart = lines.get(0).getLineModel().getLineStartTime();
                            } else {
                                firstLineStart = 0;
                            }
                            metaInfo.setShowMode(0);

                            ScoreCalculator.getInstance().setSegmentCount(count);
                        } else {//逐字
                            wordMode = true;
                            List<LrcSentence> sentences = filterSentences(parser, seekStart);
                            for (int i = 0; i < sentences.size(); i++) {
                                LrcSentence sentence = sentences.get(i);
                                int from = sentence.start;
                                int to = sentence.stop;
                                if (from >= song.getHeatstart() && to <= song.getHeatend()) {
                                    // The sentence that starts exactly at heat start gets the
                                    // first prefix, and the one that starts exactly at fade-in
                                    // start gets the second, in both the full text and as a new
                                    // first word.
                                    if (from == song.getHeatstart()) {
                                        sentence.fulltxt = "领：" + sentence.fulltxt;
                                        sentence.words.add(0, createPrefixWord(sentence.words.get(0), "领："));
                                    } else if (from == song.getFadeinstart()) {
                                        sentence.fulltxt = "接：" + sentence.fulltxt;
                                        sentence.words.add(0, createPrefixWord(sentence.words.get(0), "接："));
                                    }
                                    if (from >= song.getFadeinstart()) {
                                        count++;
                                    }
                                    Log.i("PKLrcDebug", "song.id = " + song.getId());
                                    PKLrcLine pkLrcLine = PKLrcLine.create((PKLrcLine.LrcLineHost) getParent(), sentence, metaInfo);
                                    pkLrcLine.setNightMode(showWordHighlight);
                                    lines.add(pkLrcLine);
                                }
                            }
                            if (lines.size() > 0) {
                                firstLineStart = lines.get(0).getLineModel().getLineStartTime();
                            } else {
                                firstLineStart = 0;
                            }
                            metaInfo.setShowMode(0);

                            ScoreCalculator.getInstance().setSegmentCount(count);
                        }
                    }

                    // A load counts as ready only when at least one line was kept; drawing and
                    // updateTime stay idle otherwise.
                    if (lines == null || lines.isEmpty()) {
                        ready = false;
                    } else {
                        ready = true;
                    }

                    if (ready) {
                        metaInfo.setStartSingTime(firstLineStart);
                        if (firstTimeCallback != null) {
                            firstTimeCallback.onFirstTime(metaInfo.getStartSingTime());
                        }
                        // The first-time listener is called on this worker thread; the countdown
                        // aims to give at least 5000 ms of lead-in before the first line.
                        maybeMore = startCountdown(metaInfo.getStartSingTime(), 5000, callback);
                    }

                    // The callback fires here only when no countdown follows; otherwise the
                    // timer's onFinish delivers it, so each load reports once.
                    if (!maybeMore && callback != null) {
                        //若接下来无倒计时，在这里立刻回调
                        callback.onLoaded(lrcFile, ready);
                        loadFinished = true;
                    }
                    postInvalidate();
                    // The worker unsubscribes itself once its single task has finished.
                    loadWorker.unsubscribe();
                }
            });
        }

        private LrcWord createPrefixWord(LrcWord word, String pefix) {
            // Makes a word lasting 1 ms that ends where the sentence's first word begins; a first
            // word at 12000 gives a prefix from 11999 to 12000.
            LrcWord prefixWord = new LrcWord();
            prefixWord.start = word.start - 1;
            prefixWord.stop = word.start;
            prefixWord.word = pefix;
            return prefixWord;
        }

        private boolean startCountdown(int from, int threshold, LoadCallback callback) {
            // A first line at 1200 gives 3800 ms of countdown and returns true; a first line at
            // 5000 or later gives 0 and returns false.
            boolean maybeMore = false;
            if (from < threshold) {
                maybeMore = true;
                countdownMs = threshold - from;
            } else {
                countdownMs = 0;
            }
            startTimer(callback);
            return maybeMore;
        }

        private void startTimer(LoadCallback callback) {
            // CountDownTimer must be built on a looper thread, so a call from the worker re-posts
            // itself through the handler onto the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Any timer from an earlier load is cancelled before a new one starts.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (countdownMs != 0) {
                    // Ticks every 10 ms and stores the remaining time, so the countdown drawn in
                    // onDraw shrinks smoothly.
                    countDownTimer = new CountDownTimer(countdownMs, 10) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            countdownMs = (int) millisUntilFinished;
                            postInvalidate();
                        }

                        @Override
                        public void onFinish() {
                            // Clears the remaining time and only then delivers the deferred load
                            // callback.
                            countdownMs = 0;
                            if (callback != null) {
                                callback.onLoaded(lrcFile, ready);
                                loadFinished = true;
                            }
                            postInvalidate();
                        }
                    }.start();
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startTimer(callback);
                    }
                });
            }
        }

        /**
         * 当前唱的哪一行
         */
        public int getCurrentLine() {
            return currentLine;
        }

        // 画出当前行附近的歌词
        private void drawPlayContent(Canvas canvas) {
            if (lines == null || lines.isEmpty()) {
                return;
            }

            if (ValidationUtils.isEmptyCollection(lines)) {
                return;
            }
            int width = getWidth();
            int currentHeight = getTopPadding();

            int maxRows = metaInfo.getMaxRows();
            int startIndex = Math.max(currentLine - maxRows / 2 - 1, 0);
            int endIndex = Math.min(currentLine + maxRows / 2 + 1, lines.size() - 1);
            int startLineIndex = getStartLineIndex();


            for (int i = startLineIndex; i < lines.size(); i++) {
                if (i >= startIndex && i <= endIndex
                        && (!isRangeLimited() || (i >= rangeStart && i <= rangeEnd))) {
                    // Each line gets the current line index and time, so it can choose its own
                    // colours and word progress.
                    lines.get(i).drawLrc(canvas, width, currentHeight, currentLine, i, currentTime);
                }
                currentHeight += lines.get(i).getLineHeight(getWidth());
            }
        }

        private void drawCountdown(Canvas canvas, int currentTime) {
            // Adds the scroll offset, so the icon stays on the top-padding row on screen however
            // far the lyrics have scrolled.
            PKLrcLine.drawCountDown(canvas, metaInfo.getCountDownDrawable(), getTopPadding() + getScrollY(), metaInfo.getStartSingTime() + countdownMs, currentTime);
        }

        private void smoothScrollTo(int target, int duration) {
            int oldY = getScrollY();
            //计算理论滚动总长度
            int allLineHeight = Math.min(getLinesHeightBefore(target), getLinesHeight());
            //实际滚动总长度
            int smothScrollIndicatorHeight = allLineHeight - oldY;

            // Does nothing when the view already sits at the wanted offset.
            if (smothScrollIndicatorHeight != 0) {
                //滚动结束后清除滚动标识
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrolling = false;
                    }
                }, duration);
                scroller.startScroll(0, oldY, 0, smothScrollIndicatorHeight, duration);
                postInvalidate();
            }
        }

        private void setFirstTimeCallback(FirstTimeCallbackListener callback) {
            this.firstTimeCallback = callback;
        }

        public void setFirstLineStopCallback(FirstLineStopCallback callback) {
            this.firstLineStopCallback = callback;
        }

        public void setLineEndListener(LineEndListener listener) {
            this.lineEndListener = listener;
        }
    }

    /**
     * Called from updateLine when the current line becomes index 1.
     */
    public interface FirstLineStopCallback {
        void onFirstLineStop();
    }

    /**
     * Called on every line change and once more when the time passes the last line.
     */
    public interface LineEndListener {
        void onLineEnd();
    }

    /**
     * Called on the load worker thread with the start-sing time when a load keeps at least one
     * line.
     */
    public interface FirstTimeCallbackListener {
        void onFirstTime(int firstTime);
    }

    /**
     * Called once per load, either at the end of the load task or when the countdown timer
     * finishes; ready is false when no line was kept.
     */
    public interface LoadCallback {
        void onLoaded(File lrcFile, boolean ready);
    }

    /**
     * Called at the start of each loadLrc whose file exists, before the view's state is reset.
     */
    public interface PlayStateListener {
        void onLyricReload();
    }
}
