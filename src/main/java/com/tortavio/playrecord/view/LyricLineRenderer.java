/*
 * Lays out and paints one lyric entry, a first line plus an optional second line, onto a Canvas,
 * and colors each character by whether its word timing falls inside the entry's amended or failed
 * windows. Sizes are derived lazily: getMainTextSize shrinks the configured size until the text
 * fits, buildMainLayout and buildSubLayout create StaticLayouts, and getLineHeight and
 * getSubLineHeight add those heights to the configured gaps. drawLine walks each wrapped layout
 * line, centers it and passes it to drawLineSegment, which picks drawSungSegment or
 * drawPlainSegment per word and clips the canvas so that only that word's slice of the line shows.
 * One TextPaint and one Rect are reused by every call, so each step sets the size, color and alpha
 * it needs before it measures or draws. Most methods first offer the call to PatchProxy.proxy and
 * return its result instead of running their own body when it reports isSupported.
 */
package com.tortavio.playrecord.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.tortavio.songstudio.recording.pitchcorrection.LrcLineModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.ktv.R;

import java.util.List;

/**
 * 一行歌词渲染器。将一行歌词渲染到指定区域，支持已唱、正常两种颜色，支持单双行，支持滚动。 not thread safe.
 */
@SuppressWarnings("deprecation")
public class LyricLineRenderer {

    /**
     * Passed to every PatchProxy.proxy call in this class; the static drawRepeatedBitmap passes it
     * with a null receiver.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and only ever raised, so it is shared by all instances and holds the largest repeat
     * count seen by drawRepeatedBitmap since the class loaded.
     */
    private static int maxRepeatCount;

    /**
     * Resolved from resources once, at class initialization. HIGHLIGHT_COLOR and SUNG_COLOR are
     * only set by drawSungSegment, and TEXT_COLOR by the plain drawing paths.
     */
    public static final int HIGHLIGHT_COLOR = ResourceUtils.getColor3(R.color.pitch_cor_lrc_line_grean);
    public static final int SUNG_COLOR = ResourceUtils.getColor3(R.color.base_color_red11);
    public static final int TEXT_COLOR = ResourceUtils.getColor3(R.color.base_txt_white1);

    /**
     * Created on first use by getPaint. Measuring and drawing both change its size, color and
     * alpha, so no value survives from one step to the next.
     */
    private TextPaint paint;
    /**
     * Each layout is created at most once, on the first build call. Later calls only reset the
     * paint's text size, so text or width passed after that does not change the layout.
     */
    private StaticLayout mainLayout;
    private StaticLayout subLayout;

    /**
     * Both must be non-null before any height or draw call, because isDualLine, getMainText and
     * getMainTextSize dereference them without checks.
     */
    private LyricLinePair track = null;
    private LyricMetaInfo config = null;
    /**
     * Minus one marks "not cached"; the cache checks treat any value of zero or less as unset. The
     * width is not part of the key, so a cached height is reused even when a different w is
     * passed.
     */
    private int cachedHeight = -1;
    private boolean cachedDualState = false;
    /**
     * Set once by getMainTextSize from the first width it receives; later widths do not refit the
     * text.
     */
    private int cachedTextSize = -1;
    /**
     * Scratch rectangle that drawLine overwrites for each wrapped layout line before passing it to
     * the segment methods.
     */
    private Rect bounds = new Rect();
    private boolean multiLine = false;

    private LyricLineRenderer() {
    }

    /**
     * 像素转换.
     */
    private int toPixels(float dim) {
        // The same pattern appears in most methods: when PatchProxy reports the call as supported,
        // its boxed result is returned and the method body is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dim)}, this, changeQuickRedirect, false, 926, new Class[]{Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Rounds half up, so a measured width of 12.5 becomes 13 and 12.4 becomes 12.
        return Math.round(dim);
    }

    /**
     * 获取需要滚动的距离.只支持单双行自动滚动
     */
    private int getTranslationOffset(int w) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(w)}, this, changeQuickRedirect, false, 925, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Sixty percent of the gap, truncated, plus the fitted main size. For example, a dual gap
        // of 25 and a text size of 30 give 15 + 30 = 45.
        if (isDualLine()) {
            return (int) (config.getDualLineGap() * 0.6f) + getMainTextSize(w);
        } else {
            return (int) (config.getSingleLineGap() * 0.6f) + getMainTextSize(w);
        }
    }

    /**
     * 获取总高度.
     */
    private int getTotalHeight(int w) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(w)}, this, changeQuickRedirect, false, 931, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        if (isDualLine()) {
            int g1 = -1;
            int gap = -1;
            // Building sets the paint to 1.1 times the fitted size; since the layout exists only
            // once, its height stays fixed after the first build.
            buildMainLayout(w, getMainText());
            buildSubLayout(w, getSubText());
            // For example, a main layout of 66 px, a sub layout of 40 px and a dual gap of 20 give
            // 126, plus the translation offset only when multiLine is set.
            g1 = mainLayout.getHeight() + subLayout.getHeight();
            gap = config.getDualLineGap();
            g1 += gap;
            if (multiLine) {
                // 有偏移的高度
                g1 += getTranslationOffset(w);
            }
            return g1;

        } else {
            int g1 = -1;
            int gap = -1;
            buildMainLayout(w, getMainText());
            g1 = mainLayout.getHeight();
            gap = config.getSingleLineGap();
            g1 += gap;
            if (multiLine) {
                // 有偏移的高度
                g1 += getTranslationOffset(w);
            }
            return g1;
        }

    }

    /**
     * Same sum as getTotalHeight but never adds the scroll offset: layout heights plus the
     * single-line or dual-line gap.
     */
    private int getBaseHeight(int w) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(w)}, this, changeQuickRedirect, false, 932, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        if (isDualLine()) {
            int g1 = -1;
            int g2 = -1;
            int gap = -1;
            buildMainLayout(w, getMainText());
            buildSubLayout(w, getSubText());
            g1 = mainLayout.getHeight();
            g2 = subLayout.getHeight();
            gap = config.getDualLineGap();
            return g1 + g2 + gap;

        } else {
            int g1 = -1;
            int gap = -1;
            buildMainLayout(w, getMainText());
            g1 = mainLayout.getHeight();
            gap = config.getSingleLineGap();
            return g1 + gap;
        }
    }

    /**
     * 是否现实双行，由主歌词行 和 布局模式共同决定.
     */
    private boolean isDualLine() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 928, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // A second line is used only when the config allows dual mode and the track actually has a
        // second line; either one missing gives the single-line path.
        return config.isDualLineMode() && track.getSecondLine() != null;
    }

    /**
     * 获取歌词Pair
     */
    public LyricLinePair getTrack() {
        // Returns the current pair, or null when none has been set.
        return track != null ? track : null;
    }

    /**
     * 返回支持多行
     */
    public boolean isMultiLine() {
        return multiLine;
    }

    public int getLineHeight(int w) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(w)}, this, changeQuickRedirect, false, 929, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        int r;
        // Reuses the cached height only when one exists and the dual-line decision has not flipped
        // since it was stored; otherwise the full height is computed again.
        if (cachedHeight > 0 && isDualLine() == cachedDualState) {
            r = cachedHeight;
        } else {
            r = getTotalHeight(w);
        }
        // Records the state that went into this height so the next call can tell whether the
        // single or dual decision has changed.
        cachedDualState = isDualLine();
        cachedHeight = r;
        return r;
    }

    /**
     * 返回除多行滚动状态以外的高度
     *
     * @param w maxWidth
     */
    public int getSubLineHeight(int w) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(w)}, this, changeQuickRedirect, false, 930, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // The cached value may include the scroll offset, so it is reused only when multiLine is
        // false; otherwise the offset-free base height is computed.
        if (cachedHeight > 0 && isDualLine() == cachedDualState && !isMultiLine()) {
            return cachedHeight;
        } else {
            return getBaseHeight(w);
        }
    }

    /**
     * 获取缩放后歌词的大小，无论单双行都根据自动调节后的结果取
     */
    public int getMainTextSize(int w) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(w)}, this, changeQuickRedirect, false, 933, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // The assignment inside the conditional stores the fitted size, so fitTextSize runs only
        // until a positive size is cached.
        int r = (cachedTextSize > 0) ? cachedTextSize : (cachedTextSize = fitTextSize(w, config.getMainTextSize()));
        return r;
    }

    private TextPaint getPaint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 927, new Class[0], TextPaint.class);
        if (result.isSupported) {
            return (TextPaint) result.result;
        }

        // Anti-aliased default typeface; text size and color are left for each caller to set.
        if (paint == null) {
            paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT);
        }
        return paint;
    }

    private void buildSubLayout(int w, String text) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), text}, this, changeQuickRedirect, false, 939, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        TextPaint paint = getPaint();
        // The layout wraps at 1.1 times the configured sub size, while getSubTextSize and drawLine
        // use the unscaled value.
        paint.setTextSize(config.getSubTextSize() * 1.1f); // 次歌词放大 10%
        if (subLayout == null) {
            subLayout = new StaticLayout(text, paint, w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        }
    }

    /**
     * 获取次歌词的大小
     */
    public int getSubTextSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 934, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        return config.getSubTextSize();
    }

    /**
     * Lowers the size one unit at a time until the main text fits 1/1.1 of the width. For example,
     * w = 660 gives a limit of 600; text measuring 660 px at size 40 shrinks until its width is
     * 600 or less.
     */
    private int fitTextSize(int w, int initTextSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(w), new Integer(initTextSize)}, this, changeQuickRedirect, false, 935, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        int textSize = initTextSize;
        TextPaint paint = getPaint();
        paint.setTextSize(textSize);
        int newW = (int) (w / 1.1f); // 行最大宽度预留 10%
        // With auto-fit disabled the loop never runs and the configured size is returned
        // unchanged. Empty text measures 0 and never enters the loop either.
        while (config.isAutoFitEnabled()
                && StaticLayout.getDesiredWidth(getMainText(), paint) > newW) {
            paint.setTextSize(--textSize);
        }

        // Leaves the shared paint at the fitted size as a side effect.
        paint.setTextSize(textSize); // 设置文字大小
        return textSize;
    }


    /**
     * drawLineSegment passes this result as drawSungSegment's pitchline flag, which together with
     * currentLine chooses the highlight color.
     */
    public static boolean isSingleLine(LrcLineModel.LrcLine line) {
        return line.c == 1;
    }

    private String getSubText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 937, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Needs a non-null second line; the callers only reach this after isDualLine has confirmed
        // it exists.
        return emptyIfNull(track.getSecondLine().text);
    }

    private String emptyIfNull(String s) {
        // Null lyric text becomes an empty string so layout building and measuring never receive
        // null.
        return s == null ? "" : s;
    }

    private String getMainText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 936, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return emptyIfNull(track.getFirstLine().text);
    }


    /**
     * 构建主歌词行
     */
    private void buildMainLayout(int w, String text) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), text}, this, changeQuickRedirect, false, 938, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        TextPaint paint = getPaint();
        // The main layout wraps at 1.1 times the fitted size, while drawLine later draws the same
        // text at the fitted size itself.
        paint.setTextSize(getMainTextSize(w) * 1.1f); // 主歌词比其它歌词大
        if (mainLayout == null) {
            mainLayout = new StaticLayout(text, paint, w, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        }
    }

    /**
     * Draws a horizontal row of one bitmap, repeated once per whole 1000 units of the span from
     * start to end plus one, centered on the canvas.
     */
    public static void drawRepeatedBitmap(Canvas canvas, BitmapDrawable bitmapDrawable, int y, int end, int start){
        if (PatchProxy.proxy(new Object[]{canvas, bitmapDrawable, new Integer(y), new Integer(end), new Integer(start)}, null, changeQuickRedirect, true, 940, new Class[]{Canvas.class, BitmapDrawable.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // An empty or reversed span draws nothing and leaves maxRepeatCount unchanged.
        if(start >= end){
            return;
        }

        /*
        * 根据歌曲的时长,循环渲染多个图片
        * */
        int count = (end - start)/1000 + 1;
        // For example, start 0 and end 2500 give 2 + 1 = 3 copies; the shared maximum only grows.
        if(count > maxRepeatCount){
            maxRepeatCount = count;
        }
        Bitmap one = bitmapDrawable.getBitmap();
        // Each copy takes 1.5 bitmap widths, and the row is centered using the largest count so
        // far, not this call's count. With width 40, maximum 3 and a 1080 px canvas, totalWidth is
        // 180 and beginX is 540 - 90 = 450, clamped at 0 for rows wider than the canvas.
        int totalWidth = (int) (maxRepeatCount * one.getWidth() * 1.5);
        //开始位置
        int beginX = Math.max(canvas.getWidth() / 2 - totalWidth / 2, 0);
        for(int i = 0; i < count; i++){
            // With the numbers above, copies land at x = 450, 510 and 570.
            int x = (int) (one.getWidth() * i * 1.5) + beginX;
            float height = bitmapDrawable.getIntrinsicHeight() * 1.5f;
           // The bitmap is drawn at its own size, with its top 1.5 times its intrinsic height
           // above y.
           canvas.drawBitmap(one, x, y - height, null);
        }
    }

    /**
     * Returns true exactly when the line's t field is 0.
     */
    public static boolean isInstrumental(LrcLineModel.LrcLine line) {
        return line.t == 0;
    }


    /**
     * 渲染一行歌词到给定的Canvas上.
     *
     * @param canvas    canvas
     * @param x         渲染区域宽度
     * @param y         渲染区域y
     * @param plain     为true时文字不透明且不设置颜色
     * @param progress  进度
     * @param dpi       非plain状态下的文字颜色
     * @param ln        歌词行model
     * @param singleLine 单行模式
     */
    public void drawLine(Canvas canvas, int x, int y, boolean plain, int progress, int dpi, LrcLineModel.LrcLine ln, boolean singleLine) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(x), new Integer(y), new Byte(plain ? (byte) 1 : (byte) 0), new Integer(progress), new Integer(dpi), ln, new Byte(singleLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 941, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, LrcLineModel.LrcLine.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        String mainText = null;

        TextPaint paint = getPaint();
        // y is advanced by each wrapped line's height, and the second line continues from where
        // the first ends, so it is drawn below it.
        if (track.getFirstLine() != null) {
            mainText = getMainText();
            buildMainLayout(x, mainText);
            paint = getPaint();

            // Both branches use the unscaled fitted size for measuring; only the non-plain branch
            // also sets dpi as the color.
            if (plain) {
                paint.setTextSize(getMainTextSize(x));
            } else {
                paint.setTextSize(getMainTextSize(x));
                paint.setColor(dpi);
            }

            // 绘制Layout的每行代码
            int totalLine = mainLayout.getLineCount();
            for (int i = 0; i < totalLine; i++) {
                // 每行所在的边框
                mainLayout.getLineBounds(i, bounds);
                // 每行的内容
                int start = mainLayout.getLineStart(i);
                int end = mainLayout.getLineEnd(i);
                // The layout's character offsets are also used as word indexes in drawLineSegment.
                String line = mainText.substring(start, end);
                //每行内容的宽度
                int desireWidth = (int) Math.ceil(StaticLayout
                        .getDesiredWidth(line, paint));
                //每行内容的高度
                int desireHeight = bounds.height();
                // 水平居中
                int left = (bounds.width() - desireWidth) / 2;
                // bounds.width() is the layout width, so for a 600 px layout and a 400 px line,
                // left is 100.
                bounds.left = left;
                bounds.top = y;
                bounds.right = left + desireWidth;
                // The rectangle is rebuilt with the running y as its top, and y then moves down by
                // the line height for the next line.
                y += desireHeight;
                bounds.bottom = y;
                //y值需要把每行的位置删去
                int baseLine = y - mainLayout.getLineDescent(i);
                // Passes the inclusive last character as end - 1, false to select the first line's
                // words, plain as the alpha flag, and the method's singleLine argument as
                // currentLine.
                drawLineSegment(canvas, bounds, start, end - 1, line, paint, progress, baseLine, false, ln, plain, singleLine);

            }
        }

        // Runs after the main line, with the paint left in whatever state the last segment draw
        // gave it; its size is reset next.
        if (isDualLine()) {

            String subText = getSubText();
            buildSubLayout(x, subText);
            if (plain) {
                paint.setTextSize(getSubTextSize());
            } else {
                paint.setTextSize(getSubTextSize());
                paint.setColor(dpi);
            }

            // 绘制次行Layout的每行代码
            int totalLine = subLayout.getLineCount();
            for (int i = 0; i < totalLine; i++) {
                // 每行所在的边框
                subLayout.getLineBounds(i, bounds);
                // 每行的内容
                int start = subLayout.getLineStart(i);
                int end = subLayout.getLineEnd(i);
                String line = subText.substring(start, end);
                //每行内容的宽度
                int desireWidth = (int) Math.ceil(StaticLayout
                        .getDesiredWidth(line, paint));
                //每行内容的高度
                int desireHeight = bounds.height();
                int left = (bounds.width() - desireWidth) / 2;
                bounds.left = left;
                bounds.top = y;
                bounds.right = left + desireWidth;
                y += desireHeight;
                bounds.bottom = y;
                //y值需要把每行的位置删去
                int baseLine = y - subLayout.getLineDescent(i);
                // A line with no amended and no failed windows is drawn whole in TEXT_COLOR,
                // without per-word clipping.
                if (ln.amended.size() == 0 && ln.failed.size() == 0) {
                    drawTextWithAlpha(canvas, line, bounds, paint, baseLine, plain);
                } else {
                    // true selects the second line's words in drawLineSegment.
                    drawLineSegment(canvas, bounds, start, end - 1, line, paint, progress, baseLine, true, ln, plain, singleLine);
                }

            }
        }
    }

    /**
     * 逐字渲染一段歌词，命中修正区间的字用修正颜色，命中失败区间的字用失败颜色，其余用普通颜色
     */
    private void drawLineSegment(Canvas canvas, Rect bounds, int i, int j, String str, TextPaint paint, int progress, int dpi, boolean singleLine, LrcLineModel.LrcLine pitchline, boolean singleLine1, boolean currentLine) {
        if (PatchProxy.proxy(new Object[]{canvas, bounds, new Integer(i), new Integer(j), str, paint, new Integer(progress), new Integer(dpi), new Byte(singleLine ? (byte) 1 : (byte) 0), pitchline, new Byte(singleLine1 ? (byte) 1 : (byte) 0), new Byte(currentLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 942, new Class[]{Canvas.class, Rect.class, Integer.TYPE, Integer.TYPE, String.class, TextPaint.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, LrcLineModel.LrcLine.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // singleLine here chooses the second line's words, not a layout mode. Each character index
        // from the layout is used as a word index, so the code expects one Word per character.
        List<Word> words = (singleLine ? track.getSecondLine() : track.getFirstLine()).words;
        int start = i;
        int end = j;
        List<LrcLineModel.be> amended = pitchline.amended;
        List<LrcLineModel.be> failed = pitchline.failed;
        // When either index runs past the word list, nothing is drawn for this layout line.
        if (start < words.size() && end < words.size()) {

            // Windows are measured from the first word of this wrapped layout line, not from the
            // start of the whole lyric line.
            int startTime = words.get(start).startTime;
            int endTime = words.get(end).endTime;

            for (int k = start; k <= end; k++) {
                int wordStart = words.get(k).startTime;
                int wordEnd = words.get(k).endTime;

                boolean isDrawed = false;
                // For each word, the offset is the rounded width of the characters before it in
                // the layout line, and the clip width is its own rounded width. With "abc" and k =
                // start + 2, the offset is the width of "ab".
                float wordWidth = StaticLayout.getDesiredWidth(emptyIfNull(words.get(k).text), paint);
                //getDesiredWidth 是参考android坐标系，是左上角，不是文字渲染坐标系
                int wordOffset = toPixels(StaticLayout.getDesiredWidth(str.substring(0, k - start), paint));
                int wordProgress = toPixels(wordWidth) + 0;
                for (LrcLineModel.be amendRate : amended) {
                    // Each window runs from startTime + b up to, but not including, startTime + e,
                    // using the same time units as the words.
                    int amendStart = startTime + amendRate.b;//ms
                    int amendEnd = startTime + amendRate.e;//ms
                    // A word matches when its start or its end falls inside the window; only the
                    // first matching window is drawn.
                    if ((wordStart >= amendStart && wordStart < amendEnd)
                            || (wordEnd >= amendStart && wordEnd < amendEnd)) {
                        drawSungSegment(canvas, str, bounds, wordOffset, wordProgress, paint, dpi, false, isSingleLine(pitchline), singleLine1, currentLine);
                        isDrawed = true;
                        break;
                    }
                }
                // Failed windows are checked after amended ones, so a word in both is drawn twice
                // and the failed pass lands on top.
                for (LrcLineModel.be failRate : failed) {
                    int amendStart = startTime + failRate.b;//ms
                    int amendEnd = startTime + failRate.e;//ms
                    if ((wordStart >= amendStart && wordStart < amendEnd)
                            || (wordEnd >= amendStart && wordEnd < amendEnd)) {
                        drawSungSegment(canvas, str, bounds, wordOffset, wordProgress, paint, dpi, true, isSingleLine(pitchline), singleLine1, currentLine);
                        isDrawed = true;
                        break;
                    }
                }
                // Words outside every window get TEXT_COLOR in the same clipped slice.
                if (!isDrawed) {
                    //没有奇点纠正，直接画出来
                    drawPlainSegment(canvas, str, bounds, wordOffset, wordProgress, paint, dpi, singleLine1);
                }
            }
        }
    }

    /**
     * 渲染一个线段
     */
    private void drawSungSegment(Canvas canvas, String str, Rect bounds, int i, int progress, Paint paint, int dpi, boolean singleLine, boolean pitchline, boolean singleLine1, boolean currentLine) {
        if (PatchProxy.proxy(new Object[]{canvas, str, bounds, new Integer(i), new Integer(progress), paint, new Integer(dpi), new Byte(singleLine ? (byte) 1 : (byte) 0), new Byte(pitchline ? (byte) 1 : (byte) 0), new Byte(singleLine1 ? (byte) 1 : (byte) 0), new Byte(currentLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 944, new Class[]{Canvas.class, String.class, Rect.class, Integer.TYPE, Integer.TYPE, Paint.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Failed words always stay SUNG_COLOR; amended words switch to HIGHLIGHT_COLOR only when
        // both currentLine and pitchline are true.
        paint.setColor(SUNG_COLOR);
        if (!singleLine) {
            if (currentLine && pitchline) {
                paint.setColor(HIGHLIGHT_COLOR);
            }
        }

        // This flag carries drawLine's plain argument: true gives full opacity, otherwise alpha is
        // 0xFF / 5 = 51.
        if (singleLine1) {
            paint.setAlpha(0xFF);
        } else {
            paint.setAlpha(0xFF / 5);
        }


        // save and restore keep each word's clip from narrowing the next word's drawing.
        canvas.save();
        int top = bounds.top;
        int bottom = bounds.bottom;
        // For example, bounds.left 100, offset 60 and a word width of 30 clip x to the range 160
        // to 190.
        int left = bounds.left + i;
        int right = left + progress;
        //裁减区域后画字
        canvas.clipRect(left, top, right, bottom);
        // The whole layout line is drawn at bounds.left, and the clip leaves only this word
        // visible.
        drawClippedText(canvas, str, bounds, paint, dpi);
        canvas.restore();
    }

    /**
     * 渲染一个线段,这里使用惨白色，同时画字
     */
    private void drawPlainSegment(Canvas canvas, String str, Rect bounds, int i, int progress, Paint paint, int dpi, boolean singleLine) {
        if (PatchProxy.proxy(new Object[]{canvas, str, bounds, new Integer(i), new Integer(progress), paint, new Integer(dpi), new Byte(singleLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 943, new Class[]{Canvas.class, String.class, Rect.class, Integer.TYPE, Integer.TYPE, Paint.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The same alpha rule as drawSungSegment, with the flag again coming from plain.
        paint.setColor(LyricLineRenderer.TEXT_COLOR);
        if (singleLine) {
            paint.setAlpha(0xFF);
        } else {
            paint.setAlpha(0xFF / 5);
        }

        canvas.save();
        int top = bounds.top;
        int bottom = bounds.bottom;
        int left = bounds.left + i;
        int right = left + progress;
        //裁减区域后画字
        canvas.clipRect(left, top, right, bottom);
        drawClippedText(canvas, str, bounds, paint, dpi);
        canvas.restore();
    }

    /**
     * 渲染文件，不会裁减，直接在给定的区域上渲染文字
     */
    private void drawTextWithAlpha(Canvas canvas, String str, Rect bounds, Paint paint, int dpi, boolean singleLine) {
        if (PatchProxy.proxy(new Object[]{canvas, str, bounds, paint, new Integer(dpi), new Byte(singleLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 945, new Class[]{Canvas.class, String.class, Rect.class, Paint.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // No clip is applied, so the whole line is drawn in TEXT_COLOR.
        paint.setColor(LyricLineRenderer.TEXT_COLOR);
        if (singleLine) {
            paint.setAlpha(0xFF);
        } else {
            paint.setAlpha(0xFF / 5);
        }

        drawClippedText(canvas, str, bounds, paint, dpi);
    }

    /**
     * 画布，不裁剪文字
     */
    private void drawClippedText(Canvas canvas, String line, Rect bounds, Paint paint, int dpi) {
        if (PatchProxy.proxy(new Object[]{canvas, line, bounds, paint, new Integer(dpi)}, this, changeQuickRedirect, false, 946, new Class[]{Canvas.class, String.class, Rect.class, Paint.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Every caller passes the baseline through the dpi parameter, and any limiting to one word
        // comes from the caller's clip.
        int textX = bounds.left;
        canvas.drawText(line, textX, dpi, paint);
    }

}
