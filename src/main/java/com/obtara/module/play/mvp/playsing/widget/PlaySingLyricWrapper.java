/*
 * Turns parsed lyric lines and a time-ordered list of chords into one spannable text in which each
 * chord is a span. A span is either a one-character ideographic-space marker before or after a
 * line, or covers the word being sung when the chord starts. buildText places the chords, aligns
 * each line, sets the spans and fills the saved chord info. advance then steps a current-chord
 * index through those spans, toggling each span's active state and scrolling the lyric view so the
 * coming chords stay visible. Lines, key scales, the chord map or button list and the ending chord
 * must be set before buildText.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.model.FTColor;
import com.tortavio.songstudio.model.LyricLineChordInfo;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.model.SingleChordInfo;
import com.tortavio.songstudio.model.SingleWordInfo;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.model.LyricParser;
import com.obtara.module.play.mvp.playsing.model.ScaleConfigInfo;
import com.obtara.module.play.mvp.playsing.util.STHumanActionCommon;
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 歌词展示 Wrapper:把和弦标记作为 span 插入歌词文本
 */

public class PlaySingLyricWrapper {
    private static final String TAG = "PlaySingLyricWrapper";

    private ClawPlaySingLrcView lrcView;

    private String lyricSource;      //原歌词
    protected List<LyricData> lines;             //歌词行的集合
    protected List<ChordInfo> chordButtonList ;               //和弦按钮的集合
    protected Map<String, ChordInfo> chordButtonMap;

    protected List<KeyScale> keyScales;            //和弦点的数据
    private SavingLyricChordInfo savedChordInfo = new SavingLyricChordInfo();
    /**
     * Chord spans in text order. currentIndex indexes this list, and each entry's lineIndex is the
     * lyric line it belongs to.
     */
    protected List<ScaleConfigInfo> chordSpans;

    List<String> lineTexts;          //加空格以后的title的集合
    private int defaultGravity = Gravity.CENTER;

    protected boolean showChords;
    protected boolean autoHighlight = true;

    /**
     * Index of the top visible view line, as passed to smoothScrollToPosition.
     */
    protected int scrollLine = 0;
    protected int currentIndex = 0;

    /**
     * Zero selects coloured round-rect chord spans. Any other value selects expression-icon spans
     * and adds the Ending line.
     */
    protected int mode;
    /**
     * Set once advance moves past the last span, so currentSpan returns null and onLyricEnd fires
     * only once until resetPosition.
     */
    protected boolean finished = false;
    protected LyricListener listener;
    /**
     * Used as a set: each key equals its value and marks a lyric line index that carries at least
     * one chord span.
     */
    protected Map<Integer,Integer> chordLineIndices = new HashMap<>(8);
    private String endingChord;

    public PlaySingLyricWrapper() {
    }

    public PlaySingLyricWrapper(ClawPlaySingLrcView lrcView, boolean showChords) {
        this.lrcView = lrcView;
        this.showChords = showChords;
    }

    /**
     * A blank lyric returns without calling the callback. Otherwise lines is replaced even when
     * parsing leaves no usable line, and the callback then gets false.
     */
    public void loadLyric(String lyric, ParseCallback parseCallback) {
        lyricSource = lyric;
        long l = System.currentTimeMillis();
        if (!ValidationUtils.isBlank(lyricSource)) {
            LyricParser lyricParser = new LyricParser();
            lyricParser.parse(lyricSource, true);
            if (ValidationUtils.isEmptyCollection(lines = parseLines(lyricParser))) {
                parseCallback.onParsed(false);
            } else {
                parseCallback.onParsed(true);
            }
            CLog.d(TAG, "dataInit[zrcStr, parseCallBack cost]" + (System.currentTimeMillis() - l));
        }
    }

    public void setLines(List<LyricData> lines) {
        this.lines = lines;
    }

    public void setMode(int mode) { this.mode = mode; }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;

        // Only the new span is activated. The caller must deactivate the old one first, as advance
        // and resetPosition do.
        if (autoHighlight && ValidationUtils.isNotEmptyCollection(chordSpans) && currentIndex < chordSpans.size()) {
            chordSpans.get(this.currentIndex).widget.setActive(true);
        }
    }

    /**
     * Removes words with empty text from the given list in place, so the line's data keeps the
     * shorter list for later builds.
     */
    protected void removeEmptyWords(List<LyricLine> list){
        Iterator<LyricLine> iterator = list.iterator();
        while (iterator.hasNext()) {
            if(TextUtils.isEmpty(iterator.next().text)){
                iterator.remove();
            }
        }
    }

    /**
     * Null when there are no spans, after the last span has been passed, or when the index is out
     * of range.
     */
    public ScaleConfigInfo currentSpan() {
        return ValidationUtils.isEmptyCollection(chordSpans)  || finished
                ||  currentIndex >=chordSpans.size() ? null :chordSpans.get(currentIndex);
    }

    public String getEndingChord() {
        return endingChord;
    }

    public List<LyricData> getLines() {
        return lines;
    }

    public List<ChordInfo> getChordButtons() {
        return chordButtonList;
    }

    /**
     * The duration runs from the first line's startLine to the lineCount of the last line, or of
     * the line before it when the last line has a lyric, plus 60000. For example, first start 1000
     * and chosen end 50000 give 109000. No lines gives 0.
     */
    public int getDuration() {
        if (ValidationUtils.isNotEmptyCollection(lines)) {
            int lastIndex = lines.size() - 1;
            int duration = 0;
            LyricData lastLine = lines.get(lastIndex);
            if (!lastLine.hasLyric) {
                duration = lines.get(lastIndex).lineCount - lines
                        .get(0).startLine;
            } else {
                lastIndex -= 1;
                duration = lines.get(Math.max(0, lastIndex)).lineCount - lines
                        .get(0).startLine;
            }
            return duration + 60000;
        }

        return 0;
    }

    public SavingLyricChordInfo getSavedChordInfo() {
        return savedChordInfo;
    }

    public int getKeyScaleCount() {
        // -1 means no key scales were set, as distinct from an empty list, which gives 0.
        return keyScales != null ? keyScales.size() : -1;
    }

    protected boolean isModeZero(){
        return (this.mode == 0);
    }

    /**
     * Deactivates the current span and steps to the next one; passing the last span sets finished
     * and notifies the listener once. The rest only scrolls, and only when the text is taller than
     * the view and the view is not already at its last page. chordSpans must exist, so buildText
     * has to run before the first advance.
     */
    public void advance() {
        if (ValidationUtils.isNotNull(currentSpan())) {
            currentSpan().widget.setActive(false);

            currentIndex++;
            if (currentIndex < chordSpans.size()) {
                setCurrentIndex(currentIndex);
            } else if (currentIndex == chordSpans.size() && !finished) {
                finished = true;
                if (listener != null) {
                    listener.onLyricEnd();
                }
            }
        }

        if (currentIndex >= chordSpans.size()) {
            return;
        }
        // The view already shows the last page, so there is nothing further to scroll.
        if (this.scrollLine + this.lrcView.getMaxLines() >= this.lrcView.getLineCount()) {
            return;
        }
        if (this.lrcView.getLineCount() <= this.lrcView.getMaxLines()) {
            return;
        }
        // lineIndex is a lyric line, but wrapped lines push it lower in the view. The loop walks
        // view lines until it reaches the one whose end lies past the span's start.
        ScaleConfigInfo scaleConfigInfo = this.chordSpans.get(this.currentIndex);
        int currentLine = scaleConfigInfo.lineIndex;


        while (scaleConfigInfo.startPos >= this.lrcView.getLayout().getLineEnd(currentLine) && currentLine < this.lrcView.getLineCount()) {
            currentLine++;
        }

        // Counts chord-bearing line indices from the current line down to the bottom of the
        // visible window. With two or more still ahead, the view stays where it is.
        int highLightCount = 0;

        if (currentSpan() != null) {
            for (int j = currentLine; j < this.scrollLine + this.lrcView.getMaxLines(); j++) {
                if (chordLineIndices.keySet().contains(j)){
                    highLightCount++;
                }
            }
        }

        if (highLightCount<2) {
            this.scrollLine++;
            //过滤连续的Lrc
            while (this.currentIndex < this.chordSpans.size() && currentLine >= this.scrollLine + this.lrcView.getMaxLines()) {
                this.scrollLine++;
            }
            this.lrcView.smoothScrollToPosition(this.scrollLine);

        }
    }

    /**
     * Resets the position first, then detaches each span from its host view and stops its
     * animation before emptying the list.
     */
    public void clearChords() {
        resetPosition();
        if (chordSpans != null) {
            for (ScaleConfigInfo scaleConfigInfo : chordSpans) {
                scaleConfigInfo.widget.hostView = null;
                scaleConfigInfo.widget.stopAnimation();
            }
            chordSpans.clear();
        }
    }

    /**
     * setCurrentIndex(0) re-activates the first span when auto highlight is on, and the view
     * scrolls back to its top.
     */
    public void resetPosition() {
        if (currentSpan() != null) {
            currentSpan().widget.setActive(false);
        }
        setCurrentIndex(0);
        scrollLine = 0;
        finished = false;
        this.lrcView.smoothScrollToPosition(0);
    }

    public void scrollToBottom() {
        if (this.lrcView.getLineCount() <= this.lrcView.getMaxLines()) {
            return;
        }
        int scroll = this.lrcView.getLineCount() - this.lrcView.getMaxLines();
        this.lrcView.smoothScrollToPosition(scroll);
    }

    public void scrollToTop() {
        this.lrcView.smoothScrollToPosition(0);
    }

    /**
     * One ideographic space per chord marker. Character.isSpaceChar counts it as a space, so the
     * padding methods treat markers as padding.
     */
    private static final String indent = "\u3000";

    /**
     * Left alignment: makes sure the line starts with at least two space characters. Prepended
     * characters shift every span of this lyric line by the same count. For example, one leading
     * marker gives diff 1, so one indent is added and each span's start and end move one to the
     * right.
     */
    private String padStartSpaces(String text, int index){
        int spanCount = 0;
        while(spanCount < text.length()){
            if(Character.isSpaceChar(text.charAt(spanCount))){
                spanCount++;
            }else {
                break;
            }
        }
        int diff = 2 - spanCount;
        if(diff>0) {
            for (int i = 0; i < diff; i++) {
                text = indent + text;
            }
            for (int i =0 ; i<this.chordSpans.size() ; i++ ) {
                ScaleConfigInfo scaleConfigInfo = this.chordSpans.get(i);
                if (scaleConfigInfo.lineIndex == index) {
                    scaleConfigInfo.startPos += diff;
                    scaleConfigInfo.endPos += diff;
                }
            }
        }
        return text;
    }

    /**
     * Centre alignment: evens out leading and trailing space characters so chord markers at one
     * end do not pull the text off centre. Padding added at the end moves nothing, but padding
     * added at the front shifts this line's spans. For example, a line ending in two appended
     * markers with no leading space gets two indents in front, and its spans move two to the
     * right.
     */
    private String balancePadding(String text, int index) {
        int start = 0;
        int startSpanCount = 0;
        int endSpanCount = 0;
        while (start < text.length()) {
            if(Character.isSpaceChar(text.charAt(start))){
                startSpanCount++;
                start++;
            }else {
                break;
            }
        }

        start = text.length() - 1;
        while (start >= 0) {
            if (Character.isSpaceChar(text.charAt(start))) {
                endSpanCount++;
                start--;
            } else {
                break;
            }
        }
        if(startSpanCount > endSpanCount) {
            for (int i = 0; i < (startSpanCount - endSpanCount); i++) {
                text += indent;
            }
        }else if(startSpanCount <endSpanCount){
            int diff = endSpanCount -startSpanCount;
            for(int i=0;i<diff;i++){
                text = indent + text;
            }
            for (int i =0 ; i<this.chordSpans.size() ; i++ ) {
                ScaleConfigInfo scaleConfigInfo = this.chordSpans.get(i);
                if (scaleConfigInfo.lineIndex == index) {
                    scaleConfigInfo.startPos += diff;
                    scaleConfigInfo.endPos += diff;
                }
            }
        }
        return text;
    }

    /**
     * Picks the padding from the view's gravity, or from the default centre gravity when there is
     * no view.
     */
    private String alignText(String text, int index) {
        if (lrcView != null) {
            if (lrcView.getGravity() == Gravity.CENTER) {
                return balancePadding(text,index);
            } else if ((lrcView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return padStartSpaces(text,index);
            }
        } else {
            if (defaultGravity == Gravity.CENTER) {
                return balancePadding(text,index);
            }
        }
        return "";
    }



    public List<ScaleConfigInfo> getSpans() {
        return chordSpans;
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    public Map<String, ChordInfo> getChordMap() {
        return chordButtonMap;
    }

    public void startCountDown(int fromLine, int toLine) {
    }

    public void onTick(int progress) {
    }

    public void onSeek(int progress) {
    }

    public interface LyricListener {
        void onLyricStart();
        void onLyricEnd();
    }
    public interface ParseCallback {
        void onParsed(boolean success);
    }

    /**
     * Keeps only lines with a non-blank title and at least one word. The result is never null.
     */
    public static List<LyricData> parseLines(LyricParser lyricParser) {
        List<LyricData> out = new ArrayList<>();
        if(lyricParser != null && lyricParser.getLines() != null && !lyricParser.getLines().isEmpty()){
           for(int i = 0 ; i < lyricParser.getLines().size() ; i ++ ){
               LyricData lyricData = lyricParser.getLines().get(i);
               if(lyricData != null && lyricData.title != null && !TextUtils.isEmpty(lyricData.title.trim())
                       && lyricData.lines != null && !lyricData.lines.isEmpty()) {
                   out.add(lyricData);
               }
           }
        }
        return out;
    }

    public void setKeyScales(List<KeyScale> keyScales) {
        this.keyScales = keyScales;
    }

    public void setChordMap(Map<String, ChordInfo> chordButtonMap) {
        this.chordButtonMap = chordButtonMap;
    }

    public void setLyricListener(LyricListener lyricListener) {
        this.listener = lyricListener;
        // Needs the view given to the two-argument constructor.
        lrcView.setLyricListener(lyricListener);
    }

    public void setEndingChord(String endingChord){
        this.endingChord = endingChord;
    }

    public void setChordButtons(List<ChordInfo> chordsButton) {
        this.chordButtonList = chordsButton;
    }

    /**
     * Builds the text in two passes. The first pass walks the lines and consumes key scales
     * through a cursor shared by all lines, so each chord is placed at most once. The second pass
     * appends each line text and sets the spans that belong to it. start holds the length of all
     * earlier line texts, which makes span positions absolute within the whole text.
     */
    public  CharSequence buildText(){
        long currentTimeMillis = System.currentTimeMillis();
        lineTexts = new ArrayList<>();
        chordSpans = new ArrayList<>();

        int lineSize;
        int chordIndex;
        // Holds one entry per line text, in the same order, so the second pass can index it by
        // line.
        ArrayList<LyricLineChordInfo> lyric_chord = new ArrayList<>();
        final FTColor wordColor = new FTColor(255f,191f,0f,255f);
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (ValidationUtils.isNotEmptyCollection(lines)) {
            lineSize = lines.size();
            // Number of chords; zero when no key scales are set.
            chordIndex = keyScales != null ? keyScales.size() : 0;
            int currentChordIndex = 0;
            int start = 0;

            for (int i = 0; i < lineSize; i++) {
                LyricData lineData = lines.get(i);
                LyricLineChordInfo lyricLineChordInfo = new LyricLineChordInfo();
                lyricLineChordInfo.beginTime = lineData.startLine;
                lyricLineChordInfo.endTime = lineData.lineCount;
                List<SingleWordInfo> wordInfoVec = new ArrayList<>();
                ArrayList<SingleChordInfo> chordInfoVec = new ArrayList<>();
                lyricLineChordInfo.wordInfoVec = wordInfoVec;
                lyricLineChordInfo.chordInfoVec = chordInfoVec;
                for (LyricLine wordData: lineData.lines) {
                    SingleWordInfo wordInfo = new SingleWordInfo();
                    wordInfo.beginTime = wordData.startTime;
                    wordInfo.endTime = wordData.endTime;
                    wordInfo.content = wordData.text;
                    wordInfo.color = wordColor;
                    wordInfoVec.add(wordInfo);
                }
                lyric_chord.add(lyricLineChordInfo);


                // append counts the markers prepended to this line so far.
                String title = lineData.title;
                int append = 0;
                for (; currentChordIndex < chordIndex; currentChordIndex++) {
                    KeyScale scale = keyScales.get(currentChordIndex);
                    SingleChordInfo chordInfo = new SingleChordInfo();
                    chordInfo.time = scale.getBeginTime();
                    CLog.d(TAG, "keyscale name:"+scale.getChordName());
                    // The chord lies outside this line's time range.
                    if (scale == null || scale.getBeginTime() < lineData.startLine || scale.getBeginTime() > lineData.lineCount ) {
                        // The chord starts after the line ends.
                        if (scale == null || scale.getBeginTime() > lineData.startLine) {
                            if (scale == null || scale.getBeginTime() <= lineData.lineCount ) {
                                continue;
                            }
                            // A chord after the line goes at its end when this is the last line,
                            // or when it is nearer this line's end than the next line's start.
                            // Otherwise the loop breaks and the chord waits for the next line. For
                            // example, with end 5000 and next start 8000, a chord at 6000 is 1000
                            // from the end and 2000 from the next start, so it is appended here.
                            if (i + 1 >= lineSize || scale.getBeginTime() - lineData.lineCount < this.lines.get(i + 1).startLine - scale.getBeginTime()) {
                                RoundRectSpan widget = createChordSpan(scale.getChordName(), currentChordIndex);
                                // Position of the marker about to be added, taken before the title
                                // grows.
                                int length = title.length() + start;
                                title += indent;

                                ScaleConfigInfo config = createSpanEntry(widget, scale, length, length + 1, i);
                                chordSpans.add(config);
                                // An appended marker sits after all the words, so append stays
                                // unchanged.
                                continue;
                            } else {
                                break;
                            }
                        } else {
                            // A chord before the line starts is prepended as an indent; its
                            // span follows those of the chords prepended before it.
                            title = indent + title;
                            RoundRectSpan widget = createChordSpan(scale.getChordName(), currentChordIndex);
                            int length2 = start + append;

                            ScaleConfigInfo config = createSpanEntry(widget, scale, length2, length2 + 1, i);
                            chordSpans.add(config);
                        }
                    } else {
                        // Inside the line's range, a chord before the first word is prepended like
                        // an early chord. At or after the last word's end, it is appended or left
                        // for the next line by the same distance test, measured against the next
                        // line's first word. Otherwise it spans the word being sung.
                        if(scale.getBeginTime() < lineData.lines.get(0).startTime){
                            title = indent + title;
                            RoundRectSpan widget = createChordSpan(scale.getChordName(), currentChordIndex);
                            int length2 = start + append;

                            ScaleConfigInfo config = createSpanEntry(widget, scale, length2, length2 + 1, i);
                            chordSpans.add(config);
                        }else if(scale.getBeginTime() >= lineData.lines.get(lineData.lines.size() - 1).endTime){
                            if (i == lineSize - 1 || scale.getBeginTime() - lineData.lines.get(lineData.lines.size() - 1).endTime < Math.abs(lines.get(i + 1).lines.get(0).startTime - scale.getBeginTime())) {
                                RoundRectSpan widget = createChordSpan(scale.getChordName(), currentChordIndex);
                                int length = title.length() + start;
                                title += indent;
                                ScaleConfigInfo config = createSpanEntry(widget, scale, length, length + 1, i);
                                chordSpans.add(config);
                                continue;
                            }else {
                                break;
                            }

                        }else {
                            // Empty words are dropped first, so wordIndex + 1 points at the next
                            // word with text.
                            removeEmptyWords(lineData.lines);
                            int lineLength = start;
                            for(int wordIndex = 0 ; wordIndex < lineData.lines.size() ; wordIndex++) {
                                LyricLine wordData = lineData.lines.get(wordIndex);
                                // A word matches when the chord starts at or after it and before
                                // the next word starts. The last word takes any later start.
                                if (scale.getBeginTime() >= wordData.startTime && wordIndex + 1 < lineData.lines.size() && scale.getBeginTime() < lineData.lines.get(wordIndex + 1).startTime) {
                                    // fraction places the chord inside the word: starting 100 into
                                    // a word running from 2000 to 2400 gives 0.25.
                                    float fraction = (1.0f * (scale.getBeginTime() - wordData.startTime)) / (wordData.endTime - wordData.startTime);
                                    RoundRectSpan widget = createInterpolatedSpan(scale.getChordName(), fraction, currentChordIndex);
                                    int wordLength = TextUtils.isEmpty(wordData.text) ? 1 : wordData.text.length();

                                    // append shifts the word right by the indents prepended earlier
                                    // on this line.
                                    ScaleConfigInfo config = createSpanEntry(widget, scale, lineLength + append,
                                            lineLength + append + wordLength, i);
                                    chordSpans.add(config);
                                    break;
                                } else if(scale.getBeginTime() >= wordData.startTime && wordIndex + 1 == lineData.lines.size()){
                                    float fraction = (1.0f * (scale.getBeginTime() - wordData.startTime)) / (wordData.endTime - wordData.startTime);
                                    RoundRectSpan widget = createInterpolatedSpan(scale.getChordName(), fraction, currentChordIndex);
                                    int wordLength = TextUtils.isEmpty(wordData.text) ? 1 : wordData.text.length();

                                    ScaleConfigInfo config = createSpanEntry(widget, scale, lineLength + append,
                                            lineLength + append + wordLength, i);
                                    chordSpans.add(config);
                                    break;
                                }else {
                                    if(!TextUtils.isEmpty(wordData.text)){
                                        lineLength += wordData.text.length();
                                    }
                                }
                            }
                            // A span over a word adds no character, so append is skipped.
                            continue;
                        }
                    }
                    // Reached only after a prepend, so later spans on this line start one
                    // character further right.
                    append++;
                }
                // Alignment may pad the line and shift its spans, so start is advanced by the
                // title length after alignment.
                title = alignText(title,i);
                // In mode zero the last line gets no newline. In other modes every line ends with
                // one, so the Ending line sits on its own line.
                if(isModeZero()){
                    if (i < lineSize - 1) {
                        title += "\n";
                    }
                }else {
                    title += "\n";
                }

                lineTexts.add(title);
                start += title.length();
            }

            int currentChords = 0;
            if(!isModeZero()){
                if(!TextUtils.isEmpty(getEndingChord())){
                    // Ending line: its single span covers the whole aligned word, and a begin time
                    // near Integer.MAX_VALUE keeps it after every real chord.
                    String endingText = "Ending";
                    endingText = alignText(endingText,lineSize);
                    lineTexts.add(endingText);
                    RoundRectSpan widget = createChordSpan(getEndingChord(), currentChordIndex);
                    KeyScale endingScale = new KeyScale();
                    endingScale.setBeginTime(Integer.MAX_VALUE - 1000);
                    endingScale.setEndTime(Integer.MAX_VALUE);
                    endingScale.setChordName(getEndingChord());
                    ScaleConfigInfo config = createSpanEntry(
                            widget,
                            endingScale,
                            start,
                            start + endingText.length(),
                            lineSize
                    );
                    chordSpans.add(config);

                    LyricLineChordInfo lyricLineChordInfo = new LyricLineChordInfo();
                    lyricLineChordInfo.beginTime = Integer.MAX_VALUE - 1000;
                    lyricLineChordInfo.endTime = Integer.MAX_VALUE - 1;

                    List<SingleWordInfo> wordInfoVec = new ArrayList<>();
                    ArrayList<SingleChordInfo> chordInfoVec = new ArrayList<>();

                    lyricLineChordInfo.wordInfoVec = wordInfoVec;
                    lyricLineChordInfo.chordInfoVec = chordInfoVec;

                    SingleWordInfo wordInfo = new SingleWordInfo();
                    wordInfo.beginTime = Integer.MAX_VALUE - 1000;
                    wordInfo.endTime = Integer.MAX_VALUE;
                    wordInfo.content = "Ending";
                    wordInfo.color = wordColor;
                    wordInfoVec.add(wordInfo);

                    lyric_chord.add(lyricLineChordInfo);
                }
            }

            // Second pass: a span can only be set once its line text is in the builder. The shared
            // span cursor therefore stops at the first span of a later line and resumes there on
            // that line.
            for(int i = 0; i < lineTexts.size(); ++i) {
                String lineText = lineTexts.get(i);
                text.append(lineText);
                for(; currentChords < chordSpans.size(); currentChords++) {
                    ScaleConfigInfo scaleConfigInfo = chordSpans.get(currentChords);
                    // Recorded before the checks below, so every span's line is marked even when
                    // chords are hidden.
                    chordLineIndices.put(scaleConfigInfo.lineIndex,scaleConfigInfo.lineIndex);
                    // With chords hidden, the whole list is walked during the first line and no
                    // span is set.
                    if(!showChords){
                        continue;
                    }
                    if (i!=scaleConfigInfo.lineIndex) {
                        break;
                    }
                    if (!isModeZero()){
                        SingleChordInfo chordInfo = new SingleChordInfo();
                        chordInfo.time = scaleConfigInfo.keyScale.getBeginTime();
                        // In this mode createChordSpan and createInterpolatedSpan return
                        // ExpressionIconDrawable, so the cast holds.
                        chordInfo.normalPngPath = ((ExpressionIconDrawable)scaleConfigInfo.widget).getExpression().getBuildInIconPath();
                        chordInfo.coloredPngPath = ((ExpressionIconDrawable)scaleConfigInfo.widget).getExpression().getBuildInHighLightIconPath();
                        lyric_chord.get(i).chordInfoVec.add(chordInfo);
                    }else {
                        SingleChordInfo chordInfo = new SingleChordInfo();
                        chordInfo.time = scaleConfigInfo.keyScale.getBeginTime();
                        chordInfo.chordName = scaleConfigInfo.keyScale.getChordName();
                        // Without a map, or for a chord not in it, the colour is transparent, as in createChordSpan.
                        ChordInfo chordButton = ValidationUtils.isNull(chordButtonMap) ? null : chordButtonMap.get(scaleConfigInfo.keyScale.getChordName());
                        int mainColor = chordButton == null ? ResourceUtils.getColor3(R.color.public_color_transparent) : chordButton.getMainColor();
                        chordInfo.color = new FTColor(Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor), Color.alpha(mainColor));
                        lyric_chord.get(i).chordInfoVec.add(chordInfo);
                        if (chordButton != null) {
                            chordInfo.chordButtonColorIdx = chordButton.getIndex();
                        }
                    }
                    try{
                        CLog.d(TAG, "setSpan: start:"+scaleConfigInfo.startPos+" end:"+scaleConfigInfo.endPos+" text:"+text.subSequence(scaleConfigInfo.startPos, scaleConfigInfo.endPos));
                        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end join the
                        // span. A failing position is only printed by the catch.
                        text.setSpan(scaleConfigInfo.widget, scaleConfigInfo.startPos, scaleConfigInfo.endPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // The saved info gets the per-line word and chord lists. The other lists start empty,
            // except for one fixed font path entry.
            getSavedChordInfo().lyric_chord = lyric_chord;
            getSavedChordInfo().changeTimeVec = new ArrayList<>();
            getSavedChordInfo().fontPathVec = new ArrayList<>();
            getSavedChordInfo().fontPathVec.add("hello world");
            getSavedChordInfo().userChordInfo = new ArrayList<>();
        }
        return text;
    }
    /**
     * Mode zero colours the span from the chord map by chord name, or transparent when there is no
     * map. Other modes use the expression of the button at the same position as the chord. They
     * fall back to the hand-OK expression when the list is empty or too short, or when that button
     * has no expression.
     */
    protected RoundRectSpan createChordSpan(String chordName, int currentChordIndex){
        if(isModeZero()) {
            return ValidationUtils.isNull(chordButtonMap) ?
                    new RoundRectSpan(ResourceUtils.getColor3(R.color.public_color_transparent), lrcView) :
                    new RoundRectSpan(chordButtonMap.get(chordName).getMainColor(), lrcView);
        }else{
            return ValidationUtils.isEmptyCollection(chordButtonList) || currentChordIndex >=chordButtonList.size() || chordButtonList.get(currentChordIndex).getExpression() == null ?
                    new ExpressionIconDrawable(STHumanActionCommon.STMobileExpression.ST_MOBILE_EXPRESSION_HAND_OK, lrcView) :
                    new ExpressionIconDrawable(chordButtonList.get(currentChordIndex).getExpression(), lrcView);
        }
    }
    /**
     * Makes the same choice as createChordSpan, but only mode zero passes fraction on, to place
     * the chord within the word.
     */
    protected RoundRectSpan createInterpolatedSpan(String chordName, float fraction, int currentChordIndex){
        if(isModeZero()) {
            return ValidationUtils.isNull(chordButtonMap) ?
                    new RoundRectSpan(ResourceUtils.getColor3(R.color.public_color_transparent), fraction, lrcView) :
                    new RoundRectSpan(chordButtonMap.get(chordName).getMainColor(), fraction, lrcView);
        }else{
            return ValidationUtils.isEmptyCollection(chordButtonList) || currentChordIndex >=chordButtonList.size() || chordButtonList.get(currentChordIndex).getExpression() == null ?
                    new ExpressionIconDrawable(STHumanActionCommon.STMobileExpression.ST_MOBILE_EXPRESSION_HAND_OK, lrcView) :
                    new ExpressionIconDrawable(chordButtonList.get(currentChordIndex).getExpression(), lrcView);
        }
    }
    /**
     * Protected, so a subclass can override how entries are made. Every span entry in buildText
     * goes through this method.
     */
    protected ScaleConfigInfo createSpanEntry(RoundRectSpan widget, KeyScale keyScale, int startPos, int endPos, int i){
        return new ScaleConfigInfo(widget, keyScale, startPos, endPos, i);
    }

}
