/*
 * EditText for code entry. It keeps the caret pinned to the end of the text and swallows any
 * touch-down that comes within 500 ms of the previous one.
 */
package com.obtara.claw.login.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class VerifyCodeEditText extends AppCompatEditText {

    /**
     * Time of the last ACTION_DOWN in milliseconds. It starts at 0, so the first tap is always far
     * more than 500 ms later and passes through.
     */
    private long lastTime = 0;

    public VerifyCodeEditText(Context context) {

        super(context);

    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }

    @Override

    protected void onSelectionChanged(int selStart, int selEnd) {

        super.onSelectionChanged(selStart, selEnd);

        // 光标始终保持在末尾
        setSelection(getText().length());
    }

    @Override

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long currentTime = System.currentTimeMillis();
                // lastTime is updated even for a swallowed tap, so a run of quick taps keeps being
                // blocked. With taps at 0, 300 and 600 ms, the ones at 300 and 600 are both
                // consumed, because each is under 500 ms after the one before.
                if ((currentTime - lastTime) < 500) {
                    lastTime = currentTime;
                    return true;
                }
                lastTime = currentTime;
                break;
        }

        // Every event other than a close repeat of ACTION_DOWN reaches the normal EditText
        // handling.
        return super.onTouchEvent(event);

    }

}
