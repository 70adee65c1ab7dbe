/*
 * Draws one lyric sentence, plus an optional second pinyin line, onto a Canvas, and measures how
 * tall it will be. The create methods wrap the sentences in a VerbatimLrcLineModel. The height and
 * draw methods build StaticLayouts, cut each laid-out line into a substring, centre it and draw it
 * either plain or through drawWordsHighlight. drawWordsHighlight paints the sung part and the
 * unsung part in two clipped passes. One TextPaint, the cached layouts and the cached font size
 * are shared by all these calls. Countdown state comes from setCountdown, and countdownMaxCount is
 * shared by every instance.
 */
package com.obtara.module.room.song.view;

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

public class LyricLineRenderer {
	private VerbatimLrcLineModel lineModel = null;
	private LyricMetaInfo metaInfo = null;
	private LyricHost host;

	/**
	 * Created lazily by getTextPaint and used for both measuring and drawing. Each caller sets
	 * size and colour before use, so whatever a previous call left stays in effect until it is
	 * overwritten.
	 */
	private TextPaint paint;

	/**
	 * 缓存的字体大小，小于等于0时重新计算
	 */
	private int cachedFontSize = -1;
	/**
	 * Rebuilt only when null or when the requested width differs. The text is taken to stay the
	 * same for the renderer's lifetime.
	 */
	private StaticLayout originalLayout;
	private StaticLayout translationLayout;
	/**
	 * Scratch rectangle, overwritten for each laid-out line.
	 */
	private Rect bounds = new Rect();

	private boolean showCountdown = false;
	private int countdownTime = 0;
	/**
	 * Static, so it is shared across renderers and only ever grows. The countdown row stays
	 * centred on the largest count seen: if 4 was reached earlier, a later single bitmap is still
	 * placed as if 4 were drawn.
	 */
	private static int countdownMaxCount;

	/**
	 * Gives the scroll offset and first-line top that drawKaraokeLine uses to place the countdown.
	 */
	public interface LyricHost {
		int getLrcViewScrollY();

		/**
		 * @return 歌词第一行的top
		 */
		int getFirstLineTop();
	}

	/**
	 * 将浮点数四舍五入到整数
	 */
	private int roundToInt(float value) {
		// Math.round rounds halves upward: 2.5 gives 3 and -2.5 gives -2.
		return Math.round(value);
	}

	/**
	 * Private so that instances come only from create, which always sets lineModel, metaInfo and
	 * host.
	 */
	private LyricLineRenderer() {
	}

	/**
	 * pinyinLrcSentence may be null; hasPinyinLine then reports no second line.
	 */
	public static LyricLineRenderer create(LyricHost host, LrcSentence lrcSentence, LrcSentence pinyinLrcSentence, LyricMetaInfo lyricMetaInfo) {
		LyricLineRenderer renderer = new LyricLineRenderer();
		renderer.lineModel = new VerbatimLrcLineModel(lrcSentence, pinyinLrcSentence);
		renderer.metaInfo = lyricMetaInfo;
		renderer.host = host;
		return renderer;
	}

	public static LyricLineRenderer create(LyricHost host, Sentence lrcSentence, Sentence pinyinLrcSentence, LyricMetaInfo lyricMetaInfo) {
		LyricLineRenderer renderer = new LyricLineRenderer();
		renderer.lineModel = new VerbatimLrcLineModel(lrcSentence, pinyinLrcSentence);
		renderer.metaInfo = lyricMetaInfo;
		renderer.host = host;
		return renderer;
	}

	public int getHeight(int width) {
		return computeHeight(width);
	}

	/**
	 * Builds the layouts at width w and adds the mode-dependent spacing. For example, an original
	 * of 60 plus a pinyin of 40 plus a translation space of 20 gives 120.
	 */
	private int computeHeight(int w) {
		int height;
		if (hasPinyinLine()) {
			buildOriginalLayout(w, getOriginalText());
			buildTranslationLayout(w, getPinyinText());
			height = (int) (originalLayout.getHeight() + translationLayout.getHeight() + getTranslationLineSpace());
		}
		else {
			buildOriginalLayout(w, getOriginalText());
			height = (int) (originalLayout.getHeight() + getOriginalLineSpace());
		}
		// Reserves room for the countdown row that drawKaraokeLine paints above the first line.
		if (showCountdown) {
			height += getPinyinBlockHeight(w);
		}
		return height;
	}

	private int getPinyinBlockHeight(int w) {
		int height;
		if (hasPinyinLine()) {
			// For example, a space of 20 and a size of 40 give 12 + 40 = 52.
			height = (int) (0.6f * getTranslationLineSpace()) + getOriginalTextSize(w);
		}
		else {
			height = (int) (0.6f * getOriginalLineSpace()) + getOriginalTextSize(w);
		}
		return height;
	}

	/**
	 * Lines are stacked from startY. A current line is highlighted at currentTime; other lines are
	 * drawn in inactiveColor.
	 */
	public void drawStaticLine(Canvas canvas, int w, int startY, boolean current, int currentTime, int inactiveColor) {
		{
			// With no original sentence, startY is unchanged and the pinyin block starts at
			// startY.
			LrcSentence lrc = lineModel.getLrcSentence();
			if (lrc != null) {
				final String text = getOriginalText();
				buildOriginalLayout(w, text);
				final TextPaint paint = getTextPaint();
				// Both branches set the same size; on the current path, drawWordsHighlight sets
				// the colour later.
				if (current) {
					paint.setTextSize(getOriginalTextSize(w));
				}
				else {
                    paint.setTextSize(getOriginalTextSize(w));
                    paint.setColor(inactiveColor);
				}

				int linenum = originalLayout.getLineCount();
				for (int i = 0; i < linenum; i++) {
					originalLayout.getLineBounds(i, bounds);
					int lineStart = originalLayout.getLineStart(i);
					int lineEnd = originalLayout.getLineEnd(i);
					String lineText = text.substring(lineStart, lineEnd);
					// The width is measured with the drawing paint, so centring matches what is
					// painted even though the layout was built at 1.1× size.
					int linewidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineText, paint));
					int h = bounds.height();
					// bounds.width() is the layout width here, before bounds is overwritten. For
					// example, a width of 1000 and a line of 600 give x = 200.
					int x = (bounds.width() - linewidth) / 2;
					bounds.left = x;
					bounds.top = startY;
					bounds.right = x + linewidth;
					bounds.bottom = startY + h;
					// The baseline sits one line descent above the line's bottom, so descenders
					// stay inside bounds.
					int baseline = bounds.bottom - originalLayout.getLineDescent(i);
					if (current) {
						// Character offsets double as indices into the words list, so each
						// character is expected to be one LrcWord. Out-of-range offsets make
						// drawWordsHighlight draw nothing.
						drawWordsHighlight(canvas, bounds, lineStart, lineEnd - 1, lineText, paint, currentTime, baseline, false);
					}
					else {
						drawTextAt(canvas, lineText, bounds, paint, baseline);
					}
					// Moves down so the next line, and then the pinyin block, continue below.
					startY = bounds.bottom;
				}
			}
		}
		if (hasPinyinLine()) {
			final String pinyinText = getPinyinText();
			buildTranslationLayout(w, pinyinText);
			// Uses the field directly; buildTranslationLayout has just created it through
			// getTextPaint.
			if (current) {
				paint.setTextSize(getTranslationTextSize());
			}
			else {
				paint.setTextSize(getTranslationTextSize());
				paint.setColor(inactiveColor);
			}
			final int translationLineNum = translationLayout.getLineCount();
			for (int i = 0; i < translationLineNum; i++) {
				translationLayout.getLineBounds(i, bounds);
				int lineStart = translationLayout.getLineStart(i);
				int lineEnd = translationLayout.getLineEnd(i);
				String lineText = pinyinText.substring(lineStart, lineEnd);
				int linewidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineText, paint));
				int h = bounds.height();
				int x = (bounds.width() - linewidth) / 2;
				bounds.left = x;
				bounds.top = startY;
				bounds.right = x + linewidth;
				bounds.bottom = startY + h;
				int baseline = bounds.bottom - translationLayout.getLineDescent(i);
				if (current) {
					drawWordsHighlight(canvas, bounds, lineStart, lineEnd - 1, lineText, paint, currentTime, baseline, true);
				}
				else {
					drawTextAt(canvas, lineText, bounds, paint, baseline);
				}
				startY = bounds.bottom;
			}
		}
	}

	/**
	 * The row is current when price_count equals lrcOwner. Other rows are coloured by their row
	 * distance from lrcOwner. When not current, rows whose sentence starts before getStartSingTime
	 * are skipped.
	 */
	public void drawKaraokeLine(Canvas canvas, int width, int drawY, int price_count, int lrcOwner, int currentTime) {
		LrcSentence lrc = lineModel.getLrcSentence();
		boolean current = lrc != null && (price_count == lrcOwner);
		LrcSentence pylr = lineModel.getPinyinLrcSentence();
		int startY = drawY;
		if (lrc != null) {
			final String text = getOriginalText();
			// Expects a non-empty word list; get(0) throws on an empty one.
			final long startTime = lrc.words.get(0).start;
			final long stopTime = lrc.words.get(lrc.words.size() - 1).stop;

			buildOriginalLayout(width, text);
			final TextPaint paint = getTextPaint();
			if (current) {
				// The current row is drawn 1.1× larger. Layouts are built at that size, so its
				// line breaks still fit.
				paint.setTextSize(getOriginalTextSize(width) * 1.1f);
			}
			else {
				paint.setTextSize(getOriginalTextSize(width));
				// For example, row 5 with owner 3 gives a distance of 2.
				int distance = Math.abs(lrcOwner - price_count);
				paint.setColor(getColorForRow(metaInfo, distance, startTime, stopTime));
			}

			int linenum = originalLayout.getLineCount();
			for (int i = 0; i < linenum; i++) {
				originalLayout.getLineBounds(i, bounds);
				int lineStart = originalLayout.getLineStart(i);
				int lineEnd = originalLayout.getLineEnd(i);
				String lineText = text.substring(lineStart, lineEnd);
				int linewidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineText, paint));
				int h = bounds.height();
				int x = (bounds.width() - linewidth) / 2;
				bounds.left = x;
				bounds.top = startY;
				bounds.right = x + linewidth;
				bounds.bottom = startY + h;
				int baseline = bounds.bottom - originalLayout.getLineDescent(i);
				if (current) {
					drawWordsHighlight(canvas, bounds, lineStart, lineEnd - 1, lineText, paint, currentTime, baseline, false);
				}
				else {
					// startTime belongs to the whole sentence, so either every line is skipped or
					// none is. Skipping also leaves startY unadvanced.
					if (startTime < metaInfo.getStartSingTime()) {
						continue;
					}
					drawTextAt(canvas, lineText, bounds, paint, baseline);
				}
				startY = bounds.bottom;
			}
		}
		if (hasPinyinLine()) {
			final String pinyinText = getPinyinText();
			// hasPinyinLine guarantees pylr is non-null here.
			final long startTime = pylr.words.get(0).start;
			final long stopTime = pylr.words.get(pylr.words.size() - 1).stop;

			buildTranslationLayout(width, pinyinText);
			final TextPaint paint = getTextPaint();
			if (current) {
				paint.setTextSize(getTranslationTextSize() * 1.1f);
			}
			else {
				paint.setTextSize(getTranslationTextSize());
				int distance = Math.abs(lrcOwner - price_count);
				paint.setColor(getColorForRow(metaInfo, distance, startTime, stopTime));
			}
			int linenum = translationLayout.getLineCount();
			for (int i = 0; i < linenum; i++) {
				translationLayout.getLineBounds(i, bounds);
				int lineStart = translationLayout.getLineStart(i);
				int lineEnd = translationLayout.getLineEnd(i);
				String lineText = pinyinText.substring(lineStart, lineEnd);
				int linewidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineText, paint));
				int h = bounds.height();
				int x = (bounds.width() - linewidth) / 2;
				bounds.left = x;
				bounds.top = startY;
				bounds.right = x + linewidth;
				bounds.bottom = startY + h;
				int baseline = bounds.bottom - translationLayout.getLineDescent(i);
				if (current) {
					drawWordsHighlight(canvas, bounds, lineStart, lineEnd - 1, lineText, paint, currentTime, baseline, true);
				}
				else {
					if (startTime < metaInfo.getStartSingTime()) {
						continue;
					}
					drawTextAt(canvas, lineText, bounds, paint, baseline);
				}
				startY = bounds.bottom;
			}
		}

		// 在第一行上方显示倒计时
		if (showCountdown && currentTime > 0 && countdownTime - currentTime <= 4000) {
			// Adding the scroll offset keeps the countdown above the first lyric line in scrolled
			// canvas coordinates.
			int y = host.getFirstLineTop() + host.getLrcViewScrollY();
			drawCountdown(canvas, metaInfo.getCountDownDrawable(), y, countdownTime, currentTime);
		}
	}

	/**
	 * Draws one bitmap per remaining second, spaced 1.5× the bitmap width, 1.5× the intrinsic
	 * height above drawY. For example, start 5000 and current 2300 give 2700/1000 + 1 = 3 bitmaps.
	 * With a bitmap width of 20, the total is 90, so on a 400-wide canvas startX = 155.
	 */
	public static void drawCountdown(Canvas canvas, BitmapDrawable countDownDrawable, int drawY, int countDownStartTime, int currentTime) {
		if (currentTime >= countDownStartTime) {
			return;
		}
		int maxCount = (countDownStartTime - currentTime) / 1000 + 1;
		if (maxCount > countdownMaxCount) {
			countdownMaxCount = maxCount;
		}
		Bitmap bitmap = countDownDrawable.getBitmap();
		int totalWidth = (int) (countdownMaxCount * bitmap.getWidth() * 1.5);
		// Clamped at 0 so the row never starts left of the canvas.
		int startX = Math.max(canvas.getWidth() / 2 - totalWidth / 2, 0);
		for (int i = 0; i < maxCount; i++) {
			canvas.drawBitmap(bitmap, (int) (bitmap.getWidth() * i * 1.5) + startX, drawY - countDownDrawable.getIntrinsicHeight() * 1.5f, null);
		}
	}

	/**
	 * Finds the pixel width sung so far within this laid-out line. Text left of it is drawn in
	 * getTextColor and the rest in getHighlightColor.
	 */
	private void drawWordsHighlight(Canvas canvas, final Rect r, int startWordIndex, int endWordIndex, String text,
											final TextPaint paint, int current, int baseline, boolean translation) {
		LrcSentence lrc;
		if (translation) {
			lrc = lineModel.getPinyinLrcSentence();
		}
		else {
			lrc = lineModel.getLrcSentence();
		}

		List<LrcWord> wordlist = lrc.words;
		// Guards against layout offsets that run past the word list.
		if (startWordIndex >= wordlist.size() || endWordIndex >= wordlist.size()) {
			return;
		}
		LrcWord firstWord = lrc.words.get(startWordIndex);
		LrcWord lastWord = lrc.words.get(endWordIndex);
		final int startTime = firstWord.start;
		final int stopTime = lastWord.stop;
		// A fully sung line takes the whole width in the sung colour; a line not yet started takes
		// none.
		if (current >= stopTime) {
			drawSegmentClip(canvas, text, r, r.width(), paint, startTime, stopTime, baseline);
			return;
		}
		if (current <= startTime) {
			drawClippedText(canvas, text, r, 0, paint, startTime, stopTime, baseline);
			return;
		}

		int seekW = -1;
		int offsetW = 0;

		// 找到当前时间所在的字；落在两字之间时取前一个字
		int seekPos = -1;
		int i = 0;
		// A time in the gap between two words stays on the earlier word, whose progress is then
		// clamped to 1 below.
		for (i = startWordIndex; i <= endWordIndex; i++) {
			int s1 = lrc.words.get(i).start;
			int s2 = lrc.words.get(i).stop;
			if (current >= s1 && current <= s2) {
				seekPos = i;
				break;
			}
			if (i > startWordIndex) {
				int s0 = lrc.words.get(i - 1).stop;
				if (current > s0 && current < s1) {
					seekPos = i - 1;
					break;
				}
			}
		}
		// Falls back to drawing the whole line unsung when no word matched.
		if (seekPos < 0) {
			drawClippedText(canvas, text, r, 0, paint, startTime, stopTime, baseline);
			return;
		}
		if (seekPos > startWordIndex) {
			int offsetLeft = 0;
			int offsetRight = seekPos - startWordIndex;
			// Width of the characters before seekPos in this line, again one character per word.
			offsetW = (int) StaticLayout.getDesiredWidth(text, offsetLeft, offsetRight, paint);
		}
		seekW = offsetW;
		LrcWord w = wordlist.get(seekPos);
		String t = nonNull(w.word);
		int wordTotalWidth = w.stop - w.start;
		float wordWidth = StaticLayout.getDesiredWidth(t, paint);
		// For example, a word from 1000 to 1400 at current 1100 with a width of 40 gives 0.25 × 40
		// = 10 px. A zero-length word counts as full once current is past its start, and as 0
		// exactly at its start.
		int seekOffset = roundToInt(Math.min((current - w.start) / (float) wordTotalWidth, 1.0f) * wordWidth);
		seekW += seekOffset;
		final int highlightWidth = seekW;
		// Both passes draw the same string; the two clips split it at highlightWidth.
		drawSegmentClip(canvas, text, r, highlightWidth, paint, startTime, stopTime, baseline);
		drawClippedText(canvas, text, r, highlightWidth, paint, startTime, stopTime, baseline);
	}

	private void drawSegmentClip(Canvas c, String text, final Rect r, int width, final Paint paint, long startTime, long stopTime, int baseline) {
		paint.setColor(getTextColor(metaInfo, startTime, stopTime));
		// save and restore keep the clip from affecting later draws.
		c.save();
		c.clipRect(r.left, r.top, r.left + width, r.bottom);
		drawTextAt(c, text, r, paint, baseline);
		c.restore();
	}

	private void drawClippedText(Canvas c, String wholetext, final Rect r, int offset, final Paint paint, long startTime, long stopTime, int baseline) {
		paint.setColor(getHighlightColor(metaInfo, startTime, stopTime));
		c.save();
		c.clipRect(r.left + offset, r.top, r.right, r.bottom);
		drawTextAt(c, wholetext, r, paint, baseline);
		c.restore();
	}

	/**
	 * Sets the paint to 1.1× size on every call, even when the cached layout is reused.
	 */
	private void buildOriginalLayout(int w, String text) {
		final TextPaint p = getTextPaint();
		p.setTextSize(getOriginalTextSize(w) * 1.1f);
		if (originalLayout == null || originalLayout.getWidth() != w) {
			originalLayout = new StaticLayout(text, p, w, Layout.Alignment.ALIGN_CENTER, 1.f, 0, false);
		}
	}

	private void buildTranslationLayout(int w, String text) {
		final TextPaint p = getTextPaint();
		p.setTextSize(getTranslationTextSize() * 1.1f);
		if (translationLayout == null || translationLayout.getWidth() != w) {
			translationLayout = new StaticLayout(text, p, w, Layout.Alignment.ALIGN_CENTER, 1.f, 0, false);
		}
	}

	private String nonNull(String s) {
		return (s == null) ? "" : s;
	}

	/**
	 * Only left and the given baseline are used; the other edges of bounds matter only for
	 * clipping.
	 */
	private void drawTextAt(Canvas c, String text, Rect bounds, final Paint p, int baseline) {
		c.drawText(text, bounds.left, baseline, p);
	}

	/**
	 * NORMAL uses the configured space and LARGE uses 1.5× of it; any other mode gives 0.
	 */
	private float getOriginalLineSpace() {
		if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
			return metaInfo.getOriginalLineSpace();
		}
		if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
			return 1.5f * metaInfo.getOriginalLineSpace();
		}
		return 0;
	}

	private float getTranslationLineSpace() {
		if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
			return metaInfo.getTranslationLineSpace();
		}
		if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
			return 1.5f * metaInfo.getTranslationLineSpace();
		}
		return 0;
	}

	/**
	 * LARGE truncates after scaling; for example, 15 gives 22.
	 */
	public int getTranslationTextSize() {
		if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
			return metaInfo.getTranslationLyricFontSize();
		}
		if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
			return (int) (metaInfo.getTranslationLyricFontSize() * 1.5f);
		}
		return metaInfo.getTranslationLyricFontSize();
	}

	/**
	 * Computed once, so the width only matters on the first call; later widths are ignored.
	 */
	public int getOriginalTextSize(int width) {
		int fontsize = cachedFontSize;
		if (fontsize <= 0) {
			fontsize = fitFontSize(width, metaInfo.getOriginalLyricFontSize());
			cachedFontSize = fontsize;
		}
		return fontsize;
	}

	/**
	 * In NORMAL, Chinese text shrinks by 1 until it fits width/1.1, so 880 gives 800, leaving room
	 * for the 1.1× enlargement. LARGE scales by 1.5 without fitting.
	 */
	private int fitFontSize(int width, int fontsize) {
		final TextPaint p = getTextPaint();
		p.setTextSize(fontsize);

		if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
			width = (int) (width / 1.1f);
			while (metaInfo.isChinese() && StaticLayout.getDesiredWidth(getOriginalText(), p) > width) {
				fontsize -= 1;
				p.setTextSize(fontsize);
			}
			p.setTextSize(fontsize);
		}
		else if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
			fontsize = (int) (1.5f * fontsize);
			p.setTextSize(fontsize);
		}
		return fontsize;
	}

	private TextPaint getTextPaint() {
		if (paint == null) {
			paint = new TextPaint();
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT);
		}
		return paint;
	}

	public VerbatimLrcLineModel getLineModel() {
		if (lineModel != null) {
			return lineModel;
		}
		return null;
	}

	/**
	 * Needs both the metaInfo flag and a pinyin sentence.
	 */
	public boolean hasPinyinLine() {
		return metaInfo.isShowTranslationLine() && lineModel.getPinyinLrcSentence() != null;
	}

	private String getPinyinText() {
		return nonNull(lineModel.getPinyinLrcSentence().fulltxt);
	}

	private String getOriginalText() {
		return nonNull(lineModel.getLrcSentence().fulltxt);
	}

	/**
	 * startTime is the countdown target in the same time units as currentTime; the countdown is
	 * drawn only within the 4000 before it.
	 */
	public void setCountdown(boolean showCountdown, int startTime) {
		this.showCountdown = showCountdown;
		this.countdownTime = startTime;
	}

	/**
	 * price_count here is the row distance. A duet invite is checked first, then MV lyrics, then 7
	 * or 9 rows. Alpha falls as distance grows, and distances beyond a table give 0, which is
	 * fully transparent.
	 */
	public static int getColorForRow(LyricMetaInfo metaInfo, int price_count, long startTime, long stopTime) {
		if (metaInfo.isMVDuteInvited()) {
			boolean otherTurn = true;
			// Without a detector the line is treated as the other singer's turn.
			if (metaInfo.getLrcOwnerDetector() != null) {
				otherTurn = !metaInfo.getLrcOwnerDetector().detect(startTime, stopTime);
			}
			return otherTurn ? 0xFFFFFFFF : 0xFF999999;
		}
		if (metaInfo.isMvLrc()) {
			switch (price_count) {
				case 1:
					return 0x99FFFFFF;
				default:
					return 0;
			}
		}
		if (metaInfo.getMaxRows() == 7) {
			switch (price_count) {
				case 1:
					return 0x4DFFFFFF;
				case 2:
					return 0x33FFFFFF;
				case 3:
					return 0x1AFFFFFF;
				default:
					return 0;
			}
		}
		if (metaInfo.getMaxRows() == 9) {
			switch (price_count) {
				case 1:
					return 0x61FFFFFF;
				case 2:
					return 0x4DFFFFFF;
				case 3:
					return 0x33FFFFFF;
				case 4:
					return 0x1AFFFFFF;
				default:
					return 0;
			}
		}
		return 0x33FFFFFF;
	}

	public static int getHighlightColor(LyricMetaInfo metaInfo, long startTime, long stopTime) {
		if (metaInfo.isMVDuteInvited()) {
			boolean otherTurn = true;
			if (metaInfo.getLrcOwnerDetector() != null) {
				otherTurn = !metaInfo.getLrcOwnerDetector().detect(startTime, stopTime);
			}
			return otherTurn ? 0xFFFFFFFF : 0xFF999999;
		}
		return 0xFFFFFFFF;
	}

	/**
	 * Colour for the sung part in drawSegmentClip, dimmed when the detector reports the line as
	 * the local singer's.
	 */
	public static int getTextColor(LyricMetaInfo metaInfo, long startTime, long stopTime) {
		if (metaInfo.isMVDuteInvited()) {
			boolean otherTurn = true;
			if (metaInfo.getLrcOwnerDetector() != null) {
				otherTurn = !metaInfo.getLrcOwnerDetector().detect(startTime, stopTime);
			}
			return otherTurn ? 0xFF26D3D3 : 0xFF666666;
		}
		return 0xFF26D3D3;
	}
}
