/*
 * Lets the user frame part of a picture under a fixed, centred crop outline and then cuts that
 * part out. initialize decodes the file at imagePath close to screen size and passes it to
 * PhotoView, whose pan and zoom set the image matrix. onSizeChanged places the frame, and onDraw
 * darkens everything outside it. getOutput inverts the current image matrix to find the picture
 * region under the frame and draws that region into a new bitmap. setImagePath must come before
 * initialize, and setAspect before layout, because the frame is computed only when the size
 * changes.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview.PhotoView;

/**
 * Shows a picture the user can move and zoom under a fixed crop frame of the given aspect; the
 * output is the part of the picture inside the frame, scaled to the output size (round when
 * circular).
 */
public class CropView extends PhotoView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private String imagePath;
    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX;
    private int outputY;
    private boolean circular;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public void setAspect(int x, int y) {
        // Non-positive values are ignored and the previous aspect is kept, so onSizeChanged never
        // divides by zero.
        if (x > 0 && y > 0) {
            aspectX = x;
            aspectY = y;
        }
    }

    /**
     * A zero or negative value on either axis makes getOutput use the cropped region's own pixel
     * size on that axis.
     */
    public void setOutputSize(int width, int height) {
        outputX = width;
        outputY = height;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    /** Decodes the picture at about the screen's size and shows it. */
    public void initialize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        // Doubles the sample while halving once more would still cover the screen on both axes;
        // e.g. a 4320x7680 file on a 1080x1920 screen goes to 2, then 4 (1080x1920 still covers
        // it), then stops.
        while (options.outWidth / (sample * 2) >= metrics.widthPixels && options.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2;
        }
        // Fresh options are needed because the first set still has inJustDecodeBounds on, which
        // would decode no pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // decodeFile returns null for an unreadable file, in which case getOutput later returns
        // null.
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        setImageBitmap(bitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame takes 90% of the width, shrunk to 90% of the height if the aspect makes it too
        // tall; e.g. 1000x500 at 16:9 gives 900x506.25, which is too tall, so 800x450.
        float fw = w * 0.9f;
        float fh = fw * aspectY / aspectX;
        if (fh > h * 0.9f) {
            fh = h * 0.9f;
            fw = fh * aspectX / aspectY;
        }
        frame.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view rectangle wound clockwise and the frame wound counterclockwise cancel out under
        // the default winding fill, leaving a hole so only the area outside the frame is masked.
        Path outside = new Path();
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (circular) {
            outside.addOval(frame, Path.Direction.CCW);
        } else {
            outside.addRect(frame, Path.Direction.CCW);
        }
        canvas.drawPath(outside, maskPaint);
        if (circular) {
            canvas.drawOval(frame, framePaint);
        } else {
            canvas.drawRect(frame, framePaint);
        }
    }

    /** The picture inside the frame, at the output size; null before a picture is shown. */
    public Bitmap getOutput() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The inverse maps view coordinates back to the drawable's, so the mapped frame is the
        // part of the picture under it at the current zoom and pan.
        getImageMatrix().invert(inverse);
        RectF src = new RectF(frame);
        inverse.mapRect(src);
        // Clips the region to the bitmap so it never reaches past the picture's edges.
        src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (src.width() < 1 || src.height() < 1) {
            return null;
        }
        // Example: a 540x540 region gives a 540x540 bitmap with no output size set, or is scaled
        // to 200x200 after setOutputSize(200, 200).
        int outW = outputX > 0 ? outputX : Math.round(src.width());
        int outH = outputY > 0 ? outputY : Math.round(src.height());
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The oval is drawn first, and SRC_IN then keeps the picture only where the oval covered
        // pixels, so the corners stay transparent.
        if (circular) {
            canvas.drawOval(new RectF(0, 0, outW, outH), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        // The source rectangle is rounded to whole pixels and stretched to fill the whole output.
        canvas.drawBitmap(bitmap, new android.graphics.Rect(Math.round(src.left), Math.round(src.top),
                Math.round(src.right), Math.round(src.bottom)), new RectF(0, 0, outW, outH), paint);
        return out;
    }
}
