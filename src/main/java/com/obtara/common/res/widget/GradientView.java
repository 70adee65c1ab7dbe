/*
 * Paints a rounded rectangle filled with a horizontal two-color gradient over the TextView's own
 * drawing, with centered text and an optional bitmap just left of that text. The constructor reads
 * the colors, radius, text and size attributes; onSizeChanged creates the rect and gradient that
 * onDraw needs before painting; the setters update that state and invalidate.
 */
package com.obtara.common.res.widget;

import com.obtara.common.res.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;




public class GradientView extends AppCompatTextView {

    /**
     * Static hook checked at the start of each method below; when PatchProxy reports the call as
     * supported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private float textSize = ArmsUtils.getDimens(getContext(), R.dimen.public_font_10sp);
    private String text;
    private float round = ArmsUtils.dip2px(ArmsUtils.getContext(), 4f);
    private int colorStart, colorEnd, textColor;
    //渐变色
    private LinearGradient backGradient;
    /**
     * Gradient colors actually drawn: seeded from colorStart and colorEnd in the constructor and
     * replaced by setBgColor.
     */
    private int colorS, colorE;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaintText = new Paint();
    private RectF mBackGroundRect;
    private Bitmap mBitmap;
    private int mBitmapWidth, mBitmapHeight;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes the colors stay 0, the text stays null, and the field initializers
        // for text size and radius apply.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientView);
            colorStart = array.getColor(R.styleable.GradientView_colorStart, getResources().getColor(R.color.public_color_32ccff));
            colorEnd = array.getColor(R.styleable.GradientView_colorEnd, getResources().getColor(R.color.public_color_32ccff));
            round = array.getDimension(R.styleable.GradientView_round, ArmsUtils.dip2px(context, 10f));
            text = array.getString(R.styleable.GradientView_btnText);
            textColor = array.getColor(R.styleable.GradientView_btnTextColor, getResources().getColor(R.color.public_white));
            textSize = array.getDimension(R.styleable.GradientView_btnTextSize, ArmsUtils.getDimens(getContext(), R.dimen.public_font_9sp));
            colorS = colorStart;
            colorE = colorEnd;
            array.recycle();
        }
        setClickable(true);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaintText.setAntiAlias(true);
        mPaintText.setDither(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8423, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // The shader is set on every draw so a gradient rebuilt by setBgColor is picked up; until
        // onSizeChanged has run the rect is null and only the base TextView content appears.
        mPaint.setShader(backGradient);
        if (mBackGroundRect == null)
            return;
        canvas.drawRoundRect(mBackGroundRect, round, round, mPaint);
        mPaintText.setTextSize(textSize);
        mPaintText.setColor(textColor);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetricsInt = mPaintText.getFontMetricsInt();
        // Centers the font box (metrics top to bottom) vertically in the rect: for a rect from 0
        // to 40 with top -30 and bottom 8, (40 - 8 - 30) / 2 = 1, so baseline = 0 + 1 + 30 = 31.
        float baseLine = mBackGroundRect.top + (mBackGroundRect.bottom - mBackGroundRect.top - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        if (mBitmap != null && !TextUtils.isEmpty(text)) {
            // The text is centered at width/2 + bitmapWidth/2, and the bitmap ends 2 px before the
            // text starts; both halves use integer division. With width 200, bitmap 20 and text
            // 60: left = 100 - 10 - 30 - 2 = 58, so the bitmap spans 58 to 78 and the text 80 to
            // 140.
            float left = canvas.getWidth() / 2 - mBitmapWidth / 2 - mPaintText.measureText(text) / 2 - 2;
            // The bitmap's bottom sits 1 px below the baseline, while the text is drawn 1 px above
            // it.
            canvas.drawBitmap(mBitmap, left, baseLine - mBitmapHeight + 1, mPaint);
            canvas.drawText(text, (float) (canvas.getWidth() / 2 + mBitmapWidth / 2), baseLine - 1, mPaintText);
        } else if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, (float) (canvas.getWidth() / 2), baseLine, mPaintText);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 8422, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        mBackGroundRect = new RectF(0, 0, w, h);
        // The horizontal gradient is built here, and rebuilt by setBgColor once the view has a size.
        backGradient = new LinearGradient(0, 0, w, 0, new int[]{colorS, colorE}, null, Shader.TileMode.CLAMP);
    }

    public void setRound(float r) {
        if (PatchProxy.proxy(new Object[]{new Float(r)}, this, changeQuickRedirect, false, 8421, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        round = r;
        invalidate();
    }

    public void setBgColor(int start, int end) {
        if (PatchProxy.proxy(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 8425, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        colorS = start;
        colorE = end;
        // Before the view has a size only the colors are stored, and onSizeChanged builds the
        // gradient from them later.
        if (mBackGroundRect != null)
            backGradient = new LinearGradient(0, 0, mBackGroundRect.right, 0, new int[]{colorS, colorE}, null, Shader.TileMode.CLAMP);
        invalidate();
    }

    public void setText(String textStr, int color) {
        if (PatchProxy.proxy(new Object[]{textStr, new Integer(color)}, this, changeQuickRedirect, false, 8424, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty string leaves both the text and its color unchanged; a color of 0 is
        // replaced by the public_white resource.
        if (!TextUtils.isEmpty(textStr)) {
            text = textStr;
            textColor = color == 0 ? getResources().getColor(R.color.public_white) : color;
            invalidate();
        }
    }

    public void setLabelBitmap(int bitmapId) {
        if (PatchProxy.proxy(new Object[]{new Integer(bitmapId)}, this, changeQuickRedirect, false, 8426, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Ids of 0 or less decode nothing and keep any bitmap set earlier; the bitmap's pixel size
        // drives the placement in onDraw.
        if (bitmapId > 0) {
            mBitmap = BitmapFactory.decodeResource(ArmsUtils.getContext().getResources(), bitmapId);
            mBitmapWidth = mBitmap.getWidth();
            mBitmapHeight = mBitmap.getHeight();
        }
        invalidate();
    }
}
