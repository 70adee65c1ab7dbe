/*
 * A SeekBar that shows the current progress in a small dialog above the thumb while the user
 * drags. It registers itself as its own change listener and forwards every callback to an optional
 * OnPopSeekBarChangeListener before showing, moving or hiding the dialog. The dialog is built once
 * at construction. showPopup fixes the screen position and window attributes at touch start, and
 * onProgressChanged reuses those attributes to slide the popup sideways. hidePop stops showing and
 * dismissing but not text updates.
 */
package com.obtara.module.core.component.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.core.R;

/**
 * 带有弹出Hint的SeekBar
 */
@SuppressLint("AppCompatCustomView")
public class PopSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * 弹出窗口纵向偏移
     */
    private int verticalOffset = (int) com.obtara.common.sdk.utils.DeviceUtils2.spFloatToPx(getResources(), 5.0F);

    /**
     * 控制是否展示弹框
     */
    private boolean hidePop;
    private int popupWidth;
    private Dialog popupDialog;
    private TextView hintText;
    /**
     * Screen coordinates captured in showPopup; calculatePopupX keeps using screenX from the last
     * touch start, so it is 0 until the first drag.
     */
    private int screenX;
    private int screenY;
    private Window popupWindow;
    /**
     * Null until the first showPopup call, which is how onProgressChanged knows whether the window
     * can be repositioned yet.
     */
    private WindowManager.LayoutParams layoutParams;
    private OnPopSeekBarChangeListener listener;


    public PopSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // SeekBar keeps a single change listener, so an outside call to setOnSeekBarChangeListener
        // would replace this one and stop the popup; setOnPopSeekBarChangeListener is the way to
        // observe changes.
        setOnSeekBarChangeListener(this);
        popupWidth = UiUtils.dpToPx(context, 40.0F);
        // hidePop is still false during construction, so the dialog and hintText are always
        // created here; setIsHidePop can only take effect afterwards.
        createPopup();
    }

    /**
     * 隐藏弹出hint的窗口
     */
    private void dismissPopup() {
        if (hidePop) {
            return;
        }
        if (popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    private void createPopup() {
        if (hidePop) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_seekbar_hint, null);
        hintText = contentView.findViewById(R.id.popup_seekbar_hint_textview);
        hintText.setText(String.valueOf(getProgress()));
        popupDialog = new Dialog(getContext(), R.style.dialog_loading_style);
        popupDialog.setContentView(contentView);
    }


    /**
     * 显示hint的窗口
     */
    private void showPopup() {
        if (hidePop) {
            return;
        }
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        screenX = location[0];
        // The y value is the bar's top on screen less its own height and the status bar height;
        // verticalOffset is subtracted again below to lift the popup further.
        screenY = location[1] - getHeight() - StatusBarUtils.getStatusBarHeight(getContext());

        //Window with specified gravity TOP | LEFT
        popupWindow = popupDialog.getWindow();
        layoutParams = popupWindow.getAttributes();
        popupWindow.setGravity(Gravity.TOP | Gravity.LEFT);

        //Calculate original offset and set it
        layoutParams.x = calculatePopupX(this);
        layoutParams.y = screenY - verticalOffset;
        layoutParams.width = popupWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow.setAttributes(layoutParams);

        popupDialog.show();
    }

    /**
     * SeekBar 进度变化
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(seekBar, progress, fromUser);
        }
        // hintText is refreshed on every change, even while hidePop is set, since it is created at
        // construction.
        hintText.setText(String.valueOf(progress));
        //Calculate popup X
        if (layoutParams != null) {
            layoutParams.x = calculatePopupX(seekBar);
            popupWindow.setAttributes(layoutParams);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch(seekBar);
        }
        showPopup();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch(seekBar);
        }
        dismissPopup();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops scrolling parents from taking over the gesture, so drags inside lists keep
        // reaching the bar.
        disallowParentIntercept();
        return super.onTouchEvent(event);
    }

    /**
     * 设置是否隐藏hint的窗口，一直为false则一直展示弹窗
     */
    public void setIsHidePop(boolean hidePop) {
        this.hidePop = hidePop;
    }

    public void setOnPopSeekBarChangeListener(OnPopSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private int calculatePopupX(SeekBar seekBar) {
        // The track width leaves out both thumb offsets and the paddings. Example: width 300,
        // thumb offset 10, no padding gives 280; progress 50 of 100 gives an offset of 140; with
        // screenX 20 and popupWidth 80 the result is 20 - 40 + 10 + 140 = 130, which centres the
        // popup over the thumb.
        int containerWidth = seekBar.getWidth() - seekBar.getThumbOffset() * 2 - getPaddingLeft() - getPaddingRight();
        int seekProgress = seekBar.getProgress();
        // A max of 0 places the popup at the start of the track.
        int seekMax = seekBar.getMax();
        // Multiplying before dividing keeps integer precision, e.g. 50 * 280 / 100 = 140.
        int seekOffset = seekMax == 0 ? 0 : seekProgress * containerWidth / seekMax;
        return screenX - popupWidth / 2 + seekBar.getThumbOffset() + seekOffset + getPaddingLeft();
    }


    public interface OnPopSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

}
