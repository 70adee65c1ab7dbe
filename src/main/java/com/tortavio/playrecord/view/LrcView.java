/*
 * Draws two lyric lines and, in karaoke mode, a row of countdown icons. The caller assigns the
 * public sentences, currenttime and startTime fields and calls setFontSize and setVerticalGap.
 * onDraw then draws the line at currentLine and the one after it. The line's index parity picks
 * its slot: odd indices sit on the bottom row and even indices one row above, so each sentence
 * keeps its row as the lines advance. In karaoke mode with word timings, the line is drawn twice
 * under complementary clips, in textPaint left of the wipe point and in the line paint to the
 * right.
 */
package com.tortavio.playrecord.view;

import com.obtara.module.ktv.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.List;

/**
 * 显示歌词和倒计时的view
 */
public class LrcView extends View {
    /**
     * The countdown window in milliseconds; times are compared in ms and divided by 1000 to count
     * icons.
     */
    private static final int NOTLYRIC_TIME = 4000;//显示倒计时的时长

    Paint textPaint;//歌词的画笔
    Paint currentLinePaint;//当前句歌词的画笔
    Paint nextLinePaint;//下一句歌词的画笔

    public List<LyricSentence> sentences;//歌词
    public int currenttime;//当前时间
    public int startTime;//倒计时结束的时间

    private boolean karaokeMode = false;//是否开启卡拉OK模式
    private int currentLine;//当前行

    private int viewWidth;//歌词view宽高
    private int viewHeight;

    private int verticalGap;//歌词上下间隔
    private float fontSize;//歌词字体大小

    /**
     * This value only grows, so the icon row stays centred on its widest count and icons drop off
     * the right end without the row moving. Nothing shown resets it.
     */
    private int maxCountdown;//最大的倒计时图标数

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nextLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 根据view的长度重新设置文字的大小, 返回文本的一个Rect
     */
    private Rect fitTextSize(String text, int fontSize, Paint textPaint) {
        // Each call resets textPaint to fontSize, then shrinks by 2 px until the text's right edge
        // plus 2 * verticalGap fits inside viewWidth. It returns the final bounds and leaves
        // textPaint at that size.
        Rect bounds = new Rect();
        final int size = fontSize;
        textPaint.setTextSize(size);
        Rect textBounds;
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // A viewWidth of 0, before the first layout, skips shrinking entirely.
        while (viewWidth > 0 && viewWidth < bounds.right + verticalGap * 2) {
            fontSize -= 2;

            textBounds = bounds;
            textPaint.setTextSize(fontSize);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            bounds = textBounds;
        }

        return bounds;
    }

    /**
     * 绘制倒计时.<br>
     * 距离开始时间4秒以内时，每剩余1秒绘制一个倒计时小图标
     */
    private void drawCountdown(Canvas canvas) {


        // The time left until the lyrics start, in milliseconds; a negative value or one above
        // 4000 draws nothing.
        int seconds = (startTime - currenttime);

        if (seconds > 0 && seconds <= NOTLYRIC_TIME && !ValidationUtils.isEmptyCollection(sentences)) {
            // Integer division turns 3500 ms into 3 icons and 800 ms into 0 icons.
            seconds = seconds / 1000;

            //当seconds变小的时候不再处理
            if (seconds > maxCountdown) {
                maxCountdown = seconds;
            }

            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.countdown_icon_red)).getBitmap();
            final float spaceX = bitmap.getWidth() * 1.5f;//倒计时小图标之间的间距
            float totalWidthCountdown = maxCountdown * spaceX;//倒计时宽
            // The row is centred on the width of maxCountdown icons spaced 1.5 icon widths apart
            // and clamped to the left edge.
            int startX = Math.max(viewWidth / 2 - (int) (totalWidthCountdown / 2), 0);

            for (int i = 0; i < seconds; i++) {
                // Icons sit above the bottom by two font sizes, one icon height and 8 dp.
                canvas.drawBitmap(bitmap, (int) (bitmap.getWidth() * i * 1.5) + startX,
                        getHeight() - fontSize * 2 - 1 * bitmap.getHeight() - UiUtils.dpToPx(getContext(), 8.0F), null);
            }
        }

    }

    public int getCurrentLineCount() {
        return currentLine;
    }

    public int getCurrenttime() {
        return currenttime;
    }

    public float getFontSize() {
        return fontSize;
    }

    public List<LyricSentence> getSentences() {
        return sentences;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //是否开启卡拉OK模式，如果是还要绘制倒计时
        if (karaokeMode) {
            drawCountdown(canvas);
        }

        if (currentLine >= 0) {
            //绘制歌词的那一句
            drawLyricLine(canvas, currentLine, currentLinePaint);
            //绘制第二句歌词的那一句
            drawLyricLine(canvas, currentLine + 1, nextLinePaint);
        } else {
            //清空画布
            clearCanvas(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // fitTextSize and the line positions read these values; they stay 0 until the first
        // layout.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /**
     * 设置歌词字体大小
     */
    public void setFontSize(int fontSize) {
        // The size is given in sp and converted to pixels; drawLyricLine later copies textPaint's
        // size into the line paints.
        this.fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getResources().getDisplayMetrics());
        textPaint.setTextSize(this.fontSize);
        currentLinePaint.setTextSize(this.fontSize);
        nextLinePaint.setTextSize(this.fontSize);
        invalidate();
    }

    /**
     * 设置歌词显示的上下间隔
     */
    public void setVerticalGap(int vgap) {
        // The gap is given in dp and converted to whole pixels.
        this.verticalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, vgap, getResources().getDisplayMetrics());
        invalidate();
    }

    /**
     * 绘制歌词的那一句和第二句
     */
    private void drawLyricLine(Canvas canvas, int index, Paint paint) {
        // An index past the end draws nothing, so on the last sentence only one line appears.
        if (!ValidationUtils.isEmptyCollection(sentences) && sentences.size() > index) {
            LyricSentence lyricSentence = sentences.get(index);
            String text = lyricSentence.text;
            // Blank lines are skipped, leaving their row empty.
            if (text == null || "".equals(text.trim())) {
                return;
            }
            Rect rect = fitTextSize(text, (int) fontSize, textPaint);
            Resources resources = this.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            int offsetverticalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);

            //根据行号的奇偶计算绘制位置
            int x;
            int y;

            // Odd lines use a baseline 2 dp above the bottom; even lines sit one verticalGap and
            // one font size higher. Both are centred horizontally using the fitted width.
            if ((index % 2) == 1) {
                y = viewHeight - verticalGap * 0 - offsetverticalGap;
                x = (viewWidth - rect.width()) / 2;
            } else {
                y = viewHeight - verticalGap * 1 - offsetverticalGap - (int) (1 * fontSize);
                x = (viewWidth - rect.width()) / 2;
            }


            List<LyricWord> words = lyricSentence.words;
            int wc = words.size();

            // The karaoke path needs per-word timings; without them, or outside karaoke mode, the
            // line is drawn plainly.
            if (wc > 0 && karaokeMode) {//如果没有卡拉OK模式,就不能通过单个字的信息来绘制歌词了.而且歌词都没有了,也就不需要擦除了.
                paint.setTextSize(textPaint.getTextSize());
                //只处理能够找到wordEndTime大于currenttime的歌词。

                if (currenttime < words.get(wc - 1).endTime) {

                    // The guard above ensures that some word ends after currenttime; i becomes the
                    // first such word, which is the one being sung.
                    int i;

                    for (i = 0; i < wc; i++) {
                        if (currenttime < words.get(i).endTime) {
                            break;
                        }
                    }

                    int startIndex = i;

                    //找到currenttime对应到歌词text的序号
                    int i2 = i;
                    int ic = i;
                    int preWidth = 0;
                    int textLength = text == null ? -1 : text.length();

                    // i counts words, not characters, so each earlier word for which
                    // StringUtils.hasAsciiChar is true adds its length minus 1. For example, if
                    // the words are one Chinese character, then "love", then i = 2, and "love"
                    // passes, ic = 2 + 3 = 5.
                    if (ic > 0) {
                        for (i2 = 0; i2 < i; i2++) {
                            String word = words.get(i2).text;
                            if (StringUtils.hasAsciiChar(word)) {
                                ic += (word.length() - 1);
                            }
                        }
                        //获取当前句的播放过部分的文本区域矩形
                        if (ic >= 0 && textLength >= 0 && textLength - ic >= 0) {
                            // preWidth is the pixel width of the already-sung prefix text[0, ic).
                            textPaint.getTextBounds(text, 0, ic, rect);
                        }
                        preWidth = rect.width();
                    }
                    // The current word's length sets the highlight span, but the last word is
                    // treated as one character.
                    int wl = 1;
                    if (i + 1 < wc) {
                        wl = words.get(i).text.length();
                    }
                    int ic2;
                    // ic2 is the end of the current word, clamped to the text length.
                    if (text.length() > wl) {
                        if (ic + wl >= text.length()) {
                            ic2 = text.length();
                        } else {
                            ic2 = ic + wl;
                        }
                    } else {
                        ic2 = ic;
                    }

                    //获取当前字的文本区域矩形
                    if (ic >= 0 && textLength >= 0 && textLength - ic >= 0) {
                        textPaint.getTextBounds(text, ic, ic2, rect);
                    }
                    int currentWidth = rect.width();
                    // This is the elapsed fraction of the current word. With start 1000, end 1500
                    // and currenttime 1200, it is 0.4, so the wipe point is preWidth + 0.4 * the
                    // word's width.
                    float partFraction = (((float) (currenttime - words.get(startIndex).startTime)) / (words.get(startIndex).endTime - words.get(startIndex).startTime));
                    int wordendX = (int) (preWidth + (partFraction * currentWidth));

                    //裁剪textpaint画笔画出的文本的左侧区域大小
                    drawClippedTextLeft(canvas, text, x, y, wordendX);
                    //裁剪paint画笔画出的文本的右侧区域大小
                    drawClippedTextRight(canvas, text, x, y, wordendX, paint);
                } else {
                    // When the line has finished, the whole line is drawn in textPaint, the sung
                    // style.
                    canvas.drawText(text, x, y, textPaint);
                }
            } else {
                // Here the line paint only takes on the fitted size computed in textPaint.
                paint.setTextSize(textPaint.getTextSize());
                canvas.save();
                canvas.drawText(text, x, y, paint);
                canvas.restore();
            }
        }
    }

    private void drawClippedTextRight(Canvas canvas, String text, int x, int y, int wordendX, Paint paint) {
        canvas.save();
        // Both halves use the same x and y, so the clip edges meet exactly at wordendX + x in
        // absolute coordinates.
        canvas.clipRect(wordendX + x, 0, getWidth(), getHeight());//wordendX是为了让paint画笔的文本和textpaint的画笔文本连接在一起,所以显示位置直接用绝对坐标.
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    private void drawClippedTextLeft(Canvas canvas, String text, int x, int y, int wordendX) {
        canvas.save();
        // This clip covers the sung part, from the left edge to the wipe point.
        canvas.clipRect(0, 0, wordendX + x, getHeight());
        canvas.drawText(text, x, y, textPaint);
        canvas.restore();
    }

    private void clearCanvas(Canvas canvas) {
        Canvas c = new Canvas();
        Paint zeroClearPaint = new Paint();
        zeroClearPaint.setXfermode(new PorterDuffXfermode
                (PorterDuff.Mode.CLEAR));
        c.drawPaint(zeroClearPaint);
        zeroClearPaint.setXfermode(new PorterDuffXfermode
                (PorterDuff.Mode.SRC));
    }
}
