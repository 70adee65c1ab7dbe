/*
 * Renders one lyric entry onto a canvas. It fits a text size so the whole title fits on one line
 * of the given width, wraps the title in a StaticLayout and draws each wrapped line. The line
 * under the play cursor gets time-based progress highlighting when not in plain mode. After the
 * text, each configured marker widget is drawn over its word. Text size and layout are computed on
 * first use and kept, so later calls with another width reuse them.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.playsing.model.ScaleConfigInfo;

import java.util.List;

public class LyricRenderer2 {
	/**
	 * Shared by every instance: the colour used for the sung part of the highlighted line.
	 */
	public static final int highlightColor =
			ArmsUtils.getColor(ArmsUtils.getContext(), R.color.play_lyric_highlight_color);

	static {
		ArmsUtils.getColor(ArmsUtils.getContext(), R.color.play_lyric_unhighlight_color);
	}

	private Rect bounds = new Rect();

	/**
	 * Static, so it is measured once by the first renderer and reused by all others and by
	 * drawTiledBitmap; 0 means not yet measured.
	 */
	public static int spaceWidth = 0;
	private static int maxBitmapCount = 0;
	public static int bitmapSpacing = UiUtils.dpToPx(5);
	private TextPaint textPaint;
	private LyricData lyricLine = null;
	private StaticLayout layout;
	private LyricMetaInfo metaInfo = null;
	/**
	 * Holds the fitted text size, not a width; once positive, getFittedTextSize returns it
	 * whatever width is passed.
	 */
	private int cachedWidth = -1;

	private LyricRenderer2() {
		new Rect();
	}

	public interface RenderCallback {
		int getFirstLineTop();
	}

	public static LyricRenderer2 create(RenderCallback callback, LyricData lyrics, LyricMetaInfo metaInfo) {
		LyricRenderer2 renderer = new LyricRenderer2();
		renderer.lyricLine = lyrics;
		renderer.metaInfo = metaInfo;
		return renderer;
	}

	private TextPaint getTextPaint() {
		if (textPaint == null) {
			textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setTypeface(Typeface.DEFAULT);
		}
		return textPaint;
	}

	private int getSpaceWidth() {
		if (spaceWidth == 0) {
			spaceWidth = (int) Math.ceil(StaticLayout.getDesiredWidth("　", getTextPaint()));
		}
		return spaceWidth;
	}

	private float getSpacingAdd() {
		return metaInfo.getLineSpace();
	}

	private boolean isPlainMode() {
		return metaInfo.getMode() == 0;
	}

	public String getText() {
		return lyricLine != null ? lyricLine.title : "";
	}

	public int getFittedTextSize(int width) {
		int textSize = cachedWidth > 0 ? cachedWidth : fitTextSize(width, metaInfo.getTextSize());
		cachedWidth = textSize;
		return textSize;
	}

	private int fitTextSize(int measuredWidth, int textSize) {
		TextPaint paint = getTextPaint();
		paint.setTextSize(textSize);
		String title = getText();
		// Steps the size down by 1 until the whole title's unwrapped width is at most
		// measuredWidth; an empty title keeps the starting size.
		while (StaticLayout.getDesiredWidth(title, paint) > measuredWidth) {
			textSize -= 1;
			paint.setTextSize(textSize);
		}

		paint.setTextSize(textSize);
		return textSize;
	}

	public int getLayoutHeight(int measuredWidth) {
		return computeHeight(measuredWidth);
	}

    private int computeHeight(int width) {
		String title = getText();
		buildLayout(width, title);
		int height = layout.getHeight();
		// Line spacing from the meta info is added once below the whole layout, not per line.
		return (int) (height + getSpacingAdd());
	}

	private void buildLayout(int width, String title) {
		TextPaint paint = getTextPaint();
		int textSize = getFittedTextSize(width);
		paint.setTextSize(textSize);
        // The layout is built once; later calls with another width or title keep the first one,
        // though the paint size is still reapplied.
        if (layout == null) {
            layout = new StaticLayout(title, paint,
                    width, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, false);
        }
	}

    private int roundToInt(float wordWidth) {
       return Math.round(wordWidth);
	}

	public void drawLine(Canvas canvas, int width, int top, int lineIndex, int playCursor, int lyricSpeed) {
		if (lyricLine == null) {
			return;
		}

		int lineWidth;
		int lineHeight = 0;

		String title = getText();
		// Assumes at least one timed word; the first start and last end bound the whole entry.
		long lyricFirstStart = lyricLine.lines.get(0).startTime;
		long lyricLastEnd = lyricLine.lines.get(lyricLine.lines.size() - 1).endTime;
		buildLayout(width, title);
		boolean highlighted = playCursor == lineIndex;
		TextPaint paint = getTextPaint();
		if (highlighted) {
			int textSize = getFittedTextSize(width);
			paint.setTextSize(textSize);
		} else {
			int textSize = getFittedTextSize(width);
			paint.setTextSize(textSize);
			int lineAlphaPowIndex = Math.abs(playCursor - lineIndex);
			paint.setColor(resolveTextColor(metaInfo, lineAlphaPowIndex, lyricFirstStart, lyricLastEnd));
		}

		int lineCount = layout.getLineCount();
		int baseLine = 0;
		for (int index = 0; index < lineCount; ++index) {
			// bounds is reused for each line: left is indented by one space width, right leaves
			// another space after the text, and top follows the running top so lines stack
			// downward.
			layout.getLineBounds(index, bounds);
			int lineStart = layout.getLineStart(index);
			int lineEnd = layout.getLineEnd(index);
			String str = title.substring(lineStart, lineEnd);
			lineWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(str, paint));
			lineHeight = bounds.height();
			bounds.left = bounds.left + getSpaceWidth();
			bounds.top = top;
			bounds.right = bounds.left + lineWidth + getSpaceWidth();
			bounds.bottom = top + lineHeight;
			// The baseline is the line's bottom minus its descent, measured from the caller's top
			// rather than from the layout's own offsets.
			baseLine = bounds.bottom - layout.getLineDescent(index);
			int lastIndex = lyricLine.lines.size() - 1;
			if (!isPlainMode()) {
				if (highlighted) {
					// The layout line's starting character offset is passed as the first word
					// index, the entry's last word as the final one, and lyricSpeed as the
					// playback time compared with word times.
					drawSentenceSegment(canvas, bounds, lineStart, lastIndex, str, paint, lyricSpeed, baseLine, false);
				} else {
					paint.setColor(metaInfo.getTextColor());
					drawTextAt(canvas, str, bounds, paint, baseLine);
				}
			} else {
				paint.setColor(metaInfo.getTextColor());
				drawTextAt(canvas, str, bounds, paint, baseLine);
			}

			top += lineHeight;
		}

		List<ScaleConfigInfo> containers = lyricLine.playsingItems;
		if (ValidationUtils.isNotEmptyCollection(containers)) {
			for (ScaleConfigInfo container : containers) {
				// Markers whose word index is past the last word are skipped.
				if (container.startPos >= lyricLine.lines.size()) {
					continue;
				}
				// Markers are placed on the last drawn line: top2 is its top and bottom2 its
				// bottom.
				int top2 = top - lineHeight;
				int bottom2 = bounds.bottom;
				int startOffset = 0;
				// Sums the lengths of the words before startPos to get the marker word's character
				// range in the title; e.g. words ab, cde, f with startPos 1 give the range 2 to 5.
				for (int i = 0; i < container.startPos; ++i) {
					if (container.startPos < lyricLine.lines.size()) {
						startOffset += lyricLine.lines.get(i).text.length();
					}
				}

				int endOffset = startOffset + lyricLine.lines.get(container.startPos).text.length();
				int markerWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lyricLine.title, startOffset, endOffset, paint));
				int markerLeft =
						(int) (bounds.left + Math.ceil(StaticLayout.getDesiredWidth(lyricLine.title, 0, startOffset, paint)));
				container.widget.drawWithOffset(canvas, lyricLine.title, startOffset, endOffset, markerLeft, top2, baseLine,
						bottom2, paint, markerWidth);

				// In plain mode an active marker recolours its word by redrawing it in the widget
				// colour, clipped to the marker's box.
				if (isPlainMode() && container.widget.isActive()) {
					canvas.save();
					canvas.clipRect(markerLeft, top2, markerLeft + markerWidth, bottom2);
					paint.setColor(container.widget.color);
					canvas.drawText(lyricLine.title, startOffset, endOffset, markerLeft, baseLine, paint);
					canvas.restore();
				}
			}
		}
	}

	/**
	 * Both overloads return the meta info text colour; the other arguments do not change it.
	 */
	public static int resolveTextColor(LyricMetaInfo metaInfo, int offsetY, long lyricFirstStart, long lyricLastEnd) {
		int nclr;
		nclr = metaInfo.getTextColor();
		return nclr;
	}

	public static int resolveTextColor(LyricMetaInfo metaInfo, long lyricFirstStart, long lyricLastEnd) {
		int nclr;
		nclr = metaInfo.getTextColor();

		return nclr;
	}

	private void drawSentenceSegment(Canvas canvas, Rect bounds, int modeCode, int instruCode, String mapEx, TextPaint paint, int keybaseHeight, int lrcPxDestX, boolean exerData) {
		List<LyricLine> tickSyncMaps = lyricLine.lines;
		// Word indexes outside the entry's words end the call without drawing.
		if (modeCode >= tickSyncMaps.size() || instruCode >= tickSyncMaps.size()) {
			return;
		}

		LyricLine sm = lyricLine.lines.get(modeCode);
		LyricLine em = lyricLine.lines.get(instruCode);
		int startTm = sm.startTime;
		int endTm = em.endTime;
		// keybaseHeight is the playback time: at or after the last word's end the whole line is
		// drawn sung, and at or before the first word's start none of it is.
		if (keybaseHeight >= endTm) {
			drawHighlighted(canvas, mapEx, bounds, bounds.width(), paint, startTm, endTm, lrcPxDestX);
			return;
		}
		if (keybaseHeight <= startTm) {
			drawClippedText(canvas, mapEx, bounds, 0, paint, startTm, endTm, lrcPxDestX);
			return;
		}
		// find the word being sung, or the one just finished when the time falls between two words
		int wordIndex = -1;
		int wordOffset = 0;
		int textLength = 0;
		// textLength counts the characters of the words before the current one. In the gap case
		// the previous word's length, added on the last pass, is taken back off.
		for (int i = modeCode; i <= instruCode; ++i) {
			LyricLine word = lyricLine.lines.get(i);
			if (keybaseHeight >= word.startTime && keybaseHeight <= word.endTime) {
				wordOffset = i - modeCode;
				wordIndex = i;
				break;
			}
			if (i > modeCode) {
				int previous = i - 1;
				if (keybaseHeight > lyricLine.lines.get(previous).endTime && keybaseHeight < word.startTime) {
					wordOffset = previous - modeCode;
					wordIndex = previous;
					textLength -= lyricLine.lines.get(previous).text.length();
					break;
				}
			}
			textLength += word.text.length();
		}

		if (wordIndex < 0) {
			drawClippedText(canvas, mapEx, bounds, 0, paint, startTm, endTm, lrcPxDestX);
			return;
		}

		// Example: words ab (0 to 1000 ms) and cd (1000 to 2000 ms) at 1500 ms give wordIndex 1
		// and textLength 2, so the highlight is width(ab) plus half of width(cd). At 1100 ms with
		// cd starting at 1200, ab is current, textLength is 0 and the fraction clamps to 1, so
		// exactly ab is lit.
		int passedWidth = wordOffset > 0 ? (int) (0 + StaticLayout.getDesiredWidth(mapEx, 0, textLength, paint)) : 0;
		LyricLine current = tickSyncMaps.get(wordIndex);
		String currentText = nullToEmpty(current.text);
		int currentStart = current.startTime;
		// The fraction is clamped to 1 so a finished word is never drawn wider than itself.
		int highlightWidth = passedWidth + roundToInt(Math.min((float) (keybaseHeight - currentStart) / (current.endTime - currentStart), 1.0f)
				* StaticLayout.getDesiredWidth(currentText, paint));
		long start = startTm;
		long end = endTm;
		// The two calls split the line at highlightWidth: highlight colour to its left and meta
		// colour to its right, each limited by a clip.
		drawHighlighted(canvas, mapEx, bounds, highlightWidth, paint, start, end, lrcPxDestX);
		drawClippedText(canvas, mapEx, bounds, highlightWidth, paint, start, end, lrcPxDestX);
	}

	private void drawTextAt(Canvas canvas, String result, Rect bounds, Paint paint, int baseLine) {
		canvas.drawText(result, bounds.left, baseLine, paint);
	}

	private void drawClippedText(Canvas canvas, String text, Rect bounds, int left, Paint paint, long start, long end, int baseLine) {
		paint.setColor(resolveTextColor(metaInfo, start, end));
		canvas.save();
		canvas.clipRect(bounds.left + left, bounds.top, bounds.right, bounds.bottom);
		drawTextAt(canvas, text, bounds, paint, baseLine);
		canvas.restore();
	}

	/**
	 * 绘制高亮的字符串.
	 */
	private void drawHighlighted(Canvas canvas, String text, Rect bounds, int textCurX, Paint paint, long start, long end,
								int baseLine) {
		paint.setColor(highlightColor);
		canvas.save();
		canvas.clipRect(bounds.left, bounds.top, bounds.left + textCurX, bounds.bottom);
		drawTextAt(canvas, text, bounds, paint, baseLine);
		canvas.restore();
	}

	private String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	public static void drawTiledBitmap(Canvas canvas, BitmapDrawable bitmapDrawable, int top, int left, int maxWidth) {
		int minWidth = left;
		int totalWidth = maxWidth;
		if (totalWidth >= minWidth) {
			return;
		}

		int tileWidth = minWidth;
		// One copy per started step of the divisor: left 100, maxWidth 40 and a divisor of 20 give
		// 3 copies.
		int repeatCount = (int) Math.ceil((double) (tileWidth - totalWidth) / (double) LyricMetaInfo.sPointTime);
		if (repeatCount > maxBitmapCount) {
			maxBitmapCount = repeatCount;
		}

		Bitmap srcBitmap = bitmapDrawable.getBitmap();
		int padding = Math.max(spaceWidth, 0);
		for (int i = 0; i < repeatCount; ++i) {
			// Copies start at the shared space width (0 if never measured) and step by twice
			// bitmapSpacing, independent of left.
			int tempCenterShift = padding + i * bitmapSpacing * 2;
			int left2 = tempCenterShift;
			canvas.drawBitmap(srcBitmap, left2, top, null);
		}
	}

	public int getLineIndex() {
		// Returns the entry's own lineCount field, not the wrapped layout's line count.
		return lyricLine.lineCount;
	}
}
