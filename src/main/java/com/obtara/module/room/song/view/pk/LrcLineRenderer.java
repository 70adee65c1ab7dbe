/*
 * Draws one lyric sentence, meaning its original text and optionally a pinyin line, onto a Canvas,
 * coloring it word by word according to the playback time. The create factories wrap the sentence
 * in a VerbatimLrcLineModel. drawLine or drawLyrics then builds a cached StaticLayout, walks each
 * wrapped layout line, centers it in a reused Rect and passes it to drawWords or drawTextLine.
 * drawWords splits a wrapped line into a sung part and an unsung part by clipping the canvas and
 * drawing the same text twice, in colors from getLyricColor and getDuetSegmentColor. The paint,
 * the bounds Rect and the layouts are shared and changed by every draw call, so text size and
 * color are set again right before each draw. Most methods first pass their arguments to
 * PatchProxy.proxy and return its result instead of running their own body when it reports
 * isSupported.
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.LrcWord;
import com.obtara.module.room.song.model.LyricMetaInfo;
import com.obtara.module.room.song.model.Sentence;
import com.obtara.module.room.song.model.VerbatimLrcLineModel;

import java.util.List;

/**
 * Holds per-line layout state and paints; instances come only from the static create factories,
 * and most methods read lineModel and metaInfo without null checks.
 */
public class LrcLineRenderer {
    /**
     * Redirect handle given to each PatchProxy.proxy call below; the proxy result decides whether
     * a method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 歌词行数据，原文和拼音
     */
     private VerbatimLrcLineModel lineModel = null;

    /**
     * 歌词配置信息
     */
     private LyricMetaInfo metaInfo = null;

    /**
     * Used only to place the countdown icons, through getFirstLineTop plus getLrcViewScrollY.
     */
    private LrcViewHost host;
    /**
     * Created lazily by getLinePaint and shared by layout building and all text drawing; its size
     * is changed repeatedly, for example to 1.3 times the base size during layout, so each drawer
     * sets size and color just before use.
     */
    private TextPaint linePaint;
    /**
     * Paint for the transition prefix; its color is chosen once from nightMode when getMarkPaint
     * first creates it.
     */
    private TextPaint markPaint;
    /**
     * -1 means not yet computed; getOriginalTextSize fills it once and then returns it for every
     * later width.
     */
    private int cachedOriginalTextSize = -1;
    /**
     * Rebuilt by buildOriginalLayout only when null or when the requested width differs; the text
     * is not compared.
     */
    private StaticLayout originalLayout;
    /**
     * Built once on first use and kept afterwards, whatever width or text later calls pass.
     */
    private StaticLayout translationLayout;
    /**
     * Scratch rectangle reused for every wrapped line: getLineBounds fills it, then all four edges
     * are overwritten with the centered position.
     */
    private Rect bounds = new Rect();
    /**
     * Static, so setNightMode on any instance changes the sung color for every renderer and for
     * the static getLyricColor.
     */
    private static boolean nightMode;

    /**
     * When true, drawLine draws countdown icons and measureLineHeight adds getTranslationOffset to
     * the line height.
     */
    private boolean countDownEnabled = false;
    /**
     * Finish time handed to drawCountDown, in the same millisecond units as currentTime.
     */
    private int countDownTime = 0;
    /**
     * Caps the number of icons and also fixes the total row width used to center them.
     */
    private static int maxCountdownIcons = 6;

    public interface LrcViewHost {
        int getFirstLineTop();

        int getLrcViewScrollY();
    }

    /**
     * Private so instances come only from create, which sets lineModel, metaInfo and host.
     */
    private LrcLineRenderer() {

    }

    /**
     * 创建歌词
     *
     * @param host 歌词控件
     * @param line 歌词行数据
     * @param info 歌词配置
     * @return
     */
    public static LrcLineRenderer create(LrcViewHost host, Sentence line, LyricMetaInfo info) {
        // This overload and the LrcSentence overload below run the same steps and differ only in
        // the sentence type given to VerbatimLrcLineModel.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host, line, info}, null, changeQuickRedirect, true, 28075, new Class[]{LrcViewHost.class, Sentence.class, LyricMetaInfo.class}, LrcLineRenderer.class);
        if (proxyResult.isSupported) {
            return (LrcLineRenderer) proxyResult.result;
        }
        LrcLineRenderer lineRenderer = new LrcLineRenderer();
        lineRenderer.lineModel = new VerbatimLrcLineModel(line, null);
        lineRenderer.metaInfo = info;
        lineRenderer.host = host;
        return lineRenderer;
    }

    public static LrcLineRenderer create(LrcViewHost host, LrcSentence line, LyricMetaInfo info) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host, line, info}, null, changeQuickRedirect, true, 28074, new Class[]{LrcViewHost.class, LrcSentence.class, LyricMetaInfo.class}, LrcLineRenderer.class);
        if (proxyResult.isSupported) {
            return (LrcLineRenderer) proxyResult.result;
        }
        LrcLineRenderer lineRenderer = new LrcLineRenderer();
        lineRenderer.lineModel = new VerbatimLrcLineModel(line, null);
        lineRenderer.metaInfo = info;
        lineRenderer.host = host;
        return lineRenderer;
    }

    /**
     * Writes the static field, so the change reaches all instances, but an already created
     * markPaint keeps its earlier color.
     */
    public void setNightMode(boolean nightMode) {

        this.nightMode = nightMode;
    }

    /**
     * 绘制歌词，根据不同的配置和进度，显示不同的风格
     *
     * @param canvas
     * @param width
     * @param top
     * @param currentLineIndex
     * @param lineIndex
     * @param currentTime
     */
    public void drawLine(Canvas canvas, int width, int top, int currentLineIndex, int lineIndex, int currentTime) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(top), new Integer(currentLineIndex), new Integer(lineIndex), new Integer(currentTime)}, this, changeQuickRedirect, false, 28091, new Class[]{Canvas.class, int.class, int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        //原文歌词行
        LrcSentence l = lineModel.getLrcSentence();
        // Without an original sentence the text steps are skipped and only the countdown can be
        // drawn.
        if (l != null) {
            String line = getOriginalText();
            // The line's time span runs from the first word's start to the last word's stop;
            // get(0) requires a non-empty words list.
            long start = l.words.get(0).start;
            long stop = l.words.get(l.words.size() - 1).stop;

            //构造原文
            buildOriginalLayout(width, line);

            // Layout was built at 1.3 times the base size, so the enlarged current line still
            // fits. For example, a base size of 40 draws the current line at 52 and other lines at
            // 40.
            boolean isCurrentLine = lineIndex == currentLineIndex;
            TextPaint paint = getLinePaint();
            if (isCurrentLine) {
                //当前行，放大并逐字高亮
                paint.setTextSize(getOriginalTextSize(width) * 1.3f);
            } else {
                //非当前行，按与当前行的距离取颜色
                paint.setTextSize(getOriginalTextSize(width));
                // Example: lineIndex 5 with currentLineIndex 3 gives distance 2; in MV mode
                // getMvLyricColor returns color 0 (fully transparent) for any distance other than
                // 1.
                int lineDistance = Math.abs(lineIndex - currentLineIndex);
                paint.setColor(getMvLyricColor(metaInfo, lineDistance, start, stop));
            }
            //遍历每一个组行
            int lineCount = originalLayout.getLineCount();
            // Each iteration draws one wrapped line of the layout and moves top down by that
            // line's height.
            for (int i = 0; i < lineCount; i++) {
                //每一行的边界
                originalLayout.getLineBounds(i, bounds);
                //每一行的开始，结束位置
                int roffset = originalLayout.getLineStart(i);
                // Character offsets into the text are later used as indexes into the words list,
                // so highlighting lines up only when each LrcWord covers one character of fulltxt.
                int endOffset = originalLayout.getLineEnd(i);
                // Returns instead of continuing, so the rest of the lines and the countdown are
                // not drawn once an offset reaches the text end.
                if (roffset >= line.length()) {
                    return;
                }
                //获取行数据
                String lineData = line.substring(roffset, endOffset);
                // 预定义行宽
                int foregroundWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineData, paint));
                // Height comes from the layout, which used the 1.3 times size, while
                // foregroundWidth is measured at the paint's current size.
                int lineHeight = bounds.height();
                //实际行宽
                int originLineWidth = bounds.width();
                // getLineBounds spans the full layout width, so this centers the text. For
                // example, a width of 1080 and text of 400 give left 340 and right 740.
                bounds.left = (originLineWidth - foregroundWidth) / 2;
                bounds.top = top;
                bounds.right = bounds.left + foregroundWidth;
                bounds.bottom = bounds.top + lineHeight;
                //行底部位置
                int baseline = bounds.bottom - originalLayout.getLineDescent(i);
                if (isCurrentLine) {
                    // endOffset is exclusive, so endOffset - 1 is the index of the last character
                    // on this wrapped line.
                    drawWords(canvas, bounds, roffset, endOffset - 1, lineData, paint, currentTime, baseline, false);
                } else {
                    //开始演唱之前的行不绘制
                    boolean showFullLine = start >= (metaInfo.getStartSingTime() - 10);
                    if (showFullLine) {
                        drawTextLine(canvas, lineData, bounds, paint, baseline, currentTime);
                    } else {
                        continue;
                    }
                }
                top += lineHeight;
            }
        }

        //绘制倒计时
        if (countDownEnabled && currentTime > 0) {
            // Icons appear only within 4000 ms of countDownTime. With countDownTime 10000,
            // currentTime 5500 leaves 4500 and draws nothing, while 6500 leaves 3500 and draws.
            if (countDownTime - currentTime > 4 * 1000) {
                return;
            }
            // Adds the host's scroll offset to its first-line top so the icons are positioned in
            // the canvas's scrolled coordinates.
            int topY = host.getFirstLineTop() + host.getLrcViewScrollY();
            drawCountDown(canvas, metaInfo.getCountDownDrawable(), topY, countDownTime, currentTime);
        }
    }

    /**
     * 绘制倒计时图标，每剩余一秒一个
     *
     * @param canvas
     * @param minusIcon
     * @param y
     * @param finishTime
     * @param progressTime
     */
    public static void drawCountDown(Canvas canvas, BitmapDrawable minusIcon, int y, int finishTime, int progressTime) {
        // Static helper that reads only its arguments and maxCountdownIcons.
        if (PatchProxy.proxy(new Object[]{canvas, minusIcon, new Integer(y), new Integer(finishTime), new Integer(progressTime)}, null, changeQuickRedirect, true, 28092, new Class[]{Canvas.class, BitmapDrawable.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is drawn at or after the finish time, which also guards count against zero or
        // negative values.
        if (progressTime >= finishTime) {
            return;
        }
        // One icon per started second remaining: finish 10000 and progress 6500 give 3500 / 1000 +
        // 1 = 4 icons, capped at maxCountdownIcons.
        int count = ((finishTime - progressTime) / 1000) + 1;
        count = count > maxCountdownIcons ? maxCountdownIcons : count;
        Bitmap bitmap = minusIcon.getBitmap();
        //1.5是间距
        int allWidth = (int) (maxCountdownIcons * bitmap.getWidth() * 1.5);
        //起始位置，距离左边缘的距离
        int xPos = Math.max((canvas.getWidth() / 2 - allWidth / 2), 0);
        for (int i = 0; i < count; i++) {
            // Each icon steps right by 1.5 bitmap widths and is raised 1.5 intrinsic heights above
            // y.
            canvas.drawBitmap(bitmap, xPos + (int) (i * bitmap.getWidth() * 1.5), y - minusIcon.getIntrinsicHeight() * 1.5f, null);
        }
    }

    /**
     * 绘制每个歌词行
     *
     * @param canvas           画布
     * @param width            宽
     * @param top              每行Y轴起始位置
     * @param isMvLrc          是否逐字高亮
     * @param currentTime      歌曲得当前播放时间
     * @param defaultLineColor 默认行颜色
     */
    public void drawLyrics(Canvas canvas, int width, int top, boolean isMvLrc, int currentTime, int defaultLineColor) {
        // Draws the original text, then the pinyin text below it, continuing the same top; unlike
        // drawLine there is no current-line enlargement and no start-time filter.
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(top), new Byte(isMvLrc ? (byte) 1 : (byte) 0), new Integer(currentTime), new Integer(defaultLineColor)}, this, changeQuickRedirect, false, 28093, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both parts share the isMvLrc flag: when true, colors come from drawWords' sung and
        // unsung helpers; when false, every wrapped line uses defaultLineColor.
        boolean originalHighlighted = isMvLrc;
        boolean pinyinHighlighted = isMvLrc;
        TextPaint paint = null;
        //歌词行
        if (lineModel.getLrcSentence() != null) {
            String line = getOriginalText();
            //构建原文
            buildOriginalLayout(width, line);
            // Both branches set the same base size; only the non-highlighted branch fixes the
            // color, because drawWords sets its own colors.
            paint = getLinePaint();
            //歌词是否高亮
            if (originalHighlighted) {
                //设置歌词高亮大小
                paint.setTextSize(getOriginalTextSize(width));
            } else {
                //设置非高亮的默认大小和颜色
                paint.setTextSize(getOriginalTextSize(width));
                paint.setColor(defaultLineColor);
            }
            //遍历每一组
            int lineCount = originalLayout.getLineCount();
            // Same centering and top advance as in drawLine, but without the past-the-end offset
            // check.
            for (int i = 0; i < lineCount; i++) {
                //构造每一组的边界
                originalLayout.getLineBounds(i, bounds);
                //获取每一行的开始位置和结束位置
                int roffset = originalLayout.getLineStart(i);
                int endOffset = originalLayout.getLineEnd(i);
                //获取这一行的文本
                String lineData = line.substring(roffset, endOffset);
                int foregroundWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineData, paint));
                // 预定义行宽
                int lineHeight = bounds.height();
                //实际行宽
                int originLineWidth = bounds.width();
                bounds.left = (originLineWidth - foregroundWidth) / 2;
                bounds.top = top;
                bounds.right = bounds.left + foregroundWidth;
                bounds.bottom = bounds.top + lineHeight;
                //行底部位置
                int baseline = bounds.bottom - originalLayout.getLineDescent(i);
                if (originalHighlighted) {
                    // false selects the original sentence's words inside drawWords.
                    drawWords(canvas, bounds, roffset, endOffset - 1, lineData, paint, currentTime, baseline, false);
                } else {
                    drawTextLine(canvas, lineData, bounds, paint, baseline, currentTime);
                }
                top += lineHeight;
            }

        }
        // draw pinyin lyrics
        //拼音行
        if (hasTranslationLine()) {
            //拼音
            String line = getPinyinText();
            //构造拼音
            buildTranslationLayout(width, line);
            // Reuses the paint assigned in the original-text block, so this branch needs
            // getLrcSentence to be non-null.
            if (pinyinHighlighted) {
                //直接使用上面的画笔画拼音了
                paint.setTextSize(getTranslationTextSize());
            } else {
                //拼音歌词
                paint.setTextSize(getTranslationTextSize());
                paint.setColor(defaultLineColor);
            }
            //遍历每一行
            int lineCount = translationLayout.getLineCount();
            // top already includes the original lines' heights, so the pinyin lines follow
            // directly below them.
            for (int i = 0; i < lineCount; i++) {
                //构造每一行的边界
                translationLayout.getLineBounds(i, bounds);
                //每一行的起始位置，结束位置
                int roffset = translationLayout.getLineStart(i);
                int endOffest = translationLayout.getLineEnd(i);
                //每一行的文本
                String lineData = line.substring(roffset, endOffest);
                int foregroundWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineData, paint));
                // 预定义行宽
                int lineHeight = bounds.height();
                //实际行宽
                int originLineWidth = bounds.width();
                bounds.left = (originLineWidth - foregroundWidth) / 2;
                bounds.top = top;
                bounds.right = bounds.left + foregroundWidth;
                bounds.bottom = bounds.top + lineHeight;
                //行底部位置
                int baseline = bounds.bottom - translationLayout.getLineDescent(i);
                if (pinyinHighlighted) {
                    // true makes drawWords read the pinyin sentence's word timings.
                    drawWords(canvas, bounds, roffset, endOffest - 1, lineData, paint, currentTime, baseline, true);
                } else {
                    drawTextLine(canvas, lineData, bounds, paint, baseline, currentTime);
                }
                top += lineHeight;
            }

        }
    }

    /**
     * Draws one wrapped line whose word range is [wordIndexStart, wordIndexEnd], choosing a fully
     * sung, partly sung or fully unsung rendering from currentTime.
     */
    private void drawWords(Canvas canvas, Rect bounds, int wordIndexStart, int wordIndexEnd, String line, TextPaint paint, int currentTime, int baseline, boolean isTranslationLine) {
        if (PatchProxy.proxy(new Object[]{canvas, bounds, new Integer(wordIndexStart), new Integer(wordIndexEnd), line, paint, new Integer(currentTime), new Integer(baseline), new Byte(isTranslationLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28094, new Class[]{Canvas.class, Rect.class, Integer.TYPE, Integer.TYPE, String.class, TextPaint.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //根据模式获取句子
        LrcSentence verbatimLineModel = isTranslationLine ? lineModel.getPinyinLrcSentence() : lineModel.getLrcSentence();
        //每一组的总个数
        List<LrcWord> words = verbatimLineModel.words;
        // Indexes past the words list draw nothing for this wrapped line, which happens when the
        // text has more characters than words.
        if (wordIndexStart >= words.size() || wordIndexEnd >= words.size()) {
            return;
        }
        //每一行的第一个词和最后一个
        LrcWord head = verbatimLineModel.words.get(wordIndexStart);
        LrcWord tail = verbatimLineModel.words.get(wordIndexEnd);
        //返回每一行的歌词 开始时间和结束时间
        int startTime = head.start;
        int endTime = tail.stop;

        //当前播放时间是大于歌词结束时间，显示已唱后的
        if (currentTime >= endTime) {
            //bounds每一组的大小，整组都用已唱后的画笔
            drawSungPart(canvas, line, bounds, bounds.width(), paint, startTime, endTime, baseline, currentTime);
            return;
        }

        //当前播放时间是大于歌词开始时间，显示哪一个字或词前面和后面的字，并使用高亮
        if (currentTime > startTime) {
            // -1 marks that no active word has been found yet.
            int highlightWordOffset = 0 - 1;
            int highlightWordIndex = -1;

            // Finds the word whose start–stop range contains currentTime, both ends included, or,
            // inside a gap, the word just before it. For words 1000–1200 and 1300–1500 with
            // currentTime 1250, the first word is chosen and later clamps to full width.
            for (int mark = wordIndexStart; mark <= wordIndexEnd; mark++) {
                int wordStart = verbatimLineModel.words.get(mark).start;
                int wordStop = verbatimLineModel.words.get(mark).stop;
                if (currentTime >= wordStart && currentTime <= wordStop) {
                    highlightWordOffset = mark - wordIndexStart;
                    highlightWordIndex = mark;
                    break;
                }
                // The gap check needs a previous word, so it starts from the second word of the
                // range.
                if (mark > wordIndexStart) {
                    int prevWordStop = verbatimLineModel.words.get(mark - 1).stop;
                    if (currentTime > prevWordStop && currentTime < wordStart) {
                        highlightWordOffset = mark - 1 - wordIndexStart;
                        highlightWordIndex = mark - 1;
                        break;
                    }
                }
            }
            int beforeWidth = 0;
            // When no word matches, control falls through to drawing the whole line as unsung.
            if (highlightWordIndex >= 0) {
                //1,测量已唱过的widht
                if (highlightWordOffset > 0) {
                    // Measures the first highlightWordOffset characters of the line, treating the
                    // word offset as a character count.
                    beforeWidth += StaticLayout.getDesiredWidth(line, 0, highlightWordOffset, paint);
                }
                //歌词
                LrcWord currentWord = words.get(highlightWordIndex);
                // A null word text is measured as empty, giving it zero width.
                String word = nullToEmpty(currentWord.word);

                //2,当前歌词的百分比
                int elapsedTime = currentTime - currentWord.start;
                int totalTime = currentWord.stop - currentWord.start;
                //百分比
                float percentage = elapsedTime / (float) totalTime;
                float wordPainWidth = StaticLayout.getDesiredWidth(word, paint);
                // Math.min keeps the fraction at most 1, so gap times never paint past the word's
                // width.
                int currentWordWidth = roundToInt(Math.min(percentage, 1.0f) * wordPainWidth);
                //这组歌词已唱宽度
                int highlightPartWidth = beforeWidth + currentWordWidth;
                //3,已唱过的歌词使用已唱过的画笔
                drawSungPart(canvas, line, bounds, highlightPartWidth, paint, startTime, endTime, baseline, currentTime);
                // Sung and unsung draws use complementary clips on the same text, so together they
                // cover the line once with a color split at highlightPartWidth.
                drawUnsungPart(canvas, line, bounds, highlightPartWidth, paint, startTime, endTime, baseline, currentTime);
                return;
            }
        }
        //整行未唱过的
        drawUnsungPart(canvas, line, bounds, 0, paint, startTime, endTime, baseline, currentTime);

    }

    /**
     * Math.round rounds halves up, and NaN becomes 0.
     */
    private int roundToInt(float value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 28079, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return Math.round(value);
    }

    /**
     * Draws the text clipped to the region right of the sung width. For example, bounds 340–740
     * with 120 sung clip to 460–740.
     */
    private void drawUnsungPart(Canvas canvas, String lineData, Rect bounds, int highlightPartWidth, Paint paint, long startTime, long endTime, int baseline, int currentTime) {
        if (PatchProxy.proxy(new Object[]{canvas, lineData, bounds, new Integer(highlightPartWidth), paint, new Long(startTime), new Long(endTime), new Integer(baseline), new Integer(currentTime)}, this, changeQuickRedirect, false, 28095, new Class[]{Canvas.class, String.class, Rect.class, Integer.TYPE, Paint.class, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Color depends on duet ownership of the line's time span, not on progress.
        paint.setColor(getDuetSegmentColor(metaInfo, startTime, endTime));
        // save and restore keep this clip from affecting later drawing on the canvas.
        canvas.save();
        int newTop = bounds.top;
        int newBottom = bounds.bottom;
        int newLeft = bounds.left + highlightPartWidth;
        int newRight = bounds.right;
        canvas.clipRect(newLeft, newTop, newRight, newBottom);
        drawTextLine(canvas, lineData, bounds, paint, baseline, currentTime);
        canvas.restore();
    }

    /**
     * Mirror of drawUnsungPart: clips to the left highlightPartWidth pixels and draws in the sung
     * color.
     */
    private void drawSungPart(Canvas canvas, String lineData, Rect bounds, int highlightPartWidth, Paint paint, long startTime, long endTime, int baseline, int currentTime) {
        if (PatchProxy.proxy(new Object[]{canvas, lineData, bounds, new Integer(highlightPartWidth), paint, new Long(startTime), new Long(endTime), new Integer(baseline), new Integer(currentTime)}, this, changeQuickRedirect, false, 28096, new Class[]{Canvas.class, String.class, Rect.class, Integer.TYPE, Paint.class, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The sung color follows nightMode, or a dim color for duet lines the detector flags.
        paint.setColor(getLyricColor(metaInfo, startTime, endTime));
        canvas.save();
        int newTop = bounds.top;
        int newBottom = bounds.bottom;
        int newLeft = bounds.left;
        int newRight = newLeft + highlightPartWidth;
        //把接下来的颜色填充都在这里
        canvas.clipRect(newLeft, newTop, newRight, newBottom);
        drawTextLine(canvas, lineData, bounds, paint, baseline, currentTime);
        canvas.restore();
    }

    /**
     * Plain lines are drawn at bounds.left. Lines starting with the transition prefix draw the
     * rest in the given paint and the prefix itself in markPaint, with a pulsing scale before the
     * line starts.
     */
    private void drawTextLine(Canvas canvas, String lineData, Rect bounds, Paint paint, int baseline, int currentTime) {
        if (PatchProxy.proxy(new Object[]{canvas, lineData, bounds, paint, new Integer(baseline), new Integer(currentTime)}, this, changeQuickRedirect, false, 28100, new Class[]{Canvas.class, String.class, Rect.class, Paint.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Text is compared literally; only a line that begins with exactly this prefix gets the
        // marked rendering.
        String TRANSITION_LINE_PREFIX = "接：";
        if (lineData.startsWith(TRANSITION_LINE_PREFIX)) {
            lineData = lineData.substring(TRANSITION_LINE_PREFIX.length());
            //画接之后的歌词
            float xpos = bounds.left + paint.measureText(TRANSITION_LINE_PREFIX);
            canvas.drawText(lineData, xpos, baseline, paint);
            //画接的文字和冒号
            int te = (lineModel.getLineStartTime() - currentTime - (1 * 1000));
            //只在接唱开始前5s到1s之间播放缩放动画
            if (te < 4000 && te > 0) {
                float scale = getBounceScale(te);

                canvas.save();
                //scale，并锁定接文字位置
                canvas.scale(scale, scale, bounds.left, baseline);

                Paint mPaint = getMarkPaint();
                // Matches the mark paint's size to the line paint so the prefix lines up with the
                // text.
                mPaint.setTextSize(paint.getTextSize());
                // Offsets by half the extra width of one scaled glyph. A 40 px glyph at scale 1.1
                // shifts 2 px left and 2 px down.
                float left = bounds.left - (mPaint.measureText("接") * (scale - 1.0f)) / 2.0f;
                //接在前面，：在后面需要调整
                float top = baseline + (mPaint.measureText("接") * (scale - 1.0f)) / 2.0f;
                canvas.drawText(TRANSITION_LINE_PREFIX, left, top, mPaint);
                canvas.restore();
            } else {
                Paint mPaint = getMarkPaint();
                //默认
                mPaint.setTextSize(paint.getTextSize());
                // Outside the animation window the prefix is drawn unscaled at the line's left
                // edge.
                canvas.drawText(TRANSITION_LINE_PREFIX, bounds.left, baseline, mPaint);
            }
        } else {
            canvas.drawText(lineData, bounds.left, baseline, paint);
        }
    }

    /**
     * 反弹缩放计算
     *
     * @param duaration
     * @return
     */
    private float getBounceScale(int duaration) {
        // Uses a 500 ms cycle: infactor is the position within it, from 0 up to just under 1. The
        // scale is 1.17 - 0.2 * infactor, so te 2600 gives 1.13 and te 2999 about 0.97; only te
        // exactly 500 takes the other branch and returns 1.0.
        int du = 500;
        float infactor = ((float) duaration % du) / du;
        float outfactor = (float) duaration / du;
        return outfactor == 1.0f ? 1.0f + infactor * 0.2f : 1.17f - (infactor * 0.2f);
    }


    /**
     * Sets the paint to 1.3 times the translation size before building, and that size stays on the
     * shared paint until the next setter.
     */
    private void buildTranslationLayout(int width, String line) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), line}, this, changeQuickRedirect, false, 28090, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        TextPaint paint = getLinePaint();
        paint.setTextSize(getTranslationTextSize() * 1.3f);
        // Built only once, so later width changes do not relayout the pinyin.
        if (translationLayout == null) {
            translationLayout = new StaticLayout(line, paint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        }
    }

    /**
     * Sets the paint size even when the cached layout is reused, so callers always reset the size
     * before drawing.
     */
    private void buildOriginalLayout(int width, String line) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), line}, this, changeQuickRedirect, false, 28089, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        TextPaint paint = getLinePaint();
        //按放大后的字号排版，保证高亮行也能放下
        paint.setTextSize(getOriginalTextSize(width) * 1.3f);
        // Relayout happens on the first call or a width change; new text alone does not trigger
        // one.
        if (originalLayout == null || originalLayout.getWidth() != width) {
            originalLayout = new StaticLayout(line, paint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        }
    }

    /**
     * Lazily creates the shared anti-aliased paint; size and color are left for callers to set.
     */
    private TextPaint getLinePaint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28080, new Class[0], TextPaint.class);
        if (proxyResult.isSupported) {
            return (TextPaint) proxyResult.result;
        }
        if (linePaint == null) {
            linePaint = new TextPaint();
            linePaint.setAntiAlias(true);
            linePaint.setTypeface(Typeface.DEFAULT);
        }
        return linePaint;
    }

    /**
     * The color is picked from the static nightMode on first creation and not refreshed later.
     */
    private TextPaint getMarkPaint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28101, new Class[0], TextPaint.class);
        if (proxyResult.isSupported) {
            return (TextPaint) proxyResult.result;
        }
        if (markPaint == null) {
            markPaint = new TextPaint();
            markPaint.setAntiAlias(true);
            markPaint.setColor(nightMode ? 0xFFFFEB29 : 0xFF26D3D3);
            markPaint.setTypeface(Typeface.DEFAULT);
        }
        return markPaint;
    }

    /**
     * Maps a null fulltxt to an empty string; getLrcSentence must be non-null.
     */
    private String getOriginalText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28087, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return nullToEmpty(lineModel.getLrcSentence().fulltxt);
    }


    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Both branches return the field's current value, null included.
     */
    public VerbatimLrcLineModel getLineModel() {
        if (lineModel != null) {
            return lineModel;
        }
        return null;
    }

    /**
     * Public entry that delegates to measureLineHeight.
     */
    public int getLineHeight(int width) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 28082, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return measureLineHeight(width);
    }

    /**
     * Total height is the layout height or heights plus spacing, with both layouts built first.
     * For example, original 120, pinyin 60 and spacing 20 give 200; both layouts use the 1.3 times
     * sizes.
     */
    private int measureLineHeight(int width) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 28083, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        float totalHeight = 0;
        if (hasTranslationLine()) {
            buildOriginalLayout(width, getOriginalText());
            buildTranslationLayout(width, getPinyinText());
            totalHeight = originalLayout.getHeight() + translationLayout.getHeight() + getTranslationLineSpacing();
        } else {
            buildOriginalLayout(width, getOriginalText());
            totalHeight = originalLayout.getHeight() + getOriginalLineSpacing();

        }
        // With the countdown on, the offset reserves extra height for the icons drawn above the
        // first line.
        if (countDownEnabled) {
            return (int) totalHeight + getTranslationOffset(width);
        }
        // The cast truncates fractional spacing, so 200.9 becomes 200.
        return (int) totalHeight;
    }

    /**
     * Called here only after hasTranslationLine confirms a pinyin sentence exists; a null fulltxt
     * maps to an empty string.
     */
    private String getPinyinText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28088, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return nullToEmpty(lineModel.getPinyinLrcSentence().fulltxt);
    }

    /**
     * Computed on first use and cached, so later widths return the first result.
     */
    public int getOriginalTextSize(int width) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 28084, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Because of the <= 0 test, a font size of 0 from metaInfo is recomputed on every call.
        if (cachedOriginalTextSize <= 0) {
            cachedOriginalTextSize = getScaledTextSize(width, metaInfo.getOriginalLyricFontSize());
        }
        return cachedOriginalTextSize;
    }

    /**
     * Not cached: LARGE mode scales by 1.5 and truncates, so 30 becomes 45; NORMAL and any other
     * mode return the configured size.
     */
    public int getTranslationTextSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28085, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
            return metaInfo.getTranslationLyricFontSize();
        } else if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
            return (int) (metaInfo.getTranslationLyricFontSize() * 1.5f);
        } else {
            return metaInfo.getTranslationLyricFontSize();
        }
    }

    /**
     * width is not used; the result depends only on display mode. As a side effect the shared
     * paint's size is set to the returned value; for example, 40 in LARGE mode returns 60.
     */
    private int getScaledTextSize(int width, int minTextSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(minTextSize)}, this, changeQuickRedirect, false, 28086, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        TextPaint paint = getLinePaint();
        paint.setTextSize(minTextSize);
        if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
            return minTextSize;
        } else if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
            int scaledTextSize = (int) (minTextSize * 1.5f);
            paint.setTextSize(scaledTextSize);
            return scaledTextSize;
        }
        return minTextSize;
    }


    /**
     * Needs both the display setting and a pinyin sentence; this gate guards every pinyin access
     * in this class.
     */
    public boolean hasTranslationLine() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28081, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return metaInfo.isShowTranslationLine() && lineModel.getPinyinLrcSentence() != null;
    }

    /**
     * 对于合唱歌词，未唱部分的颜色
     *
     * @param info
     * @param rstartTime
     * @param rstripTime
     * @return
     */
    public static int getDuetSegmentColor(LyricMetaInfo info, long rstartTime, long rstripTime) {
        // Applies only to invited duet lines: with no detector, or when detect is false for the
        // time span, it returns opaque 0xFFFFFFFF, otherwise 0xFF999999. Non-duet lines always get
        // 0xFFFFFFFF.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info, new Long(rstartTime), new Long(rstripTime)}, null, changeQuickRedirect, true, 28098, new Class[]{LyricMetaInfo.class, Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (info.isMVDuteInvited()) {

            boolean highlighted = info.getLrcOwnerDetector() == null ? true : !info.getLrcOwnerDetector().detect(rstartTime, rstripTime);
            if (highlighted) {
                return 0xFFFFFFFF;
            } else {
                return 0xFF999999;
            }
        } else {
            return 0xFFFFFFFF;
        }
    }

    /**
     * 对于合唱歌词
     * 如果当前用户对该句没有唱句权限则这句歌词不应该高亮
     *
     * @param info
     * @param lineDistance
     * @param rstartTime
     * @param rstripTime
     * @return
     */
    public static int getMvLyricColor(LyricMetaInfo info, int lineDistance, long rstartTime, long rstripTime) {
        // Checks in order: the duet rule first, then MV mode, where only lines at distance 1 get
        // 0x33FFFFFF and all others get 0, which is fully transparent; otherwise 0xFFFFFFFF.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info, new Integer(lineDistance), new Long(rstartTime), new Long(rstripTime)}, null, changeQuickRedirect, true, 28099, new Class[]{LyricMetaInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }

        if (info.isMVDuteInvited()) {
            boolean highlighted = info.getLrcOwnerDetector() == null ? true : !info.getLrcOwnerDetector().detect(rstartTime, rstripTime);
            if (highlighted) {
                return 0xFFFFFFFF;
            }
            return 0xFF999999;
        } else if (info.isMvLrc()) {
            return lineDistance == 1 ? 0x33FFFFFF : 0;
        }
        return 0xFFFFFFFF;
    }

    /**
     * 对于合唱歌词，画歌词中应该高亮的部分
     *
     * @param info
     * @param rstartTime
     * @param rstripTime
     * @return
     */
    public static int getLyricColor(LyricMetaInfo info, long rstartTime, long rstripTime) {
        // Static, but reads the static nightMode, so it follows the last setNightMode call on any
        // instance; lines the duet detector flags get 0xFF666666.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info, new Long(rstartTime), new Long(rstripTime)}, null, changeQuickRedirect, true, 28097, new Class[]{LyricMetaInfo.class, Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (info.isMVDuteInvited()) {
            boolean highlighted = info.getLrcOwnerDetector() == null ? true : !info.getLrcOwnerDetector().detect(rstartTime, rstripTime);
            if (highlighted) {
                //已唱
                return nightMode ? 0xFFFFEB29 : 0xFF26D3D3;
            } else {
                return 0xFF666666;
            }
        } else {
            //单人模式
            return nightMode ? 0xFFFFEB29 : 0xFF26D3D3;
        }
    }

    /**
     * NORMAL returns the configured space and LARGE returns 1.5 times it (20 becomes 30); any
     * other mode gives 0, unlike the text sizes, which fall back to the configured value.
     */
    private float getOriginalLineSpacing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28077, new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        float originalLineSpace = 0;
        if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
            originalLineSpace = metaInfo.getOriginalLineSpace();
        } else if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
            originalLineSpace = metaInfo.getOriginalLineSpace() * 1.5f;
        }
        return originalLineSpace;
    }

    /**
     * Same mode rule as getOriginalLineSpacing, applied to the translation space.
     */
    private float getTranslationLineSpacing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28078, new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        float translationLineSpace = 0;
        if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
            translationLineSpace = metaInfo.getTranslationLineSpace();
        } else if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
            translationLineSpace = metaInfo.getTranslationLineSpace() * 1.5f;
        }
        return translationLineSpace;
    }

    /**
     * Returns 0.6 times the relevant line spacing, truncated, plus the original text size. For
     * example, spacing 20 and size 40 give 12 + 40 = 52.
     */
    private int getTranslationOffset(int width) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 28076, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int TRANSLATION_LINE_OFFSET_RATIO = 0;
        if (hasTranslationLine()) {
            TRANSLATION_LINE_OFFSET_RATIO = (int) (getTranslationLineSpacing() * 0.6f) + getOriginalTextSize(width);
        } else {
            TRANSLATION_LINE_OFFSET_RATIO = (int) (getOriginalLineSpacing() * 0.6f) + getOriginalTextSize(width);
        }
        return TRANSLATION_LINE_OFFSET_RATIO;
    }

}
