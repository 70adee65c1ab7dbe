/*
 * Draws one line of word-timed karaoke lyrics onto a Canvas, with an optional pinyin line below
 * it, and can also draw a row of countdown icons before singing starts. Both create overloads
 * build a VerbatimLrcLineModel and keep the LyricMetaInfo and the host. Callers then use
 * getLineHeight to measure and draw or drawWithProgress to paint. Each render path wraps the text
 * in a centered StaticLayout, then walks its lines from a running top coordinate. Lines are
 * painted either in a single row color or split into a sung and an unsung part from the elapsed
 * milliseconds. All paths share one lazily created TextPaint and one scratch Rect, so each path
 * sets the text size and color again before it draws.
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
 * Responsibility: 逐字歌词的单行歌词 View
 */

public class VerbatimLrcLineView {

    /**
     * Every method passes this to PatchProxy.proxy first, and when the returned result reports
     * isSupported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The host's positions are read only in draw, to place the countdown icons at the first lyric
     * line's position in scrolled content coordinates.
     */
    public interface LrcViewHost {
        int getLrcViewScrollY();        // LrcView 当前的 scrollY 位置

        int getFirstLineTop();          // 第一行歌词的起始坐标位置
    }

    private VerbatimLrcLineModel lineModel = null;
    private TextPaint textPaint;
    private StaticLayout originalLayout;
    private StaticLayout pinyinLayout;
    private LyricMetaInfo metaInfo = null;
    /**
     * A value of -1 (any non-positive value) means no size has been fitted yet.
     * getFittedOriginalSize fills it on its first call and returns it from then on.
     */
    private int cachedTextSize = -1;
    /**
     * This is a scratch rectangle, overwritten by getLineBounds for every layout line in draw and
     * drawWithProgress and then reshaped to the centered text box. It holds no state between
     * calls.
     */
    private Rect bounds = new Rect();
    /**
     * This flag and countDownTime are set only through setCountDown. Together they add extra
     * height in measureHeight and decide whether draw paints the countdown.
     */
    private boolean showCountDown = false;
    private int countDownTime = 0;
    private LrcViewHost lrcViewHost;

    /**
     * Instances come only from the create overloads, which set lineModel, metaInfo and
     * lrcViewHost. The paint, layouts and cached size are filled lazily later.
     */
    private VerbatimLrcLineView() {
    }

    /**
     * hasPinyinLine reports false whenever the model's pinyin sentence is null, so a line without
     * pinyin skips the second layout in every path.
     */
    public static VerbatimLrcLineView create(LrcViewHost lrcViewHost, LrcSentence lrcSentence, LrcSentence pinyinLrcSentence, LyricMetaInfo metaInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lrcViewHost, lrcSentence, pinyinLrcSentence, metaInfo}, null, changeQuickRedirect, true, 27859, new Class[]{LrcViewHost.class, LrcSentence.class, LrcSentence.class, LyricMetaInfo.class}, VerbatimLrcLineView.class);
        if (result.isSupported) {
            return (VerbatimLrcLineView) result.result;
        }
        VerbatimLrcLineView view = new VerbatimLrcLineView();
        view.lineModel = new VerbatimLrcLineModel(lrcSentence, pinyinLrcSentence);
        view.metaInfo = metaInfo;
        view.lrcViewHost = lrcViewHost;
        return view;
    }

    /**
     * This overload mirrors the LrcSentence one, but lets VerbatimLrcLineModel build the line from
     * Sentence objects.
     */
    public static VerbatimLrcLineView create(LrcViewHost lrcViewHost, Sentence sentence, Sentence pinyinSentence, LyricMetaInfo metaInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lrcViewHost, sentence, pinyinSentence, metaInfo}, null, changeQuickRedirect, true, 27860, new Class[]{LrcViewHost.class, Sentence.class, Sentence.class, LyricMetaInfo.class}, VerbatimLrcLineView.class);
        if (result.isSupported) {
            return (VerbatimLrcLineView) result.result;
        }
        VerbatimLrcLineView view = new VerbatimLrcLineView();
        view.lineModel = new VerbatimLrcLineModel(sentence, pinyinSentence);
        view.metaInfo = metaInfo;
        view.lrcViewHost = lrcViewHost;
        return view;
    }

    /**
     * 根据歌词内容计算高度
     *
     * @param viewWidth View 的宽度，单位是 px
     * @return 返回歌词行的高度，单位是 px
     */
    public int getLineHeight(int viewWidth) {
        // Measuring builds originalLayout, and pinyinLayout when it applies, as a side effect.
        // Those same layouts are then reused by later draw calls of the same width.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewWidth)}, this, changeQuickRedirect, false, 27868, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return measureHeight(viewWidth);
    }

    private int measureHeight(int viewWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewWidth)}, this, changeQuickRedirect, false, 27869, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        float totalHeight;
        // The spacing added depends on the last row. It uses the original-line spacing when there
        // is no pinyin row, and the translation spacing when pinyin sits under the original.
        if (!hasPinyinLine()) {
            buildOriginalLayout(viewWidth, getOriginalText());
            // For example, a layout of 2 wrapped lines at 60 px each plus a spacing of 20 gives a
            // height of 140.
            totalHeight = originalLayout.getHeight() + getOriginalLineSpacing();
        } else {
            buildOriginalLayout(viewWidth, getOriginalText());
            buildPinyinLayout(viewWidth, getPinyinText());
            totalHeight = originalLayout.getHeight() + pinyinLayout.getHeight() + getTranslationLineSpacing();
        }
        int lineHeight = (int) totalHeight;
        // The countdown reserves room above the text, so its offset from getLineOffset is added
        // only while showCountDown is set.
        if (showCountDown) {
            lineHeight += getLineOffset(viewWidth);
        }
        return lineHeight;
    }

    private int roundToInt(float value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 27865, new Class[]{Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Uses Math.round, so 10.5 becomes 11 and 10.4 becomes 10.
        return Math.round(value);
    }

    private void buildOriginalLayout(int viewWidth, String text) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewWidth), text}, this, changeQuickRedirect, false, 27875, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        TextPaint paint = getTextPaint();
        // 创建带宽度裁剪的 StaticLayout
        int textSize = getFittedOriginalSize(viewWidth);
        // The layout is measured at 1.1 times the fitted size, the size draw uses for the active
        // line. Heights and wrapping therefore already fit the enlarged text. fitTextSize keeps
        // room for this by fitting against viewWidth / 1.1.
        paint.setTextSize(1.1f * textSize);
        // The layout is rebuilt only when it is missing or the width changes. The text and text
        // size are not compared, so later calls with the same width keep the first layout.
        if ((originalLayout == null || originalLayout.getWidth() != viewWidth)) {
            originalLayout = new StaticLayout(text, paint, viewWidth, Layout.Alignment.ALIGN_CENTER,
                    1.0f, 0.0f, false);
        }
    }

    private void buildPinyinLayout(int viewWidth, String text) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewWidth), text}, this, changeQuickRedirect, false, 27876, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        TextPaint paint = getTextPaint();
        int textSize = getTranslationFontSize();
        // The pinyin layout is also measured at 1.1 times its size, matching the enlarged active
        // line in draw.
        paint.setTextSize(1.1f * textSize);
        if ((pinyinLayout == null || pinyinLayout.getWidth() != viewWidth)) {
            pinyinLayout = new StaticLayout(text, paint, viewWidth, Layout.Alignment.ALIGN_CENTER,
                    1.0f, 0.0f, false);
        }
    }

    public boolean hasPinyinLine() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27867, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The pinyin row needs both the translation-line switch in metaInfo and a non-null pinyin
        // sentence.
        return metaInfo.isShowTranslationLine() && lineModel.getPinyinLrcSentence() != null;
    }

    private float getOriginalLineSpacing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27862, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        float space;
        // The spacing scales with display mode. With a base spacing of 20, NORMAL gives 20, LARGE
        // gives 30, and any other mode gives 0.
        if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
            space = metaInfo.getOriginalLineSpace();
        } else if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
            space = 1.5f * metaInfo.getOriginalLineSpace();
        } else {
            space = 0f;
        }
        return space;
    }

    private float getTranslationLineSpacing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27863, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        float space;
        if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
            // This follows the same mode rule as getOriginalLineSpacing, but uses the translation
            // spacing value.
            space = metaInfo.getTranslationLineSpace();
        } else if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
            space = 1.5f * metaInfo.getTranslationLineSpace();
        } else {
            space = 0f;
        }
        return space;
    }

    /**
     * 在 canvas 上绘制自身
     *
     * @param canvas
     * @param viewWidth 父 view 的宽度
     * @param topY      绘制的顶部坐标
     * @param color1    与 color2 相同时为激活行，否则两者差值决定行颜色
     * @param color2    与 color1 比较的值
     * @param baseSung  已经演唱到的毫秒时间
     */
    public void draw(Canvas canvas, int viewWidth, int topY, int color1, int color2, int baseSung) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(viewWidth), new Integer(topY), new Integer(color1), new Integer(color2), new Integer(baseSung)}, this, changeQuickRedirect, false, 27877, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        boolean isEdgeline = false;        //当前行处于激活状态
        int lineTop = topY;
        // When the model has no original sentence, this block is skipped and isEdgeline stays
        // false, so any pinyin row is drawn in the inactive style.
        LrcSentence sentence = lineModel.getLrcSentence();
        if (sentence != null) {
            String text = getOriginalText();
            // The sentence must have at least one word. The span from the first word's start to
            // the last word's stop is what getRowColor passes to the owner detector.
            long time1 = sentence.words.get(0).start;
            long time2 = sentence.words.get(sentence.words.size() - 1).stop;
            buildOriginalLayout(viewWidth, text);
            // The active line is recognized by equal colors. For other lines, the absolute
            // difference is used as the row distance page in getRowColor.
            isEdgeline = color1 == color2;
            TextPaint paint = getTextPaint();
            if (isEdgeline) {
                // The active line is drawn 1.1 times larger, with no color set here. drawWordRange
                // picks the sung and unsung colors for it.
                int textSize = getFittedOriginalSize(viewWidth);
                paint.setTextSize(1.1f * textSize);
            } else {
                int textSize = getFittedOriginalSize(viewWidth);
                paint.setTextSize(textSize);
                paint.setColor(getRowColor(metaInfo, Math.abs(color2 - color1), time1, time2));
            }
            int lineBottom;
            for (int i = 0; i < originalLayout.getLineCount(); i++) {
                // getLineBounds supplies the layout line's full width and height. Only those two
                // values are kept, and the box is re-centered and re-stacked from lineTop.
                originalLayout.getLineBounds(i, bounds);
                int startIndex = originalLayout.getLineStart(i);
                int endIndex = originalLayout.getLineEnd(i);
                String lineTxt = text.substring(startIndex, endIndex);
                // getLineBounds() 返回的 bounding 可能有问题：宽度不正确，高度偏中间
                int lineWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineTxt, paint));
                int bw = bounds.height();
                // With a layout width of 1080 and text 400 px wide, left becomes (1080 - 400) / 2
                // = 340 and right becomes 740.
                bounds.left = (bounds.width() - lineWidth) / 2;
                bounds.top = lineTop;
                bounds.right = bounds.left + lineWidth;
                bounds.bottom = lineTop + bw;
                // Subtracting the line's descent from the bottom gives the text baseline that
                // drawText needs.
                lineBottom = bounds.bottom - originalLayout.getLineDescent(i);
                if (isEdgeline) {
                    // The layout's character offsets are used directly as word indices, so each
                    // character position maps to one LrcWord. The baseline lineBottom travels in
                    // drawWordRange's parameter named baseSung, which ends up as drawTextAt's y.
                    drawWordRange(canvas, bounds, startIndex, endIndex - 1, lineTxt, paint, baseSung, lineBottom, false);
                } else {
                    // 此行早于开始演唱时间
                    if (time1 < metaInfo.getStartSingTime())
                        continue;
                    // color1 != color2 说明是非激活行，整行按行颜色绘制
                    drawTextAt(canvas, lineTxt, bounds, paint, lineBottom);
                }
                // Each drawn line starts where the previous one ended. The pinyin loop continues
                // from the final lineTop of the original text.
                lineTop = bounds.bottom;
            }
        }
        LrcSentence pinyinSentence = lineModel.getPinyinLrcSentence();
        if (hasPinyinLine()) {
            String text = getPinyinText();
            long time1 = pinyinSentence.words.get(0).start;
            long time2 = pinyinSentence.words.get(pinyinSentence.words.size() - 1).stop;
            buildPinyinLayout(viewWidth, text);
            TextPaint paint = getTextPaint();
            if (isEdgeline) {
                int textSize = getTranslationFontSize();
                paint.setTextSize(1.1f * textSize);
            } else {
                int textSize = getTranslationFontSize();
                paint.setTextSize(textSize);
                paint.setColor(getRowColor(metaInfo, Math.abs(color2 - color1), time1, time2));
            }
            int lineBottom;
            for (int i = 0; i < pinyinLayout.getLineCount(); i++) {
                pinyinLayout.getLineBounds(i, bounds);
                int startIndex = pinyinLayout.getLineStart(i);
                int endIndex = pinyinLayout.getLineEnd(i);
                String lineTxt = text.substring(startIndex, endIndex);
                // getLineBounds() 返回的 bounding 可能有问题：宽度不正确，高度偏中间
                int lineWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineTxt, paint));
                int bw = bounds.height();
                bounds.left = (bounds.width() - lineWidth) / 2;
                bounds.top = lineTop;
                bounds.right = bounds.left + lineWidth;
                bounds.bottom = lineTop + bw;
                lineBottom = bounds.bottom - pinyinLayout.getLineDescent(i);
                if (isEdgeline) {
                    // Passing true makes drawWordRange read the timing from the pinyin sentence
                    // instead of the original one.
                    drawWordRange(canvas, bounds, startIndex, endIndex - 1, lineTxt, paint, baseSung, lineBottom, true);
                } else {
                    // 此行早于开始演唱时间
                    if (time1 < metaInfo.getStartSingTime())
                        continue;
                    // color1 != color2 说明是非激活行，整行按行颜色绘制
                    drawTextAt(canvas, lineTxt, bounds, paint, lineBottom);
                }
                lineTop = bounds.bottom;
            }
        }
        // The countdown appears only while at most 4000 ms remain before countDownTime. For
        // example, with countDownTime 10000 it starts once baseSung reaches 6000.
        if (showCountDown && baseSung > 0 && (countDownTime - baseSung) <= 4000) {
            // 第一行的起始位置
            int topY2 = lrcViewHost.getFirstLineTop() + lrcViewHost.getLrcViewScrollY();
            drawCountDown(canvas, metaInfo.getCountDownDrawable(), topY2, countDownTime, baseSung);
        }
    }

    /**
     * This is static, so it is shared by every instance. It only ever grows, and nothing here
     * resets it.
     */
    private static int maxCountDownSteps;

    public static void drawCountDown(Canvas canvas, BitmapDrawable countDownDrawable, int startY, int countDownMills, int currentMills) {
        if (PatchProxy.proxy(new Object[]{canvas, countDownDrawable, new Integer(startY), new Integer(countDownMills), new Integer(currentMills)}, null, changeQuickRedirect, true, 27878, new Class[]{Canvas.class, BitmapDrawable.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // At or past the target time nothing is drawn, which also keeps steps from reaching 0 or
        // below.
        if (currentMills >= countDownMills) {
            return;
        }
        // Integer division rounds down, then one icon is added. With 2500 ms left, 2500 / 1000 =
        // 2, giving 3 icons. With 4000 ms left, it gives 5.
        int steps = (countDownMills - currentMills) / 1000 + 1;
        if (steps > maxCountDownSteps) {
            maxCountDownSteps = steps;
        }
        Bitmap drawBitmap = countDownDrawable.getBitmap();
        // The width comes from the largest step count seen so far, not the current one. The row's
        // left edge therefore stays fixed as icons drop off the right end.
        int width = (int) (maxCountDownSteps * drawBitmap.getWidth() * 1.5);
        // The row is centered on the canvas. It is clamped at 0 when it is wider than the canvas.
        int startX = Math.max((canvas.getWidth() / 2) - (width / 2), 0);
        for (int i = 0; i < steps; i++) {
            // Icons are spaced 1.5 bitmap widths apart and sit 1.5 intrinsic heights above startY.
            canvas.drawBitmap(drawBitmap, (int) (drawBitmap.getWidth() * i * 1.5) + startX, startY - (countDownDrawable.getIntrinsicHeight() * 1.5f), null);
        }
    }

    /**
     * 在 canvas 上按指定颜色或演唱进度绘制自身
     *
     * @param showProgress 为 true 时按演唱进度逐字绘制，否则整行使用 color 绘制
     * @param baseSung     已经演唱到的毫秒时间
     * @param color        整行绘制时使用的颜色
     */
    public void drawWithProgress(Canvas canvas, int viewWidth, int topY, boolean showProgress, int baseSung, int color) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(viewWidth), new Integer(topY), new Byte(showProgress ? (byte) 1 : (byte) 0), new Integer(baseSung), new Integer(color)}, this, changeQuickRedirect, false, 27879, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The paint is assigned only inside the original-sentence block, and the pinyin block
        // reuses that same reference.
        TextPaint paint = null;
        int lineTop = topY;
        if (lineModel.getLrcSentence() != null) {
            String text = getOriginalText();
            buildOriginalLayout(viewWidth, text);
            paint = getTextPaint();
            // Unlike draw, this path uses the fitted size without the 1.1 enlargement and never
            // skips lines sung before getStartSingTime.
            paint.setTextSize(getFittedOriginalSize(viewWidth));
            if (!showProgress) {
                paint.setColor(color);
            }
            for (int i = 0; i < originalLayout.getLineCount(); i++) {
                originalLayout.getLineBounds(i, bounds);
                int startIndex = originalLayout.getLineStart(i);
                int endIndex = originalLayout.getLineEnd(i);
                String lineTxt = text.substring(startIndex, endIndex);
                int lineWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineTxt, paint));
                int bw = bounds.height();
                bounds.left = (bounds.width() - lineWidth) / 2;
                bounds.top = lineTop;
                bounds.right = bounds.left + lineWidth;
                // Here lineTop is advanced before the baseline is computed, so the baseline is the
                // new lineTop minus the descent, and every line, drawn or not, moves lineTop down.
                lineTop += bw;
                bounds.bottom = lineTop;
                int lineBottom = lineTop - originalLayout.getLineDescent(i);
                if (showProgress) {
                    drawWordRange(canvas, bounds, startIndex, endIndex - 1, lineTxt, paint, baseSung, lineBottom, false);
                } else {
                    drawTextAt(canvas, lineTxt, bounds, paint, lineBottom);
                }
            }
        }
        if (hasPinyinLine()) {
            String text = getPinyinText();
            buildPinyinLayout(viewWidth, text);
            // The pinyin text uses the translation size and the same color rule as the original
            // block.
            paint.setTextSize(getTranslationFontSize());
            if (!showProgress) {
                paint.setColor(color);
            }
            for (int i = 0; i < pinyinLayout.getLineCount(); i++) {
                pinyinLayout.getLineBounds(i, bounds);
                int startIndex = pinyinLayout.getLineStart(i);
                int endIndex = pinyinLayout.getLineEnd(i);
                String lineTxt = text.substring(startIndex, endIndex);
                int lineWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(lineTxt, paint));
                int bw = bounds.height();
                bounds.left = (bounds.width() - lineWidth) / 2;
                bounds.top = lineTop;
                bounds.right = bounds.left + lineWidth;
                lineTop += bw;
                bounds.bottom = lineTop;
                int lineBottom = lineTop - pinyinLayout.getLineDescent(i);
                if (showProgress) {
                    drawWordRange(canvas, bounds, startIndex, endIndex - 1, lineTxt, paint, baseSung, lineBottom, true);
                } else {
                    drawTextAt(canvas, lineTxt, bounds, paint, lineBottom);
                }
            }
        }
    }

    /**
     * This only stores the values. They take effect on the next measureHeight or draw.
     */
    public void setCountDown(boolean showCountDown, int countDownTime) {
        this.showCountDown = showCountDown;
        this.countDownTime = countDownTime;
    }

    public int getTranslationFontSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27871, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int savedTextSize;
        // With a base translation size of 30, LARGE mode gives (int)(30 * 1.5) = 45. NORMAL and
        // every other mode keep 30.
        if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
            savedTextSize = metaInfo.getTranslationLyricFontSize();
        } else if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
            savedTextSize = (int) (metaInfo.getTranslationLyricFontSize() * 1.5f);
        } else {
            savedTextSize = metaInfo.getTranslationLyricFontSize();
        }
        return savedTextSize;
    }

    /**
     * 首次计算后缓存字体 size
     *
     * @param viewWidth
     * @return 返回此歌词行合适的字体 size
     */
    public int getFittedOriginalSize(int viewWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewWidth)}, this, changeQuickRedirect, false, 27870, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int savedTextSize;
        // The size fitted on the first call is reused for all later calls, even when they pass a
        // different viewWidth.
        if (cachedTextSize > 0)
            savedTextSize = cachedTextSize;
        else {
            savedTextSize = fitTextSize(viewWidth, metaInfo.getOriginalLyricFontSize());
            cachedTextSize = savedTextSize;
        }
        return savedTextSize;
    }

    private String getOriginalText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27873, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null fulltxt becomes an empty string, so layout building and substring calls get a
        // non-null value.
        return nullToEmpty(lineModel.getLrcSentence().fulltxt);
    }

    private String getPinyinText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27874, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return nullToEmpty(lineModel.getPinyinLrcSentence().fulltxt);
    }

    private int fitTextSize(int viewWidth, int textSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewWidth), new Integer(textSize)}, this, changeQuickRedirect, false, 27872, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        TextPaint paint = getTextPaint();
        // The shared paint is set to the base size first, so the width checks below measure at
        // that size.
        paint.setTextSize(textSize);
        if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.NORMAL) {
            // The bound leaves room for the 1.1 enlargement. For a 1100 px view, the text is
            // shrunk until its width is at most 1000 px.
            int boundWidth = (int) (viewWidth / 1.1f);
            // Shrinking happens only for Chinese lyrics in NORMAL mode, one pixel size at a time,
            // until the whole original text fits in one bound width. Non-Chinese text keeps its
            // base size.
            while (metaInfo.isChinese() && StaticLayout.getDesiredWidth(getOriginalText(), paint) > boundWidth) {
                paint.setTextSize(--textSize);
            }
            paint.setTextSize(textSize);
        } else if (metaInfo.getDisplayMode() == LyricMetaInfo.DisplayMode.LARGE) {
            // LARGE mode skips width fitting and scales the base size by 1.5, so 40 becomes 60.
            // Any other mode returns the base size unchanged.
            textSize = (int) (textSize * 1.5f);
            paint.setTextSize(textSize);
        }
        return textSize;
    }

    private int getLineOffset(int viewWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewWidth)}, this, changeQuickRedirect, false, 27861, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The offset is 60% of the relevant line spacing plus the fitted font size. For example, a
        // spacing of 20 and a size of 40 give 12 + 40 = 52.
        int offset = 0;
        if (hasPinyinLine()) {
            offset = offset + (int) (getTranslationLineSpacing() * 0.6f);
            offset = offset + getFittedOriginalSize(viewWidth);
        } else {
            offset = offset + (int) (getOriginalLineSpacing() * 0.6f);
            offset = offset + getFittedOriginalSize(viewWidth);
        }
        return offset;
    }

    public VerbatimLrcLineModel getLineModel() {
        if (lineModel != null) return lineModel;
        return null;
    }

    private TextPaint getTextPaint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27866, new Class[0], TextPaint.class);
        if (result.isSupported) {
            return (TextPaint) result.result;
        }
        // A single paint is created on first use and shared by every draw path. Its size and color
        // persist between calls, which is why each path sets them again.
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.DEFAULT);
        }
        return textPaint;
    }

    public static int getTextColor(LyricMetaInfo metaInfo, long time1, long time2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{metaInfo, new Long(time1), new Long(time2)}, null, changeQuickRedirect, true, 27884, new Class[]{LyricMetaInfo.class, Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // When isMVDuteInvited is true and the owner detector reports the time span, unsung text
        // uses 0xFF999999. Otherwise, including when there is no detector, it uses opaque white.
        if (metaInfo.isMVDuteInvited()) {
            boolean anyOwn = false;
            if (metaInfo.getLrcOwnerDetector() != null) {
                anyOwn = metaInfo.getLrcOwnerDetector().detect(time1, time2);
            }
            int whiteColor = 0xFFFFFFFF;
            int _60white = 0xFF999999;
            return anyOwn ? _60white : whiteColor;
        }
        return 0xffffffff;
    }

    public static int getDimColor(LyricMetaInfo metaInfo, long time1, long time2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{metaInfo, new Long(time1), new Long(time2)}, null, changeQuickRedirect, true, 27883, new Class[]{LyricMetaInfo.class, Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // This is the sung-part color. It is 0xFF666666 for spans the detector reports under
        // isMVDuteInvited, and 0xFF26D3D3 in every other case.
        if (metaInfo.isMVDuteInvited()) {
            boolean anyOwn = false;
            if (metaInfo.getLrcOwnerDetector() != null) {
                anyOwn = metaInfo.getLrcOwnerDetector().detect(time1, time2);
            }
            return anyOwn ? 0xFF666666 : 0xFF26D3D3;
        }
        return 0xFF26D3D3;
    }

    public static int getRowColor(LyricMetaInfo metaInfo, int page, long time1, long time2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{metaInfo, new Integer(page), new Long(time1), new Long(time2)}, null, changeQuickRedirect, true, 27885, new Class[]{LyricMetaInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Any case below that does not assign a value leaves 0, which is a fully transparent
        // color, so that row's text is invisible.
        int rowColor = 0;
        if (metaInfo.isMVDuteInvited()) {
            boolean anyOwn = false;
            if (metaInfo.getLrcOwnerDetector() != null) {
                anyOwn = metaInfo.getLrcOwnerDetector().detect(time1, time2);
            }
            rowColor = anyOwn ? 0xFF999999 : 0xFFFFFFFF;
        } else if (metaInfo.isMvLrc()) {
            // For MV lyrics only the neighbor row at distance 1 gets a color. Farther rows stay
            // transparent.
            if (page == 1) rowColor = 0x99ffffff;
        } else {
            // With 7 rows, distances 1 to 3 fade through alpha 0x4d, 0x33 and 0x1a, and distance 4
            // or more stays 0. With 9 rows the fade runs over distances 1 to 4.
            if (metaInfo.getMaxRows() == 7) {
                if (page == 1) rowColor = 0x4dffffff;
                else if (page == 2) rowColor = 0x33ffffff;
                else if (page == 3) rowColor = 0x1affffff;
            } else if (metaInfo.getMaxRows() == 9) {
                if (page == 1) rowColor = 0x61ffffff;
                else if (page == 2) rowColor = 0x4dffffff;
                else if (page == 3) rowColor = 0x33ffffff;
                else if (page == 4) rowColor = 0x1affffff;
            } else {
                // Any other row count gives every inactive row the same 0x33 alpha, whatever its
                // distance.
                rowColor = 0x33ffffff;
            }
        }
        return rowColor;
    }

    private void drawUnsungPart(Canvas canvas, String lineTxt, Rect bounds, int sungWidth,
                                Paint paint, long startTime, long stopTime, int baseSung) {
        if (PatchProxy.proxy(new Object[]{canvas, lineTxt, bounds, new Integer(sungWidth), paint, new Long(startTime), new Long(stopTime), new Integer(baseSung)}, this, changeQuickRedirect, false, 27881, new Class[]{Canvas.class, String.class, Rect.class, Integer.TYPE, Paint.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The unsung color is chosen from the line's whole span, not from each single word.
        paint.setColor(getTextColor(metaInfo, startTime, stopTime));
        canvas.save();
        // The clip keeps everything right of the sung width, so drawing the full text here paints
        // only its unsung tail.
        canvas.clipRect(bounds.left + sungWidth, bounds.top, bounds.right, bounds.bottom);
        drawTextAt(canvas, lineTxt, bounds, paint, baseSung);
        canvas.restore();
    }

    private void drawSungPart(Canvas canvas, String lineTxt, Rect bounds, int sungWidth,
                              Paint paint, long startTime, long stopTime, int baseSung) {
        if (PatchProxy.proxy(new Object[]{canvas, lineTxt, bounds, new Integer(sungWidth), paint, new Long(startTime), new Long(stopTime), new Integer(baseSung)}, this, changeQuickRedirect, false, 27882, new Class[]{Canvas.class, String.class, Rect.class, Integer.TYPE, Paint.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        paint.setColor(getDimColor(metaInfo, startTime, stopTime));
        canvas.save();
        // This is the mirror clip: it keeps only the first sungWidth pixels of the full text.
        canvas.clipRect(bounds.left, bounds.top, bounds.left + sungWidth, bounds.bottom);
        drawTextAt(canvas, lineTxt, bounds, paint, baseSung);
        canvas.restore();
    }

    private void drawWordRange(Canvas canvas, Rect bounds, int startWordIndex, int endWordIndex,
                               String fullTxt, TextPaint paint, int drawnPos, int baseSung, boolean nameChange) {
        if (PatchProxy.proxy(new Object[]{canvas, bounds, new Integer(startWordIndex), new Integer(endWordIndex), fullTxt, paint, new Integer(drawnPos), new Integer(baseSung), new Byte(nameChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27880, new Class[]{Canvas.class, Rect.class, Integer.TYPE, Integer.TYPE, String.class, TextPaint.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag decides whether timing comes from the pinyin sentence or the original one. The
        // chosen sentence must not be null.
        LrcSentence sentence = nameChange ? lineModel.getPinyinLrcSentence() : lineModel.getLrcSentence();
        List<LrcWord> words = sentence.words;
        // If either index falls outside the word list, nothing is drawn for this line.
        if (!(startWordIndex < words.size() && endWordIndex < words.size())) return;
        LrcWord word1 = sentence.words.get(startWordIndex);
        LrcWord word2 = sentence.words.get(endWordIndex);
        begin:
        {
            int i;
            // When the elapsed time is at or past the last word's stop, the whole line width is
            // painted in the sung color.
            if (drawnPos >= word2.stop) {
                // 整行已唱完
                drawSungPart(canvas, fullTxt, bounds, bounds.width(), paint, word1.start, word2.stop, baseSung);
            } else if (drawnPos > word1.start) {
                // The loop searches for the word currently being sung, or the word just finished
                // before a gap. sungWidth becomes the width of the characters before that word
                // within this line's text.
                int sungWidth = 0;
                int sungWordIndex = -1;
                for (i = startWordIndex; i <= endWordIndex; ++i) {
                    int start = sentence.words.get(i).start;
                    int stop = sentence.words.get(i).stop;
                    if (drawnPos >= start && drawnPos <= stop) {
                        // 在这个字保护区间即已唱区间中
                        sungWidth += i - startWordIndex > 0 ? (int) StaticLayout.getDesiredWidth(fullTxt, 0, i - startWordIndex, paint) : 0;
                        sungWordIndex = i;
                        break;
                    } else if (i > startWordIndex && drawnPos > sentence.words.get(i - 1).stop && drawnPos < start) {
                        // 在空白区间即唱完此字后的空白部分
                        sungWidth += i - 1 - startWordIndex > 0 ? (int) StaticLayout.getDesiredWidth(fullTxt, 0, i - 1 - startWordIndex, paint) : 0;
                        // In a gap, the previous word counts as current. Its progress fraction
                        // below is capped at 1, so it fills completely.
                        sungWordIndex = i - 1;
                        break;
                    }
                }
                if (sungWordIndex >= 0) {
                    LrcWord word = words.get(sungWordIndex);
                    String wordTxt = nullToEmpty(word.word);
                    // This is partial progress inside the current word. With start 1000, stop 1400
                    // and elapsed 1100, a 40 px word contributes 0.25 * 40 = 10 px.
                    int wordWidth = roundToInt(Math.min((float) (drawnPos - word.start) / (word.stop - word.start), 1)
                            * StaticLayout.getDesiredWidth(wordTxt, paint));
                    // The same text is drawn twice, with complementary clips, so the color changes
                    // mid-word at exactly the split x.
                    drawSungPart(canvas, fullTxt, bounds, sungWidth + wordWidth, paint, word1.start, word2.stop, baseSung);
                    drawUnsungPart(canvas, fullTxt, bounds, sungWidth + wordWidth, paint, word1.start, word2.stop, baseSung);
                    break begin;
                } else {
                    // No matching word was found, for example when the elapsed time lies past the
                    // stop of the range's last word, so the whole line is drawn as unsung.
                    drawUnsungPart(canvas, fullTxt, bounds, 0, paint, word1.start, word2.stop, baseSung);
                }
            } else {
                // 尚未唱到此行
                drawUnsungPart(canvas, fullTxt, bounds, 0, paint, word1.start, word2.stop, baseSung);
            }
        }
    }

    private void drawTextAt(Canvas canvas, String str, Rect bounds, Paint paint, int y) {
        if (PatchProxy.proxy(new Object[]{canvas, str, bounds, paint, new Integer(y)}, this, changeQuickRedirect, false, 27886, new Class[]{Canvas.class, String.class, Rect.class, Paint.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The text is drawn from the left edge of the centered box, with y as its baseline.
        canvas.drawText(str, bounds.left, y, paint);
    }

    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

}
