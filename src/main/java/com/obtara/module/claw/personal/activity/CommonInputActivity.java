/*
 * Shows the soft keyboard for an EditText half a second after being asked. showKeyBoard stores the
 * field and posts a delayed empty message to InputHandler. When the message arrives, the handler
 * checks that the activity is still alive and then calls showKeyboard, which forces the input
 * method open.
 */
package com.obtara.module.claw.personal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.obtara.common.sdk.utils.ValidationUtils;

import java.lang.ref.WeakReference;

public abstract class CommonInputActivity extends FragmentActivity {
    /**
     * Created while the activity is being constructed, so it uses the looper of the thread that
     * builds the activity.
     */
    private Handler inputActivityHandler = new InputHandler(this);
    EditText mEditText;

    private void showKeyboard() {
        if (ValidationUtils.isNull(mEditText)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    public void showKeyBoard(EditText editText) {
        mEditText = editText;
        // The handler ignores the message code 0; only the 500 ms delay matters. If this is called
        // again before a message fires, mEditText is replaced, and a message that fires later uses
        // the field stored last.
        inputActivityHandler.sendEmptyMessageDelayed(0, 500);
    }

    static class InputHandler extends Handler {
        /**
         * Weak reference, so a pending message does not keep a closed activity in memory. A
         * collected or finishing activity turns the message into a no-op.
         */
        WeakReference<CommonInputActivity> activityRef;

        InputHandler(CommonInputActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        boolean isActivityGone() {
            return activityRef == null || activityRef.get() == null || activityRef.get().isFinishing();
        }

        @Override
        public void handleMessage(Message msg) {
            CommonInputActivity activity = activityRef.get();
            if (isActivityGone()) {
                return;
            }
            super.handleMessage(msg);
            activity.showKeyboard();
        }
    }
}
