/*
 * A bottom sheet that hosts the shared KeyBoardView as a single-line input of up to 100
 * characters, with the emoji panel hidden and audio mode on. The constructor pins the window to
 * the bottom at full width, lets touches outside reach the window below, and dismisses the sheet
 * when such an outside touch arrives. When the window gains focus, the keyboard view takes focus
 * and the soft input is shown shortly after.
 */
package com.obtara.module.room.mvp.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.common.res.widget.keyboard.KeyBoardView;
import com.obtara.module.room.R;

public class KeyBoardDialog extends BottomSheetDialog {

    private KeyBoardView keyBoardView;

    public KeyBoardDialog(@NonNull Context context) {
        super(context, R.style.roomKeyboardStyle);

        StatusBarUtils.setStatusBarLightMode(KeyBoardDialog.this, false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //触摸事件可传递到窗口外
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        //点击外部dialog消失
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // Returning false leaves the touch unconsumed, so normal handling still runs after the
        // outside check.
        window.getDecorView().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismiss();
            }
            return false;
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        init();
    }

    private void init() {
        setContentView(R.layout.fragment_ktv_room_key_board_container);
        keyBoardView = findViewById(R.id.room_keyboard_layout);
        keyBoardView.setTextMaxLength(100);
        keyBoardView.getEditText().setSingleLine(true);
        keyBoardView.hideEmojiContainer();
        keyBoardView.enableAudioMode();
    }

    /**
     * Set in init during construction, so it can be used as soon as the dialog exists.
     */
    public KeyBoardView getKeyBoardView() {
        return keyBoardView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            keyBoardView.requestFocus();
            // The soft input is requested 100 ms later, after the focus change has been handled,
            // not in the same callback.
            keyBoardView.postDelayed(() -> keyBoardView.showSoftInput(), 100);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
