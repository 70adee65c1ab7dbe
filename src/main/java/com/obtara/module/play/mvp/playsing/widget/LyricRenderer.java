/*
 * Draws one LyricData sentence on a Canvas and colours it according to a time value supplied by
 * the caller. create() binds the sentence and its LyricMetaInfo, getBlockHeight() sizes the block,
 * and drawLyric() paints each laid-out line. When dotChord equals offsetForSweep it hands each
 * line to drawLine() for time-based clipping, and it always finishes with drawSegments() for
 * per-segment colouring. drawWordDots() paints a circle at each segment's end, plus an expanding
 * ring armed by startRing(). startGlowing() and startFadingOut() queue LyricLine objects whose
 * animations advance every frame and store their start time in fields of the LyricLine itself. One
 * TextPaint, one StaticLayout and the textBounds rect are shared by every step, so their state
 * carries over between calls.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.ColorInt;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.ChordSegment;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LyricRenderer {
    public static final int highlightColor = ArmsUtils.getColor(ArmsUtils.getContext(), R.color.play_lyric_highlight_color);
    public static final int unhighlightColor = ArmsUtils.getColor(ArmsUtils.getContext(), R.color.play_lyric_unhighlight_color);

    /**
     * This field is static, so one value serves every renderer. drawPoints() sets it only while it
     * is zero, so the first call's canvas width and point count fix where every later row starts.
     */
    private static int startX;

    /**
     * These are time windows compared against curTime. The ring grows for ringDuration, while dots
     * and fading lines stay opaque until fadeStartTime and then fade to zero at fadeEndTime.
     */
    private static int ringDuration = 600;
    private static int fadeEndTime = 1000;
    private static int fadeStartTime = 500;
    public static int pointRadius = UiUtils.dpToPx(5);
    /**
     * These are copy-on-write lists because the animation loops remove entries while iterating.
     * Each for-each runs over a snapshot, so the removal does not throw
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<LyricLine> glowingLines;
    private CopyOnWriteArrayList<LyricLine> fadingOutLines;
    /**
     * The gradient is built lazily by drawWordDots(), and drawRing() reuses it on ringPaint.
     */
    private SweepGradient sweepGradient;
    /**
     * A value of zero means the ring has not started yet; drawRing() records the first frame's
     * time here.
     */
    private int ringStartTime;
    private boolean ringActive;
    private LyricData sentence = null;
    private LyricMetaInfo metaInfo = null;


    private StaticLayout layout;
    /**
     * A value of -1 (or any value up to zero) makes getCachedTextSize() compute the size again.
     */
    private int cachedTextSize = -1;
    private Rect textBounds;

    private LyricRenderer() {
        textBounds = new Rect();
        glowingLines = new CopyOnWriteArrayList<>();
        /* 颜色渐变过程 */
        fadingOutLines = new CopyOnWriteArrayList<>();
        dotRadius = UiUtils.dpToPxFloat(11);
        dotOffset = UiUtils.dpToPx(1);

        /* 真正填充字体 */
        fillPaint = new TextPaint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(5);
        /* 生长描边 */
        outlinePaint = new TextPaint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(8);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setDither(true);
        /* 描边圆圈 */
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(UiUtils.dpToPxFloat(1));
        /* 扩散渐隐 */
        ringPaint = new Paint();

        fadeTextPaint = new TextPaint();
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(4);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
    }


    /**
     * The sentence may be null: drawLyric() then returns early and getLyricText() yields "".
     * Sizing, however, reads metaInfo, so metaInfo has to be non-null before getBlockHeight() or
     * drawLyric() runs.
     */
    public static LyricRenderer create(LyricData sentence, LyricMetaInfo metaInfo) {
        LyricRenderer renderer = new LyricRenderer();
        renderer.sentence = sentence;
        renderer.metaInfo = metaInfo;
        return renderer;
    }

    private TextPaint textPaint;

    private TextPaint getTextPaint() {
        // The paint is created once and shared by sizing, layout and drawing. Each user sets its
        // text size first, because other callers leave it changed.
        if (this.textPaint == null) {
            this.textPaint = new TextPaint();
            this.textPaint.setAntiAlias(true);
            this.textPaint.setDither(true);
            this.textPaint.setTypeface(Typeface.DEFAULT);
        }
        return this.textPaint;
    }

    private float getLineSpacing() {
        return metaInfo.getLineSpace();
    }

    public int getCachedTextSize(int maxWidth) {
        // The size is computed on the first call only, so later calls with a different maxWidth
        // still get the first result.
        if (this.cachedTextSize <= 0) {
            this.cachedTextSize = fitTextSize(maxWidth, this.metaInfo.getTextSize());
        }
        return this.cachedTextSize;
    }

    public LyricData getSentence() {
        return sentence;
    }

    public String getLyricText() {
        return sentence != null ? sentence.title : "";
    }

    /*清除所有颜色渐变*/
    public void clearFadingOutLines() {
        if (fadingOutLines.isEmpty()) {
            return;
        } else {
            for (LyricLine lyricLine : fadingOutLines) {
                // Resetting colorIndex to zero lets drawFadingOutLines() start the timing afresh
                // if the line is queued again.
                lyricLine.colorIndex = 0;
            }
            fadingOutLines.clear();
        }
    }

    /*清除所有扩散动画*/
    public void clearGlowingLines() {
        if (glowingLines.isEmpty()) {
            return;
        } else {
            for (LyricLine lyric : glowingLines) {
                // These are the same resets drawGlowingLines() makes when a glow ends. With
                // selected cleared, startGlowing() will not queue the line until selected is set
                // true again.
                lyric.fontSize = 0;
                lyric.selected = false;
            }
            glowingLines.clear();
        }
    }


    private int alphaForTime(int percent) {
        int alpha;
        // Below fadeStartTime the result is fully opaque; after it, alpha falls linearly. For
        // example, 750 gives 255*(1-250/500) = 127, and 1000 gives 0. Callers only pass values up
        // to fadeEndTime.
        if (percent >= fadeStartTime) {
            int curTime = percent - fadeStartTime;
            int annularTime = fadeEndTime - fadeStartTime;
            alpha = (int) (255 * (1.0f - (curTime * 1.0f / annularTime)));
        } else {
            alpha = 255;
        }

        return alpha;
    }

    private int measureBlockHeight(int maxWidth) {
        prepareLayout(maxWidth, getLyricText());
        // The layout height plus metaInfo's line space, truncated: 52 + 12.5 gives 64.
        return (int) (this.layout.getHeight() + getLineSpacing());
    }

    private int roundToInt(float x) {
        return Math.round(x);
    }

    /* 逐级减小字号,直到文字宽度不超过maxWidth */
    private int fitTextSize(int maxWidth, int controlWidth) {
        int lastControlWidth = controlWidth;
        TextPaint tp = getTextPaint();
        tp.setTextSize(lastControlWidth);
        String sentText = getLyricText();
        while (StaticLayout.getDesiredWidth(sentText, tp) > maxWidth) {
            --lastControlWidth;
            tp.setTextSize(lastControlWidth);
        }
        tp.setTextSize(lastControlWidth);
        return lastControlWidth;
    }

    public int getBlockHeight(int maxWidth) {
        return measureBlockHeight(maxWidth);
    }

    private void prepareLayout(int maxWidth, String sentText) {
        TextPaint tp = getTextPaint();
        tp.setTextSize(getCachedTextSize(maxWidth));
        // The layout is built only once, from the first maxWidth and text. Later calls only reset
        // the paint's text size.
        if (this.layout == null) {
            this.layout = new StaticLayout(sentText, tp, maxWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false);
        }
    }
    public int getSentenceDuration(){
        return this.sentence.lineCount;
    }

    private TextPaint fillPaint;
    private TextPaint outlinePaint;
    private Paint circlePaint;
    private Paint ringPaint;
    private Paint fadeTextPaint;
    private Paint strokePaint;

    private float dotRadius;
    private float dotOffset;


    /**
     * Draws a stroked circle at each segment's getCharEnd() x position. Segments that are
     * highlighted, or whose fade window has ended, are skipped.
     */
    public void drawWordDots(Canvas canvas, int middlePos, int curTime, int maxWidth) {
        List<ChordSegment> lyricWords = sentence.effects;
        if (ValidationUtils.isEmptyCollection(lyricWords)) {
            return;
        }
        int wordCount = lyricWords.size();
        // The loop walks from last to first, so where dots overlap the earlier segments end up
        // painted on top.
        for (int i = wordCount - 1; i >= 0; i--) {
            ChordSegment lyricWord = lyricWords.get(i);
            int timePos = lyricWord.scale.getBeginTime();
            if (timePos + fadeEndTime < curTime) continue;
            if (lyricWord.highlighted) continue;
            // Within fadeEndTime of its begin time, a dot is white with a fading alpha. Otherwise
            // (before it begins) it takes the segment colour from colorForSegment(). The shader is
            // cleared in both branches so a terminal gradient does not leak onto the next dot.
            if (timePos <= curTime && curTime <= timePos + fadeEndTime) {
                int alpha = alphaForTime(curTime - timePos);
                circlePaint.setColor(Color.argb(alpha, 255, 255, 255));
                circlePaint.setShader(null);
            } else {
                circlePaint.setColor(colorForSegment(lyricWord, curTime));
                circlePaint.setShader(null);
            }
            float centerX = lyricWord.getCharEnd();
            // With dotRadius 11 dp and dotOffset 1 dp, the centre sits 10 dp above middlePos, so
            // the circle's bottom lies 1 dp below it.
            float centerY = middlePos - dotRadius + dotOffset;
            if (lyricWord.isTerminal()) {
                // The gradient is centred on the first terminal dot that reaches here, then reused
                // for any later one.
                if (sweepGradient == null) {
                    sweepGradient = new SweepGradient(centerX, centerY, PlaySingFileUtils.gradientColors, null);
                }

                circlePaint.setAlpha(255);
                circlePaint.setShader(sweepGradient);
                // The ring is drawn before the dot so the dot stays on top of it.
                drawRing(canvas, centerX, centerY, curTime);
            }
            canvas.drawCircle(centerX, centerY, dotRadius, circlePaint);
        }


    }


    /**
     * Only highlighted, selected lines that are not already queued are added. scale records once
     * the x at which the line's text is centred on the segment's end.
     */
    public void startGlowing(ChordSegment word) {
        LyricLine lyric = word.getWord();
        if (lyric == null || !lyric.highlighted) return;
        if (lyric.selected && !glowingLines.contains(lyric)) {
            glowingLines.add(lyric);
            if (lyric.scale == 0) {
                // For example, a char end of 300 and a text width of 80 give scale 300 - 40 = 260.
                // A value of zero counts as unset.
                lyric.scale = word.getCharEnd() - StaticLayout.getDesiredWidth(lyric.text, getTextPaint()) / 2;
            }
        }
    }

    private void drawFadingOutLines(Canvas canvas, TextPaint drawingPaint, int roundStartTime, int paddingTop) {
        if (fadingOutLines.isEmpty()) return;
        for (LyricLine lyric : fadingOutLines) {
            // colorIndex holds the frame time when the fade began. Lines are dropped, and their
            // colorIndex reset, once the elapsed time leaves 0..fadeEndTime.
            if (lyric.colorIndex == 0) lyric.colorIndex = roundStartTime;
            int ellapsedTime = roundStartTime - lyric.colorIndex;
            if (ellapsedTime < 0 || ellapsedTime > fadeEndTime) {
                fadingOutLines.remove(lyric);
                lyric.colorIndex = 0;
                continue;
            }
            int alpha = alphaForTime(ellapsedTime);
            strokePaint.setTextSize(drawingPaint.getTextSize());
            strokePaint.setAlpha(alpha);
            fadeTextPaint.setTextSize(drawingPaint.getTextSize());
            fadeTextPaint.setColor(lyric.maxHeight);
            // setAlpha must come after setColor, because setColor replaces the paint's alpha with
            // the colour's own.
            fadeTextPaint.setAlpha(alpha);
            // The white outline is drawn first so the coloured fill sits over it at the same
            // position.
            canvas.drawText(lyric.text, lyric.scale, paddingTop, strokePaint);
            canvas.drawText(lyric.text, lyric.scale, paddingTop, fadeTextPaint);
        }
    }


    private int colorForSegment(ChordSegment segment, int curTime) {
        // The interval is half-open: a segment is at full colour from its left edge up to but not
        // including its right edge, and passes 0.4 to ColorUtils.withAlpha otherwise.
        if (segment.getLeftEdge() <= curTime
                && curTime < segment.getRightEdge()) {
            return segment.getColor();
        } else {
            return ColorUtils.withAlpha(0.4f, segment.getColor());
        }
    }


    private void drawRing(Canvas canvas, float centerX, float centerY, int curTime) {
        if (!ringActive) return;
        // The ring runs only after startRing(); the first frame afterwards fixes its start time.
        if (ringStartTime == 0) ringStartTime = curTime;
        int timeOfEffect = curTime - ringStartTime;
        if (timeOfEffect < ringDuration) {
            float deltaAngle = timeOfEffect * 1.0f / ringDuration;
            // At a quarter of ringDuration (150 of 600), the radius is 1.75 dotRadius and alpha
            // 75. It grows to 4 dotRadius while alpha drops to 0, then the ring switches itself
            // off.
            float radius = dotRadius + 3.0f * deltaAngle * dotRadius;


            ringPaint.setShader(sweepGradient);
            int alpha = (int) (100 - ((timeOfEffect * 1.0f / ringDuration) * 100));
            ringPaint.setAlpha(alpha);
            canvas.drawCircle(centerX, centerY, radius, ringPaint);
        } else {
            ringActive = false;
            ringStartTime = 0;
        }

    }


    private float easeOut(float delta) {
        // This maps 0 to 0, 0.5 to 0.5 and 1 to 1 along a cosine curve that is slow at both ends.
        return (float) ((Math.cos(Math.PI * (delta + 1)) / 2) + 0.5);
    }

    public void drawLyric(Canvas canvas, int maxWidth, int paddingTop, int offsetForSweep, int dotChord, int lineChord, int curTime) {
        if (sentence == null) return;
        String str = getLyricText();
        prepareLayout(maxWidth, str);
        // Only the sentence whose dotChord equals offsetForSweep gets time-based colouring. Others
        // get a flat colour chosen by their distance |dotChord - lineChord|.
        boolean highlighted = dotChord == offsetForSweep;

        TextPaint drawingPaint = getTextPaint();
        drawingPaint.setTextSize(getCachedTextSize(maxWidth));
        int offset = Math.abs(dotChord - lineChord);
        drawingPaint.setColor(colorForLevel(metaInfo, offset));
        int strokePadding = 0;

        int textHeight = 0;

        /* 各行自下而上排列 */
        for (int lineIndex = 0, lineEnd = layout.getLineCount(); lineIndex < lineEnd; ++lineIndex) {
            layout.getLineBounds(lineIndex, textBounds);
            // lineWidth and lineLen are the start and end character offsets of this layout line
            // within str.
            int lineWidth = layout.getLineStart(lineIndex);
            int lineLen = layout.getLineEnd(lineIndex);
            String lineString = str.substring(lineWidth, lineLen);


            textHeight = (int) Math.ceil(StaticLayout.getDesiredWidth(lineString, drawingPaint));
            int lineHeight = textBounds.height();
            // textHeight holds the measured pixel width of the line. The line is centred in the
            // layout width: with a width of 600 and text of 400, the left edge is 100.
            int lineLeft = (textBounds.width() - textHeight) / 2;
            textBounds.left = lineLeft;
            textBounds.top = paddingTop - lineHeight;
            textBounds.right = lineLeft + textHeight;
            textBounds.bottom = paddingTop;
            // The baseline is raised from the bottom edge paddingTop by the line's descent.
            strokePadding = paddingTop - layout.getLineDescent(lineIndex);
            int size = sentence.lines.size();
            if (highlighted) {
                // The layout line's start offset is passed as the first lyric index and the last
                // lyric index as the end. For a one-line layout, that span is every lyric line in
                // the sentence.
                drawLine(canvas, textBounds, lineWidth, size - 1, lineString, drawingPaint, curTime, strokePadding);
                drawGlowingLines(canvas, drawingPaint, curTime, strokePadding);
                drawFadingOutLines(canvas, drawingPaint, curTime, strokePadding);
            } else {
                drawTextAt(canvas, lineString, textBounds, drawingPaint, strokePadding);
            }
            // Moving paddingTop up by the line height places the next layout line directly above
            // this one.
            paddingTop -= lineHeight;
        }
        // This uses textBounds and strokePadding as left by the last loop pass.
        drawSegments(canvas, curTime, drawingPaint, strokePadding, offset);
    }

    /**
     * Recolours character ranges of the title segment by segment. The ranges are derived from the
     * lengths of sentence.lines up to each word's height index and from segment charStart offsets.
     */
    private void drawSegments(Canvas canvas, int curTime, TextPaint drawingPaint, int strokePadding, int offset) {
        List<ChordSegment> lyricWords = this.sentence.effects;
        if (ValidationUtils.isEmptyCollection(lyricWords)) {
            return;
        }
        int wordCount = lyricWords.size();
        for (int i = 0; i < wordCount; i++) {
            ChordSegment segment = lyricWords.get(i);
            // A segment without a word, once the last line has ended, repaints the title from the
            // previous word's charStart onwards in that word's colour.
            if (segment.getWord() == null && curTime >= sentence.getLastLine().endTime) {
                int startPos;
                int len = sentence.title.length();
                if (i > 0) {
                    ChordSegment preSegment = lyricWords.get(i - 1);
                    LyricLine preWord = preSegment.getWord();
                    if (preWord != null) {
                        startPos = preSegment.charStart;
                        drawingPaint.setColor(preWord.maxHeight);
                    } else {
                        startPos = 0;
                    }
                } else {
                    drawingPaint.setColor(sentence.getLastLine().maxHeight);
                    startPos = 0;
                }
                // The x position is the text's left edge plus the measured width of the title
                // before startPos.
                int startX = (int) (textBounds.left + Math.ceil(StaticLayout.getDesiredWidth(sentence.title, 0, startPos, drawingPaint)));
                canvas.drawText(sentence.title, startPos, len, startX, strokePadding, drawingPaint);
            }
            if (ValidationUtils.isNull(segment.getWord())) continue;
            if (segment.isTerminal()) continue;
            LyricLine word = segment.getWord();
            int end = 0;
            for (int line = 0; line < word.height; line++) {
                // end is the total length of the lines before index word.height plus the word's
                // own length. With lines "ab", "cde", "f" and a word "cde" at height 1, end = 2 +
                // 3 = 5 and start = 2.
                end += sentence.lines.get(line).text.length();
            }
            end += word.text.length();
            int start = end - word.text.length();
            int wordStartX = (int) (textBounds.left + Math.ceil(StaticLayout.getDesiredWidth(sentence.title, 0, end - word.text.length(), drawingPaint)));


            canvas.save();
            /*start、end 之间是还未到图案部分,需绘制未高亮颜色*/
            if (start < sentence.title.length() && curTime < word.endTime) {
                drawingPaint.setColor(shadeColor(word.maxWidth, offset));
                canvas.drawText(sentence.title, start, end, wordStartX, strokePadding, drawingPaint);
            }
            int startIndex;
            int endIndex;
            // After the word starts, the range runs from the previous segment's charStart to this
            // one's. Before that, it starts at the previous charStart and is extended by each line
            // from the previous word's height whose endTime has passed, stopping at the first line
            // still running.
            if (curTime >= word.startTime) {
                startIndex = i != 0 ? lyricWords.get(i - 1).charStart : 0;
                endIndex = segment.charStart;
            } else if (curTime < word.startTime) {
                startIndex = i != 0 ? lyricWords.get(i - 1).charStart : 0;
                int lineEnd = word.height;
                endIndex = startIndex;
                LyricLine preWord;
                int preEndIndex = 0;
                if (i == 0 || (preWord = lyricWords.get(i - 1).getWord()) == null) {
                    preEndIndex = 0;
                } else {
                    preEndIndex = preWord.height;
                }
                for (int line = preEndIndex; line < lineEnd; line++) {
                    if (sentence.lines.get(line).endTime <= curTime) {
                        endIndex += sentence.lines.get(line).text.length();
                    } else {
                        break;
                    }
                }

            } else {
                startIndex = 0;
                endIndex = 0;
            }

            // Ranges that end at or beyond the title length are left to the last-segment branch
            // below.
            if (endIndex < sentence.title.length() && endIndex >= startIndex) {
                //字符左边界,基于总长度,开始索引不同时,位置不同
                int dotSegmentStartX = (int) (textBounds.left +
                        Math.ceil(StaticLayout.getDesiredWidth(sentence.title, 0, startIndex, drawingPaint)));
                // The colour comes from the line before word.height, clamped to index 0.
                int curLineIndex = Math.max(word.height - 1, 0);
                drawingPaint.setColor(sentence.lines.get(curLineIndex).maxHeight);
                canvas.drawText(sentence.title, startIndex, endIndex, dotSegmentStartX, strokePadding, drawingPaint);
            }
            // The last segment paints the title tail. Once the final line has ended, it runs from
            // charStart to the end; while lines are still running, it extends charStart by the
            // lengths of lines that have already ended.
            if (i == wordCount - 1) {
                int endLine = sentence.lines.size() - 1;
                int end1 = sentence.title.length() - 1;
                if (curTime >= word.startTime) {
                    if (curTime >= sentence.lines.get(endLine).endTime) {
                        startIndex = segment.charStart;
                        drawingPaint.setColor(word.maxHeight);
                        int charStartX = (int) (textBounds.left +
                                Math.ceil(StaticLayout.getDesiredWidth(sentence.title, 0, startIndex, drawingPaint)));
                        canvas.drawText(sentence.title, startIndex, end1 + 1, charStartX, strokePadding, drawingPaint);
                    } else if (curTime > word.startTime) {
                        startIndex = segment.charStart;
                        int lineIndex = word.height;
                        endIndex = startIndex;
                        for (; lineIndex < endLine; lineIndex++) {
                            if (sentence.lines.get(lineIndex).endTime <= curTime) {
                                endIndex += sentence.lines.get(lineIndex).text.length();
                            } else {
                                break;
                            }
                        }
                        if (endIndex >= startIndex) {
                            drawingPaint.setColor(word.maxHeight);
                            int charStartX = (int) (textBounds.left +
                                    Math.ceil(StaticLayout.getDesiredWidth(sentence.title, 0, startIndex, drawingPaint)));
                            canvas.drawText(sentence.title, startIndex, endIndex, charStartX, strokePadding, drawingPaint);
                        }
                    }
                }
            }

            canvas.restore();
        }
    }

    public static void drawPoints(Canvas canvas, BitmapDrawable drawable, int top, int bottom, int limit) {
        if (limit >= bottom) {
            return;
        }
        // One bitmap is drawn per full sPointTime in the gap between limit and bottom, so a gap of
        // three sPointTime units draws 3.
        int count = (int) Math.floor((double) (bottom - limit) / LyricMetaInfo.sPointTime);
        Bitmap bitmap = drawable.getBitmap();

        if (startX == 0) {
            // This centres a row of count bitmaps, each 2*pointRadius wide, in the canvas width.
            startX = (canvas.getWidth() - pointRadius * count * 2) / 2;
        }
        for (int i = 0; i < count; i++) {
            // The points are spaced 2*pointRadius apart, with each bitmap's top pointRadius above
            // top.
            canvas.drawBitmap(bitmap, startX + 2 * pointRadius * i, top - pointRadius, null);
        }
    }

    public void startRing() {
        // This arms the ring for terminal dots; drawRing() clears the flag after ringDuration.
        ringActive = true;
    }

    public void startFadingOut(ChordSegment word) {
        LyricLine lyric = word.getWord();
        if (lyric == null || !lyric.highlighted) return;
        // Unlike startGlowing(), this does not require the line to be selected; it only avoids
        // queuing the same line twice.
        if (!fadingOutLines.contains(lyric)) {
            fadingOutLines.add(lyric);

            if (lyric.scale == 0) {
                lyric.scale = word.getCharEnd() - StaticLayout.getDesiredWidth(lyric.text, getTextPaint()) / 2;
            }
        }
    }


    private void drawLine(Canvas canvas, Rect lineBounds, int lineStartX, int lyricEnd, String lineStr, TextPaint paint, int curTime, int textHeight) {
        List<LyricLine> lyrics = this.sentence.lines;

        // If either lyric index is out of range, nothing is drawn.
        if (lyrics.size() <= lineStartX || lyrics.size() <= lyricEnd) {
            return;
        }
        LyricLine startPos = lyrics.get(lineStartX);
        LyricLine endPos = lyrics.get(lyricEnd);
        int startTime = startPos.startTime;
        int endTime = endPos.endTime;
        // Once the last lyric has ended, the whole line is painted in that lyric's colour; before
        // the first starts, it is painted entirely in the base colour.
        if (curTime >= endTime) {
            drawClippedWord(canvas, endPos, lineStr, lineBounds, lineBounds.width(), paint, textHeight);
            drawClippedColor(canvas, lineStr, lineBounds, lineBounds.width(), paint, startTime, endTime, textHeight);
            return;
        }
        if (curTime <= startTime) {
            drawClippedColor(canvas, lineStr, lineBounds, 0, paint, startTime, endTime, textHeight);
            return;
        }

        int lineStart = -1;
        int passedLines = 0;
        int lineEnd = 0;
        // Finds the lyric containing curTime. A time in the gap between two lyrics counts as the
        // earlier one, while lineEnd totals the characters of lyrics already passed.
        for (int i = lineStartX; i <= lyricEnd; ++i) {
            int time1 = lyrics.get(i).startTime;
            int time2 = lyrics.get(i).endTime;
            if (curTime >= time1 && curTime <= time2) {
                passedLines = i - lineStartX;
                lineStart = i;
                break;
            }
            /* 处于两句之间的空隙,按前一句算 */
            if (i > lineStartX && curTime > lyrics.get(i - 1).endTime && curTime < time1) {
                passedLines = i - 1 - lineStartX;
                lineStart = i - 1;
                break;
            }
            lineEnd += lyrics.get(i).text.length();
        }
        // No matching lyric means the line is painted uncoloured.
        if (lineStart < 0) {
            drawClippedColor(canvas, lineStr, lineBounds, 0, paint, startTime, endTime, textHeight);
            return;
        }
        int clipRight = 0;
        if (passedLines > 0) {
            clipRight = (int) StaticLayout.getDesiredWidth(lineStr, 0, lineEnd, paint);
        }

        LyricLine thisLine = lyrics.get(lineStart);
        String thisLineStr = nullToEmpty(thisLine.text);
        int wordTime = thisLine.startTime;
        // The clip grows by the elapsed fraction of the current lyric's width, capped at 1. For
        // example, 120 px already passed, a lyric running 2000–3000, curTime 2500 and a lyric 80
        // px wide give 120 + 40 = 160.
        clipRight += roundToInt(Math.min((float) (curTime - wordTime) / (thisLine.endTime - wordTime), 1.0f) * StaticLayout.getDesiredWidth(thisLineStr, paint));
        drawClippedWord(canvas, lyrics.get(lineStart), lineStr, lineBounds, clipRight, paint, textHeight);
        drawClippedColor(canvas, lineStr, lineBounds, clipRight, paint, startTime, endTime, textHeight);
    }

    /*画扩散动画*/
    private void drawGlowingLines(Canvas canvas, TextPaint drawingPaint, int curTime, int strokePadding) {
        if (this.glowingLines.isEmpty()) return;
        for (LyricLine lyric : this.glowingLines) {
            // fontSize holds the frame time when the glow began; the line leaves the queue after
            // 400 and its fields are reset.
            if (lyric.fontSize == 0) lyric.fontSize = curTime;
            float elapsed = (curTime - lyric.fontSize);
            if (elapsed > 400) {
                this.glowingLines.remove(lyric);
                lyric.selected = false;
                lyric.fontSize = 0;
                continue;
            }

            float alpha = elapsed * 1.0f / 400;
            alpha = easeOut(alpha);
            canvas.save();
            // At 200 elapsed, the eased value is 0.5, so the text is drawn at 2.25 times its size
            // with alpha 127. At 400, it reaches 3.5 times with alpha 0.
            float glowing = 1 + 2.5f * alpha;

            float glowingSize = drawingPaint.getTextSize() * glowing;

            int alpha2 = (int) ((1 - alpha) * 255);
            // 填充颜色
            fillPaint.setColor(lyric.maxHeight);
            fillPaint.setTextSize(glowingSize);
            fillPaint.setAlpha(alpha2);
            outlinePaint.setTextSize(glowingSize);
            outlinePaint.setAlpha(alpha2);
            float x = StaticLayout.getDesiredWidth(lyric.text, drawingPaint);
            float y = StaticLayout.getDesiredWidth(lyric.text, fillPaint);
            float rectX = textBounds.height();
            float rectY = measureTextHeight(lyric.text, fillPaint);
            // Shifting left by half the width growth keeps the enlarged text centred where the
            // normal-size text was.
            float moveX = y - x;
            canvas.drawText(lyric.text, lyric.scale - (moveX / 2), strokePadding + (rectY - rectX) / 2, outlinePaint);
            canvas.drawText(lyric.text, lyric.scale - (moveX / 2), strokePadding + (rectY - rectX) / 2, fillPaint);
            canvas.restore();
        }

    }


    Rect measureRect = new Rect();


    /**
     * measureRect is reused across calls, so the returned height must be read before the next
     * measurement.
     */
    private float measureTextHeight(String text, Paint paint) {
        if (paint == null) {
            return 0;
        }
        paint.getTextBounds(text, 0, text.length(), measureRect);
        return measureRect.height();
    }


    private void drawClippedColor(Canvas canvas, String lineStr, Rect lineBounds, int clipRight, Paint paint, long startTime, long endTime, int textHeight) {
        paint.setColor(colorAt(this.metaInfo, startTime, endTime));
        canvas.save();
        // Clips to the part right of clipRight, which keeps the base text colour.
        canvas.clipRect(lineBounds.left + clipRight, lineBounds.top, lineBounds.right, lineBounds.bottom);
        drawTextAt(canvas, lineStr, lineBounds, paint, textHeight);
        canvas.restore();
    }

    private void drawClippedWord(Canvas canvas, LyricLine lyric, String lineStr, Rect lineBounds, int clipRight, Paint paint, int textHeight) {
        paint.setColor(lyric.maxHeight);
        canvas.save();
        // Clips to the part left of clipRight, which takes the lyric's colour.
        canvas.clipRect(lineBounds.left, lineBounds.top, lineBounds.left + clipRight, lineBounds.bottom);
        drawTextAt(canvas, lineStr, lineBounds, paint, textHeight);
        canvas.restore();
    }

    private void drawTextAt(Canvas canvas, String lineStr, Rect lineBounds, Paint paint, int textHeight) {
        canvas.drawText(lineStr, lineBounds.left, textHeight, paint);
    }


    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * The time arguments are ignored; the result is always metaInfo's text colour.
     */
    public static int colorAt(LyricMetaInfo metaInfo, long timePos, long curTime) {
        return metaInfo.getTextColor();
    }

    public static int colorForLevel(LyricMetaInfo metaInfo, int level) {
        // Level 0 (or less) uses metaInfo's text colour. Levels 1 to 5 each have their own
        // constant, and 6 and above share the last one.
        if (level < 1) return metaInfo.getTextColor();
        return level == 1
                ? 0xB3FFFFFF :
                level == 2
                        ? 0x99FFFFFF :
                        level == 3
                                ? 0x80ffffff :
                                level == 4
                                        ? 0x66ffffff :
                                        level == 5
                                                ? 0x4dffffff
                                                : 0x33ffffff;
    }

    public static int shadeColor(@ColorInt int color, int lineIndex) {
        // Below 1, the colour is returned unchanged. Otherwise the factor passed to
        // ColorUtils.withAlpha steps from 0.7 at 1 down by 0.1 per level, reaching 0.2 for 6 and
        // above.
        if (lineIndex >= 1) {
            if (lineIndex == 1) {
                color = ColorUtils.withAlpha(0.7f, color);
            } else if (lineIndex == 2) {
                color = ColorUtils.withAlpha(0.6f, color);
            } else if (lineIndex == 3) {
                color = ColorUtils.withAlpha(0.5f, color);
            } else if (lineIndex == 4) {
                color = ColorUtils.withAlpha(0.4f, color);
            } else if (lineIndex == 5) {
                color = ColorUtils.withAlpha(0.3f, color);
            } else {
                color = ColorUtils.withAlpha(0.2f, color);
            }
        }

        return color;
    }


}
