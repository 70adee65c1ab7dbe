/*
 * Renders single-line text, optionally over a cover image, into ARGB_8888 bitmaps and copies the
 * raw pixel bytes into caller-supplied arrays. It also lays out per-character colored text from a
 * JSON config and returns the bitmap together with JSON describing each character's rectangle. The
 * three pixel methods share one recipe: pick or decode the string, build a Paint from opaque text
 * and shadow colors and the useBlodFont flag, compute a baseline that vertically centers the text
 * in the clip rectangle, draw, then copy width*height*4 bytes out. The text for getOverlayPixels
 * and getTextPixels comes from the overridable getNickName and getSongName, and setUseBlodFont
 * must be called before a render for it to apply. Two static helpers write a bitmap as PNG or a
 * string to a file.
 */
package com.tortavio.songstudio.video.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tortavio.songstudio.model.FTRect;
import com.tortavio.songstudio.model.MagicPlaySingJson;
import com.tortavio.songstudio.model.TextParamIn0;
import com.tortavio.songstudio.model.TextParamOut0;
import com.tortavio.songstudio.model.VecTextDrawOutParam;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class TextTextureGenerator {

    /**
     * Read by getContentPixels, getOverlayPixels and getTextPixels, where true selects the default
     * bold typeface plus fake bold; getTextVecPixels ignores it.
     */
    private boolean useBlodFont = false;

    public TextTextureGenerator() {
    }

    /**
     * Each step sits in its own try block, so a failed createNewFile or compress is only printed
     * and the later flush and close are still attempted.
     */
    public static void saveMyBitmap(String path, Bitmap bitmap) {

        File f = new File(path);
        try {
            f.createNewFile();
        } catch (IOException e) {
            System.out.println("在保存图片时出错：" + e.toString());
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * FileWriter truncates an existing file; the text reaches disk on close, and any exception is
     * only printed.
     */
    public static void saveTxt(String path, String txt) {
        try {
            FileWriter fwriter = new FileWriter(path);
            fwriter.flush();
            fwriter.write(txt);
            fwriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true after drawing content into the rectangle (x, y, w, h) of a transparent width by
     * height bitmap and copying its pixels into pixels; any exception is logged and yields false.
     */
    public boolean getContentPixels(int width, int height,
                                    int x, int y, int w, int h,
                                    int textColor,
                                    float shadowRadius, float shadowDx, float shadowDy,
                                    int shadowColor,
                                    int fontSize,
                                    int align,
                                    String content,
                                    byte[] pixels) {

        try {
            // Escaping every percent sign before decoding keeps literal percent signs intact, so
            // the only change decoding makes is turning each plus sign into a space.
            content = URLDecoder.decode(content.replaceAll("%", "%25"),
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        Log.i("tcccccc", "getContentPixels: " + content);
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect textClipRect = new Rect(x, y, x + w, y + h);
            Paint paint = new Paint();
            // Alpha is forced to 255, so any transparency in textColor or shadowColor is
            // discarded.
            paint.setColor(Color.argb(255, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            if (shadowRadius > 0) {
                paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.argb(255, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
            }
            if (useBlodFont) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setFakeBoldText(true);
            }
            paint.setTextSize(fontSize);
            paint.setAntiAlias(true);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();

            // Places the baseline so the font's top-to-bottom extent is centered in the clip
            // rectangle; for top 100, bottom 140, fmi.top -38 and fmi.bottom 10 this gives (140 +
            // 100 - 10 + 38) / 2 = 134, computed in integer arithmetic before widening to float.
            float contentY = (textClipRect.bottom + textClipRect.top
                    - fmi.bottom - fmi.top) / 2;
            float contentX = 0;
            // -1, 0 and 1 select left, center and right anchored at the rectangle's left edge,
            // center and right edge; any other value centers the text on x = 0.
            if (align == -1) {
                paint.setTextAlign(Paint.Align.LEFT);
                contentX = textClipRect.left;
            } else if (align == 0) {
                paint.setTextAlign(Paint.Align.CENTER);
                contentX = textClipRect.centerX();
            } else if (align == 1) {
                paint.setTextAlign(Paint.Align.RIGHT);
                contentX = textClipRect.right;
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
            }

            Rect textRect = new Rect();
            paint.getTextBounds(content, 0, content.length(), textRect);
            // When the measured width exceeds w, each pass drops one more trailing character and
            // appends "..." until the result fits, so "ABCDE" is tried as "ABCD..." and then
            // "ABC...".
            if (textRect.width() > w) {
                for (int i = 0; i < Integer.MAX_VALUE; i++) {
                    String contentRect = new StringBuilder()
                            .append(
                                    content.substring(0,
                                            content.length() - 1 - i)).append(
                            "...").toString();
                    paint.getTextBounds(contentRect, 0, contentRect.length(),
                            textRect);
                    if (textRect.width() > w) {
                        continue;
                    } else {
                        canvas.drawText(contentRect, contentX, contentY, paint);
                        break;
                    }
                }
            } else {
                canvas.drawText(content, contentX, contentY, paint);
            }

            // RGBA
            int size = width * height * 4;

            // ARGB_8888 stores 4 bytes per pixel, matching size; if pixels is shorter than size,
            // get throws and the method returns false.
            ByteBuffer buf = ByteBuffer.allocate(size);
            bitmap.copyPixelsToBuffer(buf);
            buf.position(0);
            buf.get(pixels, 0, size);

            return true;

        } catch (Exception e) {
            Log.i("tcccccc", "ex getContentPixels: " + e.getMessage());
        }
        return false;
    }


    /**
     * Draws the decoded cover image at the origin without scaling, then the getNickName text
     * centered horizontally in the clip rectangle, and copies the pixels like getContentPixels.
     */
    public boolean getOverlayPixels(String coverPath, int width, int height,
                                    int x, int y, int w, int h,
                                    int textColor,
                                    float shadowRadius, float shadowDx, float shadowDy,
                                    int shadowColor,
                                    int fontSize,
                                    int align,
                                    int coverType, byte[] pixels) {
        // The catch takes any Throwable, including errors raised while decoding or allocating
        // bitmaps, and turns it into false without logging.
        try {
            String content = getNickName();
            Bitmap src = BitmapFactory.decodeFile(coverPath);
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect textClipRect = new Rect(x, y, x + w, y + h);
            Paint paint = new Paint();
            canvas.drawBitmap(src, 0.0f, 0.0f, paint);
            paint.setColor(Color.argb(
                    255,
                    Color.red(textColor),
                    Color.green(textColor),
                    Color.blue(textColor)
            ));
            if (shadowRadius > 0) {
                paint.setShadowLayer(shadowRadius, shadowDx, shadowDy,
                        Color.argb(
                                255,
                                Color.red(shadowColor),
                                Color.green(shadowColor),
                                Color.blue(shadowColor)
                        ));
            }
            if (useBlodFont) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setFakeBoldText(true);
            }
            paint.setTextSize(fontSize);
            paint.setAntiAlias(true);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();

            float contentY = (textClipRect.bottom + textClipRect.top
                    - fmi.bottom - fmi.top) / 2;
            float contentX = textClipRect.centerX();
            paint.setTextAlign(Paint.Align.CENTER);

            canvas.drawText(content, contentX, contentY, paint);

            // RGBA
            int size = width * height * 4;
            ByteBuffer buf = ByteBuffer.allocate(size);
            bitmap.copyPixelsToBuffer(buf);
            buf.position(0);
            buf.get(pixels, 0, size);
            return true;

        } catch (Throwable e) {

            return false;
        }
    }

    /**
     * textType 0 renders getSongName and any other value renders getNickName, always centered in
     * the clip rectangle.
     */
    public boolean getTextPixels(int width, int height,
                                 int x, int y, int w, int h,
                                 int textColor,
                                 float shadowRadius, float shadowDx, float shadowDy,
                                 int shadowColor,
                                 int fontSize,
                                 int align,
                                 int textType, byte[] pixels) {
        try {
            String content = null;
            if (textType == 0) {
                content = getSongName();
            } else {
                content = getNickName();
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect textClipRect = new Rect(x, y, x + w, y + h);
            Paint paint = new Paint();
            paint.setColor(Color.argb(255, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            if (shadowRadius > 0) {
                paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.argb(255, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
            }
            if (useBlodFont) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setFakeBoldText(true);
            }
            paint.setTextSize(fontSize);
            paint.setAntiAlias(true);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();

            float contentY = (textClipRect.bottom + textClipRect.top
                    - fmi.bottom - fmi.top) / 2;
            float contentX = textClipRect.centerX();
            paint.setTextAlign(Paint.Align.CENTER);

            Rect textRect = new Rect();
            paint.getTextBounds(content, 0, content.length(), textRect);
            // Unlike getContentPixels, overflow is cut without an ellipsis: the prefix grows until
            // its width reaches w, and one character fewer is drawn, so if five characters reach w
            // the first four are drawn.
            if (textRect.width() > w) {
                for (int i = 0; i < Integer.MAX_VALUE; i++) {
                    paint.getTextBounds(content, 0, i, textRect);
                    if (textRect.width() >= w) {
                        canvas.drawText(content, 0, i - 1,
                                contentX, contentY, paint);
                        break;
                    }
                }
            } else {
                canvas.drawText(content, contentX, contentY, paint);
            }

            // RGBA
            int size = width * height * 4;

            ByteBuffer buf = ByteBuffer.allocate(size);
            bitmap.copyPixelsToBuffer(buf);
            buf.position(0);
            buf.get(pixels, 0, size);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses config into a TextParamIn0 and, for layout 0 or 1, draws each txt_param entry in its
     * own color on a new bitmap. The JSON description is written as UTF-8 into buffer and the
     * bitmap is returned; null means a failed parse, an unsupported layout, output larger than
     * bufferSize, or a caught exception.
     */
    public Bitmap getTextVecPixels(int size, String config, byte[] buffer, int bufferSize)
    {
        //解析文字参数
        TextParamIn0 cfg = JSON.parseObject(config, TextParamIn0.class);
        if (cfg == null) {
            return null;
        }

        //现在只支持两种排列方式
        MagicPlaySingJson magic = cfg.magic_play_sing;

        if (magic.layout != 0 && magic.layout != 1) {
            return null;
        }

        VecTextDrawOutParam out = new VecTextDrawOutParam();
        out.ch = 4;
        out.rects = new ArrayList<FTRect>();

        try{
            StringBuilder builder = new StringBuilder();
            // The concatenated text is used only to size the StaticLayout in layout 0; drawing and
            // measuring work character by character.
            for(int i = 0; i < magic.txt_param.size(); ++i){
                builder.append(magic.txt_param.get(i).c);
            }
            //1.读取文本
            String text = builder.toString();

            //2.配置画笔textPaint
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(magic.font_height);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();

            //4.1 Layout代表创建的文本
            Rect textBounds = new Rect();
            StaticLayout layout = null;
            if(magic.layout == 0){
                // The desired width, rounded up, is the layout width, so the text stays on one
                // line.
                int textlenth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
                layout = new StaticLayout(text, textPaint, textlenth , Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            }else if(magic.layout == 1){
                int maxWidth = 0;
                int height = 0;
                // Stacks characters vertically: each rectangle starts at (height + word_space) * i
                // using the current glyph's height, so glyphs 20 high with word_space 4 start at
                // 0, 24 and 48.
                for (int i = 0; i < magic.txt_param.size(); ++i){
                    Rect rect = new Rect();
                    // Only the first character of each c string is measured.
                    textPaint.getTextBounds(magic.txt_param.get(i).c, 0, 1, rect);
                    maxWidth = Math.max(maxWidth, rect.width());
                    height = rect.height();
                    out.rects.add(FTRect.build(0, (height + magic.word_space) * i, rect.width(), rect.height()));
                }

                // The total height counts one gap fewer than the number of characters; three
                // glyphs 20 high with word_space 4 give 24 * 3 - 4 = 68.
                textBounds.set(0, 0, maxWidth, (height + magic.word_space) * magic.txt_param.size() - magic.word_space);
            }

            // In layout 0 the bitmap is widened by word_space per character because drawing adds
            // that gap after each glyph, which the StaticLayout width does not include.
            Bitmap bitmap = layout != null
                    ? Bitmap.createBitmap(layout.getWidth() + magic.word_space * magic.txt_param.size(),
                    layout.getHeight(), Bitmap.Config.ARGB_8888)
                    : Bitmap.createBitmap(textBounds.width(), textBounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);


            // The first line's descent when a StaticLayout exists, otherwise the font's descent.
            out.ori_height = layout != null ? layout.getLineDescent(0) : fm.descent;
            out.w = bitmap.getWidth();
            out.h = bitmap.getHeight();

            if (magic.layout == 0){
                layout.getLineBounds(0, textBounds);
                //6. 渲染文字
                float y = textBounds.height() - layout.getLineDescent(0);
                int xX = 0;
                for(int i = 0; i < magic.txt_param.size(); ++i){
                    // 按字上色
                    textPaint.setColor(magic.txt_param.get(i).getColor());
                    canvas.drawText(magic.txt_param.get(i).c, xX, (int)y, textPaint);
                    Rect textBound = new Rect();
                    textPaint.getTextBounds(magic.txt_param.get(i).c, 0 , 1, textBound);
                    // Each rectangle spans the glyph's bounds width and the full line height, and
                    // x then advances by that width plus word_space, so the glyph bounds and not
                    // the advance width set the spacing.
                    out.rects.add(FTRect.build(xX, 0, textBound.width(), textBounds.height()));
                    xX += textBound.width() + magic.word_space;
                }
            }else if (magic.layout == 1){
                //每个字水平居中
                for(int i = 0; i < magic.txt_param.size(); ++i){
                    // Reuses the rectangles recorded during measurement, which share indices with
                    // txt_param.
                    FTRect rect = out.rects.get(i);
                    Rect textBounds1 = new Rect();
                    textPaint.getTextBounds(magic.txt_param.get(i).c, 0 , 1, textBounds1);
                    textPaint.setColor(magic.txt_param.get(i).getColor());
                    // Subtracting fm.top, which is negative, moves the baseline down so the font's
                    // top meets the rectangle's y.
                    canvas.drawText(magic.txt_param.get(i).c, (rect.w - textBounds1.width()) / 2, rect.y - fm.top, textPaint);
                }
            }



            //将数据封装成json
            TextParamOut0 result = new TextParamOut0();
            result.type = "magic_play_sing";
            result.vtdOutParam = out;

            String outPut = JSON.toJSONString(result);

            //7.配置buffer
            //字符类型，buffer清零
            Arrays.fill(buffer, (byte) 0);
            // The limit applies to the UTF-8 byte count, not the character count; if bufferSize
            // exceeds buffer.length, arraycopy can throw and the method returns null.
            byte[] data = outPut.getBytes("utf-8");
            if (data.length > bufferSize) {
                return null;
            }
            System.arraycopy(data, 0, buffer, 0, data.length);
            return bitmap;
        }catch (Exception e){
            Log.i("tcccccc", "ex getContentPixels: " + e.getMessage());
        }
        return null;
    }

    /**
     * Takes effect only for renders started after the call.
     */
    public void setUseBlodFont(boolean useBlodFont) {
        this.useBlodFont = useBlodFont;
    }

    /**
     * Supplies the fixed text drawn by getOverlayPixels and by getTextPixels when textType is not
     * 0; a subclass can override it.
     */
    protected String getNickName() {
        return "小唱";
    }

    /**
     * Supplies the fixed text drawn by getTextPixels when textType is 0; a subclass can override
     * it.
     */
    protected String getSongName() {
        return "示例歌曲";
    }

}
