/*
 * An EditText that shows a clear icon at its right end while focused and non-empty, empties itself
 * when that icon is tapped, and can trim input to a weighted length. The view is its own focus
 * listener and text watcher: focus changes and edits both feed setClearIconVisible, and the
 * watcher is registered only while attached to a window.
 */
package com.obtara.common.res.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obtara.common.res.R;

/**
 * 带有删除功能EditText控件
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable clearIcon;
	protected boolean hasFocus;


    /**
     * Weighted limit used by afterTextChanged; 0 or less turns trimming off.
     */
    private int limitLength = 0;

    private int selectionStart;
	private int selectionEnd;

    public void setLimitLength(int limitLength) {
        this.limitLength = limitLength;
    }

    public ClearEditText(Context context) {
		this(context, null);
	}

    public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		boolean isShowClear = true;
		if(attrs !=null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
			isShowClear = a.getBoolean(R.styleable.ClearEditText_is_show_clear, true);
			a.recycle();
		}

		if(isShowClear){
			// The right drawable from XML is kept as the icon and hidden just below until needed;
			// without one, delete_selector is used.
			clearIcon = getCompoundDrawables()[2];
			if (clearIcon == null) {
				clearIcon = getResources().getDrawable(R.drawable.delete_selector);
			}
			// Bounds are needed because setCompoundDrawables draws with the drawable's own bounds
			// rather than its intrinsic size.
			clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		}

		setClearIconVisible(false);
		// Another setOnFocusChangeListener call replaces this one, and the icon then stops
		// following focus.
		setOnFocusChangeListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		addTextChangedListener(this );
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        removeTextChangedListener(this );
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// The hit area runs from the icon's left edge (total right padding includes the
				// icon and its padding) to the inner edge of the plain right padding.
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					// Clearing fires onTextChanged, which hides the icon while focused.
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}
	
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}


    private OnTextChangeListener textChangeListener ;

    public void setTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits made while unfocused, such as setText from code, neither update the icon nor reach
        // textChangeListener.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);

            if (textChangeListener != null) {
                textChangeListener.onTextChanged(s, start, before, count);
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) {
        if(!TextUtils.isEmpty(s.toString()) && limitLength > 0) {
            selectionStart = getSelectionStart();
            selectionEnd = getSelectionEnd();
            // The watcher is removed while trimming so each delete does not re-enter
            // afterTextChanged, and added back once the text fits.
            removeTextChangedListener(this);
            // Each pass deletes the character just before the cursor (the whole selection on the
            // first pass, the last character when none is before the cursor) and steps back one,
            // until the weighted count fits. E.g. limit 4, "中文a"
            // with cursor at 3: 'a' is removed, leaving a count of 4.
            while (countChars(s.toString()) > limitLength) { // 当输入字符个数超过限制的大小时，进行截断操作
                int selStart = selectionStart - 1;
                int selEnd = selectionEnd;
                if (selStart < 0) {
                    selStart = 0;
                }
                if (selEnd < 0) {
                    selEnd = 0;
                }
                if (selEnd <= selStart) {
                    selStart = s.length() - 1;
                    selEnd = s.length();
                }
                s.delete(selStart, selEnd);
                selectionStart--;
                selectionEnd--;
            }
            // The cursor moves back one position per deletion, never below 0.
            setSelection(Math.max(selectionStart, 0));
            this.addTextChangedListener(this );
        }
    }


    public interface OnTextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /***
     * 用户输入的时候按 中文占2个 英文字符占1个来算
     */
    private long countChars(CharSequence s) {
        long count = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            // Characters in the CJK ideograph range 0x4E00-0x9FA5 count 2 and all others 1, e.g.
            // "ab中" counts 4.
            if (ch >= 0x4E00 && ch <= 0x9FA5) {
                count += 2;
            } else {
                count += 1;
            }
        }
        return Math.round(count);
    }
}
