/*
 * Static helpers that load, crop, round, rotate and encode Android bitmaps, with no mutable state
 * shared between calls. The decode paths read the image size first with a bounds-only pass, pick a
 * power-of-two sample size through calculateInSampleSize, and then decode for real. decodeBitmap
 * continues into cropBitmapByRatio, which always finishes in roundCorners, and roundCorners hands
 * a percent of 360 to toRoundBitmap. decodeFileScaled joins sampling, a centre crop of extreme
 * shapes, scaling and readExifRotation into one matrix. roundCorners reads a colour resource
 * through ArmsUtils.getContext(), so an application context must already be set up.
 */
package com.obtara.common.sdk.ImageManager;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.os.Screen;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 *
 */
public class BitmapUtils {
    private static final String TAG = "f";

    /**
     * drawable转换为bitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        // ARGB_8888 keeps the alpha channel for translucent drawables; fully opaque ones get the
        // smaller RGB_565. A drawable with no intrinsic size reports -1, and createBitmap throws
        // for a non-positive width or height.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // draw() paints into the drawable's bounds, so without this line a drawable whose bounds
        // are still empty would leave the bitmap blank.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * bitmap 转换为png byte[]
     *
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        byte[] bitmapData = out.toByteArray();

        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapData;
    }

    /**
     * 将图片压缩到于100Kb以下
     *
     * @param bitmap
     * @return
     */
    public static Bitmap compressBitmapUnder100Kb(Bitmap bitmap) {
        // A null bitmap gives null, and any exception inside the try returns the original bitmap
        // unchanged.
        if (bitmap == null)
            return null;
        Bitmap resultBitmap = bitmap;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The first encoding is a lossless PNG; JPEG is used only if that PNG is too large.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            int quality = 90;
            // The size test uses whole kilobytes, so the loop continues only from 103424 bytes
            // (101 KB) upward. It tries qualities 90, 70, 50, 30 and 10, then stops when quality
            // reaches -10, so the result can still exceed the limit. For example, a 300 KB PNG
            // that is 120 KB at JPEG 90 is tried again at 70.
            while (baos.toByteArray().length / 1024 > 100 && quality > 0) { // 循环判断如果压缩后图片是否大于这么多,大于继续压缩
                baos.reset(); // 重置baos即让下一次写入的数据覆盖之前的
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 这里压缩options%，把压缩后的数据宿放到baos中
                quality -= 20;
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); // 把压缩后的数据baos存放到ByteArrayInputStream中
            // The returned bitmap is a fresh decode with the same pixel dimensions; only the
            // encoded size was reduced. It is a new object even when no JPEG pass ran.
            resultBitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        } catch (Exception e) {

        }
        return resultBitmap;
    }

    /**
     * 圆形图片
     *
     * @param bitmap
     * @return
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint();
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The radius is half the width, so a square input such as 200x200 becomes a full circle of
        // radius 100. Non-square inputs are not cropped here. Pixels outside the shape stay
        // transparent in the ARGB_8888 result.
        int radius = bitmap.getWidth() / 2;
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return roundBitmap;
    }

    /**
     * bitmap 转换为jpeg byte[]
     *
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        byte[] bitmapData = out.toByteArray();

        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapData;
    }

    /**
     * 图片旋转
     *
     * @param source
     * @param degrees
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap bitmap = null;
        try {
            // The source is recycled only when a new bitmap was created. If createBitmap returns
            // the source itself (for example with 0 degrees on an immutable bitmap), or if it ran
            // out of memory, the source is returned and kept. Either way, callers should use only
            // the returned bitmap afterwards.
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError localOutOfMemoryError) {
        }
        if (bitmap == null) {
            bitmap = source;
        }
        if (source != bitmap) {
            source.recycle();
        }
        return bitmap;
    }

    /**
     * 获取旋转方式
     *
     * @param filepath
     * @return
     */
    public static int readExifRotation(String filepath) {
        // The result is 90, 180 or 270 for the three plain rotation tags. It is 0 for normal,
        // flipped or transposed orientations, for a missing tag, and when the file cannot be read.
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }

        }
        return degree;
    }

    /**
     * 产生等比例的截图
     *
     * @param bitmap
     * @param radius
     * @param ratio
     * @return
     */
    public static Bitmap cropBitmapByRatio(Bitmap bitmap, int radius, float ratio) {
        // Cropping happens only for a non-null bitmap with a ratio strictly between 0 and 1;
        // otherwise the bitmap goes straight to roundCorners.
        if (bitmap != null && ratio > 0 && ratio < 1) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            Bitmap ret = null;

            // A landscape or square image keeps its full width and ratio times its height. The
            // band starts one third of the removed height from the top, so the crop sits above the
            // centre. Example: 400x300 with ratio 0.5 gives y = 0.5*300/3 = 50 and a result of
            // 400x150. Portrait images are treated the same way along the x axis. When the short
            // side is already at most ratio times the long side, neither branch matches and
            // nothing is cropped.
            if (height <= width && height > width * ratio) {
                ret = Bitmap.createBitmap(bitmap, 0, (int) ((1 - ratio) * height / 3), width, (int) (height * ratio));
            } else if (width <= height && width > height * ratio) {
                ret = Bitmap.createBitmap(bitmap, (int) ((1 - ratio) * width / 3), 0, (int) (width * ratio), height);
            }

            if (ret != null) {
                bitmap = ret;
            }
            CLog.v("leown", "Bitmap ：  width ＝ " + bitmap.getWidth() + "  height = " + bitmap.getHeight());
        }

        // radius is passed on as roundCorners' percent, so 360 yields a circle and 0 or less
        // leaves the corners square.
        return roundCorners(bitmap, radius);
    }

    /**
     * 从文件加载原始图片
     *
     * @param pathName
     * @return
     */
    public static Bitmap decodeScaledFile(String pathName) {
        Bitmap b = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // In bounds-only mode decodeFile returns null and fills only outWidth and outHeight.
            // outWidth is -1 when the file cannot be decoded, which makes the early return give
            // null.
            b = BitmapFactory.decodeFile(pathName, options);
            if (options.outWidth < 0) {
                return b;
            }
            // The sample size comes from the width alone against 320. Example: a width of 3000
            // halves to 1500, 750 and then 375, which is below 640, so inSampleSize is 8.
            options.inSampleSize = calculateInSampleSize(options.outWidth, 320);
            options.inJustDecodeBounds = false;
            b = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError oom) {
            if (b != null && !b.isRecycled())
                b.recycle();
        } catch (Exception e) {
            if (b != null && !b.isRecycled())
                b.recycle();
        }

        return b;
    }

    /**
     * 产生圆角
     *
     * @param bitmap
     * @param percent
     * @return
     */
    public static Bitmap roundCorners(Bitmap bitmap, int percent) {
        // 产生圆形
        if (percent == 360 && bitmap != null) {
            // A percent of 360 is a special value meaning a full circle instead of a corner
            // percentage.
            return toRoundBitmap(bitmap);
        }

        Bitmap rounded = null;
        if (bitmap == null) {
            return null;
        }
        // A percent of 0 or less returns the same instance, not a copy.
        if (percent <= 0) {
            return bitmap;
        }

        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            int minwh = Math.min(h, w);
            // For percents above 50, or when either side is under 60 px, the image is first
            // centre-cropped to a square of its shorter side. Example: 200x120 at 60 percent
            // becomes the 120x120 region starting at x = 40.
            if (percent > 50 || w < 60 || h < 60) {
                int dw = w - h;
                if (dw > 0) {
                    bitmap = Bitmap.createBitmap(bitmap, dw / 2, 0, h, h);
                    w = minwh;
                } else if (dw < 0) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, Math.abs(dw / 2), w, w);
                    h = minwh;
                }
            }

            rounded = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (rounded == null) {
                return bitmap;
            }

            Canvas canvas = new Canvas(rounded);

            int color = ArmsUtils.getContext().getResources().getColor(R.color.base_color_gray2);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, w, h);
            final RectF rectF = new RectF(rect);
            // The corner radius is a percent of the shorter side, computed in integer arithmetic
            // first. Example: 200x120 at 20 percent gives 120*20/100 = 24 px.
            final float roundPix = (float) (minwh * percent / 100);

            paint.setAntiAlias(true);
            // The canvas starts fully transparent, so the areas outside the rounded rectangle stay
            // clear in the result.
            canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPix, roundPix, paint);

            // Under SRC_IN, the bitmap is kept only where the rounded-rectangle mask has alpha.
            // Only the alpha of the mask colour matters; its colour channels never show.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // When memory runs out, the possibly already square-cropped bitmap is returned without
            // rounded corners.
            return bitmap;
        }
        return rounded;
    }

    /**
     * 对bitmap进行中交裁剪。
     *
     * @param sourceBitmap 源图像
     * @param wRatio       宽度比例
     * @param hRatio       高度比例
     * @param isRecycled   指示是否回收掉源bitmap
     * @return 裁剪后的bitmap, 源bitmap为null, 结果返回null.
     */
    public static Bitmap cropToRatio(Bitmap sourceBitmap, int wRatio, int hRatio, boolean isRecycled) {
        // wRatio and hRatio must be nonzero, because the sizes below use integer division by them.
        if (sourceBitmap == null) {
            return null;
        }

        Bitmap result;
        int inWidth, inHeight, retWidth, retHeight, xOffset, yOffset;
        inWidth = sourceBitmap.getWidth();
        inHeight = sourceBitmap.getHeight();

        // 广角照片
        if (inWidth > inHeight) {
            // For landscape input the target height is width*hRatio/wRatio. If the image is taller
            // than that, a centred horizontal band is kept; otherwise the width is cut to
            // height*wRatio/hRatio and centred. Example: 400x300 at 1:1 gives retHeight 400, which
            // does not fit, so the result is 300x300 at x = 50.
            retHeight = inWidth * hRatio / wRatio;
            if (inHeight > retHeight) {
                xOffset = 0;
                yOffset = (inHeight - retHeight) / 2;
                retWidth = inWidth;
            } else {
                retWidth = inHeight * wRatio / hRatio;
                xOffset = (inWidth - retWidth) / 2;
                yOffset = 0;
                retHeight = inHeight;
            }
        } else {
            // For portrait or square input the ratio applies with its roles swapped: height:width
            // becomes wRatio:hRatio. Example: 300x400 at 4:3 gives retWidth 300, so the full image
            // is kept.
            retWidth = inHeight * hRatio / wRatio;
            if (inWidth <= retWidth) {
                retHeight = inWidth * wRatio / hRatio;
                xOffset = 0;
                yOffset = (inHeight - retHeight) / 2;
                retWidth = inWidth;
            } else {
                retHeight = inHeight;
                xOffset = (inWidth - retWidth) / 2;
                yOffset = 0;
            }
        }

        result = Bitmap.createBitmap(sourceBitmap, xOffset, yOffset, retWidth, retHeight, null, false);
        // The source is recycled only when the caller asked for it and createBitmap produced a
        // different object.
        if (isRecycled && sourceBitmap != null && !sourceBitmap.equals(result) && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        return result;
    }


    /**
     * 按指定宽高比裁剪图片，并缩放至画布大小
     *
     * @param bitmapSource
     * @param rate         指定的宽高比
     * @return
     */
    public static Bitmap scaleCropToAspect(Bitmap bitmapSource, double rate, int canvasWidth, int canvasHeight, boolean isRecycled) {
        if (bitmapSource == null) {
            return null;
        }
        Bitmap retBitmap = null;
        double originWidth = bitmapSource.getWidth();
        double originHeight = bitmapSource.getHeight();

        // 目标图片大小等比缩放
        int borderWidth = bitmapSource.getWidth();
        int borderHeight = bitmapSource.getHeight();

        int targetX = 0;
        int targetY = 0;

        // 剪裁画布与原图长宽比-高宽
        double aspect = originWidth / originHeight;

        // 原图宽高比如果大于规定的rate，则截取宽
        if (aspect >= rate) {
            borderHeight = (int) originHeight;
            // originWidth cancels out, so this is simply originHeight*rate.
            borderWidth = (int) (originHeight * originWidth / originWidth * rate);

            targetX = (int) (originWidth - borderWidth) / 2;
            targetY = 0;
        }
        // 原图宽高比小于rate，则截取高
        else {
            borderWidth = (int) originWidth;
            borderHeight = (int) (originWidth * originHeight / originHeight / rate);

            targetX = 0;
            targetY = (int) (originHeight - borderHeight) / 2;
        }

        // 计算缩放比例
        float reScaleX = canvasWidth / (float) borderWidth;
        float reScaleY = canvasHeight / (float) borderHeight;

        // 缩放至目标画布大小
        Matrix matrix = new Matrix();
        matrix.postScale(reScaleX, reScaleY);

        // Filtering is off, so the scaled result uses nearest-pixel sampling.
        retBitmap = Bitmap.createBitmap(bitmapSource, targetX, targetY, borderWidth, borderHeight, matrix, false);

        if (isRecycled && bitmapSource != null && !bitmapSource.equals(retBitmap) && !bitmapSource.isRecycled()) {
            bitmapSource.recycle();
            bitmapSource = null;
        }

        return retBitmap;

    }

    /**
     * 压缩bitmap到指定路径
     *
     * @param source
     * @param path
     * @param format
     * @param quality
     * @return
     */
    public static byte[] compressToFile(Bitmap source, String path, CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileOutputStream fileOut = null;
        byte[] output = null;
        try {
            if (source != null) {
                // The image is encoded in memory first, so the same bytes can be both returned and
                // written.
                source.compress(format, quality, out);
                output = out.toByteArray();
                // append is false, so an existing file at path is overwritten. A null source or
                // any exception returns null.
                fileOut = new FileOutputStream(path, false);
                fileOut.write(output);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fileOut != null) {
                    fileOut.flush();
                    fileOut.close();
                }
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * 保存图片到文件
     *
     * @param bitmap
     * @param dir
     * @param format
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, CompressFormat format) {
        // When FileUtil2 reports that the path exists, it is removed through FileUtil2.deletePath
        // before the new stream is opened.
        if (FileUtil2.pathExists(dir)) {
            FileUtil2.deletePath(dir);
        }
        File myCaptureFile = new File(dir);
        FileOutputStream bos;
        try {
            bos = new FileOutputStream(myCaptureFile);
            // The image is always encoded at quality 100; format alone decides between lossless
            // and lossy output.
            bitmap.compress(format, 100, bos);
            bos.flush();
            bos.close();
            return true;
        } catch (FileNotFoundException e) {
            CLog.d(TAG, e.getMessage());
        } catch (IOException e) {
            CLog.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 解析图片
     *
     * @param isReduce
     * @param iDisplayWidth
     * @param isVertical
     * @param percent
     * @return
     */
    public static Bitmap decodeBitmap(boolean isReduce, String path, byte[] data, int iDisplayWidth, boolean isVertical, int percent, float ratio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeBitmapSource(path, data, options);
        // The size used for sampling is the width for vertical layouts and the longer side
        // otherwise.
        int iImageSize = options.outWidth;
        if (!isVertical) {
            iImageSize = Math.max(iImageSize, options.outHeight);
        }
        int iResampling = 1;
        // Sampling is applied only to square images or images wider than 640 px; all others decode
        // at full size unless isReduce is set. Example: 1280x720 with isVertical false uses 1280,
        // which halves to 640 and then 320, giving 4; isReduce doubles that to 8.
        if (options.outWidth == options.outHeight || options.outWidth > 640) {
            iResampling = calculateInSampleSize(iImageSize, 320);// 采样率
        }
        if (isReduce) {
            iResampling = iResampling * 2;// 压缩尺寸
        }
        // 解码
        options = new BitmapFactory.Options();
        options.inSampleSize = iResampling;
        Bitmap bmp = null;
        try {
            bmp = decodeBitmapSource(path, data, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // An out-of-memory decode leaves bmp null, and roundCorners then returns null. percent
        // sets the corner rounding and ratio the crop.
        return BitmapUtils.cropBitmapByRatio(bmp, percent, ratio);
    }

    private static Bitmap decodeBitmapSource(String path, byte[] data, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        // A non-null path takes precedence over data; with both null the result is null.
        if (path != null) {
            bitmap = decodeFileStream(path, options);
        } else if (data != null) {

            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        // Failures are logged only for real decodes, because a bounds-only pass always returns
        // null by design.
        if (bitmap == null && options != null && !options.inJustDecodeBounds) {
            CommonUtils.logIfEnabled("decode image failed", path);
        }
        return bitmap;
    }

    /**
     * 从给定路径加载图片
     *
     * @param pathName
     * @return
     */
    public static Bitmap decodeFileStream(String pathName, BitmapFactory.Options opts) {
        if (null == opts) {
            opts = new BitmapFactory.Options();
        }

        Bitmap bmp = null;
        FileInputStream fis = null;
        // 绑定BitmapFactory.Options.inInputShareable
        opts.inInputShareable = true;
        // Both flags are set on the caller's Options object, so they also stay set in later
        // decodes that reuse it.
        opts.inPurgeable = true;
        try {
            fis = new FileInputStream(pathName);
            fis.getFD();
            bmp = BitmapFactory.decodeStream(fis, null, opts);
        } catch (IOException e) {
            CommonUtils.reportException(e);
        } finally {
            CommonUtils.closeQuietly(fis);
        }
        return bmp;
    }

    /**
     * 计算采样率
     *
     * @param iImageSize   待解码的图象大小
     * @param iDisplaySize
     * @return
     */
    public static int calculateInSampleSize(int iImageSize, int iDisplaySize) {
        int iResampling = 1;// 采样率
        // The value is halved while it is still at least twice the display size, at most 10 times,
        // so the result is a power of two from 1 to 1024. With a display size of 0, any
        // non-negative size reaches the cap of 1024.
        int iLimiteSize = iDisplaySize * 2;
        long iSampling = iImageSize;
        int i = 0;
        while (i < 10) {
            if (iSampling >= iLimiteSize) {
                iSampling = iSampling / 2;
                iResampling = iResampling * 2;
                ++i;
            } else {
                break;
            }
        }
        return iResampling;
    }

    /**
     * 从给定路径加载图片，按显示宽度缩放并自动旋转方向
     *
     * @param path
     * @param iDisplayWidth
     * @return
     */
    public static Bitmap decodeFileScaled(String path, int iDisplayWidth) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 获取图片宽、高
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int realHeight = options.outHeight;
        if (realHeight < 0) {
            return bitmap;
        }
        int realWidth = options.outWidth;

        // 缩小比例
        options.inSampleSize = calculateInSampleSize(realHeight, iDisplayWidth);
        // 还原
        options.inJustDecodeBounds = false;

        // 重新获取图片
        bitmap = BitmapFactory.decodeFile(path, options);

        // 长宽比超过10时，截取中间部分
        float newHeight = bitmap.getHeight();
        float newWidth = bitmap.getWidth();
        int offsetY = 0;
        int offsetX = 0;


        int resultHeight = bitmap.getHeight();
        int resultWidth = bitmap.getWidth();
        // The side test uses integer division. A 1050x100 image gives 10 and is not cropped, while
        // 2200x200 gives 11 and is cut to a centred 2000 px wide band at x = 100.
        if (resultWidth > resultHeight && resultWidth / resultHeight > 10) {
            newWidth = resultHeight * 10;
            offsetX = (int) (resultWidth - newWidth) / 2;

        } else if (resultHeight > resultWidth && resultHeight / resultWidth > 10) {
            newHeight = resultWidth * 10;
            offsetY = (int) (resultHeight - newHeight) / 2;
        }

        // 求缩放比例
        float rateWidth = iDisplayWidth / (newHeight > newWidth ? newHeight : newWidth);

        // 获取矩阵
        Matrix matrix = new Matrix();
        // 设置缩放比例
        matrix.postScale(rateWidth, rateWidth);

        // 旋转处理
        int rotate = readExifRotation(path);
        if (0 != rotate) {
            // The rotation is applied after the scale in the same matrix, so the crop, scale and
            // EXIF rotation all happen in the one createBitmap call.
            matrix.postRotate(rotate);
        }

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, offsetX, offsetY, (int) newWidth, (int) newHeight, matrix, true);
        return newBitmap;
    }

    /**
     * 保存到一个新的文件
     *
     * @param bitmap
     * @param path
     * @return
     * @throws Exception
     */
    public static boolean saveJpeg(Bitmap bitmap, String path) throws Exception {
        if (bitmap == null) {
            return false;
        }

        if (FileUtil2.pathExists(path)) {
            FileUtil2.deletePath(path);
        }
        File myCaptureFile = new File(path);
        // A FileNotFoundException here reaches the caller. Once the stream is open, it is closed
        // whatever compress or flush does.
        FileOutputStream fos = new FileOutputStream(myCaptureFile);
        try {
            // The return value is the result of the JPEG encode at quality 90.
            boolean result = bitmap.compress(CompressFormat.JPEG, 90, fos);
            fos.flush();
            return result;
        } finally {
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * 从给定路径加载图片，按屏幕尺寸采样
     *
     * @param path
     * @return
     */
    public static Bitmap decodeFileForScreen(String path) {
        // Screen.mWidth and Screen.mHeight must already be set before this runs.
        int iDisplayWidth = Screen.mWidth;
        int iDisplayHeight = Screen.mHeight;
        //获取图片宽度
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int realWidth = options.outWidth;
        int realHeight = options.outHeight;

        options.inSampleSize = 1;

        // Landscape images are compared with the screen width, and portrait or square ones with
        // the screen height. The sample size is a plain integer quotient, which the decoder rounds
        // down to a power of two. Example: a width of 4000 on a 1080 px wide screen gives 3, which
        // decodes as 2.
        if (realWidth > realHeight) {
            if (realWidth > iDisplayWidth) {
                options.inSampleSize = realWidth / iDisplayWidth;
            }
        } else {
            if (realHeight > iDisplayHeight) {
                options.inSampleSize = realHeight / iDisplayHeight;
            }
        }
        // 还原
        options.inJustDecodeBounds = false;

        // 重新获取图片
        bitmap = BitmapFactory.decodeFile(path, options);

        return bitmap;
    }

    public static Bitmap applyBackgroundColor(int backgroundColor, Bitmap bitmap) {

        Paint p = new Paint();
        p.setColor(backgroundColor);

        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(dstBitmap);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), p);
        // The same paint is used for both draws, so the alpha of backgroundColor also applies to
        // the bitmap. A half-transparent background therefore draws the image half-transparent as
        // well.
        canvas.drawBitmap(bitmap, 0, 0, p);

        return dstBitmap;
    }
}
