/*
 * Drives a chord-over-lyrics play view. It parses lyric text through the view, pins each key-scale
 * chord to the nearest lyric word, and steps a highlight cursor through those chord marks while
 * scrolling. After loadLyric hands the parsed lines back, buildText flattens them into a word list
 * and walks words and chords together. It groups the resulting entries per line for the view, then
 * buildChordData turns the same entries into per-line word and chord records stored in the saved
 * chord info. advance and resetPosition move the current index, finished flag and scroll line
 * inherited from the wrapper, and rely on buildText having filled chordSpans and chordLineIndices.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.model.FTColor;
import com.tortavio.songstudio.model.LyricLineChordInfo;
import com.tortavio.songstudio.model.SingleChordInfo;
import com.tortavio.songstudio.model.SingleWordInfo;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.playsing.model.ScaleConfigInfo;
import com.obtara.module.play.mvp.playsing.util.STHumanActionCommon;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfo;

import java.util.ArrayList;
import java.util.List;

public class ChordLrcPresenter extends PlaySingLyricWrapper {
    private final static String TAG = ChordLrcPresenter.class.getName();
    /**
     * View that parses the lyrics, draws lines and chord marks and scrolls; every playback call is
     * forwarded to it.
     */
    private NewClawPlaysingLrcView lrcView;
    /**
     * Chord entries grouped by their lineIndex; recreated in buildText and filled by the
     * createSpanEntry override, so it is null before the first build.
     */
    SparseArray<List<ScaleConfigInfo>> chordItemsByLine;
    /**
     * One record per lyric line in line order, plus a trailing Ending record in expression mode;
     * buildChordData indexes it by an entry's lineIndex and stores it in the saved chord info.
     */
    List<LyricLineChordInfo> lyricLineInfos;
    /**
     * Every word of every line, flattened in line-then-word order; buildText walks it pairwise
     * against the key scales.
     */
    private List<LyricLine> allWords;
    /**
     * Opaque color (red 0xFF, green 0xBF, blue 0) shared by reference among all word records, in
     * the same channel order buildChordData uses for chord colors.
     */
    FTColor wordColor = new FTColor(0xFF, 0xBF, 0x00, 0xFF);


    public ChordLrcPresenter(NewClawPlaysingLrcView lrcView, boolean showChord) {
        // Leaves automatic highlighting on.
        this(lrcView, showChord, true);
    }

    public ChordLrcPresenter(NewClawPlaysingLrcView lrcView, boolean showChord, boolean autoHighlight) {
        this.lrcView = lrcView;
        this.showChords = showChord;
        this.autoHighlight = autoHighlight;
    }

    @Override
    public void onTick(int time) {
        lrcView.setMode(time);
    }

    @Override
    public void onSeek(int time) {
        lrcView.setCurrentTime(time);
    }

    @Override
    public void loadLyric(String lrc, ParseCallback callback) {
        // Start time is taken before parsing, so the logs show both the parse time and the total
        // including the build.
        final long start = System.currentTimeMillis();
        lrcView.loadLrc(lrc, new NewClawPlaysingLrcView.LrcLoadCallback() {
            @Override
            public void onLoaded(String lrcTxt, boolean isNewFormat) {
                CLog.d("lh", "parselrc cost:" + (System.currentTimeMillis() - start));
                // Lines must be set before buildText because buildLyricLines reads them; the
                // caller learns the format only once chords are placed.
                setLines(lrcView.getLrcSentence());
                buildText();
                callback.onParsed(isNewFormat);
                CLog.d("lh", "buildlrc total cost:" + (System.currentTimeMillis() - start));
            }
        });
    }

    @Override
    public void setLyricListener(LyricListener listener) {
        this.listener = listener;
    }

    @Override
    public void startCountDown(int lineCount, int newLinesCount) {
        lrcView.setPointCountAndTime(lineCount, newLinesCount);
    }


    @Override
    public CharSequence buildText() {
        long s = System.currentTimeMillis();
        // Every per-build collection is replaced, so calling buildText again starts from empty
        // chord lists instead of appending.
        lineTexts = new ArrayList<>();
        chordSpans = new ArrayList<>();
        chordItemsByLine = new SparseArray<>();
        buildLyricLines(); // 组装歌词行结构
        // Chords are placed only when there are both words and key scales; the per-line assignment
        // below still runs in every case.
        if (!ValidationUtils.isEmptyCollection(allWords) && !ValidationUtils.isEmptyCollection(keyScales)) {
            int i = 0;
            int j = 0;
            // j and k always point at adjacent words (k = j + 1) since they only move together;
            // the walk needs at least two words, so a one-word lyric gets no chords.
            int k = 1;

            // A chord is consumed (i++) only after it gets an entry; when it lies past the pair,
            // the pair moves and the same chord is tried again. Because k stops at the last word,
            // the loop ends only once every key scale has exactly one entry.
            while (k < allWords.size() && i < keyScales.size()) {
                LyricLine head = allWords.get(j);
                LyricLine end = allWords.get(k);
                KeyScale keyScale = keyScales.get(i);
                // 所有lyric词之前
                if (keyScale.getBeginTime() < head.startTime) {
                    // A chord starting before the pair's first word is pinned to that word with
                    // ratio -1; width holds the line index and height the word index, as set in
                    // buildLyricLines.
                    RoundRectSpan span = createInterpolatedSpan(keyScale.getChordName(), -1, i);
                    ScaleConfigInfo configInfo = createSpanEntry(span, keyScale, head.height, head.height + 1, head.width);
                    chordSpans.add(configInfo);
                } else if (keyScale.getBeginTime() >= head.startTime && keyScale.getBeginTime() < end.startTime) {
                    // distance2 is zero or negative because the chord starts before end. Example:
                    // head 1000–1400, end starting at 2000, chord at 1200 gives 200 against -800,
                    // so it goes on head with ratio 200/400 = 0.5; a chord at 1800 gives 800
                    // against -200 and goes on end with a negative ratio. Ties go to end.
                    float distance1 = (keyScale.getBeginTime() - head.startTime) * 1.0F;
                    float distance2 = (keyScale.getBeginTime() - end.startTime) * 1.0F;

                    float ratio1 = distance1 / ((float) (head.endTime - head.startTime));
                    float ratio2 = distance2 / ((float) (end.endTime - end.startTime));

                    // 去掉负号进行距离比较
                    if (Math.abs(distance1) < Math.abs(distance2)) {
                        RoundRectSpan span = createInterpolatedSpan(keyScale.getChordName(), ratio1, i);
                        ScaleConfigInfo configInfo = createSpanEntry(span, keyScale, head.height, head.height + 1, head.width);
                        chordSpans.add(configInfo);
                    } else {
                        RoundRectSpan span = createInterpolatedSpan(keyScale.getChordName(), ratio2, i);
                        ScaleConfigInfo configInfo = createSpanEntry(span, keyScale, end.height, end.height + 1, end.width);
                        chordSpans.add(configInfo);
                    }
                } else if (keyScale.getBeginTime() >= end.startTime) {
                    // Only the last word takes chords beyond its start, and the ratio can exceed
                    // 1: word 5000–5500 with a chord at 6000 gives 2.0.
                    if (k == allWords.size() - 1) {
                        float distance = (keyScale.getBeginTime() - end.startTime) * 1.0F;
                        distance /= (float) (end.endTime - end.startTime);
                        RoundRectSpan span = createInterpolatedSpan(keyScale.getChordName(), distance, i);
                        ScaleConfigInfo configInfo = createSpanEntry(span, keyScale, end.height, end.height + 1, end.width);
                        chordSpans.add(configInfo);
                    } else {
                        j++;
                        k++;
                        continue;
                    }
                }

                i++;
            }
            if (!isModeZero() && !TextUtils.isEmpty(getEndingChord())) {
                // lines is non-empty here because allWords was. The hasLyric check keeps a rebuild
                // from appending a second Ending line.
                if (!lines.get(lines.size() - 1).hasLyric) {
                    RoundRectSpan span = createInterpolatedSpan(getEndingChord(), 0, i);
                    KeyScale oldKeyScale = new KeyScale();
                    // This is Integer.MAX_VALUE minus 1000, and buildChordData gives the Ending
                    // line record the same begin time.
                    oldKeyScale.setBeginTime(2147482647);
                    oldKeyScale.setEndTime(Integer.MAX_VALUE);
                    oldKeyScale.setChordName(getEndingChord());
                    // lines.size() is the index the Ending line takes once it is added below, so
                    // the ending entry lands on that line; i here equals the key scale count.
                    ScaleConfigInfo configInfo = createSpanEntry(span, oldKeyScale, 0, 1, lines.size());
                    chordSpans.add(configInfo);


                    // 添加lyric
                    LyricData data = new LyricData();
                    data.hasLyric = true;
                    data.title = "Ending";
                    List<LyricLine> lyricLines = new ArrayList<>();
                    LyricLine lyricLine = new LyricLine(0, 0, "Ending", 0);
                    lyricLines.add(lyricLine);
                    data.lines = lyricLines;
                    lines.add(data);
                    // The view gets the lengthened list so it draws the Ending line too.
                    lrcView.setLrcSentence(lines);
                }
            }
        }
        // 将每行的和弦条目设置到对应的歌词行
        for (int i = 0; i < lines.size(); i++) {
            // SparseArray.get yields null for a line with no chords, so such lines receive null.
            lines.get(i).setPlaysingItems(chordItemsByLine.get(i));
        }
        lrcView.postInvalidate();
        // Runs only after chordSpans is complete, since it reads every entry and fills the
        // chordLineIndices that scrolling uses.
        buildChordData();
        CLog.d("lh", "buildlrc cost:" + (System.currentTimeMillis() - s));
        // The view draws the text itself, so no CharSequence is built and null is always returned.
        return null;
    }

    @Override
    protected ScaleConfigInfo createSpanEntry(RoundRectSpan span, KeyScale scale, int lineStart, int lineEnd, int absLineIdx) {
        // Each entry is also grouped under its lineIndex, and a line's list is created on first
        // use; chordItemsByLine must already exist, which buildText ensures.
        ScaleConfigInfo entry = super.createSpanEntry(span, scale, lineStart, lineEnd, absLineIdx);
        // 和弦添加到每一行中
        List<ScaleConfigInfo> spans = chordItemsByLine.get(entry.lineIndex);
        if (spans == null) {
            spans = new ArrayList<>();
            chordItemsByLine.put(entry.lineIndex, spans);
        }
        spans.add(entry);
        return entry;
    }

    @Override
    protected RoundRectSpan createInterpolatedSpan(String keyscaleName, float ratio, int index) {
        RoundRectSpan span;
        // Mode zero draws a rounded mark in the chord button's main color, looked up by chord
        // name; with no button map the mark is transparent and hidden.
        if (isModeZero()) {
            if (ValidationUtils.isNull(chordButtonMap)) {
                span = new RoundRectSpan(ResourceUtils.getColor3(R.color.public_color_transparent), ratio, lrcView);
                span.setVisible(false);
            } else {
                span = new RoundRectSpan(chordButtonMap.get(keyscaleName).getMainColor(), ratio, lrcView);
            }
        } else {
            // Otherwise the icon comes from the chord button at the chord's position in keyScales.
            // It falls back to the hand-OK expression when the list is empty, too short or has no
            // expression there.
            if (ValidationUtils.isEmptyCollection(chordButtonList) || index >= chordButtonList.size() || chordButtonList.get(index).getExpression() == null) {
                span = new ExpressionIconDrawable(STHumanActionCommon.STMobileExpression.ST_MOBILE_EXPRESSION_HAND_OK, lrcView);
            } else {
                span = new ExpressionIconDrawable(chordButtonList.get(index).getExpression(), lrcView);
            }
        }

        return span;
    }

    @Override
    public void advance() {
        // Nothing moves until a current chord exists.
        if (!ValidationUtils.isNotNull(currentSpan())) {
            return;
        }
        currentSpan().widget.setActive(false);
        ++currentIndex;
        // While the index is in range it goes through setCurrentIndex; stepping exactly one past
        // the last chord fires onLyricEnd once, guarded by finished.
        if (currentIndex < chordSpans.size()) {
            setCurrentIndex(currentIndex);
        } else if (currentIndex == chordSpans.size() && !finished) {
            finished = true;
            if (listener != null) {
                listener.onLyricEnd();
            }
        }
        // 滚动歌词
        if (currentIndex >= chordSpans.size()) {
            return;
        }
        // No scrolling once the last page is already on screen.
        if (scrollLine + lrcView.getMaxLineNums() >= lrcView.getLineCount()) {
            return;
        }

        int line = chordSpans.get(currentIndex).lineIndex; // 当前行
        int count = countChordsFrom(line);
        while (count < 2 && scrollLine + lrcView.getMaxLineNums() < lrcView.getLineCount()) {
            scrollLine++;
            count = countChordsFrom(line);
            if (currentSpan() != null)
                lrcView.setCurrentLine(currentSpan().lineIndex);
        }
        lrcView.scrollToLine(scrollLine);
    }

    /**
     * 统计从指定行到当前可见区域末尾之间含有和弦的行数
     *
     * @param from 起始行
     * @return 含有和弦的行数
     */
    private int countChordsFrom(int from) {
        int res = 0;
        ScaleConfigInfo spanAt = currentSpan();
        if (spanAt == null) {
            return res;
        }
        // The bound is the first line below the visible window, and each line counts once however
        // many chords it holds.
        int size = lrcView.getMaxLineNums() + scrollLine;
        for (int i = from; i < size; i++) {
            if (chordLineIndices.keySet().contains(i)) {
                res++;
            }
        }

        return res;
    }

    @Override
    public void resetPosition() {
        // The old highlight is cleared before the index resets; clearing finished lets onLyricEnd
        // fire again on the next pass.
        if (currentSpan() != null) {
            currentSpan().widget.setActive(false);
        }

        setCurrentIndex(0);
        scrollLine = 0;
        finished = false;


        lrcView.setCurrentTime(0);
        lrcView.scrollToLine(0);
    }

    @Override
    public void scrollToBottom() {
        if (lrcView.getLineCount() <= lrcView.getMaxLineNums()) {
            return;
        }
        int scrollToLine = lrcView.getLineCount() - lrcView.getMaxLineNums();
        lrcView.scrollToLine(scrollToLine);
    }

    @Override
    public void scrollToTop() {
        lrcView.scrollToLine(0);
    }

    /**
     * 构建歌词数据，包括歌词语数据和其行信息
     */
    private void buildLyricLines() {
        lyricLineInfos = new ArrayList<>();
        allWords = new ArrayList<>();
        LyricData lyricData = null;
        LyricLine lyricLine = null;
        LyricLineChordInfo lyricLineChordInfo = null;
        SingleWordInfo singleWordInfo = null;
        int lineCount = lines.size();
        for (int i = 0; i < lineCount; i++) {
            lyricData = lines.get(i);
            // One record per line holds the line's word records and an empty chord list that
            // buildChordData fills later.
            lyricLineChordInfo = new LyricLineChordInfo();
            lyricLineChordInfo.beginTime = lyricData.startLine;
            lyricLineChordInfo.endTime = lyricData.lineCount;
            List<SingleWordInfo> infos = new ArrayList<>();
            ArrayList<SingleChordInfo> chordInfos = new ArrayList<>();
            lyricLineChordInfo.wordInfoVec = infos;
            lyricLineChordInfo.chordInfoVec = chordInfos;
            for (int j = 0; j < lyricData.lines.size(); j++) {
                lyricLine = lyricData.lines.get(j);
                // width gets the line index and height the word index within it; buildText reads
                // them back in that sense when pinning chords.
                lyricLine.setWidth(i);
                lyricLine.setHeight(j);
                singleWordInfo = new SingleWordInfo();
                singleWordInfo.beginTime = lyricLine.startTime;
                singleWordInfo.endTime = lyricLine.endTime;
                singleWordInfo.content = lyricLine.text;
                singleWordInfo.color = wordColor;
                infos.add(singleWordInfo);
                // Appending here keeps allWords in line-then-word order, the order the pairwise
                // walk in buildText follows.
                allWords.add(lyricLine);
            }
            lyricLineInfos.add(lyricLineChordInfo);
        }
    }

    /**
     * 构建数据，算法调用需要数据
     */
    private void buildChordData() {
        // 遍历所有scale，设置数据模型
        // 若有ending和弦，放在lyric的下一行变成新的一行，只放在数据模型中，不放在lrcView中
        if (!isModeZero() && !TextUtils.isEmpty(getEndingChord())) {
            // The Ending record goes after the lyric records, so its index equals the original
            // line count, the line index buildText passed for the ending chord entry.
            LyricLineChordInfo lineInfo = new LyricLineChordInfo();
            lineInfo.beginTime = 2147482647;
            lineInfo.endTime = 2147483646;
            List<SingleWordInfo> wordInfos = new ArrayList<>();
            ArrayList<SingleChordInfo> chordInfos = new ArrayList<>();
            lineInfo.wordInfoVec = wordInfos;
            lineInfo.chordInfoVec = chordInfos;
            SingleWordInfo wordInfo = new SingleWordInfo();
            wordInfo.beginTime = 2147482647;
            wordInfo.endTime = 2147483647;
            wordInfo.content = "Ending";
            wordInfo.color = wordColor;
            wordInfos.add(wordInfo);
            lyricLineInfos.add(lineInfo);
        }
        if (ValidationUtils.isNotEmptyCollection(lines)) {
            int size = chordSpans.size();
            for (int i = 0; i < size; i++) {
                ScaleConfigInfo scaleConfigInfo = chordSpans.get(i);
                // Each chord's line is recorded before the showChords check, so scrolling in
                // advance still sees chord lines when chords are hidden.
                chordLineIndices.put(scaleConfigInfo.lineIndex, scaleConfigInfo.lineIndex);
                if (!showChords) continue; // 无和弦显示，则跳过

                if (isModeZero()) {
                    // 通用模式 拼装歌词语行数据
                    SingleChordInfo singleChordInfo = new SingleChordInfo();
                    singleChordInfo.time = scaleConfigInfo.keyScale.getBeginTime();
                    singleChordInfo.chordName = scaleConfigInfo.keyScale.getChordName();
                    ChordInfo chordInfo = ValidationUtils.isNull(chordButtonMap) ? null : chordButtonMap.get(scaleConfigInfo.keyScale.getChordName());
                    // With no button map, or no button for this chord name, the chord gets a
                    // transparent color and no button index is set.
                    int color = chordInfo == null ? ResourceUtils.getColor3(R.color.public_color_transparent) : chordInfo.getMainColor(); // 和弦颜色
                    singleChordInfo.color = new FTColor(
                            Color.red(color), Color.green(color),
                            Color.blue(color), Color.alpha(color));
                    lyricLineInfos.get(scaleConfigInfo.lineIndex).chordInfoVec.add(singleChordInfo);
                    if (chordInfo != null) {
                        singleChordInfo.chordButtonColorIdx = chordInfo.getIndex();
                    }
                } else {
                    // 表情模式
                    SingleChordInfo singleChordInfo = new SingleChordInfo();
                    singleChordInfo.time = scaleConfigInfo.keyScale.getBeginTime();
                    // The record is added in finally, so it goes into its line whether or not
                    // reading the icon paths throws a NullPointerException.
                    try {
                        singleChordInfo.normalPngPath = ((ExpressionIconDrawable) scaleConfigInfo.widget).getExpression().getBuildInIconPath();
                        singleChordInfo.coloredPngPath = ((ExpressionIconDrawable) scaleConfigInfo.widget).getExpression().getBuildInHighLightIconPath();
                        throw new NullPointerException();
                    } catch (NullPointerException e) {
                        CLog.e(TAG, "getBuildInIconPath null");
                    } finally {
                        lyricLineInfos.get(scaleConfigInfo.lineIndex).chordInfoVec.add(singleChordInfo);
                    }
                }
            }
            // The saved chord info is only written when lines is non-empty; otherwise it keeps
            // whatever it held before.
            getSavedChordInfo().lyric_chord = lyricLineInfos; // 歌词
            getSavedChordInfo().changeTimeVec = new ArrayList<>();
            getSavedChordInfo().fontPathVec = new ArrayList<>(); // 字体资源
            getSavedChordInfo().fontPathVec.add("hello world");
            getSavedChordInfo().userChordInfo = new ArrayList<>();
        }
    }
}
