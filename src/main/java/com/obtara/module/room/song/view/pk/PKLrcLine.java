/*
 * Lays out and draws one lyric sentence for the PK lyric view, with an optional pinyin line under
 * it. The create factories wrap a LrcSentence or Sentence in a VerbatimLrcLineModel. Callers then
 * size the line with getLineHeight and, on each frame, draw it with drawLrc or drawLrcAndPinyin,
 * passing the current play time. Both draw paths build a StaticLayout, center each wrapped row by
 * hand, and then either paint a row in one color or split it by clipping into a sung part and an
 * unsung part at the word being sung. The night-mode flag and the icon count are static, so every
 * instance shares them.
 */
package com.obtara.module.room.song.view.pk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.LrcWord;
import com.obtara.module.room.song.model.LyricMetaInfo;
import com.obtara.module.room.song.model.Sentence;
import com.obtara.module.room.song.model.VerbatimLrcLineModel;

import java.util.List;

class PKLrcLine {
    /**
     * Set only by the create factories, so it is non-null on any instance they return.
     */
    private VerbatimLrcLineModel lineModel = null;

    /**
     * Created lazily. Its text size and color are changed by every measure and draw call, so each
     * caller sets the size it needs before using it.
     */
    private TextPaint lrcPaint;
    private TextPaint pinyinPaint;

    // lrc相关
    private StaticLayout lrcLayout;
    // pinyin相关
    private StaticLayout pinyinLayout;
    /**
     * Static, so setNightMode on any instance switches the highlight color for all lines;
     * pinyinPaint keeps whatever color it had when it was first created.
     */
    private static boolean nightMode = false;
    private static final int COLOR_NORMAL = 0xffffffff;
    private static final int COLOR_HIGHLIGHT_DAY = 0xff26d3d3;
    private static final int COLOR_HIGHLIGHT_NIGHT = 0xffffeb29;
    private static final int COLOR_OTHER_NORMAL = 0xff999999;
    private static final int COLOR_OTHER_HIGHLIGHT = 0xff666666;
    private static final int COLOR_SHADOW_MV_NEAR = 0x33ffffff;
    /**
     * Window in milliseconds, counted from the line start less one second, during which
     * drawLrcText pulses the "接：" prefix.
     */
    private static final int COUNTDOWN_THRESHOLD = 4 * 1000;
    /**
     * Scaled original font size, where -1 means not yet computed; once cached, later changes to
     * display mode or width leave it unchanged.
     */
    private int cachedOriginalFontSize = -1;

    /**
     * Scratch rect reused for every row's bounds while drawing.
     */
    private Rect bounds = new Rect();

    /**
     * Supplies the vertical anchor for countdown icons: the first line's top plus the current
     * scroll offset.
     */
    public interface LrcLineHost {
        int getFirstLineTop();

        int getLrcViewScrollY();

    }

    private LyricMetaInfo metaInfo = null;

    private LrcLineHost host;

    /**
     * When true, computeLineHeight reserves extra spacing and drawLrc may draw countdown icons
     * that end at countDownEndTime.
     */
    private boolean countDownVisible = false;
    private int countDownEndTime = 0;
    /**
     * Maximum number of icons drawCountDown draws, and the slot count used to center the icon
     * strip.
     */
    private static int countDownIconCount = 6;

    /**
     * Instances come only from the create factories.
     */
    private PKLrcLine() {

    }

    /**
     * Both factories differ only in the sentence type handed to VerbatimLrcLineModel, which gets
     * null as its second argument.
     */
    public static PKLrcLine create(LrcLineHost host, LrcSentence lineModel, LyricMetaInfo metaInfo) {
        PKLrcLine line = new PKLrcLine();
        line.lineModel = new VerbatimLrcLineModel(lineModel, null);
        line.metaInfo = metaInfo;
        line.host = host;
        return line;
    }

    public static PKLrcLine create(LrcLineHost host, Sentence lineModel, LyricMetaInfo metaInfo) {
        PKLrcLine line = new PKLrcLine();
        line.lineModel = new VerbatimLrcLineModel(lineModel, null);
        line.metaInfo = metaInfo;
        line.host = host;
        return line;
    }

    /**
     * 获取倒计时的偏移
     */
    private int getSpacingOffset(int containerWidth) {
        // The offset is 60% of the line space plus the original font size. For example, a line
        // space of 20 and a font of 30 give 12 + 30 = 42 px. Translation spacing is used when a
        // pinyin line is shown.
        int spacingOffset;
        if (this.hasPinyinLrc()) {
            spacingOffset = (int) (this.getTranslationLineSpace() * 0.6F)
                    + (this.getOriginalFontSize(containerWidth));
        } else {
            spacingOffset = (int) (this.getOriginalLineSpace() * 0.6F)
                    + (this.getOriginalFontSize(containerWidth));
        }
        return spacingOffset;
    }

    // region paint
    private TextPaint getLrcPaint() {
        if (lrcPaint == null) {
            lrcPaint = new TextPaint();
            lrcPaint.setAntiAlias(true);
            lrcPaint.setTypeface(Typeface.DEFAULT);
        }
        return lrcPaint;
    }

    /**
     * Computes the size once and caches it; because the test is <= 0, a computed value of 0 is
     * recomputed on each call.
     */
    public int getOriginalFontSize(int containerWidth) {
        if (cachedOriginalFontSize <= 0) {
            cachedOriginalFontSize = computeFontSize(containerWidth, this.metaInfo.getOriginalLyricFontSize());
        }

        return cachedOriginalFontSize;
    }

    /**
     * NORMAL returns the base size, LARGE returns 1.5x truncated (15 gives 22), and any other mode
     * returns the base size.
     */
    public int getTranslationFontSize() {

        if (this.metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
            return this.metaInfo.getTranslationLyricFontSize();
        }

        return (this.metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE)
                ? (int) ((float) (this.metaInfo.getTranslationLyricFontSize()) * 1.5F)
                : (this.metaInfo.getTranslationLyricFontSize());
    }

    /**
     * 如果 LyricMetaInfo 开启显示翻译行，且有可显示的翻译内容，则返回true，否则返回false
     */
    public boolean hasPinyinLrc() {
        return metaInfo.isShowTranslationLine() &&
                lineModel.getPinyinLrcSentence() != null;
    }

    /**
     * Returns the base size except in LARGE mode, where it returns 1.5x truncated (25 gives 37).
     * It leaves lrcPaint set to that size. containerWidth is not read.
     */
    private int computeFontSize(int containerWidth, int baseFontSize) {
        TextPaint lrcPaint = this.getLrcPaint();
        lrcPaint.setTextSize(baseFontSize);
        float fontSize = baseFontSize;
        if (this.metaInfo.getDisplayMode() != LyricMetaInfo.DisplayMode.NORMAL) {
            if (this.metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
                fontSize = (int) (fontSize * 1.5F);
                lrcPaint.setTextSize(fontSize);
            }
        }

        return (int) fontSize;
    }

    private TextPaint getPinyinPaint() {
        if (pinyinPaint == null) {
            pinyinPaint = new TextPaint();
            pinyinPaint.setAntiAlias(true);
            pinyinPaint.setColor(nightMode ? COLOR_HIGHLIGHT_NIGHT : COLOR_HIGHLIGHT_DAY);
            pinyinPaint.setTypeface(Typeface.DEFAULT);
        }
        return pinyinPaint;
    }

    /**
     * Measures with lrcPaint at 1.3x the translation size. The layout is built only once, so later
     * width or text changes do not rebuild it.
     */
    private void buildPinyinLayout(int containerWidth, String content) {
        TextPaint pinyinPaint = getLrcPaint();
        pinyinPaint.setTextSize(getTranslationFontSize() * 1.3f);

        if (pinyinLayout == null) {
            pinyinLayout = new StaticLayout(content, pinyinPaint, containerWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        }
    }

    /**
     * Measures at 1.3x the original size, the size drawLrc uses for a selected line, so rows wrap
     * at that enlarged width. The layout is rebuilt when the width changes but not when the text
     * changes.
     */
    private void buildLrcLayout(int containerWidth, String content) {
        TextPaint lrcPaint = this.getLrcPaint();
        lrcPaint.setTextSize(this.getOriginalFontSize(containerWidth) * 1.3f);
        if (lrcLayout == null || lrcLayout.getWidth() != containerWidth) {
            lrcLayout = new StaticLayout(content, lrcPaint, containerWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        }
    }

    // endregion

    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * A null fulltxt becomes an empty string, so the substring and measure calls below always get
     * a string.
     */
    private String getLrcText() {
        return nullToEmpty(lineModel.getLrcSentence().fulltxt);
    }

    private String getPinyinText() {
        return nullToEmpty(lineModel.getPinyinLrcSentence().fulltxt);
    }

    public VerbatimLrcLineModel getLineModel() {
        return lineModel != null ? lineModel : null;
    }

    private int roundPx(float px) {
        return Math.round(px);
    }

    /**
     * 获取原唱歌词高度
     */
    private float getOriginalLineSpace() {
        // NORMAL uses the meta value, LARGE uses 1.5x, and any other mode gives 0.
        return metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL ?
                metaInfo.getOriginalLineSpace() :
                (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE ?
                        (metaInfo.getOriginalLineSpace() * 1.5f) :
                        0
                );
    }

    /**
     * 获取拼音歌词高度
     */
    private float getTranslationLineSpace() {
        // Same mode scaling as getOriginalLineSpace, applied to the translation spacing.
        return metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL ?
                metaInfo.getTranslationLineSpace() :
                (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE ?
                        (metaInfo.getTranslationLineSpace() * 1.5f) :
                        0
                );
    }

    /**
     * 获取歌词高度
     * 歌词高度=原唱歌词高度+拼音歌词高度+间隔
     */
    private int computeLineHeight(int containerWidth) {
        // For example, two lyric rows of 40 px with an original space of 20 give 100 px. Building
        // the layouts here also leaves them ready for the draw calls.
        int lineHeight;
        int spacingOffset;
        if (this.hasPinyinLrc()) {
            buildLrcLayout(containerWidth, getLrcText());
            buildPinyinLayout(containerWidth, getPinyinText());

            lineHeight = (int) (lrcLayout.getHeight() + pinyinLayout.getHeight()
                    + getTranslationLineSpace());
        } else {
            buildLrcLayout(containerWidth, getLrcText());
            lineHeight = (int) (lrcLayout.getHeight() + getOriginalLineSpace());
        }
        // Room for the countdown is added only while it is enabled.
        if (countDownVisible) {
            spacingOffset = getSpacingOffset(containerWidth);
            lineHeight += spacingOffset;
        }
        return lineHeight;
    }

    /**
     * Recomputes on every call; only the font size is cached.
     */
    public int getLineHeight(int containerWidth) {
        return computeLineHeight(containerWidth);
    }

    /**
     * Draws only the lyric sentence, starting at startY. The line counts as selected when timeLine
     * equals playerTime: it is then drawn at 1.3x and highlighted word by word against seed.
     * Otherwise it is drawn at normal size, in a shadow color chosen from its distance to the
     * playing line.
     */
    public void drawLrc(Canvas canvas, int containerWidth, int startY, int timeLine, int playerTime,
                        int seed) {
        int mCursor = startY;
        LrcSentence lyricLine = lineModel.getLrcSentence();
        if (lyricLine != null) {
            String lrcText = getLrcText();
            // Line timing runs from the first word's start to the last word's stop, so the words
            // list must not be empty.
            long lineStart = lyricLine.words.get(0).start;
            long lineEnd = lyricLine.words.get(lyricLine.words.size() - 1).stop;

            buildLrcLayout(containerWidth, lrcText);

            boolean selected = timeLine == playerTime;
            TextPaint lrcPaint = getLrcPaint();
            if (selected) {
                lrcPaint.setTextSize((getOriginalFontSize(containerWidth) * 1.3f));
            } else {
                lrcPaint.setTextSize(getOriginalFontSize(containerWidth));
                // The distance feeds getLrcShadowColor, where MV lyrics treat a distance of 1
                // specially.
                int offsetToPlay = Math.abs(playerTime - timeLine);
                lrcPaint.setColor(getLrcShadowColor(metaInfo, offsetToPlay, lineStart, lineEnd));
            }

            int lines = lrcLayout.getLineCount();
            for (int j = 0; j < lines; ++j) {
                lrcLayout.getLineBounds(j, bounds);
                int lineStartCharIndex = lrcLayout.getLineStart(j);
                int lineEndCharIndex = lrcLayout.getLineEnd(j);
                // Drawing stops once a row begins at or past the end of the text.
                if (lineStartCharIndex >= lrcText.length()) return;
                String text = lrcText.substring(lineStartCharIndex, lineEndCharIndex);
                // 这一步可以获取到字符串的真实长度
                float textSize = StaticLayout.getDesiredWidth(text, lrcPaint);
                int textWidth = (int) Math.ceil(textSize);
                int textHeight = bounds.height();

                // 计算居中的左边界
                int left = (bounds.width() - textWidth) / 2;

                // 重置边界
                bounds.left = left;
                bounds.top = mCursor;
                bounds.right = left + textWidth;
                bounds.bottom = mCursor + textHeight;
                // The baseline is the row bottom minus that row's descent from the layout.
                int descent = bounds.bottom - lrcLayout.getLineDescent(j);
                // The row's character offsets are passed as word indices, so each character maps
                // to one LrcWord; the end is inclusive, hence the -1.
                if (selected) // 已经播放完毕的变色
                    drawWords(canvas, bounds, lineStartCharIndex, lineEndCharIndex - 1, text, lrcPaint, seed, descent, false);
                else if (lineStart < metaInfo.getStartSingTime() - 10){
                    // 快于真实时间10ms未处理
                    continue;
                } else {
                    drawLrcText(canvas, text, bounds, lrcPaint, descent, seed);
                }

                // Skipped rows take the continue above, so they do not advance the cursor.
                mCursor += textHeight;
            }
        }
        // Icons are drawn only when the countdown is enabled, seed is positive and no more than
        // 4000 ms remain. They are placed relative to the host's first line, not this line.
        if (countDownVisible && seed > 0 && (countDownEndTime - seed) <= 4 * 1000) {
            int cursor = this.host.getFirstLineTop() + this.host.getLrcViewScrollY();

            drawCountDown(canvas, metaInfo.getCountDownDrawable(), cursor, countDownEndTime, seed);
        }
    }

    /**
     * 画倒计时
     */
    public static void drawCountDown(Canvas canvas, BitmapDrawable drawable, int top, int testTime,
                                     int currPlayTime) {
        // Draws nothing once play time reaches testTime. The icon count is remainingTime/1000 + 1,
        // capped: 2500 ms gives 3 icons, and 9000 ms gives 10, capped to 6.
        if (currPlayTime >= testTime) {
            return;
        }

        int remainingTime = (testTime - currPlayTime);

        int remainingChar = remainingTime / 1000 + 1;
        if (remainingChar > countDownIconCount) {
            remainingChar = countDownIconCount;
        }

        Bitmap bitmap = drawable.getBitmap();
        // Centers a strip wide enough for every icon slot (each icon plus half its width as a
        // gap), so as time runs down, icons vanish from the right end.
        int width1 = (int) (countDownIconCount * bitmap.getWidth() * 1.5);
        int startX = canvas.getWidth() / 2 - width1 / 2;
        if (startX < 0) {
            startX = 0;
        }

        for (int i = 0; i < remainingChar; ++i) {
            // The icons sit 1.5 intrinsic heights above top.
            canvas.drawBitmap(bitmap, (int) (bitmap.getWidth() * i * 1.5) + startX,
                    ((float) top - (float) drawable.getIntrinsicHeight() * 1.5F), null);
        }

    }

    /**
     * Draws the lyric rows and then, when shown, the pinyin rows directly below them, advancing
     * top by each row's height. With verbatim set, rows are highlighted word by word against seed;
     * otherwise every row is drawn in textColor. The pinyin block reuses the paint fetched in the
     * lyric block.
     */
    public void drawLrcAndPinyin(Canvas canvas, int containerWidth, int top, boolean verbatim, int seed,
                                 int textColor) {

        TextPaint textPaint = null;
        LrcSentence lineModel = this.lineModel.getLrcSentence();
        if (lineModel != null) {
            String text = getLrcText();

            buildLrcLayout(containerWidth, text);

            textPaint = getLrcPaint();
            // In verbatim mode no color is set here, because drawWords sets one for each part it
            // paints.
            if (verbatim) {
                textPaint.setTextSize(this.getOriginalFontSize(containerWidth));
            } else {
                textPaint.setTextSize(this.getOriginalFontSize(containerWidth));
                textPaint.setColor(textColor);
            }

            int linCount = lrcLayout.getLineCount();
            for (int i = 0; i < linCount; i++) {
                lrcLayout.getLineBounds(i, bounds);
                int start = lrcLayout.getLineStart(i);
                int end = lrcLayout.getLineEnd(i);
                String lineText = text.substring(start, end);
                int textWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineText, textPaint));
                int textHeight = bounds.height();

                int left = (bounds.width() - textWidth) / 2;
                bounds.left = left;
                bounds.top = top;
                bounds.right = left + textWidth;
                bounds.bottom = top + textHeight;
                int descent = bounds.bottom - lrcLayout.getLineDescent(i);
                if (verbatim) {
                    // getLineEnd is exclusive, while drawWords takes an inclusive end index.
                    drawWords(canvas, bounds, start, end - 1, lineText, textPaint, seed, descent, false);
                } else {
                    drawLrcText(canvas, lineText, bounds, textPaint, descent, seed);
                }
                top += textHeight;
            }
        }

        if (hasPinyinLrc()) {
            // 拼音歌词文本
            String text = getPinyinText();

            buildPinyinLayout(containerWidth, text);

            if (verbatim) {
                // Pinyin rows are drawn at the unscaled translation size, although their layout
                // was measured at 1.3x.
                textPaint.setTextSize(getTranslationFontSize());
            } else {
                textPaint.setTextSize(getTranslationFontSize());
                textPaint.setColor(textColor);
            }

            int linCount = pinyinLayout.getLineCount();
            for (int i = 0; i < linCount; i++) {
                pinyinLayout.getLineBounds(i, bounds);
                int start = pinyinLayout.getLineStart(i);
                int end = pinyinLayout.getLineEnd(i);
                String lineText = text.substring(start, end);
                int textWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineText, textPaint));
                int textHeight = bounds.height();

                int left = (bounds.width() - textWidth) / 2;
                bounds.left = left;
                bounds.top = top;
                bounds.right = left + textWidth;
                bounds.bottom = top + textHeight;
                int descent = bounds.bottom
                        - pinyinLayout.getLineDescent(i);
                if (verbatim) {
                    // isPinyin makes drawWords read the timing from the pinyin sentence's words.
                    drawWords(canvas, bounds, start, end - 1, lineText, textPaint, seed, descent, true);
                } else {
                    drawLrcText(canvas, lineText, bounds, textPaint, descent, seed);
                }
                top += textHeight;
            }
        }
    }

    /**
     * Splits a row at the sung position. The part left of the computed width is drawn in
     * getLrcColor by drawClippedPart, and the rest in getPinyinColor by drawHighlightedPart.
     * wordStart and wordEnd are inclusive indices into the words list, and nothing is drawn unless
     * both are in range.
     */
    private void drawWords(Canvas canvas, Rect rect, int wordStart, int wordEnd, String text, TextPaint textPaint,
                           int seed, int baseline, boolean isPinyin) {
        final LrcSentence lrcLine = isPinyin ? lineModel.getPinyinLrcSentence() : lineModel.getLrcSentence();
        long start = -1;
        long end = -1;
        List<LrcWord> lrcWords = lrcLine.words;
        if (wordStart < lrcWords.size() && wordEnd < lrcWords.size()) {
            LrcWord startWord = lrcLine.words.get(wordStart);
            LrcWord endWord = lrcLine.words.get(wordEnd);
            start = startWord.start;
            end = endWord.stop;
            // The row is fully sung, so the sung clip covers its whole width.
            if (seed >= end) {
                drawClippedPart(canvas, text, rect, rect.width(), textPaint, start, end, baseline, seed);
            } else if (seed <= start) {
                drawHighlightedPart(canvas, text, rect, 0, textPaint, start, end, baseline, seed);
            } else {
                int charsBeforeCurWord = 0;
                int wordIndex = -1;
                int wordStartTemp = wordStart;

                // Finds the word that contains seed or, when seed falls in a gap between two
                // words, the earlier of the two.
                while (wordStartTemp <= wordEnd) {
                    LrcWord lrcWord = lrcLine.words.get(wordStartTemp);
                    long wordStartTime = lrcWord.start;
                    long wordEndTime = lrcWord.stop;
                    if (seed >= wordStartTime && seed <= wordEndTime) {
                        charsBeforeCurWord = wordStartTemp - wordStart;
                        wordIndex = wordStartTemp;
                        break;
                    }

                    if (wordStartTemp > wordStart) {
                        LrcWord lastWord = lrcLine.words.get(wordStartTemp - 1);
                        long lastWordEndTime = lastWord.stop;
                        if (seed > lastWordEndTime && seed < wordStartTime) {
                            charsBeforeCurWord = wordStartTemp - 1 - wordStart;
                            wordIndex = wordStartTemp - 1;
                            break;
                        }
                    }
                    ++wordStartTemp;
                }

                if (wordIndex >= 0) {
                    LrcWord word = lrcWords.get(wordIndex);

                    // Width of the characters before the current word; this relies on one
                    // character per word.
                    int width = charsBeforeCurWord > 0 ? (int) StaticLayout.getDesiredWidth(text, 0, charsBeforeCurWord, textPaint) : 0;
                    String wordStr = nullToEmpty(word.word);

                    // 计算 word 完成的字数百分比
                    int wordStart1 = word.start;
                    int wordEnd1 = word.stop;

                    // Adds the sung fraction of the current word's width. A word from 1000 to 1400
                    // ms at seed 1100 adds 0.25 of its width. In a gap the ratio exceeds 1 and is
                    // capped at 1, so the whole word counts as sung.
                    width += roundPx(Math.min((float) (seed - wordStart1)
                            / (wordEnd1 - wordStart1), 1.0F) * StaticLayout.getDesiredWidth(wordStr, textPaint));

                    drawClippedPart(canvas, text, rect, width, textPaint, start, end, baseline, seed);
                    drawHighlightedPart(canvas, text, rect, width, textPaint, start, end, baseline, seed);
                    return;
                }

                // No word matched, so the row is drawn entirely unsung.
                drawHighlightedPart(canvas, text, rect, 0, textPaint, start, end, baseline, seed);
            }
        }
    }

    /**
     * Paints the part right of width, clipped to that area, in the color from getPinyinColor.
     */
    private void drawHighlightedPart(Canvas canvas, String text, Rect bounds, int width, Paint paint, long lineStart, long lineEnd,
                                     int baseline, int playerTime) {
        paint.setColor(getPinyinColor(this.metaInfo, lineStart, lineEnd));
        canvas.save();
        canvas.clipRect(bounds.left + width, bounds.top, bounds.right, bounds.bottom);
        drawLrcText(canvas, text, bounds, paint, baseline, playerTime);
        canvas.restore();
    }

    /**
     * White unless the MVDute flag is set and the owner detector claims the span, in which case it
     * is grey.
     */
    public static int getPinyinColor(LyricMetaInfo metaInfo, long start, long end) {
        if (!metaInfo.isMVDuteInvited()) {
            return COLOR_NORMAL;
        } else {
            boolean detected = metaInfo.getLrcOwnerDetector() != null
                    && metaInfo.getLrcOwnerDetector().detect(start, end);

            return detected ? COLOR_OTHER_NORMAL : COLOR_NORMAL;
        }

    }

    /**
     * Paints the part left of width, clipped to that area, in the color from getLrcColor.
     */
    private void drawClippedPart(Canvas canvas, String text, Rect bounds, int width, Paint paint, long lineStart, long lineEnd,
                                 int baseline, int playTime) {
        paint.setColor(getLrcColor(this.metaInfo, lineStart, lineEnd));
        canvas.save();
        canvas.clipRect(bounds.left, bounds.top, bounds.left + width, bounds.bottom);
        drawLrcText(canvas, text, bounds, paint, baseline, playTime);
        canvas.restore();
    }

    /**
     * The night or day highlight color, except a darker grey when the MVDute flag is set and the
     * detector claims the span.
     */
    public static int getLrcColor(LyricMetaInfo metaInfo, long lineStart, long lineEnd) {
        int highlightColor = nightMode ? COLOR_HIGHLIGHT_NIGHT : COLOR_HIGHLIGHT_DAY;
        if (!metaInfo.isMVDuteInvited()) {
            return highlightColor;
        } else {
            boolean detected = metaInfo.getLrcOwnerDetector() != null
                    && metaInfo.getLrcOwnerDetector().detect(lineStart, lineEnd);

            return detected ? COLOR_OTHER_HIGHLIGHT : highlightColor;
        }
    }

    /**
     * For unselected lines the default is white, and grey when MVDute detection claims the span.
     * For MV lyrics it is a faint white at distance 1 and fully transparent (0) at any other
     * distance.
     */
    public static int getLrcShadowColor(LyricMetaInfo metaInfo, int distance, long lineStart, long lineEnd) {
        int color = COLOR_NORMAL;
        if (metaInfo.isMVDuteInvited()) {
            boolean detected = metaInfo.getLrcOwnerDetector() != null
                    && metaInfo.getLrcOwnerDetector().detect(lineStart, lineEnd);
            if (detected) {
                color = COLOR_OTHER_NORMAL;
            }
        } else if (metaInfo.isMvLrc()) {
            color = distance == 1 ? COLOR_SHADOW_MV_NEAR : 0;
        }

        return color;
    }

    /**
     * Text that lacks the "接：" prefix is drawn as it is. Otherwise the rest of the text is drawn
     * after the prefix width, and the prefix is drawn with the pinyin paint, which carries the
     * highlight color.
     */
    private void drawLrcText(Canvas canvas, String text, Rect rect, Paint paint, int baseline, int playTime) {
        if (!text.startsWith("接：")) {
            canvas.drawText(text, (float) rect.left, (float) baseline, paint);
            return;
        }

        // 画正常歌词
        canvas.drawText(text.substring(2), (float) rect.left
                + paint.measureText("接："), (float) baseline, paint);

        // 画“接：”前缀
        int countDownTime = lineModel.getLineStartTime() - playTime - 1000;
        if (countDownTime < COUNTDOWN_THRESHOLD && countDownTime > 0) {
            float scale = getCountDownScale(countDownTime);
            canvas.save();
            canvas.scale(scale, scale, (float) rect.left, baseline);
            TextPaint measurePaint = getPinyinPaint();
            measurePaint.setTextSize(paint.getTextSize());
            // 根据缩放比，计算字符“接”的长度
            float addLength = measurePaint.measureText("接");
            // Shifts the scaled prefix left and down by half the extra width of one character,
            // keeping its growth roughly centered.
            addLength *= scale - 1f;
            addLength /= 2f;
            canvas.drawText("接：", (float) rect.left - addLength, baseline + addLength, measurePaint);
            canvas.restore();
        } else {
            TextPaint measurePaint = getPinyinPaint();
            measurePaint.setTextSize(paint.getTextSize());
            canvas.drawText("接：", (float) rect.left, (float) baseline, measurePaint);
        }

        return;
    }

    /**
     * Writes the static field, so the change affects every line.
     */
    public void setNightMode(boolean nightMode) {
        PKLrcLine.nightMode = nightMode;
    }

    /**
     * progress = (t mod 500) / 500 and scale = 1.17 - 0.2 * progress, so each 500 ms period
     * shrinks from 1.17 toward 0.97 (1250 ms gives 1.07). At exactly 500 ms the other branch
     * applies and gives 1.0.
     */
    private float getCountDownScale(int countDownTime) {
        float remainder = countDownTime % 500;
        float progress = remainder / 500;
        if ((countDownTime / 500F) == 1) {
            progress = progress * 0.2f;
            progress += 1f;
            return progress;
        } else {
            progress = progress * 0.2f;
            progress = 1.17f - progress;
            return progress;
        }
    }
}
