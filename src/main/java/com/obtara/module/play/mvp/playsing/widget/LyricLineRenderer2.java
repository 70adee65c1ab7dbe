/*
 * Draws one timed lyric line onto a Canvas, sized to fit a width and coloured by playback
 * progress. create stores the line data and meta info. getHeight or drawLyric then builds a
 * StaticLayout whose text size fitTextSize shrinks until the whole text fits. Both the fitted size
 * and the layout are cached on the instance, so the first width used decides them. drawLyric
 * stacks the layout's lines; for the active line in non-static mode, drawLine splits each line
 * into a highlighted clip and an unhighlighted clip at a width derived from word timings, and
 * pitch-scale decorations are drawn last. One TextPaint is shared and its size and colour are
 * changed by each drawing step.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.model.LyricWord;
import com.obtara.module.play.mvp.playsing.model.PitchScaleInfo;

import java.util.List;

public class LyricLineRenderer2 {

  public interface LyricHost {

  }

  /**
   * Static handle passed to every PatchProxy.proxy call, by both instance and static methods; when
   * a call reports isSupported, that method returns the proxied result instead of running its own
   * body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Resolved once at class load from the application context; drawHighlighted paints the sung part
   * of a line with it.
   */
  public static final int highlightColor = ArmsUtils.getColor(ArmsUtils.getContext(),
      R.color.play_lyric_highlight_color);

  static {
    // Result is not kept; only the lookup is performed.
    ArmsUtils.getColor(ArmsUtils.getContext(), R.color.play_lyric_unhighlight_color);
  }

  /**
   * Static cache shared by all instances: zero means not yet measured. drawLyric uses it as the
   * left inset and the extra right margin of each line, and drawTiledBitmap uses it as the first
   * tile's x.
   */
  public static int spaceWidth = 0;
  /**
   * Largest tile count drawTiledBitmap has computed so far; it only ever grows.
   */
  private static int maxTileCount = 0;

  /**
   * Tiles are placed twice this distance apart, so the spacing in pixels depends on screen
   * density.
   */
  public static int tileSpacing = DeviceUtils2.dpIntToPx(5);
  private LyricLine lyricData = null;
  private LyricMetaInfo metaInfo = null;
  private TextPaint textPaint;

  private LyricLineRenderer2() {
    new Rect();
  }

  /**
   * Only way to get an instance. lyricData may be null, in which case getLyricText returns an
   * empty string and drawLyric draws nothing; getStartTime and getEndTime need it non-null.
   */
  public static LyricLineRenderer2 create(LyricHost host, LyricLine lyricData,
      LyricMetaInfo metaInfo) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{host, lyricData, metaInfo}, null,
        changeQuickRedirect, true, 23633,
        new Class[]{LyricHost.class, LyricLine.class, LyricMetaInfo.class},
        LyricLineRenderer2.class);
    if (result.isSupported) {
      return (LyricLineRenderer2) result.result;
    }
    LyricLineRenderer2 renderer = new LyricLineRenderer2();
    renderer.lyricData = lyricData;
    renderer.metaInfo = metaInfo;
    return renderer;
  }

  private TextPaint getTextPaint() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        23636, new Class[0], TextPaint.class);
    if (result.isSupported) {
      return (TextPaint) result.result;
    }
    // Created lazily and then reused, so a text size or colour set by one step stays in effect for
    // the next step unless that step sets its own.
    if (textPaint == null) {
      textPaint = new TextPaint();
      textPaint.setAntiAlias(true);
      textPaint.setTypeface(Typeface.DEFAULT);
    }
    return textPaint;
  }

  private Rect lineBounds = new Rect();
  private int cachedTextSize = -1;
  private StaticLayout layout;

  private int getSpaceWidth() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        23642, new Class[0], Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    // Measured only once, with whatever text size the shared paint holds at that moment; every
    // later renderer reuses that value.
    if (spaceWidth == 0) {
      spaceWidth = (int) Math.ceil(StaticLayout.getDesiredWidth("　", getTextPaint()));
    }
    return spaceWidth;
  }

  private float getLineSpacing() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        23634, new Class[0], Float.TYPE);
    if (result.isSupported) {
      return ((Float) result.result).floatValue();
    }
    return metaInfo.getLineSpace();
  }

  private boolean isStaticMode() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        23644, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }
    // Mode 0 means static mode: lines are drawn whole in the text colour, with no progress split.
    return metaInfo.getMode() == 0;
  }

  public int getFittedTextSize(int width) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width)}, this,
        changeQuickRedirect, false, 23639, new Class[]{Integer.TYPE}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    // cachedTextSize starts at -1, so the first call fits the text; after that the width argument
    // is ignored and the first result is returned.
    if (cachedTextSize > 0) {
      return cachedTextSize;
    }
    cachedTextSize = fitTextSize(width, metaInfo.getTextSize());
    return cachedTextSize;
  }

  public String getLyricText() {
    if (lyricData != null) {
      return lyricData.text;
    }
    return "";
  }

  /**
   * Height is the layout's height plus the meta line spacing, truncated: a 84 px layout with 12.5
   * spacing gives 96.
   */
  private int computeHeight(int width) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width)}, this,
        changeQuickRedirect, false, 23638, new Class[]{Integer.TYPE}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    buildLayout(width, getLyricText());
    return (int) (layout.getHeight() + getLineSpacing());
  }

  private int roundToInt(float value) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(value)}, this,
        changeQuickRedirect, false, 23635, new Class[]{Float.TYPE}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    return Math.round(value);
  }

  public int getStartTime() {
    return lyricData.startTime;
  }

  /**
   * Clips from the box's left edge plus drawWidth to its right edge, so a drawWidth of 0 leaves
   * the whole line in the unhighlighted colour.
   */
  private void drawUnhighlighted(Canvas canvas, String text, Rect lineBounds, int drawWidth,
      Paint paint, long textStart, long textEnd, int descent) {
    if (PatchProxy.proxy(
        new Object[]{canvas, text, lineBounds, new Integer(drawWidth), paint, new Long(textStart),
            new Long(textEnd), new Integer(descent)}, this, changeQuickRedirect, false, 23647,
        new Class[]{Canvas.class, String.class, Rect.class, Integer.TYPE, Paint.class, Long.TYPE,
            Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    paint.setColor(resolveColor(metaInfo, textStart, textEnd));
    canvas.save();
    canvas
        .clipRect(lineBounds.left + drawWidth, lineBounds.top, lineBounds.right, lineBounds.bottom);
    drawText(canvas, text, lineBounds, paint, descent);
    canvas.restore();
  }

  public int getHeight(int width) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width)}, this,
        changeQuickRedirect, false, 23637, new Class[]{Integer.TYPE}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    return computeHeight(width);
  }

  /**
   * Starts at the meta text size and steps down by one until the lyric's single-line width is no
   * more than the given width. Example: width 600 and the text measures 660 at size 40; if width
   * scales linearly, size 37 gives about 610 and size 36 gives 594, so 36 is returned.
   */
  private int fitTextSize(int width, int defaultValue) {
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{new Integer(width), new Integer(defaultValue)}, this, changeQuickRedirect,
        false, 23640, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    TextPaint paint = getTextPaint();
    paint.setTextSize(defaultValue);
    // Shrink the text size until the whole lyric fits into the given width.
    while (StaticLayout.getDesiredWidth(getLyricText(), paint) > width) {
      paint.setTextSize(--defaultValue);
    }
    paint.setTextSize(defaultValue);
    return defaultValue;
  }

  private void buildLayout(int width, String text) {
    if (PatchProxy.proxy(new Object[]{new Integer(width), text}, this, changeQuickRedirect, false,
        23641, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
      return;
    }
    TextPaint paint = getTextPaint();
    paint.setTextSize(getFittedTextSize(width));
    // The layout is built only on the first call; later calls only reset the paint size, so the
    // text and width of the first call stay in the layout.
    if (layout == null) {
      layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
    }
  }

  /**
   * paddingTop is the y where the first layout line starts. A line is active when lineIndex equals
   * activeLineIndex. progress is compared directly with the word start and end times.
   */
  public void drawLyric(Canvas canvas, int width, int paddingTop, int activeLineIndex, int lineIndex,
      int progress) {
    if (PatchProxy.proxy(
        new Object[]{canvas, new Integer(width), new Integer(paddingTop), new Integer(activeLineIndex),
            new Integer(lineIndex), new Integer(progress)}, this, changeQuickRedirect, false,
        23643, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
            Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    if (lyricData == null) {
      return;
    }
    String text = getLyricText();
    // Reads the first and the last word, so a line with data must have at least one word.
    long textStart = lyricData.words.get(0).startTime;
    long textEnd = lyricData.words.get(lyricData.words.size() - 1).endTime;

    buildLayout(width, text);
    boolean isCurrentHighlighted = lineIndex == activeLineIndex;

    TextPaint paint = getTextPaint();

    if (isCurrentHighlighted) {
      paint.setTextSize(getFittedTextSize(width));
    } else {
      paint.setTextSize(getFittedTextSize(width));
      // Non-active lines pick a colour by their distance from the active line before drawing
      // starts.
      int distance = Math.abs(lineIndex - activeLineIndex);
      paint.setColor(resolveColorForRange(metaInfo, distance, textStart, textEnd));
    }

    final int count = layout.getLineCount();
    int baseLine = 0;
    int lineHeight = 0;
    // Each layout line is stacked below the previous one by its own height. Its box is moved right
    // by one space width and widened to the measured text plus one space. Example: bounds 0..300,
    // height 50, space 20, text 280, paddingTop 100 gives box 20..320 by 100..150 and baseline 150
    // minus that line's descent.
    for (int i = 0; i < count; i++) {
      int baseline = paddingTop;
      layout.getLineBounds(i, lineBounds);
      int start = layout.getLineStart(i);
      int end = layout.getLineEnd(i);
      String line = text.substring(start, end);
      int desiredWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(line, paint));
      lineHeight = lineBounds.height();
      lineBounds.left += getSpaceWidth();
      lineBounds.top = baseline;
      lineBounds.right = lineBounds.left + desiredWidth + getSpaceWidth();
      paddingTop += lineHeight;
      lineBounds.bottom = paddingTop;

      baseLine = paddingTop - layout.getLineDescent(i);
      // The last word index becomes the end of the word range handed to drawLine.
      int wordCount = lyricData.words.size() - 1;

      if (!isStaticMode()) {
        if (isCurrentHighlighted) {
          drawLine(canvas, lineBounds, start, wordCount, line, paint, progress, baseLine, false);
        } else {
          paint.setColor(metaInfo.getTextColor());
          drawText(canvas, line, lineBounds, paint, baseLine);
        }
      } else {
        paint.setColor(metaInfo.getTextColor());
        drawText(canvas, line, lineBounds, paint, baseLine);
      }
    }

    // Decorations are placed using the top, bottom and baseline left from the last layout line.
    if (CommonUtils.isNotEmpty(lyricData.pitchScaleInfos)) {
      for (PitchScaleInfo pitchScaleInfo : lyricData.pitchScaleInfos) {
        int top = paddingTop - lineHeight;
        int bottom = lineBounds.bottom;

        // Character offset of the word this info refers to.
        int start = 0;
        // Sums the text lengths of the words before wordIndex, which assumes the line text is the
        // words joined with nothing between them. For example, words "I", "love", "you" with
        // wordIndex 2 give start 5 and end 8.
        for (int i1 = 0; i1 < pitchScaleInfo.wordIndex; i1++) {
          if (pitchScaleInfo.wordIndex < lyricData.words.size()) {
            start += lyricData.words.get(i1).text.length();
          }
        }
        int end = start + lyricData.words.get(pitchScaleInfo.wordIndex).text.length();

        // Both widths are measured on the full lyric text with the current paint: the word's own
        // width and the width of everything before it, which becomes its x offset.
        int width1 = (int) Math
            .ceil(StaticLayout.getDesiredWidth(lyricData.text, start, end, paint));
        int drawStartX = (int) Math
            .ceil(StaticLayout.getDesiredWidth(lyricData.text, 0, start, paint));
        drawStartX = lineBounds.left + drawStartX;
        pitchScaleInfo.decoration.draw(canvas, lyricData.text, start, end, drawStartX, top,
            baseLine, bottom, paint, width1);

        // In static mode a decoration that asks for tint has its word drawn again, clipped to the
        // word's box, in the tint colour.
        if (isStaticMode() && pitchScaleInfo.decoration.shouldTint()) {
          canvas.save();
          canvas.clipRect(drawStartX, top, drawStartX + width1, bottom);
          paint.setColor(pitchScaleInfo.decoration.tintColor);
          canvas.drawText(lyricData.text, start, end, drawStartX, baseLine, paint);
          canvas.restore();
        }
      }
    }
  }

  /**
   * Draws count copies of the bitmap on the row at top, starting at spaceWidth (or 0) and stepping
   * by 2 * tileSpacing. count = ceil((bottom - right) / sPointTime); for example, bottom 1000,
   * right 400 and sPointTime 200 give 3 tiles. Nothing is drawn when right >= bottom.
   */
  public static void drawTiledBitmap(Canvas canvas, BitmapDrawable spanDrawable, int top,
      int bottom, int right) {
    if (PatchProxy.proxy(
        new Object[]{canvas, spanDrawable, new Integer(top), new Integer(bottom), new Integer(right)},
        null, changeQuickRedirect, true, 23645,
        new Class[]{Canvas.class, BitmapDrawable.class, Integer.TYPE, Integer.TYPE, Integer.TYPE},
        Void.TYPE).isSupported) {
      return;
    }
    if (right >= bottom) {
      return;
    }
    int count = (int) Math.ceil(1d * (bottom - right) / LyricMetaInfo.sPointTime);
    if (count > maxTileCount) {
      maxTileCount = count;
    }
    Bitmap bitmap = spanDrawable.getBitmap();
    int left = Math.max(LyricLineRenderer2.spaceWidth, 0);
    for (int i = 0; i < count; i++) {
      canvas.drawBitmap(bitmap, left + tileSpacing * i * 2, top, null);
    }
  }

  public int getEndTime() {
    return lyricData.endTime;
  }

  /**
   * Takes its time span from the startTime of the word at start and the endTime of the word at
   * end. If progress has passed the span, the whole box is highlighted; if progress is at or
   * before it, nothing is. Otherwise the split point is found from the word timings.
   */
  private void drawLine(Canvas canvas, Rect lineBounds, int start, int end, String text,
      TextPaint paint, int progress, int descent, boolean clippingEnabled) {
    if (PatchProxy.proxy(
        new Object[]{canvas, lineBounds, new Integer(start), new Integer(end), text, paint,
            new Integer(progress), new Integer(descent), new Byte(clippingEnabled ? (byte) 1 : (byte) 0)},
        this, changeQuickRedirect, false, 23646,
        new Class[]{Canvas.class, Rect.class, Integer.TYPE, Integer.TYPE, String.class,
            TextPaint.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    List<LyricWord> words = lyricData.words;
    // Returns without drawing when either index falls outside the word list.
    if (start >= words.size() || end >= words.size()) {
      return;
    }
    LyricWord startWord = lyricData.words.get(start);
    LyricWord endWord = lyricData.words.get(end);

    int lineStartTime = startWord.startTime;
    int lineEndTime = endWord.endTime;

    if (progress >= lineEndTime) {
      drawHighlighted(canvas, text, lineBounds, lineBounds.width(), paint, lineStartTime,
          lineEndTime, descent);
    } else if (progress <= lineStartTime) {
      drawUnhighlighted(canvas, text, lineBounds, 0, paint, lineStartTime, lineEndTime, descent);
    } else {
      int textStartIndex = 0;
      int activeWordIndex = -1;
      int characterCount = 0;
      // Find the word being sung, or the one just finished when progress is in a gap.
      for (int i = start; i <= end; i++) {
        LyricWord word = lyricData.words.get(i);
        if (progress >= word.startTime && progress <= word.endTime) {
          textStartIndex = i - start;
          activeWordIndex = i;
          break;
        }
        if (i > start && progress > lyricData.words.get(i - 1).endTime
            && progress < word.startTime) {
          activeWordIndex = i - 1;
          textStartIndex = i - 1 - start;
          characterCount -= lyricData.words.get(i - 1).text.length();
          break;
        }
        characterCount += lyricData.words.get(i).text.length();
      }
      // activeWordIndex stays -1 when progress lies in no word and in no gap between words; then
      // the whole line is drawn unhighlighted.
      if (activeWordIndex >= 0) {
        int highlightWidth = 0;
        // An index of 0 means the active word is the first in the range, so no earlier text is
        // added.
        if (textStartIndex > 0) {
          highlightWidth += StaticLayout.getDesiredWidth(text, 0, characterCount, paint);
        }
        LyricWord activeWord = words.get(activeWordIndex);
        String activeText = nullToEmpty(activeWord.text);
        // The word is highlighted by the elapsed fraction of its duration, capped at 1. Example:
        // word 1000-1400 ms, 80 px wide, progress 1100 gives 0.25 * 80 = 20 px. In the gap case
        // the fraction exceeds 1, so the finished word shows fully.
        int activeWidth = roundToInt(
            StaticLayout.getDesiredWidth(activeText, paint) * Math.min(
                (float) (progress - activeWord.startTime)
                    / (activeWord.endTime - activeWord.startTime), 1f)
        );
        highlightWidth += activeWidth;
        // Two clipped passes of the same text meet at highlightWidth: the highlighted pass draws
        // left of it and the unhighlighted pass draws right of it.
        drawHighlighted(canvas, text, lineBounds, highlightWidth, paint, lineStartTime, lineEndTime,
            descent);
        drawUnhighlighted(canvas, text, lineBounds, highlightWidth, paint, lineStartTime,
            lineEndTime, descent);
      } else {
        drawUnhighlighted(canvas, text, lineBounds, 0, paint, lineStartTime, lineEndTime, descent);
      }
    }
  }

  /**
   * Clips to the box's left edge plus drawWidth and draws the text in highlightColor.
   */
  private void drawHighlighted(Canvas canvas, String text, Rect lineBounds, int drawWidth,
      Paint paint, long lineStartTime, long lineEndTime, int descent) {
    if (PatchProxy.proxy(
        new Object[]{canvas, text, lineBounds, new Integer(drawWidth), paint, new Long(lineStartTime),
            new Long(lineEndTime), new Integer(descent)}, this, changeQuickRedirect, false, 23648,
        new Class[]{Canvas.class, String.class, Rect.class, Integer.TYPE, Paint.class, Long.TYPE,
            Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    paint.setColor(highlightColor);
    canvas.save();
    canvas.clipRect(lineBounds.left, lineBounds.top, lineBounds.left + drawWidth, lineBounds.bottom);
    drawText(canvas, text, lineBounds, paint, descent);
    canvas.restore();
  }

  /**
   * The time arguments do not change the result; the meta text colour is returned.
   */
  public static int resolveColor(LyricMetaInfo metaInfo, long lineStartTime, long lineEndTime) {
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{metaInfo, new Long(lineStartTime), new Long(lineEndTime)}, null,
        changeQuickRedirect, true, 23649,
        new Class[]{LyricMetaInfo.class, Long.TYPE, Long.TYPE}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    return metaInfo.getTextColor();
  }

  /**
   * Neither the distance nor the times change the result; the meta text colour is returned.
   */
  public static int resolveColorForRange(LyricMetaInfo metaInfo, int distance, long lineStartTime,
      long lineEndTime) {
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{metaInfo, new Integer(distance), new Long(lineStartTime), new Long(lineEndTime)},
        null, changeQuickRedirect, true, 23650,
        new Class[]{LyricMetaInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }

    return metaInfo.getTextColor();
  }

  /**
   * The descent argument is used as the baseline y; callers pass the baseline they computed.
   */
  private void drawText(Canvas canvas, String text, Rect lineBounds, Paint paint, int descent) {
    if (PatchProxy.proxy(
        new Object[]{canvas, text, lineBounds, paint, new Integer(descent)}, this,
        changeQuickRedirect, false, 23651,
        new Class[]{Canvas.class, String.class, Rect.class, Paint.class, Integer.TYPE},
        Void.TYPE).isSupported) {
      return;
    }
    canvas.drawText(text, lineBounds.left, descent, paint);
  }

  private String nullToEmpty(String text) {
    return (text == null) ? "" : text;
  }
}
