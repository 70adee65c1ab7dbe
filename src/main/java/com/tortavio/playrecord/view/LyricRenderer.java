/*
 * Measures and draws one lyric line as wrapped, centred text with a karaoke sweep, split at a
 * pixel width derived from word timings. A factory pairs the line with the current line and keeps
 * a shared LyricMetaInfo; the fitted text size and the StaticLayout are built lazily and cached.
 * draw walks the layout's lines and maps each line's character range to word indices. For the
 * current line it hands them to drawSentenceProgress, which clips the canvas into sung and unsung
 * parts.
 */
package com.tortavio.playrecord.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.List;

class LyricRenderer {
    private SentencePair sentence = null;
    private LyricMetaInfo metaInfo = null;
    private Rect bounds = new Rect();
    /**
     * Built on the first buildLayout call and reused afterwards, even if a later call passes
     * another width or text.
     */
    private StaticLayout layout;
    /**
     * Cached fitTextSize result; a value of zero or less makes getFittedTextSize compute it again.
     */
    private int fittedTextSize = -1;
    /**
     * Shared by all renderers and only ever grows, so the background row is sized for the largest
     * tile count seen so far.
     */
    private static int maxTileCount = 0;
    private TextPaint textPaint;

    public interface RenderHost {
    }

    private LyricRenderer() {}

    /**
     * Wraps line and currentLine in a new SentencePair and keeps info by reference; host is not
     * stored.
     */
    public static LyricRenderer createForSentence(RenderHost host, Sentence line, Sentence currentLine, LyricMetaInfo info) {
        LyricRenderer r = new LyricRenderer();
        r.sentence = new SentencePair(line, currentLine);
        r.metaInfo = info;
        return r;
    }

    public static LyricRenderer createForLine(RenderHost host, LyricSentence line, LyricSentence currentLine, LyricMetaInfo info) {
        LyricRenderer r = new LyricRenderer();
        r.sentence = new SentencePair(line, currentLine);
        r.metaInfo = info;
        return r;
    }

    private String getLineText() {
        String s = sentence.getFirstLine().text;
        return (s == null) ? "" : s;
    }

    private TextPaint getTextPaint() {
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.DEFAULT);
        }
        return textPaint;
    }

    /**
     * Extra spacing below a block: the base size in NORMAL, 1.5 times it in LARGE (40 becomes 60),
     * and 0 otherwise.
     */
    private float getScaledTextSize() {
        return metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL ? metaInfo.getBaseTextSize()
                : metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE ? metaInfo.getBaseTextSize() * 1.5f : 0f;
    }

    /**
     * The fitted size goes on the paint first because StaticLayout measures with the paint at
     * construction.
     */
    private void buildLayout(int width, String lineText) {
        TextPaint paint = getTextPaint();
        float size = getFittedTextSize(width);
        paint.setTextSize(1f * size);
        if (layout == null) {
            layout = new StaticLayout(lineText, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        }
    }

    /**
     * NORMAL steps down one unit at a time from maxTextSize until the line fits the width, but
     * only while unlocked; LARGE skips measuring and returns maxTextSize times 1.5, truncated, so
     * 25 gives 37.
     */
    private int fitTextSize(int width, int maxTextSize) {
        TextPaint p = getTextPaint();
        p.setTextSize(maxTextSize);
        if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
            int maxWidth = (int)(width / 1f);
            while (metaInfo.isUnlocked() && StaticLayout.getDesiredWidth(getLineText(), p) > maxWidth) {
                maxTextSize--;
                p.setTextSize(maxTextSize);
            }
            p.setTextSize(maxTextSize);
        } else if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
            maxTextSize = (int)(maxTextSize * 1.5f);
            p.setTextSize(maxTextSize);
        }
        return maxTextSize;
    }

    /**
     * Layout height plus one scaled text size; for example, two lines totalling 100 px at base 40
     * in NORMAL give 140.
     */
    private int computeBlockHeight(int width) {
        String line = getLineText();
        buildLayout(width, line);
        return (int)(layout.getHeight() + getScaledTextSize());
    }

    public int getBlockHeight(int width) { return computeBlockHeight(width); }

    /**
     * The width passed on the first call decides the size; later widths are ignored while the
     * cached value is positive.
     */
    public int getFittedTextSize(int width) {
        if (fittedTextSize <= 0) {
            fittedTextSize = fitTextSize(width, metaInfo.getMaxTextSize());
        }
        return fittedTextSize;
    }

    public SentencePair getSentence() {
        return sentence != null ? sentence : null;
    }

    /**
     * Needs at least one word in the first line, because its first word's start and last word's
     * end give the line's span. The current line (itemIndex equals currentLine) gets the sweep;
     * other lines get a colour chosen by their distance from it.
     */
    public void draw(Canvas canvas, int width, int startTop, int currentLine, int itemIndex, int progressMs) {
        LyricSentence localLine = sentence.getFirstLine();
        if (localLine == null) return;
        String lineText = getLineText();
        long lineStart = localLine.words.get(0).startTime;
        long lineEnd = localLine.words.get(localLine.words.size() - 1).endTime;
        buildLayout(width, lineText);
        boolean isCurrent = itemIndex == currentLine;
        TextPaint paint = getTextPaint();
        if (isCurrent) {
            paint.setTextSize(1f * getFittedTextSize(width));
        } else {
            paint.setTextSize(getFittedTextSize(width));
            int dist = Math.abs(itemIndex - currentLine);
            paint.setColor(getHighlightColor(metaInfo, dist, lineStart, lineEnd));
        }
        int lines = layout.getLineCount();
        int top = startTop;
        // Each wrapped line is re-centred by its measured width inside the layout line's width and
        // stacked downward from startTop.
        for (int i = 0; i < lines; i++) {
            layout.getLineBounds(i, bounds);
            int begin = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            // Character offsets are mapped to the indices of the words that hold them.
            String subLine = lineText.substring(begin, end);
            int textW = (int)Math.ceil(StaticLayout.getDesiredWidth(subLine, paint));
            int h = bounds.height();
            int left = (bounds.width() - textW) / 2;
            bounds.left = left;
            bounds.top = top;
            bounds.right = left + textW;
            bounds.bottom = top + h;
            int baseline = bounds.bottom - layout.getLineDescent(i);
            if (isCurrent) {
                drawSentenceProgress(canvas, bounds, wordIndexAt(localLine.words, lineText, begin),
                        wordIndexAt(localLine.words, lineText, end - 1), subLine, paint, progressMs, baseline, false);
            } else {
                // Non-current lines are drawn only when their first word starts at or after the
                // stored current time.
                if (lineStart >= metaInfo.getCurrentTime()) {
                    drawTextLine(canvas, subLine, bounds, paint, baseline);
                }
            }
            top += h;
        }
    }

    // Draws one bitmap per started second between start and end, centred horizontally.
    public static void drawRepeatedBackground(Canvas canvas, BitmapDrawable drawable, int anchorY, int end, int start) {
        // Note that end comes before start. A 2500 ms span gives 3 tiles; with a 20 px bitmap and
        // maxTileCount 3 the row is 90 px wide, so on a 400 px canvas the tiles start at x 155,
        // 185 and 215.
        int span = end - start;
        if (span < 1) return;
        int tile = span / 1000 + 1;
        if (tile > maxTileCount) { maxTileCount = tile; }
        Bitmap bg = drawable.getBitmap();
        int width = (int)(maxTileCount * bg.getWidth() * 1.5);
        int startX = Math.max(canvas.getWidth() / 2 - width / 2, 0);
        for (int i = 0; i < tile; i++) {
            canvas.drawBitmap(bg, startX + (int)(bg.getWidth() * i * 1.5), anchorY - drawable.getIntrinsicHeight() * 1.5f, null);
        }
    }

    /**
     * scroll selects the pair's second line; word indices outside that line's words draw nothing.
     */
    private void drawSentenceProgress(Canvas canvas, Rect rect, int wordStart, int wordEnd, String sub, TextPaint paint, int progressMs, int baseline, boolean scroll) {
        LyricSentence localLine = null;
        if (scroll) {
            localLine = sentence.getSecondLine();
        } else {
            localLine = sentence.getFirstLine();
        }
        List<LyricWord> words = localLine.words;
        if (wordStart >= words.size() || wordEnd >= words.size()) return;
        int startTime = words.get(wordStart).startTime;
        int endTime = words.get(wordEnd).endTime;
        // At or past the last word's end the whole line is drawn sung; at or before the first
        // word's start it is all unsung.
        if (progressMs >= endTime) {
            drawSungPart(canvas, sub, rect, rect.width(), paint, startTime, endTime, baseline);
        } else if (progressMs > startTime) {
            int gap = 0;
            int visitTo = -1;
            int index = wordStart;
            // Finds the word being sung or, during a pause between two words, the earlier one, so
            // the sweep holds at that word's end.
            while (index <= wordEnd) {
                int ws = words.get(index).startTime;
                int we = words.get(index).endTime;
                if (progressMs >= ws && progressMs <= we) {
                    visitTo = index;
                    gap = index - wordStart;
                    break;
                }
                if (index > wordStart && progressMs > words.get(index - 1).endTime && progressMs < ws) {
                    visitTo = index - 1;
                    gap = visitTo - wordStart;
                    break;
                }
                index++;
            }
            if (visitTo >= 0) {
                // Measures the characters of sub that come before the current word.
                String fullText = localLine.text == null ? "" : localLine.text;
                // Counts the characters from this wrapped line's first word up to the found word,
                // clamped to the substring's length.
                int prefixChars = gap > 0 ? Math.min(Math.max(wordCharStart(words, fullText, visitTo)
                        - wordCharStart(words, fullText, wordStart), 0), sub.length()) : 0;
                int prefixWidth = prefixChars > 0 ? (int)StaticLayout.getDesiredWidth(sub, 0, prefixChars, paint) : 0;
                LyricWord word = words.get(visitTo);
                String wstr = word.text == null ? "" : word.text;
                int st = word.startTime;
                // Capped at 1 for the pause case; a word from 1000 to 1400 ms at 1100 ms gives
                // 0.25, which adds 20 px of an 80 px word.
                float percent = Math.min((float)(progressMs - st) / (float)(word.endTime - st), 1f);
                int sungWidth = prefixWidth + roundFloat(percent * StaticLayout.getDesiredWidth(wstr, paint));
                drawSungPart(canvas, sub, rect, sungWidth, paint, startTime, endTime, baseline);
                drawUnsungPart(canvas, sub, rect, sungWidth, paint, startTime, endTime, baseline);
            } else {
                drawUnsungPart(canvas, sub, rect, 0, paint, startTime, endTime, baseline);
            }
        } else {
            drawUnsungPart(canvas, sub, rect, 0, paint, startTime, endTime, baseline);
        }
    }

    /**
     * Clips to the left width pixels of rect; save and restore keep the clip from reaching later
     * drawing. It sets the colour on the paint shared with draw.
     */
    private void drawSungPart(Canvas canvas, String sub, Rect rect, int width, Paint paint, long lineStart, long lineEnd, int baseline) {
        paint.setColor(getSungColor(metaInfo, lineStart, lineEnd));
        canvas.save();
        canvas.clipRect(rect.left, rect.top, rect.left + width, rect.bottom);
        drawTextLine(canvas, sub, rect, paint, baseline);
        canvas.restore();
    }

    private void drawUnsungPart(Canvas canvas, String sub, Rect rect, int width, Paint paint, long lineStart, long lineEnd, int baseline) {
        paint.setColor(getUnsungColor(metaInfo, lineStart, lineEnd));
        canvas.save();
        canvas.clipRect(rect.left + width, rect.top, rect.right, rect.bottom);
        drawTextLine(canvas, sub, rect, paint, baseline);
        canvas.restore();
    }

    private int roundFloat(float value) { return Math.round(value); }

    /**
     * Searches text from the end of the previous match, so repeated words resolve in order: in "la
     * la" the second "la" starts at 3. A word that is not found is placed at the search position.
     */
    private int wordCharStart(List<LyricWord> words, String text, int index) {
        int pos = 0;
        for (int i = 0; i <= index && i < words.size(); i++) {
            String w = words.get(i).text == null ? "" : words.get(i).text;
            int at = text.indexOf(w, pos);
            if (at < 0) at = pos;
            if (i == index) return at;
            pos = at + w.length();
        }
        return pos;
    }

    /**
     * Returns the last word starting at or before charOffset, else 0; with starts 0 and 3, offset
     * 4 gives 1.
     */
    private int wordIndexAt(List<LyricWord> words, String text, int charOffset) {
        int idx = 0;
        for (int i = 1; i < words.size(); i++) {
            if (wordCharStart(words, text, i) <= charOffset) idx = i;
        }
        return idx;
    }

    private void drawTextLine(Canvas canvas, String sub, Rect rect, Paint paint, int baseline) {
        canvas.drawText(sub, rect.left, baseline, paint);
    }

    /**
     * All three colour methods ignore their arguments and return white.
     */
    public static int getSungColor(LyricMetaInfo info, long lineStart, long lineEnd) {
        return Color.WHITE;
    }

    public static int getUnsungColor(LyricMetaInfo info, long lineStart, long lineEnd) {
        return Color.WHITE;
    }

    public static int getHighlightColor(LyricMetaInfo info, int distance, long lineStart, long lineEnd) {
        return Color.WHITE;
    }
}
