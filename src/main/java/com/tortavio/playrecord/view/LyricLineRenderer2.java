/*
 * Draws one lyric entry, a main line and an optional second line, onto a Canvas. Each line is
 * wrapped with a StaticLayout, each wrapped row is centered, and rows are tinted either by their
 * distance from the current row or by word timing for a sweeping highlight. Callers build an
 * instance with create, then ask for heights (getTotalHeight) and draw (drawLyrics, drawText,
 * drawGradientText); these lazily compute and cache the fitted text size and the layouts, and
 * reset clears those caches. All draw paths share one TextPaint and one scratch Rect, so a size,
 * color or shader set in one step carries into the next unless overwritten. Nearly every method
 * first calls PatchProxy.proxy, and when that result isSupported its value replaces the method
 * body.
 */
package com.tortavio.playrecord.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.ColorInt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.DeviceUtils2;

import java.util.List;

/**
 * Instances are only made through the create factories, which set the pair, meta info and scroll
 * host that later methods read without null checks.
 */
public class LyricLineRenderer2 {
	/**
	 * Static redirect handed to every PatchProxy.proxy call in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Highest countdown repeat count seen by drawRepeatedBitmap; it is static, so all renderers
	 * share it, and nothing here lowers it.
	 */
	private static int maxBitmapRepeat;
	private TextPaint textPaint;
	private LrcScrollHost scrollHost;
	private StaticLayout mainLayout;
	private StaticLayout subLayout;
	private LyricLinePair sentencePair = null;
	private LyricMetaInfo metaInfo = null;
	private Bitmap iconBitmap;
    /**
     * Fitted main text size; -1, or any value not above 0, means it has not been computed yet (see
     * getFittedTextSize).
     */
    private int cachedTextSize = -1;
	/**
	 * Scratch rectangle reused for every wrapped row; each draw loop overwrites it, so its
	 * contents hold only within one iteration.
	 */
	private Rect lineBounds = new Rect();
	/**
	 * Set by setPlaybackState; it adds an extra row of height in computeTotalHeight and enables
	 * the countdown icons in drawLyrics.
	 */
	private boolean showSubLyric = false;
	private int currentTime = 0;
	private int highlightColor;
	/**
	 * When 1, rows get the side icon and the highlight color; the shown code checks no other
	 * value.
	 */
	private int highlightMode = 0;

	/**
	 * Supplies the scroll offset and first-line top, which drawLyrics adds together to place the
	 * countdown icons.
	 */
	public interface LrcScrollHost {
		int getLrcViewScrollY();
		int getFirstLineTop();
	}

	private LyricLineRenderer2() {
	}

	public static LyricLineRenderer2 create(LrcScrollHost scrollHost, Sentence sentence, Sentence sentence2, LyricMetaInfo metaInfo) {
		// If the patch redirect reports isSupported, its result is returned in place of the body;
		// the same guard opens most methods below.
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{scrollHost, sentence, sentence2, metaInfo}, null, changeQuickRedirect, true, 1129, new Class[]{LrcScrollHost.class, Sentence.class, Sentence.class, LyricMetaInfo.class}, LyricLineRenderer2.class);
		if (patchRet.isSupported) {
			return (LyricLineRenderer2) patchRet.result;
		}
		LyricLineRenderer2 renderer2 = new LyricLineRenderer2();
		renderer2.sentencePair = new LyricLinePair(sentence, sentence2);
		renderer2.metaInfo = metaInfo;
		renderer2.scrollHost = scrollHost;
		return renderer2;
	}

	/**
	 * Same wiring as the other factory, taking Sentence2 lines.
	 */
	public static LyricLineRenderer2 create(LrcScrollHost scrollHost, Sentence2 sentence, Sentence2 sentence2, LyricMetaInfo metaInfo) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{scrollHost, sentence, sentence2, metaInfo}, null, changeQuickRedirect, true, 1128, new Class[]{LrcScrollHost.class, Sentence2.class, Sentence2.class, LyricMetaInfo.class}, LyricLineRenderer2.class);
		if (patchRet.isSupported) {
			return (LyricLineRenderer2) patchRet.result;
		}
		LyricLineRenderer2 renderer2 = new LyricLineRenderer2();
		renderer2.sentencePair = new LyricLinePair(sentence, sentence2);
		renderer2.metaInfo = metaInfo;
		renderer2.scrollHost = scrollHost;
		return renderer2;
	}

    /**
     * Height of the extra row added when showSubLyric is set: 0.6 of the second or main text size
     * plus the fitted size, e.g. a second size of 30 and a fitted size of 40 give 18 + 40 = 58.
     */
    private int getSubLineHeight(int width) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 1130, new Class[]{Integer.TYPE}, Integer.TYPE);
		if (patchRet.isSupported) {
			return (int) patchRet.result;
		}
        if (hasSubLyric()) {
            return (int) (getSubTextSize() * 0.6f) + getFittedTextSize(width);
        } else {
            return (int) (getMainTextSize() * 0.6f) + getFittedTextSize(width);
        }
    }

	/**
	 * One TextPaint is created lazily and shared by every layout and draw step; only the shader is
	 * cleared on each fetch, so color and text size linger from the previous caller.
	 */
	private TextPaint getTextPaint() {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1135, new Class[0], TextPaint.class);
		if (patchRet.isSupported) {
			return (TextPaint) patchRet.result;
		}
		if (textPaint == null) {
			textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setTypeface(Typeface.DEFAULT);
		}
		// Drops any gradient left by drawGradientText so later draws do not inherit it.
		textPaint.setShader(null);
		return textPaint;

	}

	/**
	 * NORMAL uses the meta size, LARGE scales it by 1.5 (e.g. 32 becomes 48), and any other mode
	 * yields 0.
	 */
	private float getMainTextSize() {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1131, new Class[0], Float.TYPE);
		if (patchRet.isSupported) {
			return (float) patchRet.result;
		}
		float textSize = 0f;
		if (this.metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
			textSize = this.metaInfo.getMainTextSize();
		} else if (this.metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
			textSize = this.metaInfo.getMainTextSize()*1.5f;
		}
		return textSize;
	}

	/**
	 * Main line text with null mapped to empty; the first line itself must be non-null here.
	 */
	private String getMainText(){
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1142, new Class[0], String.class);
		if (patchRet.isSupported) {
			return (String) patchRet.result;
		}
		return nonNull(this.sentencePair.getFirstLine().text);
	}

	private float getSubTextSize() {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1132, new Class[0], Float.TYPE);
		if (patchRet.isSupported) {
			return (float) patchRet.result;
		}
		float textSize = 0f;
		if (this.metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
			textSize = this.metaInfo.getSubTextSize();
		} else if (this.metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
			textSize = this.metaInfo.getSubTextSize()*1.5f;
		}
		return textSize;
	}

	private String getSubText() {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1143, new Class[0], String.class);
		if (patchRet.isSupported) {
			return (String) patchRet.result;
		}
		return nonNull(this.sentencePair.getSecondLine().text);
	}

	/**
	 * Computes the main text size once via fitTextSize and caches it; width only matters on the
	 * first call after creation or reset, since later calls return the cached value.
	 */
	public int getFittedTextSize(int width) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 1139, new Class[]{Integer.TYPE}, Integer.TYPE);
		if (patchRet.isSupported) {
			return (int) patchRet.result;
		}
        if (this.cachedTextSize > 0) {
            return this.cachedTextSize;
        }
        this.cachedTextSize = fitTextSize(width, this.metaInfo.getMaxTextSize());
        return this.cachedTextSize;
	}

	public void setHighlightColor(@ColorInt int color) {
		this.highlightColor = color;
	}

	public void setHighlightMode(int mode) {
		this.highlightMode = mode;
	}

	/**
	 * Returns the pair as set by create, or null.
	 */
	public LyricLinePair getSentencePair() {
		if (this.sentencePair != null) {
			return this.sentencePair;
		}
		return null;
	}

	private String nonNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * A second line is used only when the meta info enables it and the pair actually has one;
	 * every second-line draw path relies on this check before touching that line.
	 */
	public boolean hasSubLyric() {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1136, new Class[0], Boolean.TYPE);
		if (patchRet.isSupported) {
			return (boolean) patchRet.result;
		}
		return this.metaInfo.isSubLyricEnabled() && this.sentencePair.getSecondLine() != null;
	}

	/**
	 * Like getMainTextSize but based on the meta getTextSize, and an unknown mode falls back to
	 * the unscaled size rather than 0; the second-line layout and draws use this value.
	 */
	public int getTextSize() {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1140, new Class[0], Integer.TYPE);
		if (patchRet.isSupported) {
			return (int) patchRet.result;
		}
		if (this.metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
			return this.metaInfo.getTextSize();
		} else if (this.metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
			return (int)(this.metaInfo.getTextSize()*1.5f);
		}
		return this.metaInfo.getTextSize();
	}

	public void setIconBitmap(Bitmap iconBitmap2) {
		this.iconBitmap = iconBitmap2;
	}

	/**
	 * Stores the flag and the time that drawLyrics compares against startTs for the countdown.
	 */
	public void setPlaybackState(boolean display, int currentTime2) {
		this.showSubLyric = display;
		this.currentTime = currentTime2;
	}

	/**
	 * Unlike getMainText, the first line's text is returned without nonNull, so a null text stays
	 * null; only a missing pair or first line gives an empty string.
	 */
	public String getLyricText() {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1133, new Class[0], String.class);
		if (patchRet.isSupported) {
			return (String) patchRet.result;
		}
		Sentence2 sentence = null;
		if (this.sentencePair != null) {
			sentence = this.sentencePair.getFirstLine();
		}
		return sentence != null ? sentence.text : "";
	}

	/**
	 * Rounds to the nearest pixel, e.g. 19.6 becomes 20.
	 */
	private int toPixels(float pixels) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{new Float(pixels)}, this, changeQuickRedirect, false, 1134, new Class[]{Float.TYPE}, Integer.TYPE);
		if (patchRet.isSupported) {
			return (int) patchRet.result;
		}
		return Math.round(pixels);
	}

	public int getTotalHeight(int width) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 1137, new Class[]{Integer.TYPE}, Integer.TYPE);
		if (patchRet.isSupported) {
			return (int) patchRet.result;
		}
		return computeTotalHeight(width);
	}

	/**
	 * Builds the needed layouts and sums their heights, using a text size as spacing: main layout
	 * + second layout + second text size when a second line is used, otherwise main layout + main
	 * text size, e.g. 120 + 60 + 30 = 210. When showSubLyric is set, the row from getSubLineHeight
	 * is added.
	 */
	private int computeTotalHeight(int width) {
		int textHeight = 0;
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 1138, new Class[]{Integer.TYPE}, Integer.TYPE);
		if (patchRet.isSupported) {
			return (int) patchRet.result;
		}
		if (hasSubLyric()) {
			String text = getMainText();
			buildMainLayout(width, text);
			String subText = getSubText();
			buildSubLayout(width, subText);
			textHeight = (int) (this.mainLayout.getHeight() + this.subLayout.getHeight() + getSubTextSize());
		} else {
			String text2 = getMainText();
			buildMainLayout(width, text2);
			textHeight = (int) (this.mainLayout.getHeight() + getMainTextSize());
		}
		if (this.showSubLyric) {
			return textHeight + getSubLineHeight(width);
		}
		return textHeight;
	}

	/**
	 * In NORMAL mode starts at maxTextSize and, when auto fit is on, steps down by 1 until the
	 * unwrapped text fits within canvasWidth / 1.25, e.g. 1000 px allows 800 px. LARGE returns
	 * maxTextSize × 1.5 without measuring, and other modes return maxTextSize. The shared paint is
	 * left at the returned size.
	 */
	private int fitTextSize(int canvasWidth, int maxTextSize) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{new Integer(canvasWidth), new Integer(maxTextSize)}, this, changeQuickRedirect, false, 1141, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
		if (patchRet.isSupported) {
			return (int) patchRet.result;
		}
		TextPaint paint = getTextPaint();
		// 设置初始文字大小
		paint.setTextSize(maxTextSize);
		if (this.metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
			String text = getMainText();
			int maxTextWidth = (int) (canvasWidth / 1.25f);
			// 在最大的文字尺寸下测量文字，测量过程中不会去折行
			int textSize2 = maxTextSize;
			float desiredWidth = StaticLayout.getDesiredWidth(text, paint);
			// Empty text measures 0 and keeps the starting size; with auto fit off the loop never
			// runs.
			while (this.metaInfo.isAutoFitEnabled() && desiredWidth > ((float) maxTextWidth)) {
				textSize2--;
				// 逐步降低文字大小，直到文字宽度不超过maxTextWidth
				paint.setTextSize(textSize2);
				desiredWidth = StaticLayout.getDesiredWidth(text, paint);
			}
			paint.setTextSize(textSize2);
			return textSize2;
		} else if (this.metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
			int textSize3 = (int) (maxTextSize * 1.5f);
			paint.setTextSize(textSize3);
			return textSize3;
		}
		return maxTextSize;
	}

	/**
	 * Wraps the main text at width with the paint at fitted size ×1.25, the size drawLyrics uses
	 * for the lit row, so the row breaks suit the largest drawn size. The paint size is set every
	 * time, but the layout is only created when none exists, so a new width or text has no effect
	 * until reset.
	 */
	private void buildMainLayout(int width, String lines){
		if (PatchProxy.proxy(new Object[]{new Integer(width), lines}, this, changeQuickRedirect, false, 1144, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		TextPaint paint0 = getTextPaint();
		paint0.setTextSize(getFittedTextSize(width) * 1.25f);
		if (this.mainLayout == null) {
			this.mainLayout = new StaticLayout(lines, paint0, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
		}
	}

	/**
	 * Same as buildMainLayout for the second line, sized at getTextSize ×1.25.
	 */
	private void buildSubLayout(int width, String lines){
		if (PatchProxy.proxy(new Object[]{new Integer(width), lines}, this, changeQuickRedirect, false, 1145, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}
		TextPaint paint1 = getTextPaint();
		paint1.setTextSize(getTextSize() * 1.25f);
		if (this.subLayout == null) {
			this.subLayout = new StaticLayout(lines, paint1, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
		}
	}

	/**
	 * Draws the entry as a list row. The row whose progress equals center is lit and swept by word
	 * timing at startTs; other rows are drawn smaller and tinted by their distance from center.
	 * Rows flow downward from top, the second line after the main one, and the countdown icons
	 * come last.
	 */
	public void drawLyrics(Canvas canvas, int width, int top, int center, int progress, int startTs){
		if (PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(top), new Integer(center), new Integer(progress), new Integer(startTs)}, this, changeQuickRedirect, false, 1146, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		int x = 0;
		int y = 0;
		boolean lighted = false;
		Sentence2 mainSentence = sentencePair.getFirstLine();
		if (mainSentence != null) {
			String text = getMainText();
			// The sentence span, from the first word's start to the last word's end, feeds the
			// color lookup; the word list must not be empty.
			long maxLineStart = mainSentence.words.get(0).startTime;
			long maxLineEnd = mainSentence.words.get(mainSentence.words.size() - 1).endTime;
			this.buildMainLayout(width, text);
			// progress == center marks the lit row; level below is the row distance, e.g. progress
			// 5 and center 3 give level 2.
			lighted = progress == center;
			TextPaint paint0 = getTextPaint();
			if (lighted) {
				paint0.setTextSize(getFittedTextSize(width) * 1.25f);
			} else {
				// Non-lit rows use ×1.1 instead of the layout's ×1.25, so their measured widths
				// come out narrower than the layout rows.
				paint0.setTextSize(getFittedTextSize(width) * 1.1f);
				int level = Math.abs(progress - center);
				paint0.setColor(getColorByLevel(this.metaInfo, level, maxLineStart, maxLineEnd));
			}
			//绘制歌词
			for (int i = 0; i < this.mainLayout.getLineCount(); i++) {
				// getLineBounds fills the layout-relative row rectangle; its height and width are
				// read before the rectangle is moved to canvas coordinates.
				this.mainLayout.getLineBounds(i, this.lineBounds);
				int startPos = this.mainLayout.getLineStart(i);
				int endPos = this.mainLayout.getLineEnd(i);
				String lineText = text.substring(startPos, endPos);
				int width2 = (int) (Math.ceil((double) StaticLayout.getDesiredWidth(lineText, paint0)));
				int height0 = this.lineBounds.height();
				// Centers the row by its measured width inside the layout width, e.g. a layout
				// width of 1000 and text of 600 give left 200.
				int left = (this.lineBounds.width() - width2) / 2;
				this.lineBounds.left = left + x;
				this.lineBounds.top = top + y;
				this.lineBounds.right = left + width2 + x;
				this.lineBounds.bottom = top + y + height0;
				// The baseline sits the row's descent above its bottom edge.
				int baseLine = this.lineBounds.bottom - this.mainLayout.getLineDescent(i);
				if (this.highlightMode == 1) {
					this.drawIcon(canvas, this.lineBounds);
				}
				if (lighted) {
					// endPos is exclusive, so end - 1 is passed as the last character index.
					drawLine(canvas, this.lineBounds, startPos, endPos - 1, lineText, paint0, startTs, baseLine, false);
				} else {
					// Non-lit rows of a sentence that starts before the visible start time are
					// skipped, and continue also skips the y advance, so the next row takes their
					// place.
					if (maxLineStart < this.metaInfo.getVisibleStartTime()) {
						continue;
					}
					drawTextLine(canvas, lineText, this.lineBounds, paint0, baseLine);
				}
				y += height0;
			}
		}

		// The second line is read before hasSubLyric, but it is only used inside that branch,
		// where it is known non-null.
		Sentence2 subSentence = sentencePair.getSecondLine();
		if (hasSubLyric()) {
			String text3 = getSubText();
			// The second line's span feeds its color lookup; its word list must not be empty
			// either.
			long subMaxLineStart = subSentence.words.get(0).startTime;
			long subMaxLineEnd = subSentence.words.get(subSentence.words.size() - 1).endTime;
			buildSubLayout(width, text3);
			TextPaint paint1 = getTextPaint();
			if (lighted) {
				// Lit second rows reuse the lighted flag from the main part, which stays false
				// when there is no main line.
				paint1.setTextSize(getTextSize() * 1.25f);
			} else {
				paint1.setTextSize(getTextSize());
				int level1 = Math.abs(progress - center);
				paint1.setColor(getColorByLevel(this.metaInfo, level1, subMaxLineStart, subMaxLineEnd));
			}
			for (int i2 = 0; i2 < this.subLayout.getLineCount(); i2++) {
				this.subLayout.getLineBounds(i2, this.lineBounds);
				int startPos2 = this.subLayout.getLineStart(i2);
				int endPos2 = this.subLayout.getLineEnd(i2);
				String lineText2 = text3.substring(startPos2, endPos2);
				int width3 = (int) (Math.ceil((double) StaticLayout.getDesiredWidth(lineText2, paint1)));
				int height1 = this.lineBounds.height();
				int left2 = (this.lineBounds.width() - width3) / 2;
				this.lineBounds.left = left2 + x;
				this.lineBounds.top = top + y;
				this.lineBounds.right = left2 + width3 + x;
				this.lineBounds.bottom = top + y + height1;
				int baseLine2 = this.lineBounds.bottom - this.subLayout.getLineDescent(i2);
				if (lighted) {
					drawLine(canvas, this.lineBounds, startPos2, endPos2 - 1, lineText2, paint1, startTs, baseLine2,
							true);
				} else {
					if (subMaxLineStart < this.metaInfo.getVisibleStartTime()) {
						continue;
					}
					drawTextLine(canvas, lineText2, this.lineBounds, paint1, baseLine2);
				}
				y += height1;
			}
		}
		// Countdown icons appear only while showSubLyric is set, startTs is positive and at most
		// 4000 ms have passed since it, e.g. currentTime 7000 and startTs 4500 give 2500 ms.
		if (this.showSubLyric && startTs > 0 && this.currentTime - startTs <= 4000) {
			int top2 = this.scrollHost.getFirstLineTop() + this.scrollHost.getLrcViewScrollY();
			drawRepeatedBitmap(canvas, this.metaInfo.getCountdownIcon(), top2, this.currentTime, startTs);
		}
	}

	/**
	 * Draws one icon per started second since startTs, e.g. 2500 ms elapsed gives 2 + 1 = 3 icons.
	 * Nothing is drawn when startTs is not before currentTime.
	 */
	public static void drawRepeatedBitmap(Canvas canvas, BitmapDrawable drawable, int top, int currentTime,
			int startTs) {
		if (PatchProxy.proxy(new Object[]{canvas, drawable, new Integer(top), new Integer(currentTime), new Integer(startTs)}, null, changeQuickRedirect, true, 1147, new Class[]{Canvas.class, BitmapDrawable.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || startTs >= currentTime) {
			return;
		}
		int repeatTimes = ((currentTime - startTs) / 1000) + 1;
		if (repeatTimes > maxBitmapRepeat) {
			maxBitmapRepeat = repeatTimes;
		}
		Bitmap bitmap = drawable.getBitmap();
		// The row is centered for the largest count seen so far, at 1.5 bitmap widths per icon.
		// For example, width 20 and a largest count of 3 on a 1080 px canvas give 90 px and left
		// 540 - 45 = 495; left is clamped at 0.
		int maxBitmapWidth = (int) (maxBitmapRepeat * bitmap.getWidth() * 1.5);
		int left = Math.max((canvas.getWidth() / 2) - (maxBitmapWidth / 2), 0);
		for (int i = 0; i < repeatTimes; i++) {
			// Each icon steps 1.8 bitmap widths to the right and sits three intrinsic heights
			// above top; in the example above the icons land at 495, 531 and 567.
			canvas.drawBitmap(bitmap, (float) (((int) (bitmap.getWidth() * i * 1.8)) + left),
					top - ((float) drawable.getIntrinsicHeight() * 3.0f), (Paint) null);
		}
	}

	/**
	 * Draws the entry at the fitted size without the ×1.25 scaling: lit rows are swept by word
	 * timing at ts, and the other rows take the given color. The same paint instance flows from
	 * the main part into the second part.
	 */
	public void drawText(Canvas canvas, int width, int top, boolean lighted, int ts, int color){
		if (PatchProxy.proxy(new Object[]{canvas, new Integer(width), new Integer(top), new Byte(lighted ? (byte) 1 : (byte) 0), new Integer(ts), new Integer(color)}, this, changeQuickRedirect, false, 1148, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		int x = 0;
		int y = 0;
		TextPaint paint0 = getTextPaint();
		if (this.sentencePair.getFirstLine() != null) {
			String text = getMainText();
			this.buildMainLayout(width, text);
			paint0 = getTextPaint();
			if (lighted) {
				paint0.setTextSize(getFittedTextSize(width));
			} else {
				paint0.setTextSize(getFittedTextSize(width));
				paint0.setColor(color);
			}
			for (int i = 0; i < this.mainLayout.getLineCount(); i++) {
				this.mainLayout.getLineBounds(i, this.lineBounds);
				int startPos = this.mainLayout.getLineStart(i);
				int endPos = this.mainLayout.getLineEnd(i);
				String lineText = text.substring(startPos, endPos);
				int width2 = (int) (Math.ceil((double) StaticLayout.getDesiredWidth(lineText, paint0)));
				int height0 = this.lineBounds.height();
				int left = (this.lineBounds.width() - width2) / 2;
				this.lineBounds.left = left + x;
				this.lineBounds.top = top + y;
				this.lineBounds.right = left + width2 + x;
				this.lineBounds.bottom = top + y + height0;
				int baseLine = this.lineBounds.bottom - this.mainLayout.getLineDescent(i);
				if (this.highlightMode == 1) {
					drawIcon(canvas, this.lineBounds);
				}
				if (lighted) {
					drawLine(canvas, this.lineBounds, startPos, endPos - 1, lineText, paint0, ts, baseLine, false);
				} else {
					drawTextLine(canvas, lineText, this.lineBounds, paint0, baseLine);
				}
				y += height0;
			}
		}
		if (hasSubLyric()) {
			String text2 = getSubText();
			buildSubLayout(width, text2);
			// Both branches set the same size; only non-lit rows take the color here, and lit rows
			// get theirs in drawLine.
			if (lighted) {
				paint0.setTextSize(getTextSize());
			} else {
				paint0.setTextSize(getTextSize());
				paint0.setColor(color);
			}
			for (int i2 = 0; i2 < this.subLayout.getLineCount(); i2++) {
				this.subLayout.getLineBounds(i2, this.lineBounds);
				int startPos2 = this.subLayout.getLineStart(i2);
				int endPos2 = this.subLayout.getLineEnd(i2);
				String lineText2 = text2.substring(startPos2, endPos2);
				int width3 = (int) (Math.ceil((double) StaticLayout.getDesiredWidth(lineText2, paint0)));
				int height1 = this.lineBounds.height();
				int left2 = (this.lineBounds.width() - width3) / 2;
				this.lineBounds.left = left2 + x;
				this.lineBounds.top = top + y;
				this.lineBounds.right = left2 + width3 + x;
				this.lineBounds.bottom = top + y + height1;
				int baseLine2 = this.lineBounds.bottom - this.subLayout.getLineDescent(i2);
				if (lighted) {
					drawLine(canvas, this.lineBounds, startPos2, endPos2 - 1, lineText2, paint0, ts, baseLine2, true);
				} else {
					drawTextLine(canvas, lineText2, this.lineBounds, paint0, baseLine2);
				}
				y += height1;
			}
		}
	}

	/**
	 * Draws rows with the gradient as the shader and the height argument as the paint color. With
	 * highlightMode 1, each main row switches to highlightColor and drops the shader after placing
	 * its icon, and the shader then stays off for the later rows.
	 */
	public void drawGradientText(Canvas canvas, int width, int top, boolean current, int startTs, int height, LinearGradient gradient) {
		if (PatchProxy.proxy(new Object[]{canvas, Integer.valueOf(width), Integer.valueOf(top), current ? (byte) 1 : (byte) 0, Integer.valueOf(startTs), Integer.valueOf(height), gradient}, this, changeQuickRedirect, false, 1149, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, LinearGradient.class}, Void.TYPE).isSupported) {
			return;
		}
		int x = 0;
		int y = 0;
		TextPaint textPaint = getTextPaint();
		if (this.sentencePair.getFirstLine() != null) {
			String text = getMainText();
			buildMainLayout(width, text);
			textPaint = getTextPaint();
			if (current) {
				textPaint.setTextSize(getFittedTextSize(width));
				textPaint.setColor(height);
			} else {
				textPaint.setTextSize(getFittedTextSize(width));
				textPaint.setColor(height);
			}
			textPaint.setShader(gradient);
			for (int i = 0; i < this.mainLayout.getLineCount(); i++) {
				this.mainLayout.getLineBounds(i, this.lineBounds);
				String lineText = text.substring(this.mainLayout.getLineStart(i), this.mainLayout.getLineEnd(i));
				int width2 = (int) Math.ceil(StaticLayout.getDesiredWidth(lineText, textPaint));
				int height0 = this.lineBounds.height();
				int left = (this.lineBounds.width() - width2) / 2;
				this.lineBounds.left = left + x;
				this.lineBounds.top = top + y;
				this.lineBounds.right = (left + width2) + x;
				this.lineBounds.bottom = (top + y) + height0;
				int lower = this.lineBounds.bottom - this.mainLayout.getLineDescent(i);
				if (this.highlightMode == 1) {
					textPaint.setColor(this.highlightColor);
					drawIcon(canvas, this.lineBounds);
					textPaint.setShader(null);
				}
				// Main rows are drawn whole whether current or not; only the second rows use the
				// timing sweep.
				drawTextLine(canvas, lineText, this.lineBounds, textPaint, lower);
				y += height0;
			}
		}
		if (hasSubLyric()) {
			String subText = getSubText();
			buildSubLayout(width, subText);
			// The paint is not fetched again here, so any shader still set from the main part also
			// applies to the second rows.
			if (current) {
				textPaint.setTextSize(getTextSize());
			} else {
				textPaint.setTextSize(getTextSize());
				textPaint.setColor(height);
			}
			for (int i2 = 0; i2 < this.subLayout.getLineCount(); i2++) {
				this.subLayout.getLineBounds(i2, this.lineBounds);
				int start = this.subLayout.getLineStart(i2);
				int end = this.subLayout.getLineEnd(i2);
				String lineText2 = subText.substring(start, end);
				int width3 = (int) Math.ceil(StaticLayout.getDesiredWidth(lineText2, textPaint));
				int height1 = this.lineBounds.height();
				int left2 = (this.lineBounds.width() - width3) / 2;
				this.lineBounds.left = left2 + x;
				this.lineBounds.top = top + y;
				this.lineBounds.right = (left2 + width3) + x;
				this.lineBounds.bottom = (top + y) + height1;
				int lower2 = this.lineBounds.bottom - this.subLayout.getLineDescent(i2);
				if (current) {
					drawLine(canvas, this.lineBounds, start, end - 1, lineText2, textPaint, startTs, lower2, true);
				} else {
					drawTextLine(canvas, lineText2, this.lineBounds, textPaint, lower2);
				}
				y += height1;
			}
		}
	}

	/**
	 * Splits one row at the current time: the part already reached is drawn by drawProgressPart
	 * and the rest by drawSweepPart, each clipped to its side. start and end index into the
	 * sentence's word list, and if either is past its end the row is not drawn.
	 */
	private void drawLine(Canvas canvas, Rect bounds, int start, int end, String text, TextPaint textPaint, int startTs, int baseline, boolean secondLine) {
		Sentence2 sentence;
		int left;
		int totalProgress;
		if (PatchProxy.proxy(new Object[]{canvas, bounds, new Integer(start), new Integer(end), text, textPaint, new Integer(startTs), new Integer(baseline), new Byte(secondLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1150, new Class[]{Canvas.class, Rect.class, Integer.TYPE, Integer.TYPE, String.class, TextPaint.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (secondLine) {
			sentence = this.sentencePair.getSecondLine();
		} else {
			sentence = this.sentencePair.getFirstLine();
		}
		List<Word> wordList = sentence.words;
		if (start >= wordList.size() || end >= wordList.size()) {
			return;
		}
		Word firstWord = wordList.get(start);
		Word lastWord = wordList.get(end);
		int firstStart = firstWord.startTime;
		int lastEnd = lastWord.endTime;
		// When the time is past the last word, the whole row width goes to the progress part; when
		// it is before the first word, the sweep part starts from 0.
		if (startTs >= lastEnd) {
			drawProgressPart(canvas, text, bounds, bounds.width(), textPaint, firstStart, lastEnd, baseline);
		} else if (startTs <= firstStart) {
			drawSweepPart(canvas, text, bounds, 0, textPaint, firstStart, lastEnd, baseline);
		} else {
			int mark = 0;
			int finishedIndex = -1;
			int i = start;
			// Scans the words from start to end for one whose span contains startTs. If startTs
			// falls in the gap after a word, the previous word is taken as current. E.g. words
			// 0–500 and 800–1200 with startTs 650 stop at the second word and pick the first.
			while (true) {
				if (i > end) {
					break;
				}
				int wordstart = wordList.get(i).startTime;
				int wordend = wordList.get(i).endTime;
				if (startTs >= wordstart && startTs <= wordend) {
					finishedIndex = i;
					mark = i - start;
					break;
				}
				if (i <= start || startTs <= wordList.get(i - 1).endTime || startTs >= wordstart) {
					i++;
				} else {
					finishedIndex = i - 1;
					mark = finishedIndex - start;
					break;
				}
			}
			// No word matched, so the row is drawn as not yet reached.
			if (finishedIndex < 0) {
				drawSweepPart(canvas, text, bounds, 0, textPaint, firstStart, lastEnd, baseline);
				return;
			}
			// mark counts the words before the current one and is measured as that many leading
			// characters of the row.
			if (mark > 0) {
				left = (int) (0.0f + StaticLayout.getDesiredWidth(text, 0, mark, textPaint));
			} else {
				left = 0;
			}
			Word currentWord = wordList.get(finishedIndex);
			String currentText = nonNull(currentWord.text);
			// The fraction of the current word already elapsed, capped at 1: e.g. a word spanning
			// 1000–1500 at 1250 gives 0.5, which with a 40 px word adds 20 px to left. In the gap
			// case the cap yields the full word.
			float currentPercent = Math.min((float) (startTs - currentWord.startTime) / (currentWord.endTime - currentWord.startTime), 1.0f);
			float currentWidth = StaticLayout.getDesiredWidth(currentText, textPaint);
			int desiredWidth = left + toPixels(currentPercent * currentWidth);
			totalProgress = desiredWidth;
			// Both parts use the same split point, so they meet without overlap.
			drawProgressPart(canvas, text, bounds, desiredWidth, textPaint, firstStart, lastEnd, baseline);
			drawSweepPart(canvas, text, bounds, totalProgress, textPaint, firstStart, lastEnd, baseline);
		}
	}

	/**
	 * Draws the row clipped to its first width pixels in getNormalColor, or in highlightColor when
	 * highlightMode is 1; save and restore keep the clip local.
	 */
	private void drawProgressPart(Canvas canvas, String text, Rect bounds, int width, Paint paint, long start, long end, int baseline) {
		if (PatchProxy.proxy(new Object[]{canvas, text, bounds, new Integer(width), paint, new Long(start), new Long(end), new Integer(baseline)}, this, changeQuickRedirect, false, 1152, new Class[]{Canvas.class, String.class, Rect.class, Integer.TYPE, Paint.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		paint.setColor(getNormalColor(this.metaInfo, start, end));
		if (this.highlightMode == 1) {
			paint.setColor(this.highlightColor);
		}
		canvas.save();
		int top = bounds.top;
		int bottom = bounds.bottom;
		int left = bounds.left;
		canvas.clipRect(left, top, left + width, bottom);
		drawTextLine(canvas, text, bounds, paint, baseline);
		canvas.restore();
	}

	/**
	 * Draws the row clipped from width pixels to the right edge in getHighlightColor, the
	 * complement of drawProgressPart's clip.
	 */
	private void drawSweepPart(Canvas canvas, String text, Rect bounds, int width, Paint paint, long start, long end, int baseline) {
		if (PatchProxy.proxy(new Object[]{canvas, text, bounds, new Integer(width), paint, new Long(start), new Long(end), new Integer(baseline)}, this, changeQuickRedirect, false, 1151, new Class[]{Canvas.class, String.class, Rect.class, Integer.TYPE, Paint.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		paint.setColor(getHighlightColor(this.metaInfo, start, end));
		canvas.save();
		int top = bounds.top;
		int bottom = bounds.bottom;
		int left = bounds.left;
		canvas.clipRect(left + width, top, bounds.right, bottom);
		drawTextLine(canvas, text, bounds, paint, baseline);
		canvas.restore();
	}

	/**
	 * Places the icon with its top-left at the row's top-left, then shifts it left by its own
	 * width plus 8 dp so its right edge sits 8 dp before the text. Nothing is drawn when no icon
	 * is set.
	 */
	public void drawIcon(Canvas canvas, Rect bounds) {
		if (PatchProxy.proxy(new Object[]{canvas, bounds}, this, changeQuickRedirect, false, 1153, new Class[]{Canvas.class, Rect.class}, Void.TYPE).isSupported || this.iconBitmap == null) {
			return;
		}
		Rect rect = new Rect(bounds.left, bounds.top, bounds.left + this.iconBitmap.getWidth(),
				bounds.top + this.iconBitmap.getHeight());
		rect.offset(-(((int) DeviceUtils2.dipToPx(8)) + this.iconBitmap.getWidth()), 0);
		canvas.drawBitmap(this.iconBitmap, (Rect) null, rect, (Paint) null);
	}

	/**
	 * Color for the reached part: in segment mode, a span inside the segment gets one value and
	 * any other span gets the second value; a missing segment counts as outside, and outside
	 * segment mode the second value is always used.
	 */
	public static int getNormalColor(LyricMetaInfo metaInfo2, long start, long end) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{metaInfo2, new Long(start), new Long(end)}, null, changeQuickRedirect, true, 1154, new Class[]{LyricMetaInfo.class, Long.TYPE, Long.TYPE}, Integer.TYPE);
		if (patchRet.isSupported) {
			return (int) patchRet.result;
		} else if (metaInfo2.isSegmentMode()) {
			boolean inDance = metaInfo2.getSegment() != null ? metaInfo2.getSegment().contains(start, end) : false;
			return inDance ? -10066330 : -14232621;
		}
		return -14232621;
	}

	/**
	 * Same pattern for the not-yet-reached part, with its own pair of values.
	 */
	public static int getHighlightColor(LyricMetaInfo metaInfo2, long start, long end) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{metaInfo2, new Long(start), new Long(end)}, null, changeQuickRedirect, true, 1155, new Class[]{LyricMetaInfo.class, Long.TYPE, Long.TYPE}, Integer.TYPE);
		if (patchRet.isSupported) {
			return (int) patchRet.result;
		} else if (metaInfo2.isSegmentMode()) {
			boolean inDance = metaInfo2.getSegment() != null ? metaInfo2.getSegment().contains(start, end) : false;
			return inDance ? -6710887 : -1;
		}
		return -1;
	}

	/**
	 * Tint for non-lit rows by distance. Segment mode uses the same pair as getHighlightColor.
	 * Otherwise, non-compact mode gives levels 1 and 2 one shared value and levels 3 to 7 one
	 * each, compact mode colors only level 1, and every other level gets 0.
	 */
	public static int getColorByLevel(LyricMetaInfo metaInfo2, int level, long start, long end) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{metaInfo2, new Integer(level), new Long(start), new Long(end)}, null, changeQuickRedirect, true, 1156, new Class[]{LyricMetaInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Integer.TYPE);
		if (patchRet.isSupported) {
			return (int) patchRet.result;
		}
		if (metaInfo2.isSegmentMode()) {
			boolean inDance = metaInfo2.getSegment() != null ? metaInfo2.getSegment().contains(start, end) : false;
			return inDance ? -6710887 : -1;
		} else if (!metaInfo2.isCompactMode()) {
			// 离当前行越远，颜色越透明
			if (level == 1 || level == 2) {
				return -2130706433;
			}
			if (level == 3) {
				return 1644167167;
			}
			if (level == 4) {
				return 1308622847;
			}
			if (level == 5) {
				return 872415231;
			}
			if (level == 6) {
				return 452984831;
			}
			if (level == 7) {
				return 218103807;
			}
			return 0;
		} else if (level == 1) {
			return -1711276033;
		} else {
			return 0;
		}
	}

	/**
	 * Only bounds.left is used here; the vertical position comes from baseline and from any clip
	 * the caller set.
	 */
	private void drawTextLine(Canvas canvas, String text, Rect bounds, Paint paint, int baseline) {
		if (PatchProxy.proxy(new Object[]{canvas, text, bounds, paint, new Integer(baseline)}, this, changeQuickRedirect, false, 1157, new Class[]{Canvas.class, String.class, Rect.class, Paint.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		canvas.drawText(text, (float) bounds.left, (float) baseline, paint);
	}

	/**
	 * Clears the fitted size and both layouts so the next height query or draw rebuilds them, e.g.
	 * after the width or the text sizes change.
	 */
	public void reset() {
		this.cachedTextSize = -1;
		this.mainLayout = null;
		this.subLayout = null;
	}
}
