/*
 * Shows karaoke-style lyrics. An outer RelativeLayout holds a thin marker line and an inner
 * scrolling View that parses a lyric file and draws its lines. loadLyric parses the file on an
 * RxJava IO thread into one LyricLineRenderer per line, handling either line-timed or word-timed
 * lyrics. After that, the playback time pushed through updateTime chooses the current line,
 * animates a Scroller toward it and triggers redraws. A CountDownTimer runs a lead-in before the
 * first sung line, and the load callback fires either at once or when that countdown ends.
 * LyricState picks how lines are drawn: PLAY and PAUSE draw the karaoke form, while PAUSE_SEEK
 * draws static lines around the view center. The inner view casts its parent to VerbatimLrcView,
 * so it only works as this layout's child, and lyrics must be loaded before updateTime has any
 * effect.
 */
package com.obtara.module.room.song.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.stats.DataStats;
import com.obtara.common.res.utils.AccessibilityHelper;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.LrcWord;
import com.obtara.module.room.song.model.Lyric;
import com.obtara.module.room.song.model.LyricMetaInfo;
import com.obtara.module.room.song.model.Sentence;
import com.obtara.module.room.song.model.VerbatimLrcLineModel;
import com.obtara.module.room.song.model.parser.SongFileParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VerbatimLrcView extends RelativeLayout implements LyricLineRenderer.LyricHost {
    /**
     * Static, so every instance shares it: refreshLines writes the latest played time here on each
     * PLAY tick, and getTempCurrenttime reads it. With two lyric views alive, the value is
     * whichever one updated last.
     */
    private static int tempCurrentTime = 0;


    /**
     * Built in createViews during construction. Every public getter and setter of the outer view
     * forwards to it, so it is non-null once the constructor returns.
     */
    public VerbatimScrolledLrcView scrolledLrcView;
    private View firstLineMarker;

    /**
     * Called from changeStateWithCallback when the state becomes PAUSE_SEEK, so the marker shows
     * where the line under the seek position sits.
     */
    private void showMarker() {
        firstLineMarker.setVisibility(View.VISIBLE);
    }

    /**
     * 重新展示指示线
     */
    private void reshowMarker() {
        // Used for the PAUSE transition; it behaves the same as showMarker.
        showMarker();
    }
    public int getCurrentLineIndex() {
        return scrolledLrcView.getCurrentLineIndex();
    }

    public int getCurrenttime() {
        return scrolledLrcView.getCurrenttime();
    }

    public LyricMetaInfo.DisplayMode getDisplayMode() {
        return scrolledLrcView.getDisplayMode();
    }

    public int getFirstLineStartTime() {
        return scrolledLrcView.getFirstLineStartTime();
    }

    @Override
    public int getFirstLineTop() {
        return scrolledLrcView.getFirstLineTop();
    }

    @Override
    public int getLrcViewScrollY() {
        return scrolledLrcView.getScrollY();
    }

    public int getSingSentence() {
        return scrolledLrcView.getSingSentence();
    }

    /**
     * Passes on the start-sing time held in the inner view's LyricMetaInfo, or 0 when there is
     * none. After a resume, this is the resume point, not the first line's time.
     */
    public int getSongStartSingTime() {
        return scrolledLrcView.getmStartSingTime();
    }

    public long getSongTotalTimeMils() {
        return scrolledLrcView.getSongTotalTimeMils();
    }

    /**
     * Reads the static tempCurrentTime, so it can reflect another instance's last update.
     */
    public int getTempCurrenttime() {
        return scrolledLrcView.getTempCurrenttime();
    }

    public VerbatimLrcView.VerbatimScrolledLrcView getVerbatimScrolledLrcView() {
        return scrolledLrcView;
    }

    public List<LrcSentence> getVerbatimSentences() {
        return scrolledLrcView.getVerbatimSentences();
    }

    public void setFirstLineStopTimeCallback(FirstLineStopCallback callback) {
        scrolledLrcView.setFirstLineStopTimeCallback(callback);
    }

    public void setFirstTimeCallbackListener(FirstTimeCallback callback) {
        scrolledLrcView.setFirstTimeCallbackListener(callback);
    }

    public void setIsMVDuteInvited(boolean invited) {
        scrolledLrcView.setIsMVDuteInvited(invited);
    }

    public void setLrcLineStateListener(LrcLineStateListener listener) {
        scrolledLrcView.setLrcLineStateListener(listener);
    }

    public void setMaxRows(int maxRows) {
        scrolledLrcView.setMaxRows(maxRows);
    }

    public void setPlayStateChangeListener(PlayStateChangeListener listener) {
        scrolledLrcView.setPlayStateChangeListener(listener);
    }

    public void setShowTranslationLine(boolean show) {
        scrolledLrcView.setShowTranslationLine(show);
    }

    public void setState(LyricState state) {
        scrolledLrcView.setState(state);
    }

    public void setSupportSeek(boolean supportSeek) {
        scrolledLrcView.setSupportSeek(supportSeek);
    }

    private void createViews(Context context, AttributeSet attributeSet) {
        // The marker is 1dp high in pixels for the current density. Its top margin stays 0 until
        // the layout listener sets it.
        int markerHeight = UiUtils.dpToPx(ArmsUtils.getContext(), 1.0f);
        final int markerColor = Color.argb(77, 255, 255, 255);
        // The marker is MATCH_PARENT wide and aligned to the parent top, so its vertical place is
        // set only by topMargin.
        final RelativeLayout.LayoutParams markerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, markerHeight);
        markerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        markerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        firstLineMarker = new View(context);
        firstLineMarker.setBackgroundColor(markerColor);
        firstLineMarker.setVisibility(View.INVISIBLE);
        addView(firstLineMarker, markerParams);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoomVerbatimLrcView);
        // Row count defaults to 7. Line spacing and font size fall back to dimension resources
        // when the XML attributes are missing. The TypedArray is recycled before use of the
        // values.
        int maxRows = typedArray.getInt(R.styleable.RoomVerbatimLrcView_room_lyrics_max_row, 7);
        int lineSpacing = typedArray.getDimensionPixelSize(R.styleable.RoomVerbatimLrcView_room_lyrics_line_space, getResources().getDimensionPixelSize(R.dimen.room_lrc_margin_top));
        int textSize = typedArray.getDimensionPixelSize(R.styleable.RoomVerbatimLrcView_room_lyrics_line_font_size, getResources().getDimensionPixelSize(R.dimen.room_lrc_text_size));
        boolean isVideo = typedArray.getBoolean(R.styleable.RoomVerbatimLrcView_room_lyrics_is_video, false);
        boolean needMargin = typedArray.getBoolean(R.styleable.RoomVerbatimLrcView_room_lyrics_need_margin, true);
        typedArray.recycle();
        // The inner view receives the parsed attributes, and its constructor turns them into
        // LyricMetaInfo sizes.
        scrolledLrcView = new VerbatimScrolledLrcView(context, lineSpacing, textSize, maxRows, isVideo);
        // The scrolling area has a fixed size of 246x143 dp, whatever the outer size. Left and
        // right margins come from resources.
        final RelativeLayout.LayoutParams scrolledParams = new RelativeLayout.LayoutParams(UiUtils.dpToPx(246), UiUtils.dpToPx(143));
        scrolledParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.room_lrc_view_margin_left);
        scrolledParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.room_lrc_view_margin_right);
        // The 16dp top margin applies only to non-video lyrics with needMargin set. The same
        // margin is added to the marker position below, so the marker stays level with the first
        // line.
        if(!isVideo && needMargin ){
            scrolledParams.topMargin = UiUtils.dpToPx(16);
        }
        addView(scrolledLrcView, scrolledParams);
        CLog.d("lh","----init----");
        // getFirstLineTop depends on the inner view's height, so the marker can only be placed
        // after layout. The listener returns early while the height is 0. Once it has placed the
        // marker, it removes itself, so later layouts do not move it. Example: inner height 400px,
        // font 40px and topMargin 48px give 400/4 - 40/2 + 48 = 128px.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getHeight() == 0 || scrolledLrcView == null) {
                    return;
                }
                int topMarginInPx = scrolledLrcView.getFirstLineTop();
                topMarginInPx = topMarginInPx + scrolledParams.topMargin ;
                markerParams.topMargin = topMarginInPx;
                firstLineMarker.setLayoutParams(markerParams);
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                CLog.d("lh","----onGlobalLayout----");
            }
        });
    }

    /**
     * Cancels any running countdown and sets PLAY. Lines, time and scroll position are left
     * untouched.
     */
    public void stop() {
        scrolledLrcView.stop();
    }

    /**
     * Both constructors run the same init, which builds the marker and the inner view.
     */
    public VerbatimLrcView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public VerbatimLrcView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }



    private void init(Context context, AttributeSet attributeSet) {
        createViews(context, attributeSet);
    }

    /**
     * 隐藏指示线
     */
    public void hideMarker() {
        // resetState calls this on every load, so a new song starts with the marker hidden.
        firstLineMarker.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载歌词文件
     */
    public void loadLyric(File lrcFile, File tlrcFile, String songName, int totalTimes, LoadCallback loadCallback, LrcDetector lrcDetector) {
        // The detector is stored in LyricMetaInfo before loading begins. A null or missing lrcFile
        // makes the load do nothing, and no callback is sent.
        scrolledLrcView.loadWithDetector(lrcFile, tlrcFile, songName, totalTimes, loadCallback, lrcDetector);
    }

    public void clearLyrics() {
        // Empties the line list but leaves lyricsLoaded as it was. Drawing and refreshLines skip
        // an empty list, and the next loadLyric re-parses because the list is empty.
        scrolledLrcView.clearLyrics();
    }

    public void updateTime(int currentTime) {
        // Ignored unless lyrics are loaded and the inner view is attached to a window.
        // refreshLines then also ignores it outside PLAY.
        scrolledLrcView.updateTime(currentTime);
    }

    /**
     * 歌词行变化的回调
     */
    public interface LrcLineStateListener {
        /**
         * refreshLines fires this when the current line index changes, and once when playback runs
         * past the last line.
         */
        void onLineChanged();

        void onInterlude();
    }

    public interface FirstLineStopCallback {
        /**
         * Fired when the current line becomes index 1, meaning the first lyric line has finished.
         */
        void onStop();
    }

    public interface FirstTimeCallback {
        /**
         * Called from parseLyricsAsync on the IO worker thread, not the main thread, with the
         * start-sing time taken from the parsed file.
         */
        void onFirstTime(int startSingTime);
    }

    /**
     * 歌词状态改变的回调
     */
    public interface PlayStateChangeListener {
        /**
         * onReset comes from loadLyric before state is reset. onPlayStateChanged comes from pause
         * transitions. onResumeAt comes from resume with the resume time in whole seconds.
         */
        void onReset();

        void onPlayStateChanged(boolean paused);

        void onResumeAt(boolean paused, int seconds);
    }

    /**
     * 滚动的子view
     */
    public static class VerbatimScrolledLrcView extends View  {
        /**
         * Index into lines of the line being sung. It can equal lines.size() after the end is
         * reached, because findLineIndex returns the count of finished lines.
         */
        private int currentLineIndex = 0;
        /**
         * 是否正在绘制开唱前的倒计时
         */
        private boolean inInterlude;
        /**
         * 是否已通知过间奏回调
         */
        private boolean interludeNotified;
        /**
         * 检查最近一次歌词滚动是否停住
         */

        private boolean scrollSettling;
        /**
         * Set by onDraw once the time passes start-sing time plus the remaining countdown. While
         * false, onDraw may draw the lead-in countdown. Cleared on load and on each playback
         * start.
         */
        private boolean startPassed;
        private int currentTime;
        /**
         * In PAUSE_SEEK, drawPausedSeek sets this to the line crossing the view's vertical center.
         * A state change copies currentLineIndex into it, and startPlayback makes it the new
         * current line.
         */
        private int centerLineIndex;
        /**
         * A seek range exists only while seekEndLine >= 0. When it does, it limits getMaxScrollY
         * and which lines get drawn. Both fields start at -1, meaning no range.
         */
        private int seekStartLine;
        private int seekEndLine;
        /**
         * Start time reported by SongFileParser for the last parsed file. resetState copies it
         * back into LyricMetaInfo as the start-sing time.
         */
        private int startTime = 0;
        /**
         * Remaining milliseconds of the load countdown, updated every tick by the CountDownTimer.
         * onDraw adds it to the start-sing time to decide whether singing has begun.
         */
        private int countdownTime = 0;
        /**
         * One renderer per lyric line, in time order. The IO thread replaces this list during
         * parsing while the main thread reads it for drawing and refreshing.
         */
        private List<LyricLineRenderer> lines;
        /**
         * 歌词加载完成
         */
        private volatile boolean lyricsLoaded;
        private boolean attached;
        private CountDownTimer countDownTimer;
        /**
         * 歌词文件
         */
        private File lrcFile;
        /**
         * 翻译歌词文件
         */
        private File translationFile;
        /**
         * 歌词对应的歌曲的名字
         */
        private String songName;

        private Handler handler;
        /**
         * Records that loadCallback.onLoaded already ran for this load. startPlayback and the
         * parse error handler check it so the callback is not sent twice.
         */
        private volatile boolean loadCallbackSent;
        private LoadCallback loadCallback;
        /**
         * 当前歌词状态
         */
        private LyricState state;
        /**
         * Lines starting at or after this many milliseconds are dropped when parsing. A value of 0
         * or less keeps all lines.
         */
        private long totalTimeMillis;
        private boolean reachedEnd;
        /**
         * True for word-timed lyrics and false for line-timed ones, set by the parser branch
         * taken.
         */
        private volatile boolean isVerbatim;
        /**
         * Starts true and is cleared by isPrintable at the first lyric text with a character
         * outside 32..126. After parsing, it selects show mode 1 (all printable ASCII) or 0.
         */
        private boolean allAsciiLyric;
        /**
         * Maps a line index to true when that line begins at least 13 seconds after the previous
         * line ends. refreshLines logs a stats event when such a line becomes current.
         */
        private SparseArray<Boolean> interludeMarks;
        /**
         * canSwitchState must be true for a pause to leave PLAY. canResume must be true for resume
         * to act. Both are cleared while a transition runs and set again when it finishes.
         */
        private boolean canSwitchState;
        private boolean canResume;
        private Scroller scroller;
        private PlayStateChangeListener playStateListener;
        private LyricMetaInfo metaInfo;
        private LrcLineStateListener lrcLineStateListener;
        private FirstLineStopCallback firstLineStopCallback;
        private boolean isAutoScrolling;
        private FirstTimeCallback firstTimeCallback;

        public VerbatimScrolledLrcView(Context context, int originLineSpace, int originFont, int maxRows, boolean isVideo) {
            super(context);
            this.currentLineIndex = 0;
            this.currentTime = 0;
            this.centerLineIndex = 0;
            this.seekStartLine = -1;
            this.seekEndLine = -1;
            this.startTime = 0;
            this.countdownTime = 0;
            this.lines = null;
            this.lyricsLoaded = false;
            this.loadCallbackSent = false;
            this.lrcFile = null;
            this.translationFile = null;
            this.songName = "";
            this.handler = new Handler();
            this.loadCallback = null;
            this.state = LyricState.PLAY;
            this.totalTimeMillis = 0L;
            this.reachedEnd = false;
            this.allAsciiLyric = true;
            this.interludeMarks = new SparseArray<>();
            this.canSwitchState = true;
            this.canResume = true;
            this.inInterlude = false;
            this.startPassed = false;
            this.interludeNotified = false;
            this.scrollSettling = false;
            this.attached = false;


            CLog.d("VerbatimLrcView", String.valueOf(VerbatimLrcView.VerbatimScrolledLrcView.class) + " VerbatimScrolledLrcView() lineSpace=" + originLineSpace + "  fontSize=" + originFont + "  maxRows=" + maxRows + "  isVideo=" + isVideo);
            metaInfo = new LyricMetaInfo();
            // The sizes are derived from the attributes: translation spacing is 1.3 times and
            // translation font 0.9 times the original. Example: spacing 20 and font 40 give 26 and
            // 36.
            metaInfo.setMvLrc(isVideo);
            metaInfo.setMaxRows(maxRows);
            metaInfo.setOriginalLineSpace(originLineSpace);
            metaInfo.setTranslationLineSpace((int) (1.3f * originLineSpace));
            metaInfo.setOriginalLyricFontSize(originFont);
            metaInfo.setTranslationLyricFontSize((int) (0.9f * originFont));
            // The countdown icon is read from resources and cast to BitmapDrawable for
            // drawCountdown.
            metaInfo.setCountDownDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.countdown_icon));
                scroller = new Scroller(context);

            final ViewConfiguration viewConfiguration = ViewConfiguration.get(ArmsUtils.getContext());
            viewConfiguration.getScaledTouchSlop();
            viewConfiguration.getScaledMinimumFlingVelocity();

            // perform click action for talkback mode
            if (AccessibilityHelper.getInstance().isAccessibilityActive()) {
                setContentDescription("歌词 暂停录制");
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VerbatimScrolledLrcView.this.isPlaying()) {
                            VerbatimScrolledLrcView.this.changeState(LyricState.PAUSE_SEEK, true);
                            v.setContentDescription("歌词 开始录制");
                        } else {
                            VerbatimScrolledLrcView.this.resume(VerbatimScrolledLrcView.this.currentTime);
                            v.setContentDescription("歌词 暂停录制");
                        }
                    }
                });
            }


        }

        public int getCurrentLineIndex() {
            return this.currentLineIndex;
        }

        private int getCurrenttime() {
            return this.currentTime;
        }

        private LyricMetaInfo.DisplayMode getDisplayMode() {
            return this.metaInfo != null ? this.metaInfo.getDisplayMode() : LyricMetaInfo.DisplayMode.NORMAL;
        }

        private int getFirstLineStartTime() {
            int startLineIndex = this.getFirstLrcLineIndex();
            if (this.lines != null && this.lines.size() > startLineIndex && this.lines.size() > 0) {
                LyricLineRenderer line = this.lines.get(startLineIndex);
                if (line != null) {
                    VerbatimLrcLineModel lineModel = line.getLineModel();
                    if (lineModel != null) {
                        return lineModel.getLineStartTime();
                    }
                }

                return 0;
            } else {
                return 0;
            }
        }

        private int getFirstLineTop() {
            // Puts the first line's vertical center at a quarter of the view height. Example:
            // height 400 and font 40 give 100 - 20 = 80.
            int originalLrcHeight = this.metaInfo.getOriginalLyricFontSize();
            int center = this.getHeight() / 4;
            return center - originalLrcHeight / 2;
        }

        /**
         * Returns 0 while lines are not set. While playing or paused, the current line is clamped into
         * [first line, last line]. Otherwise the line found at the view center during a paused
         * seek is used. An empty list yields 0.
         */
        public int getCurrentLineStartTime() {
            int startLineIndex = getFirstLrcLineIndex();
            if (this.lines == null) {
                return 0;
            }
            if (this.isPlaying() || this.isPaused()) {
                startLineIndex = Math.max(Math.min(this.lines.size() - 1, this.currentLineIndex), startLineIndex);
                // Covers an empty list: min(-1, index) then max with 0 gives 0, which equals size
                // 0, so 0 is returned instead of reading past the end.
                return startLineIndex >= this.lines.size() ? 0
                        : this.lines.get(startLineIndex).getLineModel().getLineStartTime();
            }
            startLineIndex = Math.max(Math.min(this.lines.size() - 1, this.centerLineIndex), startLineIndex);
            return startLineIndex >= this.lines.size() ? 0
                    : this.lines.get(startLineIndex).getLineModel().getLineStartTime();
        }


        /**
         * Sums the heights of every line before the last, or before seekEndLine when a range
         * exists. At this scroll the last line sits where the first line normally starts. Example:
         * three 50px lines give 100.
         */
        private int getMaxScrollY() {
            int maxScrollY = 0;
            if (this.lines != null && !this.lines.isEmpty()) {
                int endLine = this.lines.size() - 1;
                if (this.hasSeekRange()) {
                    endLine = this.seekEndLine;
                }
                for (int i = 0; i < endLine; ++i) {
                    maxScrollY += this.lines.get(i).getHeight(this.getWidth());
                }
            }
            return maxScrollY;
        }

        /**
         * Heights of the lines before seekStartLine. It is 0 when there is no seek range.
         */
        private int getMinScrollY() {
            int minScrollY = 0;
            if (this.hasSeekRange()) {
                if (this.lines != null && !this.lines.isEmpty()) {
                    int linesBefore = this.seekStartLine;
                    for (int i = 0; i < linesBefore; ++i) {
                        minScrollY += this.lines.get(i).getHeight(this.getWidth());
                    }
                }
            }
            return minScrollY;
        }


        public long getSongTotalTimeMils() {
            return this.totalTimeMillis;
        }

        /**
         * Scans backward for the last line that started strictly before currentTime. Example:
         * starts 0, 3000 and 6000 with time 4000 give 1. With no match, 0 is returned.
         */
        private int getSingSentence() {
            if (this.lines != null) {
                for (int i = this.lines.size() - 1; i >= 0; --i) {
                    if (this.lines.get(i).getLineModel().getLineStartTime() < this.currentTime) {
                        return i;
                    }
                }
                return 0;
            } else {
                return 0;
            }
        }

        private int getTempCurrenttime() {
            return tempCurrentTime;
        }

        public int getmStartSingTime() {
            return this.metaInfo == null ? 0 : this.metaInfo.getStartSingTime();
        }

        /**
         * Collects each line's original-language LrcSentence in order, skipping lines whose model
         * returns null. The result is a new list, so changing it does not touch lines.
         */
        private List<LrcSentence> getVerbatimSentences() {
            List<LrcSentence> result = new ArrayList<>();
            if (this.lines != null && this.lines.size() > 0) {
                Iterator<LyricLineRenderer> iterator = this.lines.iterator();

                while (iterator.hasNext()) {
                    LyricLineRenderer tr = iterator.next();
                    LrcSentence orig = tr.getLineModel().getOrgLrcSententce();
                    if (orig != null) {
                        result.add(orig);
                    }
                }
            }

            return result;
        }

        private void loadWithDetector(File lrcFile, File tlrcFile, String songName, int totalTimeMillis, LoadCallback loadCallback, LrcDetector lrcDetector) {
            this.metaInfo.setLrcDetector(lrcDetector);
            this.loadLyric(lrcFile, tlrcFile, songName, totalTimeMillis, loadCallback);
        }

        private void loadLyric(File lrcFile, File tlrcFile, String songName, final int totalTimeMillis, final LoadCallback loadCallback) {
            // Nothing happens for a null or missing file: no reset, no listener and no callback.
            if (lrcFile != null && lrcFile.exists()) {
                this.totalTimeMillis = (long) totalTimeMillis;
                if (this.playStateListener != null) {
                    this.playStateListener.onReset();
                }

                this.songName = songName;
                this.loadCallback = loadCallback;
                // Resets state, current line, time and callback flags before either branch runs.
                // It also hides the marker through the parent.
                this.resetState();
                // Non-empty lines from an earlier parse are reused as they are, and the file
                // fields are not updated in this branch. Only the scroll position and countdown
                // are reset.
                if (this.lines != null && !this.lines.isEmpty()) {
                    this.scroller.forceFinished(true);
                    this.scroller.setFinalY(0);
                    this.lyricsLoaded = true;
                    // A 5000 ms skip is used. startLoadCountdown returns true only when start-sing
                    // time is below 5000, and then onLoaded is deferred to the timer's finish.
                    // Example: start 3000 gives a 2000 ms countdown, while start 8000 gives none,
                    // so onLoaded fires right away.
                    if (!this.startLoadCountdown(this.metaInfo.getStartSingTime(), 5000, loadCallback)) {
                        if (loadCallback != null) {
                            loadCallback.onLoaded(lrcFile, this.lyricsLoaded);
                            this.loadCallbackSent = true;
                        }
                    }

                    this.postInvalidate();
                } else {
                    // The file fields are set before parsing begins because the worker thread
                    // reads lrcFile and translationFile from the fields, not from parameters.
                    this.lrcFile = lrcFile;
                    this.translationFile = tlrcFile;
                    this.lyricsLoaded = false;
                    this.scroller.forceFinished(true);
                    this.scroller.setFinalY(0);
                    this.parseLyricsAsync(loadCallback);
                }
            }
        }
        private void stop() {
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }
            this.state = LyricState.PLAY;
        }
        private void setIsMVDuteInvited(boolean invited) {
            this.metaInfo.setMVDuteInvited(invited);
        }

        private void setFirstTimeCallbackListener(FirstTimeCallback callback) {
            this.firstTimeCallback = callback;
        }

        private void setCurrentLineIndex(int lineIndex) {
            this.currentLineIndex = lineIndex;
        }

        private void setPlayStateChangeListener(PlayStateChangeListener listener) {
            this.playStateListener = listener;
        }

        private void setShowTranslationLine(boolean show) {
            if (this.metaInfo != null) {
                this.metaInfo.setShowTranslationLine(show);
            }
        }

        private boolean isPlaying() {
            return this.state == LyricState.PLAY;
        }

        @Override
        public void computeScroll() {
            // The framework calls this while drawing. Each call moves scrollY to the Scroller's
            // current position, and postInvalidate keeps frames coming until the animation ends.
            if (this.scroller.computeScrollOffset()) {
                int scrollY = this.getScrollY();
                int nextScrollY = this.scroller.getCurrY();
                if (scrollY != nextScrollY) {
                    this.scrollTo(this.getScrollX(), nextScrollY);
                }

                // In PAUSE_SEEK, and not at the end, scrollSettling is cleared once the scroll is
                // within 2px of its target.
                if (Math.abs(this.scroller.getCurrY() - this.scroller.getFinalY()) < 2 && this.isPauseSeek() && this.scrollSettling
                        && !this.reachedEnd) {
                    this.scrollSettling = false;
                }

                this.postInvalidate();
            }
        }

        private void updateTime(int newTime) {
            if (this.hasLyrics()) {
                if (this.attached) {
                    // Only an attached view is refreshed, so time updates sent before attaching or
                    // after detaching are dropped.
                    this.refreshLines(newTime);
                }
            }
        }

        private void clearLyrics() {
            if (ValidationUtils.isNotEmptyCollection(this.lines)) {
                this.lines.clear();
            }
        }
        /**
         * Sets the current and center line to 0, the time to 0 and the start-sing time back to the
         * last parsed startTime, and clears the countdown and all transition and callback flags.
         * It casts the parent to VerbatimLrcView to hide the marker, so it fails with a
         * ClassCastException under any other parent.
         */
        private void resetState() {
            Log.d("jz", "reset().......");
            this.state = LyricState.PLAY;
            this.currentLineIndex = this.getFirstLrcLineIndex();
            this.centerLineIndex = this.currentLineIndex;
            this.currentTime = 0;
            this.metaInfo.setStartSingTime(this.startTime);
            this.countdownTime = 0;
            this.startPassed = false;
            this.lyricsLoaded = false;
            this.loadCallbackSent = false;
            this.canSwitchState = true;
            this.canResume = true;
            this.interludeNotified = false;
            ((VerbatimLrcView) this.getParent()).hideMarker();
        }

        private void startCountDown(final LoadCallback callback) {
            // CountDownTimer is created and started on the main thread. Calls from other threads,
            // such as the IO parse thread, are re-posted through handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Any earlier timer is cancelled first, so only one countdown runs at a time.
                if (this.countDownTimer != null) {
                    this.countDownTimer.cancel();
                }

                // With a zero countdown, no timer starts and the callback is not called here. The
                // caller must then send onLoaded itself, which is what a false return from
                // startLoadCountdown signals.
                if (this.countdownTime != 0) {
                    // Ticks every 10 ms, copying the remaining time into countdownTime and
                    // redrawing. onFinish sets it to 0 and sends onLoaded with the current lrcFile
                    // and lyricsLoaded.
                    this.countDownTimer = new CountDownTimer((long) this.countdownTime, 10L) {
                        @Override
                        public void onFinish() {
                            VerbatimScrolledLrcView.this.countdownTime = 0;

                            if (callback != null) {
                                callback.onLoaded(VerbatimScrolledLrcView.this.lrcFile, VerbatimScrolledLrcView.this.lyricsLoaded);
                                VerbatimScrolledLrcView.this.loadCallbackSent = true;
                            }

                            VerbatimScrolledLrcView.this.postInvalidate();
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            VerbatimScrolledLrcView.this.countdownTime = (int) millisUntilFinished;
                            VerbatimScrolledLrcView.this.postInvalidate();
                        }
                    };
                    this.countDownTimer.start();
                }
            } else {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        VerbatimScrolledLrcView.this.startCountDown(callback);
                    }
                });
            }
        }

        private boolean isPauseSeek() {
            return this.state == LyricState.PAUSE_SEEK;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            this.attached = true;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }

            this.attached = false;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.hasLyrics()) {
                this.drawLyrics(canvas);
                // Milliseconds until singing starts once the remaining countdown is counted.
                // Example: start 3000, countdown 1500 and time 2000 give diff 2500, which is
                // within the 4000 ms window, so the countdown is drawn while playing.
                int diff = this.metaInfo.getStartSingTime() + this.countdownTime - this.currentTime;
                // The first frame where diff turns negative marks the start as passed, which stops
                // any further countdown drawing until the next load or resume.
                if(diff < 0 && !startPassed) {
                    this.startPassed = true;
                    this.inInterlude = false;
                    this.onPlayTick();
                }


                // The countdown is drawn only in PLAY, within 4 seconds before the start.
                // inInterlude records whether it is showing, which refreshLines uses for
                // onInterlude.
                if (diff > 0 && diff < 4000 && !startPassed) {
                    if (!this.isPlaying()) {
                        this.inInterlude = false;
                    } else {
                        this.inInterlude = true;
                        this.drawCountDown(canvas, this.currentTime);
                    }
                } else {
                    this.inInterlude = false;
                }

            }
        }

        private void drawCountDown(Canvas canvas, int nowTime) {
            // Adds scrollY because the canvas is already scrolled, so a fixed place on screen
            // needs content coordinates.
            int firstLineTop = this.getFirstLineTop() + this.getScrollY();
            LyricLineRenderer.drawCountdown(canvas, this.metaInfo.getCountDownDrawable(), firstLineTop, this.metaInfo.getStartSingTime() + this.countdownTime, nowTime);
        }




        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            MeasureSpec.getMode(heightMeasureSpec);
            MeasureSpec.getSize(heightMeasureSpec);
            MeasureSpec.getMode(widthMeasureSpec);
            MeasureSpec.getSize(widthMeasureSpec);

            // Takes the default size from the measure specs and the suggested minimum size.
            this.setMeasuredDimension(getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec));
        }
        /**
         * Sets startTime as the new start-sing time and rewinds currentTime by skipTime, floored
         * at 0, so a lead-in plays first. Example: start 12000 and skip 5000 give currentTime
         * 7000, while start 3000 gives 0.
         */
        private void startPlayback(int startTime, int skipTime) {
            metaInfo.setStartSingTime(startTime);
            this.currentTime = Math.max(metaInfo.getStartSingTime() - skipTime, 0);
            this.startPassed = false;
            this.interludeNotified = false;
            // The line picked at the view center during a pause becomes current before updateTime
            // recomputes it from the clamped time.
            this.currentLineIndex = this.centerLineIndex;
            this.updateTime(this.currentTime);

            // When onLoaded was already sent, the countdown still runs but no callback is
            // attached. Otherwise the same deferred-or-immediate rule as loading applies.
            if (this.loadCallbackSent) {
                this.startLoadCountdown(metaInfo.getStartSingTime(), skipTime, null);
            } else if (!this.startLoadCountdown(metaInfo.getStartSingTime(), skipTime, this.loadCallback)) {
                LoadCallback callback = this.loadCallback;
                if (callback != null) {
                    callback.onLoaded(this.lrcFile, this.lyricsLoaded);
                    this.loadCallbackSent = true;
                }
            }
        }

        public int getPreviousLineEnd(int startTime) {
            if (lines == null) {
                return 0;
            }
            for (int i = lines.size() - 1 ; i >= 0; i--) {
                LyricLineRenderer line = lines.get(i);
                if (line.getLineModel().getLineStartTime() == startTime) {
                    if (i == 0) {
                        return startTime;
                    }
                    return lines.get(i - 1).getLineModel().getLineEndTime();
                }
            }
            return 0;
        }
        public void setState(LyricState newState) {
            // Sets the state directly, with no transition guards, listener calls or marker
            // changes, unlike changeState.
            this.state = newState;
            this.invalidate();
        }



        /**
         * Called when the given line stops being the current line. Does nothing.
         *
         * @param lindIndex
         *            Index of the line that was current.
         */
        private void onLineLeft(int lindIndex) {
        }

        /**
         * Called when playback passes the start time or moves to a new line. Does nothing.
         */
        private void onPlayTick() {
        }

        private int getFirstLrcLineIndex() {
            return 0;
        }

        /**
         * Seeking is not supported; does nothing.
         *
         * @param seek
         *            True if seeking is allowed.
         */
        private void setSupportSeek(boolean seek) {
        }

        /**
         * Checks whether the lyrics are loaded.
         *
         * @return True if they are, false otherwise.
         */
        private boolean hasLyrics() {
            if (!lyricsLoaded) {
                return false;
            }
            return true;
        }
        private boolean startLoadCountdown(int startTime, int skipTime, LoadCallback loadCallback) {
            // Returns true, and sets a countdown of skipTime - startTime, only when the start
            // comes before the skip. Example: start 3000 and skip 5000 give a 2000 ms countdown.
            // In every case startCountDown runs, so any earlier timer is cancelled.
            boolean result = false;
            if (startTime < skipTime) {
                this.countdownTime = skipTime - startTime;
                result = true;
            } else {
                this.countdownTime = 0;
            }

            this.startCountDown(loadCallback);
            return result;
        }

        private void drawLyrics(Canvas canvas) {
            if (this.lines != null && !this.lines.isEmpty()) {
                // PAUSE_SEEK draws static lines around the view center. PLAY and PAUSE both use
                // the karaoke drawing, and PAUSE just stops refreshLines from moving time.
                if (this.isPauseSeek()) {
                    this.drawPausedSeek(canvas);
                } else {
                    this.drawPlaying(canvas);
                }

            }
        }

        private int getHeightBefore(int line) {
            // The content y offset of a line from the first line's top, as the sum of the heights
            // before it. The index may equal lines.size(), which sums all lines; anything larger
            // goes past the list.
            int result = 0;
            if (this.lines != null && !this.lines.isEmpty()) {
                for (int i = 0; i < line; ++i) {
                    result += this.lines.get(i).getHeight(this.getWidth());
                }
            }
            return result;
        }
        private boolean hasSeekRange() {
            return this.seekEndLine >= 0;
        }

        private boolean isPaused() {
            return this.state == LyricState.PAUSE;
        }

        public void scrollToLine(final int lineIndex, final int scrollDuration) {
            // The target is the height before the line, capped at getMaxScrollY. Example: four
            // 50px lines and index 4 after the end give 200, capped to 150, so the last line stays
            // in view.
            final int currY = this.getScrollY();
            int maxScrollY = this.getMaxScrollY();
            int heightBefore = this.getHeightBefore(lineIndex);
            heightBefore = Math.min(heightBefore, maxScrollY);
            int dy = heightBefore - currY;
            if (dy != 0) {
                // isAutoScrolling is cleared once the scroll duration has passed. startScroll
                // replaces any animation already running, and nothing happens when the view is
                // already at the target.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VerbatimScrolledLrcView.this.isAutoScrolling = false;
                    }
                }, (long) scrollDuration);
                this.scroller.startScroll(0, currY, 0, dy, scrollDuration);
                this.postInvalidate();
            }

        }

        public void setFirstLineStopTimeCallback(FirstLineStopCallback callback) {
            this.firstLineStopCallback = callback;
        }

        public void setLrcLineStateListener(LrcLineStateListener listener) {
            this.lrcLineStateListener = listener;
        }

        public void setMaxRows(int maxRows) {
            // Applied right away. It changes the drawn row window in drawPlaying and
            // drawPausedSeek on the next frame.
            this.metaInfo.setMaxRows(maxRows);
            this.postInvalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touch events are never consumed by this view and go back to its parent.
            return false;
        }

        private void refreshLines(final int newTime) {
            if (this.lines != null) {
                if (!this.lines.isEmpty()) {
                    // Outside PLAY, time updates are ignored, so currentTime stays frozen during a
                    // pause.
                    if (!this.isPlaying()) {
                        return;
                    }

                    this.currentTime = newTime;
                    tempCurrentTime = this.currentTime;

                    // Time is clamped up to the start-sing time before lookup. findLineIndex
                    // counts leading lines already ended. Example: ends 4000, 8000 and 12000 with
                    // time 8500 give 2, and time 12000 gives 3, which is the list size and means
                    // the end.
                    int newLineIndex = this.findLineIndex(Math.max(newTime, this.metaInfo.getStartSingTime()));
                    boolean justReachedEnd = false;

                    if (newLineIndex >= this.lines.size()) {
                        // Listeners are told only on the change into the end state. While
                        // reachedEnd stays true, later ticks skip the notice.
                        if (!this.reachedEnd && this.currentLineIndex != -1) {
                            this.onLineLeft(this.currentLineIndex);
                            if(lrcLineStateListener != null){
                                lrcLineStateListener.onLineChanged();
                            }
                        }

                        justReachedEnd = true;
                    }

                    this.reachedEnd = justReachedEnd;

                    // Past the end, the current index becomes lines.size(), and scrollToLine caps
                    // the scroll at the last line.
                    if (this.reachedEnd) {
                        CLog.d("lh", "-------end--------");
                        this.currentLineIndex = newLineIndex;
                        scrollToLine(newLineIndex,1000);
                        this.postInvalidate();
                    }else {

                        if (!interludeNotified && newLineIndex == 0 && inInterlude) {
                            interludeNotified = true;
                            if(this.lrcLineStateListener != null){
                                this.lrcLineStateListener.onInterlude();
                            }
                        }


                        if (newLineIndex != this.currentLineIndex && !this.reachedEnd) {
                            if (this.currentLineIndex != -1) {
                                this.onLineLeft(this.currentLineIndex);
                            }

                            // A line flagged by interludeMarks, one that follows a gap of at least
                            // 13 seconds, logs a stats event when it becomes current.
                            if (null != this.interludeMarks.get(newLineIndex) && this.interludeMarks.get(newLineIndex)) {
                                DataStats.onEvent(getContext(), "间奏引导次数");
                            }


                            // Stopping the current animation makes the new scroll start from where
                            // the view is now, not from the old target.
                            if (!this.scroller.isFinished()) {
                                this.scroller.forceFinished(true);
                            }

                            this.setCurrentLineIndex(newLineIndex);
                            this.onPlayTick();
                            if (newLineIndex == 1 && this.firstLineStopCallback != null) {
                                this.firstLineStopCallback.onStop();
                            }

                            if(lrcLineStateListener != null){
                                lrcLineStateListener.onLineChanged();
                            }
                            if (newLineIndex < 0 ) {
                                return;
                            }

                            scrollToLine(newLineIndex,1000);
                        } else {
                            this.postInvalidate();
                        }
                    }
                }
            }
        }

        private boolean isPrintable(String text) {
            // Empty or null text counts as printable. Any character outside 32..126 returns false
            // and also clears the allAsciiLyric field, which decides the show mode.
            if (TextUtils.isEmpty(text)) {
                return true;
            } else {
                for (int i = 0; i < text.length(); ++i) {
                    char c = text.charAt(i);
                    if (c < 32 || c > 126) {
                        this.allAsciiLyric = false;
                        return false;
                    }
                }

                return true;
            }
        }

        private void parseLyricsAsync(LoadCallback loadCallback) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    // A new empty list is assigned at once on the worker thread. lyricsLoaded
                    // stays false until the end, so drawing and refreshLines skip lines while
                    // parsing runs.
                    lines = new ArrayList<>();
                    if (lrcFile != null && lrcFile.exists()) {
                        SongFileParser songFileParser = new SongFileParser();
                        // formatLrc decides between line-timed and word-timed lyrics. Its
                        // isLineMode result picks the branch.
                        songFileParser.formatLrc(lrcFile, true);
                        if (songFileParser.isLineMode()) {
                            // 逐行歌词
                            isVerbatim = false;
                            startTime = songFileParser.getStartTime();
                            final List<Sentence> sentences = parseLineSentences(lrcFile, songName, totalTimeMillis);
                            List<Sentence> tSentences = null;
                            // A translation file is read only when the original has sentences.
                            // Translation lines are paired by index, and extra translation lines
                            // are ignored.
                            if (!sentences.isEmpty() && translationFile != null && translationFile.exists()) {
                                songFileParser.formatLrc(translationFile);
                                tSentences = parseLineSentences(translationFile, songName, totalTimeMillis);
                            }

                            int lastLineEnd = Integer.MAX_VALUE;
                            LyricLineRenderer renderer = null;
                            boolean asciiLyric = true;

                            for (int i = 0; i < sentences.size(); ++i) {
                                Sentence sentence = sentences.get(i);
                                Sentence tSentence = null;
                                if (tSentences != null && i < tSentences.size()) {
                                    tSentence = tSentences.get(i);
                                }

                                int lineStartTime = (int) sentence.getFromTime();
                                // A gap of 13000 ms or more between the previous line's end and
                                // this line's start marks this index and enables the countdown on
                                // the previous renderer. Example: an end at 20000 and a start at
                                // 35000 give a 15000 ms gap, so the line is marked.
                                if (lineStartTime != 0 && lineStartTime - lastLineEnd >= 13000 && renderer != null) {
                                    interludeMarks.put(i, true);
                                    renderer.setCountdown(true, lineStartTime);
                                }


                                lastLineEnd = (int) sentence.getToTime();
                                if (asciiLyric) {
                                    asciiLyric = isPrintable(sentence.getContent());
                                }

                                Log.i("VerbatimLrcView", "song name:" + songName);
                                // Each renderer gets the parent as its LyricHost, so the parent
                                // must be a VerbatimLrcView.
                                renderer = LyricLineRenderer.create((LyricLineRenderer.LyricHost) getParent(), sentence, tSentence, metaInfo);
                                lines.add(renderer);
                            }

                            // The show mode is set from the field, not from the local asciiLyric.
                            // The local only stops isPrintable from being called once a non-ASCII
                            // line is found.
                            if (allAsciiLyric) {
                                metaInfo.setShowMode(1);
                            } else {
                                metaInfo.setShowMode(0);
                            }
                        } else {
                            // 逐字歌词
                            isVerbatim = true;
                            startTime = songFileParser.getStartTime();
                            // The original sentences are copied into a new list before the same
                            // parser is reformatted with the translation file, so both lists can
                            // be used side by side.
                            List<LrcSentence> vSentences = parseVerbatimSentences(songFileParser, totalTimeMillis);
                            List<LrcSentence> tvSentences = null;
                            if (!vSentences.isEmpty()) {
                                if (translationFile != null && translationFile.exists()) {
                                    songFileParser.formatLrc(translationFile);
                                    tvSentences = parseVerbatimSentences(songFileParser, totalTimeMillis);
                                }
                            }

                            boolean asciiLyric = true;
                            int lastLineEnd = Integer.MAX_VALUE;
                            LyricLineRenderer renderer = null;

                            for (int i = 0; i < vSentences.size(); ++i) {
                                LrcSentence line = vSentences.get(i);
                                LrcSentence tline = null;
                                if (tvSentences != null && i < tvSentences.size()) {
                                    tline = tvSentences.get(i);
                                }

                                // parseVerbatimSentences keeps only sentences with at least one
                                // word, so reading the first and last word is within bounds.
                                int lineStartTime = line.words.get(0).start;
                                if (lineStartTime != 0 && lineStartTime - lastLineEnd >= 13000 && renderer != null) {
                                    interludeMarks.put(i, true);
                                    renderer.setCountdown(true, lineStartTime);
                                }

                                List<LrcWord> words = line.words;
                                lastLineEnd = words.get(words.size() - 1).stop;
                                if (asciiLyric) {
                                    asciiLyric = isPrintable(line.fulltxt);
                                }

                                renderer = LyricLineRenderer.create((LyricLineRenderer.LyricHost) getParent(), line, tline, metaInfo);
                                lines.add(renderer);
                            }

                            if (allAsciiLyric) {
                                metaInfo.setShowMode(1);
                            } else {
                                metaInfo.setShowMode(0);
                            }
                        }
                    }

                    // Loading counts as successful only when at least one line was built. A
                    // missing file or an all-blank file leaves lyricsLoaded false.
                    lyricsLoaded = lines != null && !lines.isEmpty();
                    boolean success = false;
                    if (lyricsLoaded) {
                        metaInfo.setStartSingTime(startTime);
                        if (firstTimeCallback != null) {
                            firstTimeCallback.onFirstTime(metaInfo.getStartSingTime());
                        }
                        // Runs on the worker thread, so startCountDown posts the timer to the main
                        // thread. True means onLoaded waits for the timer.
                        success = startLoadCountdown(metaInfo.getStartSingTime(), 5000, loadCallback);
                    }
                    // Without a deferred countdown, onLoaded is called right here on the IO
                    // thread, including for a failed load where lyricsLoaded is false.
                    if (!success) {
                        if(loadCallback != null){
                            loadCallback.onLoaded(lrcFile,lyricsLoaded);
                            loadCallbackSent = true;
                        }

                    }
                    postInvalidate();
                    // The UI-thread subscriber only redraws. An exception during parsing is logged,
                    // and loadCallback is then called from the error handler if not yet sent.
                    emitter.onNext(new Object());
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                                CLog.d("VerbatimLrcView", "next");
                                postInvalidate();
                            }
                            , throwable -> {
                                CLog.d("VerbatimLrcView", "error" + throwable.getMessage());
                                if (loadCallback != null && !loadCallbackSent) {
                                    loadCallbackSent = true;
                                    loadCallback.onLoaded(lrcFile, lyricsLoaded);
                                }
                            });
        }

        private void resume(int resumeTime) {
            // Resuming while already in PLAY, or during another transition, does nothing.
            if (this.state == LyricState.PLAY) {
                return;
            } else if (!this.canResume) {
                return;
            } else {
                // canResume comes back with the next pause through changeStateWithCallback, or
                // with resetState. canSwitchState comes back once the resume is done, or with
                // resetState.
                this.canSwitchState = false;
                this.canResume = false;
                CLog.d("VerbatimLrcView", "resume()..... resumeTime=" + resumeTime);
                int resumeFrom = resumeTime;
                int firstLineStartTime = this.getFirstLineStartTime();
                // Unless in PAUSE_SEEK, a time before the first line is moved up to the first
                // line's start.
                if (resumeTime < firstLineStartTime && !this.isPauseSeek()) {
                    resumeFrom = firstLineStartTime;
                }

                resumeTime = resumeFrom;
                // When resuming at the current time, as after a plain pause, playback rewinds to
                // the start of the current line. Example: a line starting at 6000, paused at 7300,
                // resumes at 6000.
                if (resumeFrom == this.currentTime) {
                    resumeTime = this.getCurrentLineStartTime();
                }

                int prevLineEnd = 0;
                if (resumeFrom == this.currentTime) {
                    prevLineEnd = this.getPreviousLineEnd(resumeTime);
                }



                int countDownDuration = 5000;

                int restartTime = Math.max(countDownDuration - resumeTime, 0);
                this.state = LyricState.PLAY;
                // A 5000 ms lead-in is applied. Example: resumeTime 6000 gives currentTime 1000
                // with no load countdown, while resumeTime 3000 gives currentTime 0 with a 2000 ms
                // countdown.
                this.startPlayback(resumeTime, countDownDuration);
                if (this.playStateListener != null) {
                    // Seconds use integer division, so 6500 ms is reported as 6.
                    this.playStateListener.onResumeAt(false, resumeTime / 1000);
                }
                this.canSwitchState = true;
                this.postInvalidate();

            }
        }

        private void changeState(LyricState newState, boolean delayResume) {
            // Always asks for the marker to be shown for pause states. delayResume controls
            // whether the listener is told.
            this.changeStateWithCallback(newState, true, delayResume);
        }

        private void changeStateWithCallback(final LyricState newState, final boolean clearCurrentPointer, final boolean delayResume) {
            // State changes run on the main thread. Calls from other threads are re-posted through
            // handler with the same arguments.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // The center line is set from the current line first, so a later resume without
                // scrolling continues from the same line.
                this.centerLineIndex = this.currentLineIndex;
                // Moving between PAUSE and PAUSE_SEEK is always allowed: the marker is shown and
                // the listener hears paused=true.
                if (this.state == LyricState.PAUSE || this.state == LyricState.PAUSE_SEEK) {
                    if (newState == LyricState.PAUSE) {
                        ((VerbatimLrcView) this.getParent()).reshowMarker();
                        if (this.playStateListener != null && delayResume) {
                            this.playStateListener.onPlayStateChanged(true);
                        }
                    } else if (newState == LyricState.PAUSE_SEEK) {
                        ((VerbatimLrcView) this.getParent()).showMarker();
                        if (this.playStateListener != null && delayResume) {
                            this.playStateListener.onPlayStateChanged(true);
                        }
                    }

                    this.state = newState;
                } else if (this.canSwitchState) {
                    this.canSwitchState = false;
                    this.canResume = false;
                    if (this.countDownTimer != null) {
                        this.countDownTimer.cancel();
                    }

                    if (newState == LyricState.PAUSE) {
                        if (clearCurrentPointer) {
                            ((VerbatimLrcView) this.getParent()).reshowMarker();
                        }

                        if (this.playStateListener != null && delayResume) {
                            // For PAUSE, the listener receives clearCurrentPointer as the paused
                            // flag, while PAUSE_SEEK always passes true.
                            this.playStateListener.onPlayStateChanged(clearCurrentPointer);
                        }


                    } else if (newState == LyricState.PAUSE_SEEK) {
                        if (clearCurrentPointer) {
                            ((VerbatimLrcView) this.getParent()).showMarker();
                        }

                        if (this.playStateListener != null && delayResume) {
                            this.playStateListener.onPlayStateChanged(true);
                        }
                    }

                    this.state = newState;
                    this.postInvalidate();
                    // Re-enabling canResume here lets resume act. canSwitchState stays false until
                    // resume finishes or resetState runs.
                    this.canResume = true;
                }
            } else {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        VerbatimScrolledLrcView.this.changeStateWithCallback(newState, clearCurrentPointer, delayResume);
                    }
                });
            }
        }

        private void drawPlaying(Canvas canvas) {
            if (this.lines != null) {
                if (!this.lines.isEmpty()) {
                    int width = this.getWidth();
                    int yPosition = this.getFirstLineTop();
                    int fromRow = Math.max(this.currentLineIndex - this.metaInfo.getMaxRows() / 2 - 1, 0);
                    int toRow = Math.min(this.currentLineIndex + this.metaInfo.getMaxRows() / 2 + 1, this.lines.size() - 1);
                    int step = 1;

                    // y advances for every line, drawn or not, so each line keeps its content
                    // position and the canvas scroll decides what is visible.
                    for (int index = this.getFirstLrcLineIndex(); index < this.lines.size(); index += step) {
                        if (index >= fromRow && index <= toRow && (!this.hasSeekRange() || index >= this.seekStartLine && index <= this.seekEndLine)) {
                            this.lines.get(index).drawKaraokeLine(canvas, width, yPosition, this.currentLineIndex, index, this.currentTime);
                        }

                        yPosition += this.lines.get(index).getHeight(this.getWidth());
                    }

                }
            }
        }


        private void drawPausedSeek(Canvas canvas) {
            if (this.lines != null) {
                if (!this.lines.isEmpty()) {
                    Log.d("lh", "-----drawPausedSeekStateVerbatimLrc-----");

                    int width = this.getWidth();
                    int yPosition = this.getFirstLineTop();
                    // The center line is found at the view's vertical middle in screen
                    // coordinates, so the scrolled content offset is subtracted from each line's
                    // top.
                    int centerY = this.getHeight() / 2;
                    int scrollY = this.getScrollY();
                    int step = 1;

                    // find the line crossing the vertical center
                    for (int i = this.getFirstLrcLineIndex(); i < this.lines.size(); i += step) {
                        int top = yPosition - scrollY;
                        int bottom = this.lines.get(i).getHeight(this.getWidth()) + top;
                        if (top <= centerY && bottom >= centerY) {
                            this.centerLineIndex = i;
                            break;
                        }

                        yPosition += this.lines.get(i).getHeight(this.getWidth());
                    }

                    int lineTop = this.getFirstLineTop();
                    int fromRow = Math.max(this.centerLineIndex - this.metaInfo.getMaxRows() / 2 - 1, 0);
                    int toRow = Math.min(this.centerLineIndex + this.metaInfo.getMaxRows() / 2 + 1, this.lines.size() - 1);
                    // Only the first line crossing the center gets the highlight color. If a
                    // boundary sits exactly on the center, the second line gets -1.
                    int changed = 0;

                    for (int index = this.getFirstLrcLineIndex(); index < this.lines.size(); index += step) {
                        int top = lineTop - this.getScrollY();
                        int bottom = this.lines.get(index).getHeight(this.getWidth()) + top;
                        int highlightColor;
                        if (top <= centerY && bottom >= centerY) {
                            this.centerLineIndex = index;
                            if (changed == 0) {
                                highlightColor = LyricLineRenderer.getHighlightColor(this.metaInfo, this.lines.get(index).getLineModel().getLineStartTime(), this.lines.get(index).getLineModel().getLineEndTime());
                                changed = 1;
                            } else {
                                highlightColor = -1;
                            }
                        } else {
                            // Other lines are colored by how many rows they are from the center
                            // line.
                            int distance = Math.abs(index - this.centerLineIndex);
                            highlightColor = LyricLineRenderer.getColorForRow(this.metaInfo, distance, this.lines.get(index).getLineModel().getLineStartTime(), this.lines.get(index).getLineModel().getLineEndTime());
                        }

                        if (index >= fromRow && index <= toRow && (!this.hasSeekRange() || index >= this.seekStartLine && index <= this.seekEndLine)) {
                            // Lines are drawn in content coordinates. The current-line flag
                            // compares with currentLineIndex, not the center line.
                            this.lines.get(index).drawStaticLine(canvas, width, lineTop, this.currentLineIndex == index, this.currentTime, highlightColor);
                        }

                        lineTop += this.lines.get(index).getHeight(this.getWidth());
                    }

                }
            }
        }


        private List<Sentence> parseLineSentences(File lrcFile, String songName, long max) {
            List<Sentence> result = new ArrayList<>();
            if (null != lrcFile) {
                if (lrcFile.exists()) {
                    // Sentences with null or blank content are skipped. When max > 0, reading
                    // stops at the first sentence starting at or after the totalTimeMillis field.
                    // Example: a total of 180000 drops a sentence at 181000 and everything after
                    // it.
                    Lyric lyric = new Lyric(lrcFile.getPath(), songName);
                    if (max > 0L) {
                        List<Sentence> sentences = lyric.list;
                        for (int i = 0; i < sentences.size(); i++) {
                            Sentence sentence = sentences.get(i);
                            if (sentence != null && sentence.getContent() != null && !TextUtils.isEmpty(sentence.getContent().trim())) {
                                if (sentence.getFromTime() >= this.totalTimeMillis) {
                                    break;
                                }

                                result.add(sentence);
                            }
                        }
                    } else {
                        for (Sentence sentence : lyric.list) {
                            if (sentence != null && sentence.getContent() != null && !TextUtils.isEmpty(sentence.getContent().trim())) {
                                result.add(sentence);
                            }
                        }
                    }
                }

            }
            return result;
        }

        private List<LrcSentence> parseVerbatimSentences(SongFileParser songFileParser, long max) {
            List<LrcSentence> result = new ArrayList<>();
            if (songFileParser != null && songFileParser.getSentences() != null && !songFileParser.getSentences().isEmpty()) {
                if (max > 0L) {
                    // Sentences with blank text or no words are skipped. With max > 0, reading
                    // stops at the first sentence whose first word starts at or after max. With
                    // max <= 0, all valid sentences are kept.
                    for (int i = 0; i < songFileParser.getSentences().size(); ++i) {
                        LrcSentence sentence = songFileParser.getSentences().get(i);
                        if (sentence != null && sentence.fulltxt != null && !TextUtils.isEmpty(sentence.fulltxt.trim())) {
                            if (sentence.words == null || sentence.words.isEmpty()) {
                                continue;
                            }

                            if (sentence.words.get(0).start >= max) {
                                break;
                            }

                            result.add(sentence);
                        }
                    }
                } else {
                    for (int i = 0; i < songFileParser.getSentences().size(); ++i) {
                        LrcSentence sentence = songFileParser.getSentences().get(i);
                        if (sentence != null && sentence.fulltxt != null && !TextUtils.isEmpty(sentence.fulltxt.trim()) && sentence.words != null && !sentence.words.isEmpty()) {
                            result.add(sentence);
                        }
                    }
                }

            }
            return result;
        }
        /**
         * Finds the line index corresponding to the given time.
         *
         * @param time
         *            Time for which to find the line.
         * @return Index of line being sought in time.
         */
        private int findLineIndex(int time) {
            // A linear scan that counts leading lines whose end time is at or before time, so the
            // result ranges from 0 to lines.size(). Example: ends 4000 and 8000 with time 4000
            // give 1.
            int line = 0;
            int lastIndex = lines.size();
            for (int i = 0; i < lastIndex; i++) {
                LyricLineRenderer renderer = lines.get(i);
                if (time >= renderer.getLineModel().getLineEndTime()) {
                    line++;
                } else {
                    break;
                }
            }
            return line;
        }

    }

    /**
     * PLAY advances with time and draws karaoke lines. PAUSE keeps the karaoke drawing but freezes
     * time. PAUSE_SEEK draws static lines around the view center.
     */
    public enum LyricState {
        PLAY,
        PAUSE,
        PAUSE_SEEK
    }

    /**
     * Called on the IO thread after parsing, on the main thread when the countdown ends, or on the
     * caller's thread when reused lyrics load without a countdown.
     */
    public interface LoadCallback {
        void onLoaded(File lrcFile, boolean loaded);
    }

    /**
     * loadWithDetector stores it in LyricMetaInfo before each load.
     */
    public interface LrcDetector {
        boolean detect(long startTime, long endTime);
    }


}
