/*
 * Shows one lyric line in one of several styles chosen by setFontType, which first calls reset()
 * to restore the defaults and then applies the text size, colour, background and font file for
 * that style. mFontType is shared state: setText reads it to enlarge the first character for the
 * modern style, and onDraw reads it to add a gradient shader for neon or two outline passes for
 * candy before the normal text draw. Each method first asks PatchProxy whether changeQuickRedirect
 * takes over the call, and returns early if so.
 */
package com.tortavio.player.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortavio.player.model.LyricFontType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.ktv.R;

import java.io.File;

public class LyricFontTextView extends AppCompatTextView {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Starts as FONT_NULL so that setText and onDraw take their default branches until a style is
	 * chosen.
	 */
	private LyricFontType mFontType = LyricFontType.FONT_NULL;

	public LyricFontTextView(Context context) {
		super(context);
	}

	public LyricFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LyricFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Undoes every change any style can make, including the neon gradient shader and the candy
	 * padding, so that styles never mix when setFontType switches between them.
	 */
	public void reset() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 801, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		//重置默认
		setTextColor(Color.WHITE);
		setTextSize(16);
		setBackground(null);
		setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		setPadding(0, 0, 0, 0);
		// Dark drop shadow with radius 3, offset 2 px right and 2 px down; setShadow replaces it
		// with an unshifted white glow.
		setShadowLayer(3.0f, 2f, 2f, getResources().getColor(R.color.black_alpha_90));
		getPaint().setShader(null);
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 796, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	//盖一层加粗字
	private void setBold() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 807, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
	}

	private void setRotateOnDraw(Canvas canvas) {
		if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 799, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
			return;
		}
		// Tilts the canvas 3 degrees anticlockwise around the view's bottom-right corner.
		canvas.rotate(-3f, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 797, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
			return;
		}
		//特殊样式处理
		switch (mFontType) {
			case FONT_MODERN:
				break;
			case FONT_NEON:
				setTextGradient(getText().toString());
				break;
			case FONT_CANDY:
				setStrokeOnDraw(canvas);
				break;
			default:
				break;
		}

		// For candy, this fill pass is drawn over the two outline passes, because setStrokeOnDraw
		// leaves the paint in FILL style with the original colour.
		super.onDraw(canvas);
	}

	/**
	 * Lint flags direct calls to onDraw from outside onDraw, so that warning is suppressed here.
	 */
	@SuppressLint("WrongCall")
	private void setStrokeOnDraw(Canvas canvas) {
		if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 798, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
			return;
		}

		// The current colour is saved so it can be restored after the two outline passes have
		// changed it.
		int color = getCurrentTextColor();
		TextPaint paint = getPaint();
		// The outline is drawn twice, first with a wide stroke of 5 × density and then a thin
		// black stroke of 2 × density on top, which gives a two-tone border. On a density of 2,
		// for example, that is 10 px and then 4 px.
		paint.setStyle(Paint.Style.STROKE);
		setTextColor(Color.parseColor("#FF00FFB4"));
		paint.setStrokeWidth(5 * paint.density);
		paint.setStrokeMiter(0.1f);
		super.onDraw(canvas);
		setTextColor(Color.parseColor("#FF000000"));
		paint.setStrokeWidth(2 * paint.density);
		super.onDraw(canvas);
		// Restores FILL style and the saved colour, so the super.onDraw call in onDraw fills the
		// letters normally.
		paint.setStyle(Paint.Style.FILL);
		setTextColor(color);
	}

	private void setShadow() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 806, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		setShadowLayer(7f, 0f, 0f, Color.WHITE);
	}

	private void setItalic() {

	}

	private void setStrikeThru() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 809, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	private void setUnderline() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 808, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}


	public void setFontType(LyricFontType type) {
		if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 800, new Class[]{LyricFontType.class}, Void.TYPE).isSupported) {
			return;
		}

		try {
			// reset runs before mFontType is set. Its own setText calls still see the previous
			// type, and the new style's calls see the new one.
			reset();
			mFontType = type != null ? type : LyricFontType.FONT_NULL;
			switch (mFontType) {
				case FONT_MODERN: {
					// Trimming strips the spaces that setText added on the last call, so
					// re-applying the style does not pile up padding. For example, " hi " becomes
					// "hi" and then " hi " again, now with the modern span.
					setText(getText().toString().trim());
					setTextColor(Color.WHITE);
					setTextSize(16);
					setBackgroundResource(R.drawable.bg_lyric_font_modern);
					setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
				}
				break;

				case FONT_NEON: {
					setTextSize(18);
					setBackgroundResource(R.drawable.bg_lyric_font_neon);
					// If the font file is missing, setTypeFace does nothing and the default
					// typeface from reset stays in place.
					setTypeFace(type.getLocalFontFile(), 0);
				}
				break;

				case FONT_GLIMMER: {
					setShadow();
					setTextColor(Color.WHITE);
					setTextSize(16);
					setBackgroundResource(R.drawable.bg_lyric_font_glimmer);
					setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
				}
				break;

				case FONT_CANDY: {
					setTextSize(28);
					setTypeFace(type.getLocalFontFile(), 0);
					// Adds 2 dp above and below the text. This converts to pixels, for example 4
					// px on a display with a density of 2.
					int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
					setPadding(0, padding, 0, padding);
				}
				break;

				case FONT_COOL: {
					setTextColor(Color.BLACK);
					setTextSize(14);
					setBackgroundResource(R.drawable.bg_lyric_font_cool);
					setTypeFace(type.getLocalFontFile(), Typeface.ITALIC);
				}
				break;

				case FONT_FASHION: {
					setTextColor(Color.WHITE);
					setTextSize(14);
					setBackgroundResource(R.drawable.bg_lyric_font_fashion);
					setTypeFace(type.getLocalFontFile(), Typeface.ITALIC);
				}
				break;

				case FONT_POPULAR: {
					setTextColor(Color.WHITE);
					setTextSize(16);
					setBackgroundResource(R.drawable.bg_lyric_font_popular);
					setTypeFace(type.getLocalFontFile(), Typeface.ITALIC);
				}
				break;

				default:
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			File fontFile = type.getLocalFontFile();
			Log.e("LyricEffect", "-----字体文件有问题：" + fontFile.getAbsolutePath());

			if (fontFile.exists()) {
				Log.e("LyricEffect", "-----删除有问题的字体文件：" + fontFile.getAbsolutePath());
				fontFile.delete();
			}
			reset();
		}
	}


	@Override
	public void setText(CharSequence text, BufferType type) {
		if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 802, new Class[]{CharSequence.class, TextView.BufferType.class}, Void.TYPE).isSupported) {
			return;
		}
		// Blank or null text hides the view instead of showing an empty styled box, and is passed
		// on to the superclass unchanged.
		if (text == null || "".equals(text.toString().trim())) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			// A single space is added on each side of the text. Because the text here is
			// non-blank, the result always has at least three characters, so the span in
			// enlargeFistText that ends at index 2 stays in range.
			text = " " + text + " ";
			//特殊样式处理
			if (mFontType != null) {
				switch (mFontType) {
					case FONT_MODERN: {
						text = enlargeFistText(text);
					}
					break;
					default:
						break;
				}
			}
		}

		super.setText(text, type);
	}

	private CharSequence enlargeFistText(CharSequence text) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 803, new Class[]{CharSequence.class}, CharSequence.class);
		if (result.isSupported) {
			return (CharSequence) result.result;
		}
		if (text == null || text.toString().trim().length() == 0) return text;

		//首字大字号
		CharSequence string = text;
		SpannableString spannable = new SpannableString(string);
		// Indices 0 to 2 cover the added leading space and the first real character. For " hi ",
		// that is " h", drawn at 1.4 times the normal size.
		spannable.setSpan(new RelativeSizeSpan(1.4f), 0, 2,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannable;
	}


	private void setTypeFace(File typeFaceFile, int style) {
		if (PatchProxy.proxy(new Object[]{typeFaceFile, new Integer(style)}, this, changeQuickRedirect, false, 805, new Class[]{File.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// A null or missing file is skipped silently, leaving the current typeface in place.
		if (typeFaceFile != null && typeFaceFile.exists()) {
			setTypeface(Typeface.createFromFile(typeFaceFile), style);
		}
	}


	public void setTextGradient(String text) {
		if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 804, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}

		Rect textRect = new Rect();
		// The measured text includes the padding spaces that setText added.
		getPaint().getTextBounds(text, 0, getText().toString().length(), textRect);

		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		int viewWidth = rect.width();
		int currentTextWith = textRect.width();

		int textureWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());

		// The horizontal gradient runs from x = 0 to the measured text width. With CLAMP, any
		// pixel past that width keeps the end colour.
		LinearGradient mLinearGradient = new LinearGradient(0, 0, currentTextWith, 0,
				Color.parseColor("#FF00E9FF"),
				Color.parseColor("#FF22FFCD"),
				Shader.TileMode.CLAMP);
		getPaint().setShader(mLinearGradient);
	}

}
