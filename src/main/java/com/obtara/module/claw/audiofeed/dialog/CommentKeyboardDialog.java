/*
 * Shows a full-screen, undimmed dialog hosting a KeyBoardView, and passes each submitted text to
 * the caller's Action1. show() inflates the layout, builds and shows the Dialog, then after a 300
 * ms main-thread delay opens the soft input and attaches the keyboard listeners through
 * prepareInput and setupKeyboard. The dialog, rootView and keyboardView fields are set only by
 * show(), so dismissKeyboard needs show() to have run first, while dismissDialog, isShowing and
 * release check for null. Every dismissal path ends in the dismiss listener, which hides the soft
 * input.
 */
package com.obtara.module.claw.audiofeed.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.common.res.statusbar.StatusBarHelper;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.emotion.listener.EmotionEditListener;
import com.obtara.common.res.widget.keyboard.KeyBoardView;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.module.claw.R;

import rx.functions.Action1;

public class CommentKeyboardDialog{

    private Activity activity;
    private Action1<String> callback;
    private Dialog dialog;
    private View rootView;

    private String hint;
    private KeyBoardView keyboardView;
    /**
     * Only stores its arguments; nothing is inflated until show(). The callback and hint may be
     * null.
     */
    public CommentKeyboardDialog(Activity activity, Action1<String> callback, String hint) {
        this.activity = activity;
        this.callback = callback;
        this.hint = hint;
    }
    /**
     * 设置软键盘
     */
    private void setupKeyboard() {

        keyboardView.enableFixedLeftButtons();
        keyboardView.addCallback(new EmotionEditListener() {

            /**
             * 发送输入内容回调
             */
            @Override
            public boolean onEditableInput(Editable text) {
                CLog.d("CommonKeyBoardDialog", "-----onMessageCallBack-----" + text.toString());
                // With no callback the submitted text is only logged.
                if(callback != null){
                    callback.call(text.toString());
                }
                return true;
            }

            /**
             * 选择默认Emoji
             */
            @Override
            public void onEmotionSelected(EmotionItem emo) {
                // Choosing an emoji is only logged here; it is not passed to the callback.
                CLog.d("CommonKeyBoardDialog", "-----onEmotionCallBack-----" + emo.toString());

            }
        });

        // A null or empty hint falls back to R.string.claw_reply_des.
        keyboardView.setEditHintText(!TextUtils.isEmpty(hint) ? hint: activity.getString(R.string.claw_reply_des));
        keyboardView.getEditText().setHintTextColor(ResourceUtils.getColor(R.color.public_base_color_4_dark));
        keyboardView.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        keyboardView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps input at 100 chars: pasting 120 chars keeps the first 100, puts the cursor
                // at index 100 and shows a snackbar. The setText call re-enters this method, but
                // the length is then 100, so it does not loop.
                if (s != null && s.toString().length() > 100) {
                    keyboardView.getEditText().setText(s.subSequence(0, 100));
                    keyboardView.getEditText().setSelection(100);
                    SnackbarUtils.showMessage(ArmsUtils.getContext(), "最多支持100个汉字的输入");
                }
            }
        });
    }

    private void createContentView() {
        // Inflated with no parent, so the root's layout params are dropped; the width is forced
        // later by setMinimumWidth and setLayout.
        rootView = activity.getLayoutInflater().inflate(R.layout.claw_comment_keyboard_dialog, null);
        keyboardView = rootView.findViewById(R.id.keyboard);
        // A tap on the area around the keyboard hides the keyboard, then closes the dialog.
        rootView.findViewById(R.id.outside_layout).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                keyboardView.dismissKeyboard();
                dialog.dismiss();
            }
        });
    }

    /**
     * 弹出软键盘
     */
    private void prepareInput() {
        keyboardView.showSoftInput();
        setupKeyboard();
    }
    public void dismissDialog(){
        if(dialog!=null) {
            dialog.dismiss();
        }
    }
    public void dismissKeyboard(){
        keyboardView.dismissKeyboard();
        dialog.dismiss();
    }
    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }

    /**
     * The null check makes release a no-op if show() was never called.
     */
    public void release(){
        if(keyboardView != null){
            keyboardView.restorePendingText();
            dismissKeyboard();
        }
    }
    public void show() {
        // Each call inflates a new view and creates a new Dialog, replacing the previous field
        // values.
        createContentView();
        dialog = new Dialog(activity, R.style.Claw_PropTheme_DataSheet);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the version check.
            dialog.getWindow().setStatusBarColor(ResourceUtils.getColor(R.color.public_color_transparent));
        }
        // A huge minimum width makes the content stretch to the full width it is allowed.
        rootView.setMinimumWidth(10000);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                CommentKeyboardDialog.this.dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key events are consumed and close the dialog; other keys go on to default
                // handling.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    CommentKeyboardDialog.this.dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.setContentView(rootView);
        if (dialog.isShowing()) {
            return;
        }

        // Whichever path closes the dialog, the soft input is hidden.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                keyboardView.hideSoftInput();
            }
        });
        StatusBarUtils.initStatusBar(dialog, true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Dim amount 0 leaves the activity behind undarkened.
        dialog.getWindow().setDimAmount(0);
        dialog.show();
        // Set after show(): the window pans rather than resizes for the keyboard, and asks for the
        // keyboard to be visible.
        dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams. SOFT_INPUT_STATE_VISIBLE);
        StatusBarHelper.applyStatusBarStyle(true,activity,dialog.getWindow(),false);
        // The hint, 100-char limit and send listener are attached only when this delayed task
        // runs. It is not cancelled if the dialog closes within the 300 ms.
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                prepareInput();
            }
        },300);
    }
}
