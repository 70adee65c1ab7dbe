/*
 * Parses a karaoke lyric string into sentences and keeps only those with visible text and at least
 * one word. It then turns them into one of two outputs: a display string whose lines are padded
 * with ideographic spaces to suit the view's gravity, or a word-timing and chord structure for a
 * trimmed range of lines. lyricLines is the shared state: loadLyric or setLyricLines fill it, and
 * buildText and buildTrimmedChordInfo read it. Scrolling calls go straight to the lyric view. Most
 * methods first hand the call to PatchProxy and return its result, skipping their own body, when
 * it reports the call as supported.
 */
package com.tortavio.widget;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;

import com.tortavio.playrecord.view.KaraokeLyricParser;
import com.tortavio.playrecord.view.Sentence2;
import com.tortavio.playrecord.view.Word;
import com.tortavio.songstudio.model.FTColor;
import com.tortavio.songstudio.model.LyricLineChordInfo;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.model.SingleChordInfo;
import com.tortavio.songstudio.model.SingleWordInfo;
import com.tortavio.utils.ScreenUtils;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.ktv.TrimParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 歌词包装器：解析歌词，生成展示文本与和弦信息
 */

public class PlaySingLyricWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ClawPlaySingLrcView lrcView;
    /**
     * Raw lyric text from the last loadLyric call, kept even when it is blank.
     */
    private String zrcStr; // 原始歌词
    protected List<Sentence2> lyricLines;
    /**
     * Reset to 0 by scrollToTop; only that method writes it here.
     */
    protected int currentPosition = 0;
    private int gravity = Gravity.CENTER;
    private SavingLyricChordInfo savingChordInfo = new SavingLyricChordInfo();
    /**
     * Rebuilt on every buildText call and holds one formatted entry per line, with a trailing
     * newline on every entry except the last.
     */
    List<String> lineTexts;

    private final String ideographicSpace = "　"; // 中文全角空格
    private final String logTag = "PlaySingLyricWrapper";

    public PlaySingLyricWrapper() {
        new HashMap<>(8);
    }

    /**
     * 在行首或行尾补全角空格，使两端空白数量相等
     */
    private String centerLine(String line, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{line, new Integer(position)}, this, changeQuickRedirect, false, 6631, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Character.isSpaceChar also matches the ideographic space, so padding added earlier is
        // counted as whitespace. Tabs are not counted.
        int startSpaceCount = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (!Character.isSpaceChar(c)) {
                break;
            }
            startSpaceCount++;
        }

        int endSpaceCount = 0;
        for (int i = line.length() - 1; i >= 0; i--) {
            char c = line.charAt(i);
            if (!Character.isSpaceChar(c)) {
                break;
            }
            endSpaceCount++;
        }

        // Only the difference is added, on the shorter side. For example, "  ab" has 2 leading and
        // 0 trailing spaces, so two ideographic spaces are appended. A line made entirely of
        // spaces gets equal counts and is returned unchanged.
        if (startSpaceCount > endSpaceCount) {
            for (int i = 0; i < startSpaceCount - endSpaceCount; i++) {
                line = line + ideographicSpace;
            }
        } else if (startSpaceCount < endSpaceCount) {
            for (int i = 0; i < endSpaceCount - startSpaceCount; i++) {
                line = ideographicSpace + line;
            }
        }
        return line;
    }

    private String formatLine(String line, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{line, new Integer(position)}, this, changeQuickRedirect, false, 6630, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A view's gravity takes priority over the local field. Centering requires an exact match
        // with CENTER, while left alignment is tested only on the horizontal bits, so LEFT
        // combined with a vertical flag still indents.
        if (lrcView != null) {
            if (lrcView.getGravity() == Gravity.CENTER) {
                return centerLine(line, position);
            } else if ((lrcView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return indentLine(line, position);
            }
        } else {
            if (gravity == Gravity.CENTER) {
                return centerLine(line, position);
            }
        }
        return "";
    }

    public void setLyricLines(List<Sentence2> lines) {
        this.lyricLines = lines;
    }

    public void reset() {
        // Restarting goes through the same path as scrolling back to the first line.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6633, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        scrollToTop();
    }

    public void scrollToTop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6634, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The hook runs before currentPosition is reset, so an override of onPositionChanged can
        // still read the old position. This requires a view from the two-argument constructor.
        onPositionChanged(0);
        this.currentPosition = 0;
        lrcView.smoothScrollToPosition(0);
    }

    public void loadLyric(String zrcString, ParseCallback mParseCallBack) {
        if (PatchProxy.proxy(new Object[]{zrcString, mParseCallBack}, this, changeQuickRedirect, false, 6625, new Class[]{String.class, ParseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.zrcStr = zrcString;
        long start = System.currentTimeMillis();
        // A blank string leaves lyricLines as it was and does not invoke the callback at all. The
        // callback fires only after a parse, with false when filtering leaves no lines.
        if (!CommonUtils.isBlank(zrcStr)) {
            KaraokeLyricParser parser = new KaraokeLyricParser();
            parser.parseLyrics(zrcStr, true);
            lyricLines = filterValidLines(parser);
            if (CommonUtils.isEmptyCollection(lyricLines)) {
                mParseCallBack.onParsed(false);
            } else {
                mParseCallBack.onParsed(true);
            }
            CLog.d(logTag, "dataInit[zrcStr, parseCallBack cost]" + (System.currentTimeMillis() - start));
        }
    }

    public interface ParseCallback {
        void onParsed(boolean result);
    }

    public List<Sentence2> getLyricLines() {
        return lyricLines;
    }

    public interface LyricMarker {
    }


    public PlaySingLyricWrapper(ClawPlaySingLrcView lrcView, boolean useListView) {
        new HashMap<>(8);
        this.lrcView = lrcView;
    }

    /**
     * Empty hook, public and non-final so a subclass can react to position changes.
     */
    public void onPositionChanged(int position) {
    }


    public SavingLyricChordInfo getSavingChordInfo() {
        return savingChordInfo;
    }

    public CharSequence buildText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6626, new Class[0], CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        lineTexts = new ArrayList<>();

        SpannableStringBuilder out = new SpannableStringBuilder();
        String lineText;

        // With null or empty lyricLines, an empty builder is returned and lineTexts stays an empty
        // list.
        if (CommonUtils.isNotEmpty(lyricLines)) {
            int length = lyricLines.size();
            for (int i = 0; i < length; i++) {
                Sentence2 line = lyricLines.get(i);
                lineText = formatLine(line.text, i);
                // Newlines go between lines only. Three lines give "a\n", "b\n", "c", so the text
                // has no trailing blank line.
                if (i < length - 1) {
                    lineText = lineText + "\n";
                }
                lineTexts.add(lineText);
            }

            for (int j = 0; j < lineTexts.size(); j++) {
                out.append(lineTexts.get(j));
            }
        }

        return out;
    }


    public SavingLyricChordInfo buildTrimmedChordInfo(TrimParams trimUploadLineParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{trimUploadLineParams}, this, changeQuickRedirect, false, 6627, new Class[]{TrimParams.class}, SavingLyricChordInfo.class);
        if (proxyResult.isSupported) {
            return (SavingLyricChordInfo) proxyResult.result;
        }
        int startLine = trimUploadLineParams.getTrimStartLineIndex();
        int endLine = trimUploadLineParams.getTrimEndLineIndex();
        int startTime = trimUploadLineParams.getTrimStartTime();
        List<LyricLineChordInfo> lyric_chord = new ArrayList<>();
        List<SingleChordInfo> userChordInfo = new ArrayList<>();
        List<Float> changeTimeVec = new ArrayList<>();

        FTColor color = new FTColor(255.0f, 191.0f, 0.0f, 255.0f);

        if (CommonUtils.isNotEmpty(lyricLines)) {
            int length = lyricLines.size();
            if (endLine >= length) {
                endLine = length - 1;
            }
            for (int i = startLine; i <= endLine; i++) {
                Sentence2 line = lyricLines.get(i);

                LyricLineChordInfo lineInfo = new LyricLineChordInfo();
                // Times are rebased to the trim start. With a trim start time of 30000, a line
                // starting at 31500 gets 1500.
                lineInfo.beginTime = line.startTime - startTime;
                lineInfo.endTime = line.endTime - startTime;

                List<SingleWordInfo> wordInfoVec = new ArrayList<>();
                List<SingleChordInfo> chordInfoVec = new ArrayList<>();
                lineInfo.wordInfoVec = wordInfoVec;
                lineInfo.chordInfoVec = chordInfoVec;
                // filterValidLines guarantees that each loaded line has at least one word, so the
                // j == 0 branch runs once per line.
                for (int j = 0; j < line.words.size(); j++) {
                    Word word = line.words.get(j);

                    SingleWordInfo wordInfo = new SingleWordInfo();
                    wordInfo.beginTime = word.startTime - startTime;
                    wordInfo.endTime = word.endTime - startTime;
                    wordInfo.content = word.text;
                    wordInfo.color = color;
                    wordInfoVec.add(wordInfo);

                    // Each line gets one chord at its first word's begin time. The chord is stored
                    // twice, in the line's own chordInfoVec and in the flat userChordInfo list.
                    if (j == 0) {
                        SingleChordInfo singleChordInfo = new SingleChordInfo();
                        singleChordInfo.affectWord = false;
                        singleChordInfo.chordButtonColorIdx = 1;
                        singleChordInfo.chordName = "G";
                        singleChordInfo.color = color;
                        singleChordInfo.time = wordInfo.beginTime;
                        chordInfoVec.add(singleChordInfo);

                        SingleChordInfo chordInfo = new SingleChordInfo();
                        chordInfo.affectWord = false;
                        chordInfo.chordButtonColorIdx = 1;
                        chordInfo.chordName = "G";
                        chordInfo.color = color;
                        chordInfo.time = wordInfo.beginTime;
                        userChordInfo.add(chordInfo);

                        // The change time is the begin time divided by 1000, so 1500 becomes 1.5.
                        changeTimeVec.add(wordInfo.beginTime / 1000.0f);
                    }
                }
                lyric_chord.add(lineInfo);
            }
        }

        // Results are written into the single shared savingChordInfo and that same object is
        // returned, so each call replaces the fields set by the previous one.
        getSavingChordInfo().lyric_chord = lyric_chord;
        getSavingChordInfo().changeTimeVec = changeTimeVec;
        getSavingChordInfo().fontPathVec = new ArrayList<>();
        getSavingChordInfo().fontPathVec.add("hello world");
        getSavingChordInfo().userChordInfo = userChordInfo;
        int screenHeight = ScreenUtils.getScreenHeight(ArmsUtils.getContext());
        // The pixel value from dpIntToPx(230) is taken as a fraction of screen height and scaled
        // to 960. If it yields 690 on a 1920-pixel screen, 690 / 1920 * 960 = 345.
        getSavingChordInfo().distence2bottom = (int) (DeviceUtils2.dpIntToPx(230) * 1.0f / screenHeight * 960);
        return getSavingChordInfo();
    }

    /**
     * 行首不足两个空白时补全角空格
     */
    private String indentLine(String line, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{line, new Integer(position)}, this, changeQuickRedirect, false, 6632, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        int startSpaceCount = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (!Character.isSpaceChar(c)) {
                break;
            }
            startSpaceCount++;
        }
        // Pads the line to at least two leading space characters. "x" gets two ideographic spaces
        // and " x" gets one. A line already starting with two or more is unchanged.
        int diff = 2 - startSpaceCount;
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                line = ideographicSpace + line;
            }
        }
        return line;
    }


    /**
     * 过滤掉歌词中的无效行
     *
     * @param parser 解析后的歌词
     */
    public static List<Sentence2> filterValidLines(KaraokeLyricParser parser) {
        // Static, so the proxy call passes null as the receiver and true for the static flag.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parser}, null, changeQuickRedirect, true, 6635, new Class[]{KaraokeLyricParser.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<Sentence2> result = new ArrayList<>();
        // A null parser or no parsed lines both yield an empty, non-null list.
        if (parser == null || parser.getLines() == null || parser.getLines().isEmpty()) {
            return result;
        }
        for (int i = 0; i < parser.getLines().size(); i++) {
            Sentence2 current = (Sentence2) parser.getLines().get(i);
            // Skips null sentences, text that is null or only whitespace after trim, and sentences
            // without words. A line "   " or one with an empty word list is dropped.
            if (current == null || current.text == null || TextUtils.isEmpty(current.text.trim()) || current.words == null || current.words.isEmpty()) {
                continue;
            }
            result.add(current);
        }

        return result;
    }

    public void scrollToLine(int lineNum) {
        if (PatchProxy.proxy(new Object[]{new Integer(lineNum)}, this, changeQuickRedirect, false, 6639, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Requires a view from the two-argument constructor. The line index goes to the view
        // unchanged.
        lrcView.smoothScrollToPosition(lineNum);
    }
}
