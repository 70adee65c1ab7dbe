/*
 * Renders one lyric line onto a Canvas. It fits the text size to the view width, lays the text out
 * with a StaticLayout, and during playback paints the sung part in highlightColor and the rest in
 * the configured text color by clipping at the playback position. A caller builds an instance with
 * create, may measure it with getHeight, and then calls drawLyric and drawCircles each frame with
 * the current time. drawCircles draws chord notes as circles that fade out after their start; hit
 * notes are filled with a sweep gradient plus a growing glow that startGlow arms. Chord-linked
 * words are collected in two lists until cleared, and each method first offers its call to
 * PatchProxy, returning that result when it reports the call as supported.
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

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.ChordNote;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.model.LyricWord;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LyricLineRenderer
{
	/**
	 * Read by every PatchProxy.proxy call below; when a redirect reports the call as supported,
	 * its result replaces the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Both colors are resolved once at class load, so the ArmsUtils context must already exist
	 * then; highlightColor paints the part of a line already sung.
	 */
	public static final int highlightColor = ArmsUtils.getColor(ArmsUtils.getContext(), R.color.play_lyric_highlight_color);
	public static final int unhighlightColor = ArmsUtils.getColor(ArmsUtils.getContext(), R.color.play_lyric_unhighlight_color);

	/**
	 * Static, so it is shared by all renderers: drawTiledBitmap computes it while it is zero and
	 * then keeps it.
	 */
	private static int tileOffset = 0;
	/** 光晕扩散的时长(ms) */
	private static int glowDuration = 600;
	/** 圆晕开始淡出的时间 */
	private static int fadeStartTime = 500;
	/** 晕圆圈淡出结束的时间 */
	private static int fadeEndTime = 1000;
	/**
	 * Cached gradient for hit circles, rebuilt only when the circle center stored in sweepCx and
	 * sweepCy changes; drawGlow paints with the same shader.
	 */
	private SweepGradient sweepShader;
	private float sweepCx;
	private float sweepCy;
	/**
	 * Play position at which the current glow began; 0 means the glow has not started yet.
	 */
	private int glowStartTime;
	private TextPaint strokePaint;
	private TextPaint fillPaint;

	/** 画栅格圆图的padding */
	public static int tilePadding = DeviceUtils2.dpIntToPx(5);

	/**
	 * Set by startGlow and cleared by drawGlow once glowDuration has passed.
	 */
	private boolean glowActive;

	private LyricLine lyricLine = null;
	private LyricMetaInfo lyricMetaInfo = null;
	/**
	 * Stays -1 until getFitTextSize computes a positive size, which is then returned for every
	 * later width.
	 */
	private int cachedTextSize = -1;
	private TextPaint cachedPaint;
	/**
	 * Built by the first buildLayout call and reused for all later measuring and drawing.
	 */
	private StaticLayout layout;
	/**
	 * Scratch rectangle overwritten for each layout line in drawLyric.
	 */
	private Rect bounds = new Rect();

	/**
	 * Each word appears at most once in either list, because the add methods check contains first.
	 */
	private CopyOnWriteArrayList<LyricWord> highlightedWords = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<LyricWord> unhighlightedWords = new CopyOnWriteArrayList<>();

	private float circleRadius = LyricMetaInfo.CHORUS_CIRCLE_RADIUS;
	// 圆背景的偏移量
	private float circleOffset = DeviceUtils2.dpToPx(ArmsUtils.getContext(), 1);

	private Paint circlePaint;
	private Paint outlinePaint;
	private Paint glowPaint;

	/**
	 * Private, so instances only come from create, which attaches the line and its meta info.
	 */
	private LyricLineRenderer()
	{
		// 初始化便于复用
		fillPaint = new TextPaint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(5);

		strokePaint = new TextPaint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(8);
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(DeviceUtils2.dipToPx(1));

		glowPaint = new Paint();

		outlinePaint = new Paint();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setStrokeWidth(4);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setDither(true);
	}

	public static LyricLineRenderer create(LyricLine lyricLine, LyricMetaInfo lyricMetaInfo)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{lyricLine, lyricMetaInfo}, null, changeQuickRedirect, true, 23418, new Class[]{LyricLine.class, LyricMetaInfo.class}, LyricLineRenderer.class);
		if (result.isSupported) {
			return (LyricLineRenderer) result.result;
		}

		LyricLineRenderer lyricRenderer = new LyricLineRenderer();
		lyricRenderer.lyricLine = lyricLine;
		lyricRenderer.lyricMetaInfo = lyricMetaInfo;

		return lyricRenderer;
	}

	private String nullToEmpty(String s)
	{
		return s == null ? "" : s;
	}

	public int getLeft()
	{
		return lyricLine.left;
	}

	public int getTop()
	{
		return lyricLine.top;
	}

	/**
	 * Keeps full alpha until fadeStartTime, then falls linearly to 0 at fadeEndTime; for example,
	 * time 750 gives progress (750-500)/500 = 0.5 and alpha 127.
	 */
	private int fadeAlpha(int time)
	{
		int alpha = 255;

		if (time >= fadeStartTime)
		{
			float progress = (time - fadeStartTime) * 1.0f / (fadeEndTime - fadeStartTime);
			alpha = (int) (255 * (1f - progress));
		}

		return alpha;
	}

	private float getLineSpace()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23419, new Class[0], Float.TYPE);
		if (result.isSupported) {
			return (Float) result.result;
		}
		return lyricMetaInfo.getLineSpace();
	}

	/**
	 * 像素取整，简单的四舍五入
	 */
	private int roundToPixel(float pixel)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{pixel}, this, changeQuickRedirect, false, 23420, new Class[]{Float.TYPE}, Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}

		return Math.round(pixel);
	}

	/**
	 * Lazily creates the one paint used for measuring and drawing text; its size is overwritten by
	 * fitTextSize, buildLayout and drawLyric, so callers set the size they need.
	 */
	private TextPaint getTextPaint()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23421, new Class[0], TextPaint.class);
		if (result.isSupported) {
			return (TextPaint) result.result;
		}

		if (cachedPaint == null)
		{
			cachedPaint = new TextPaint();
			cachedPaint.setAntiAlias(true);
			cachedPaint.setDither(true);
			cachedPaint.setTypeface(Typeface.DEFAULT);
		}

		return cachedPaint;
	}

	public int getHeight(int width)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 23422, new Class[]{Integer.TYPE}, Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}

		return measureHeight(width);
	}

	/**
	 * Adds the meta line spacing below the laid-out text; for example, a 96 px layout with 12.0
	 * spacing gives 108 after truncation to int.
	 */
	private int measureHeight(int width)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 23423, new Class[]{Integer.TYPE}, Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		buildLayout(width, getText());
		return (int) (layout.getHeight() + getLineSpace());
	}

	public String getText()
	{
		return lyricLine != null ? lyricLine.text : "";
	}

	public int getFitTextSize(int width)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 23424, new Class[]{Integer.TYPE}, Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// Only the first positive result is computed; later calls return it whatever width they
		// pass.
		if(cachedTextSize > 0) {
			return cachedTextSize;
		}
		cachedTextSize = fitTextSize(width, lyricMetaInfo.getTextSize());
		return cachedTextSize;
	}

	/**
	 * Shrinks the size one unit at a time until the whole text fits on one line; for example, text
	 * measuring 720 px at size 40 in a 700 px width steps down until it measures 700 or less. The
	 * paint keeps the final size.
	 */
	private int fitTextSize(int width, int textSize)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{width, textSize}, this, changeQuickRedirect, false, 23425, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}

		TextPaint paint = getTextPaint();
		paint.setTextSize(textSize);
		float desireWidth = StaticLayout.getDesiredWidth(getText(), paint);
		while (desireWidth > width)
		{
			textSize--;
			paint.setTextSize(textSize);
			desireWidth = StaticLayout.getDesiredWidth(getText(), paint);
		}
		paint.setTextSize(textSize);
		return textSize;
	}

	/**
	 * Sets the fitted size on the shared paint, but creates the StaticLayout only when none
	 * exists, so the first text and width stay in use.
	 */
	private void buildLayout(int width, String text)
	{
		if (PatchProxy.proxy(new Object[]{width, text}, this, changeQuickRedirect, false, 23426, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}

		TextPaint paint = getTextPaint();
		paint.setTextSize(getFitTextSize(width));
		if (layout == null)
		{
			layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		}
	}

	/**
	 * Draws every chord note of the line as a circle resting on bottom. sweepTime decides the
	 * color and fade, and notes whose fade ended or that are hidden are skipped.
	 */
	public void drawCircles(Canvas c, int bottom, int sweepTime, int width)
	{
		if (PatchProxy.proxy(new Object[]{c, bottom, sweepTime, width}, this, changeQuickRedirect, false, 23427, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// 从后往前画
		List<ChordNote> chordNotes = lyricLine.chordNotes;
		if (CommonUtils.isEmptyCollection(chordNotes))
		{
			return;
		}

		// 开始时间,降序遍历,画圈
		for (int i = chordNotes.size() - 1; i >= 0; i--)
		{
			ChordNote chordNote = chordNotes.get(i);
			int chordTime = chordNote.chordInfo.getBeginTime();
			// 已淡出或隐藏的圈不画
			if (chordTime + fadeEndTime < sweepTime || chordNote.hidden) {
				continue;
			}

			// Within fadeEndTime ms after its begin time, the note is drawn as a white outline
			// that fadeAlpha dims.
			if (chordTime >= 0 && chordTime <= sweepTime && sweepTime <= chordTime + fadeEndTime)
			{
				// 淡出中的圈
				int alpha = fadeAlpha(sweepTime - chordTime);
				circlePaint.setColor(Color.argb(alpha, 255, 255, 255));
			}
			else
			{
				// Reached for chords that have not begun yet or whose begin time is negative.
				circlePaint.setColor(resolveNoteColor(chordNote, sweepTime));
			}
			// Clears the gradient left by a previous hit note, so non-hit circles use a solid
			// color.
			circlePaint.setShader(null);
			float cx = chordNote.getCenterX();
			// Places the circle so its bottom edge sits on bottom, shifted down by circleOffset.
			float cy = bottom - circleRadius + circleOffset;
			// Saved so the alpha can be restored after the one-third-alpha background fill below.
			int circleAlpha = circlePaint.getAlpha();
			// 如果已经命中
			if (chordNote.isHit())
			{
				// 绘制扇形遮罩圆
				if (sweepShader == null || sweepCx != cx || sweepCy != cy)
				{
					sweepShader = new SweepGradient(cx, cy, PlaySingFileUtils.gradientColors, null);
					sweepCx = cx;
					sweepCy = cy;
				}
				circlePaint.setShader(sweepShader);
				circlePaint.setStyle(Paint.Style.FILL);

				c.drawCircle(cx, cy, circleRadius, circlePaint);
				// Back to stroke for the outline drawn after this branch; the gradient shader
				// stays set, so the outline uses it too.
				circlePaint.setStyle(Paint.Style.STROKE);
				drawGlow(c, cx, cy, sweepTime);
			}
			else
			{
				// 画半透明背景
				circlePaint.setAlpha(circleAlpha / 3);
				circlePaint.setStyle(Paint.Style.FILL);
				c.drawCircle(cx, cy, circleRadius, circlePaint);

				circlePaint.setAlpha(circleAlpha);
				circlePaint.setStyle(Paint.Style.STROKE);
			}

			c.drawCircle(cx, cy, circleRadius, circlePaint);
		}
	}

	/**
	 * Full note color while playPosition is in [start, end); otherwise the same color at 0.4
	 * alpha.
	 */
	private int resolveNoteColor(ChordNote chordNote, int playPosition)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{chordNote, playPosition}, this, changeQuickRedirect, false, 23428, new Class[]{ChordNote.class, Integer.TYPE}, Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		if (chordNote.getStartTime() <= playPosition && playPosition < chordNote.getEndTime())
		{
			return chordNote.getColor();
		}
		return ColorUtils.withAlpha(0.4f, chordNote.getColor());
	}

	/**
	 * Draws an expanding, fading ring with the cached sweep gradient; for example, 300 ms into the
	 * glow gives progress 0.5, a radius of 2.5 × circleRadius and alpha 50.
	 */
	private void drawGlow(Canvas c, float cx, float cy, int playPosition)
	{
		if (PatchProxy.proxy(new Object[]{c, cx, cy, playPosition}, this, changeQuickRedirect, false, 23429, new Class[]{Canvas.class, Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}

		if (!glowActive)
		{
			return;
		}

		// The first frame of a glow records its start position.
		if (glowStartTime == 0)
		{
			glowStartTime = playPosition;
		}

		int elapsed = playPosition - glowStartTime;
		if (elapsed < glowDuration)
		{
			float progress = elapsed * 1f / glowDuration;
			float bradius = circleRadius;

			// The radius grows from 1× to 4× circleRadius over glowDuration.
			float radius = bradius + 3 * progress * bradius;

			int alpha = (int) ((100 - progress * 100));

			glowPaint.setShader(sweepShader);
			glowPaint.setAlpha(alpha);
			c.drawCircle(cx, cy, radius, glowPaint);
		}
		else
		{
			// Ending the glow resets its state, so startGlow must be called again for another one.
			glowActive = false;
			glowStartTime = 0;
		}
	}

	public void startGlow()
	{
		this.glowActive = true;
	}

	public LyricLine getLyricLine()
	{
		return lyricLine;
	}

	/**
	 * Draws each laid-out line of the text, centered in width and stacked upward from
	 * lyricBasline. Only when middleIndex equals endIndex is playback progress shown; other lines
	 * are drawn whole in a color picked by their distance from currentIndex.
	 */
	public void drawLyric(Canvas c, int width, int lyricBasline, int middleIndex, int endIndex, int currentIndex, int playPosition)
	{
		if (PatchProxy.proxy(new Object[]{c, width, lyricBasline, middleIndex, endIndex, currentIndex, playPosition}, this, changeQuickRedirect, false, 23430, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		LyricLine line = lyricLine;
		if (line == null)
		{
			return;
		}

		String text = getText();
		buildLayout(width, text);
		boolean finished = middleIndex == endIndex;
		TextPaint paint = getTextPaint();
		paint.setTextSize(getFitTextSize(width));
		// The distance between endIndex and currentIndex selects the fainter colors in
		// getAlphaColor.
		int progress = Math.abs(endIndex - currentIndex);
		paint.setColor(getAlphaColor(lyricMetaInfo, progress));
		for (int i = 0, N = layout.getLineCount(); i < N; i++)
		{
			layout.getLineBounds(i, bounds);

			int start = layout.getLineStart(i);
			int end = layout.getLineEnd(i);
			String subString = text.substring(start, end);
			// Rounded up so the clip rectangle never cuts off the last pixel of the line.
			int lineWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(subString, paint));
			int height = bounds.height();
			// Centers the line within the layout width; for example, a 600 px wide line box with
			// 400 px of text gives left 100 and right 500.
			int cx = (bounds.width() - lineWidth) / 2;

			bounds.left = cx;
			bounds.top = lyricBasline - height;
			bounds.right = cx + lineWidth;
			bounds.bottom = lyricBasline;

			// Text baseline sits above the line's descent, so descenders end at lyricBasline.
			int bottomY = lyricBasline - layout.getLineDescent(i);
			int size = line.words.size();
			int lastIndex = size - 1;
			if (finished)
			{
				// 当前句按播放进度画出高亮
				drawWords(c, bounds, start, lastIndex, subString, paint, playPosition, bottomY);
			}
			else
			{
				// 其他句直接画整行
				drawTextLine(c, subString, bounds, paint, bottomY);
			}

			// 下一行画在本行上方
			lyricBasline = bounds.top;
		}
	}

	/**
	 * Draws one bitmap for each full sPointTime step between sweepTime and playPosition, spaced 2
	 * × tilePadding apart on one row.
	 */
	public static void drawTiledBitmap(Canvas c, BitmapDrawable bitmap, int lyricBaseline, int playPosition, int
			sweepTime) {
		if (PatchProxy.proxy(new Object[]{c, bitmap, lyricBaseline, playPosition, sweepTime}, null, changeQuickRedirect, true, 23432, new Class[]{Canvas.class, BitmapDrawable.class, Integer.TYPE, Integer
				.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}

		if(sweepTime >= playPosition) {
			return;
		}
		// For example, a gap of 1000 with an sPointTime of 250 gives 4 bitmaps.
		int count = (int) Math.floor((double) (playPosition - sweepTime) / LyricMetaInfo.sPointTime);
		Bitmap android = bitmap.getBitmap();
		// Centers the row for the count seen on the first call; the offset is then kept for all
		// later calls and instances.
		if (tileOffset == 0) {
			tileOffset = (c.getWidth() - tilePadding * count * 2) / 2;
		}
		for(int i = 0; i < count; i++) {
			c.drawBitmap(android, tileOffset + i * tilePadding * 2, lyricBaseline - tilePadding, null);
		}
	}

	/**
	 * Splits a line into a highlighted left part and an unhighlighted right part. The split x
	 * comes from the words before the current word plus the sung fraction of that word.
	 */
	private void drawWords(Canvas c, Rect myBounds, int wordStartIndex, int wordEndIndex, String sub, TextPaint paint,
						   int playPosition, int baseline) {
		if(PatchProxy.proxy(new Object[]{c, myBounds, wordStartIndex, wordEndIndex, sub, paint, playPosition, baseline}, this, changeQuickRedirect, false, 23437, new Class[]{Canvas.class, Rect.class, Integer.TYPE, Integer.TYPE, String.class, TextPaint.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
			return;
		// 先找到index
		LyricLine line = lyricLine;
		int wordBeginTime;
		int wordEndTime;
		List<LyricWord> lyricWords = line.words;
		int size = lyricWords.size();
		if(wordStartIndex >= size || wordEndIndex >= size) {
			return;
		}
		LyricWord startWord = line.words.get(wordStartIndex);
		LyricWord endWord = line.words.get(wordEndIndex);
		wordBeginTime = startWord.beginTime;
		wordEndTime = endWord.endTime;
		// After the last word ends, the clip spans the full bounds, so the whole line is
		// highlighted.
		if (playPosition >= wordEndTime)
		{
			drawClippedText(c, sub, myBounds, myBounds.width(), paint, baseline);
		}
		else {
			if (playPosition > wordBeginTime) {
				// 先算出当前播放在哪个字上
				int wordIndex = -1;
				int wordOffset = 0;
				int charCount = 0;
				// Finds the word under playPosition while summing, in charCount, the characters of
				// the words before it.
				for(int i = wordStartIndex; i <= wordEndIndex; i++) {
					int beginTime = line.words.get(i).beginTime;
					int endTime = line.words.get(i).endTime;
					if (playPosition >= beginTime && playPosition <= endTime)
					{
						wordIndex = i;
						wordOffset = i - wordStartIndex;
						break;
					}
					// 处于上一个字结束和当前字开始之间
					if(i > wordStartIndex) {
						int previousEndTime = line.words.get(i - 1).endTime;
						if (playPosition > previousEndTime && playPosition < beginTime) {
							wordIndex = i - 1;
							wordOffset = i - 1 - wordStartIndex;
							// That word's length was added in the previous pass but it is now the
							// current word, so it must not count as a preceding character.
							charCount -= line.words.get(i - 1).text.length();
							break;
						}
					}
					charCount += line.words.get(i).text.length();
				}
				if (wordIndex >= 0)
				{
					int clipWidth = 0;
					// Width of the characters sung so far before the current word.
					if(wordOffset > 0) {
						clipWidth += StaticLayout.getDesiredWidth(sub, 0, charCount, paint);
					}

					LyricWord lyricWord = lyricWords.get(wordIndex);

					String target = lyricWord.text;
					target = nullToEmpty(target);
					int wordStartTime = lyricWord.beginTime;

					// Fraction of the current word already sung; for example, a word from 1000 to
					// 1400 at position 1100 gives 0.25 of its width. In a pause the fraction
					// exceeds 1 and is capped.
					float displayWordLen = (playPosition - wordStartTime) * 1f / (lyricWord.endTime - wordStartTime);
					float desiredWidth = StaticLayout.getDesiredWidth(target, paint);
					// 防止超出边界
					desiredWidth = desiredWidth * Math.min(displayWordLen, 1f);
					clipWidth += roundToPixel(desiredWidth);
					drawClippedText(c, sub, myBounds, clipWidth, paint, baseline);
					drawSweptText(c, sub, myBounds, clipWidth, paint, wordBeginTime, wordEndTime, baseline);
					return;
				}

				// No word matched the position, so the line is drawn with nothing highlighted.
				drawSweptText(c, sub, myBounds, 0, paint, wordBeginTime, wordEndTime, baseline);
				return;
			}
			// 还没唱到
			drawSweptText(c, sub, myBounds, 0, paint, wordBeginTime, wordEndTime, baseline);
		}
	}

	/**
	 * Paints the part right of clipWidth in the meta text color. save and restore keep the clip
	 * from affecting later drawing.
	 */
	private void drawSweptText(Canvas c, String text, Rect myBounds, int clipWidth, Paint paint, long wordBeginTime,
							   long wordEndTime, int baseline) {
		if(PatchProxy.proxy(new Object[]{c, text, myBounds, clipWidth, paint, wordBeginTime, wordEndTime, baseline}
				, this, changeQuickRedirect, false, 23442, new Class[]{Canvas.class, String.class, Rect.class, Integer
						.TYPE, Paint.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
			return;
		paint.setColor(getSweepColor(lyricMetaInfo, wordBeginTime, wordEndTime));
		c.save();
		int top = myBounds.top;
		int bottom = myBounds.bottom;
		// NOTE left会随着句子长度变来变去
		c.clipRect(myBounds.left + clipWidth, top, myBounds.right, bottom);
		drawTextLine(c, text, myBounds, paint, baseline);
		c.restore();
	}

	/**
	 * Paints the part left of clipWidth in highlightColor; together with drawSweptText it covers
	 * the whole line once.
	 */
	private void drawClippedText(Canvas c, String sub, Rect myBounds, int clipWidth, Paint paint, int baseline) {
		if(PatchProxy.proxy(new Object[]{c, sub, myBounds, clipWidth, paint, baseline}, this, changeQuickRedirect
				, false, 23443, new Class[]{Canvas.class, String.class, Rect.class, Integer.TYPE, Paint.class, Integer.TYPE}
				, Void.TYPE).isSupported)
			return;
		paint.setColor(highlightColor);

		c.save();
		int top = myBounds.top;
		int bottom = myBounds.bottom;
		c.clipRect(myBounds.left, top, myBounds.left + clipWidth, bottom);
		drawTextLine(c, sub, myBounds, paint, baseline);
		c.restore();
	}

	private void drawTextLine(Canvas c, String sub, Rect myBounds, Paint paint, int baseline) {
		if(PatchProxy.proxy(new Object[]{c, sub, myBounds, paint, baseline}, this, changeQuickRedirect, false, 23444,
				new Class[]{Canvas.class, String.class, Rect.class, Paint.class, Integer.TYPE}, Void.TYPE).isSupported)
			return;
		// Always draws the full string at the line's left; callers limit what shows through the
		// canvas clip.
		c.drawText(sub, myBounds.left, baseline, paint);
	}

	/**
	 * Records a chord word only if it has a chord and is flagged highlighted; duplicates are
	 * ignored.
	 */
	public void addHighlighted(ChordNote chord)
	{
		if (PatchProxy.proxy(new Object[]{chord}, this, changeQuickRedirect, false, 23433, new Class[]{ChordNote.class}, Void.TYPE).isSupported) {
			return;
		}

		LyricWord lyricWord = chord.getLyricWord();
		if (lyricWord == null || !lyricWord.hasChord || !lyricWord.highlighted)
		{
			return;
		}

		if (!highlightedWords.contains(lyricWord))
		{
			highlightedWords.add(lyricWord);
			// chordX is set once, while still 0, to center the word's text on the chord; for
			// example, center 200 and a text width of 60 give 170.
			if (lyricWord.chordX == 0)
			{
				lyricWord.chordX = chord.getCenterX() - StaticLayout.getDesiredWidth(lyricWord.text, getTextPaint()) / 2;
			}
		}
	}

	/**
	 * Resets progress and the highlighted flag on every collected word, then empties the list.
	 */
	public void clearHighlighted()
	{
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23434, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		if (highlightedWords.isEmpty())
		{
			return;
		}

		Iterator<LyricWord> iter = highlightedWords.iterator();
		while (iter.hasNext())
		{
			LyricWord lyricWord = iter.next();
			lyricWord.highlightProgress = 0;
			lyricWord.highlighted = false;
		}
		highlightedWords.clear();
	}

	/** 添加待点亮词 */
	public void addUnhighlighted(ChordNote chord)
	{
		// Unlike addHighlighted, a word is accepted whether or not its highlighted flag is set.
		if (PatchProxy.proxy(new Object[]{chord}, this, changeQuickRedirect, false, 23435, new Class[]{ChordNote.class}, Void.TYPE).isSupported) {
			return;
		}

		LyricWord lyricWord = chord.getLyricWord();
		if (lyricWord == null || !lyricWord.hasChord)
		{
			return;
		}

		if (!unhighlightedWords.contains(lyricWord))
		{
			unhighlightedWords.add(lyricWord);
			if (lyricWord.chordX == 0)
			{
				lyricWord.chordX = chord.getCenterX() - StaticLayout.getDesiredWidth(lyricWord.text, getTextPaint()) / 2;
			}
		}
	}

	/** 清除所有待点亮词 */
	public void clearUnhighlighted()
	{
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23436, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		if (unhighlightedWords.isEmpty())
		{
			return;
		}

		// Only unhighlightProgress is reset here; the highlighted flag is left unchanged.
		Iterator<LyricWord> iter = unhighlightedWords.iterator();
		while (iter.hasNext())
		{
			LyricWord lyricWord = iter.next();
			lyricWord.unhighlightProgress = 0;
		}
		unhighlightedWords.clear();
	}

	/**
	 * Returns the meta text color for any time range; the times are not used in the shown code.
	 */
	public static int getSweepColor(LyricMetaInfo lyricMetaInfo, long wordBeginTime, long wordEndTime)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{lyricMetaInfo, new Long(wordBeginTime), new Long(wordEndTime)}, null, changeQuickRedirect, true, 23445, new Class[]{LyricMetaInfo.class, Long.TYPE, Long.TYPE}, Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		return lyricMetaInfo.getTextColor();
	}

	/**
	 * 0 (or less) gives the meta text color; 1 to 5 give progressively fainter fixed colors, and
	 * anything above 5 gives the faintest one.
	 */
	public static int getAlphaColor(LyricMetaInfo lyricMetaInfo, int i)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{lyricMetaInfo, new Integer(i)}, null, changeQuickRedirect, true, 23446, new Class[]{LyricMetaInfo.class, Integer.TYPE}, Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}

		return i < 1 ? lyricMetaInfo.getTextColor() : i == 1 ? 0xb3ffffff : i == 2 ? 0x99ffffff : i == 3 ?
				0x80ffffff : (i == 4 ? 0x66ffffff : i == 5 ? 0x4dffffff : 0x33ffffff);
	}
}
