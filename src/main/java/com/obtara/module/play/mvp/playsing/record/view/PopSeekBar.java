/*
 * SeekBar that listens to its own changes and forwards them to a ProgressListener, while showing a
 * Dialog as a bubble with the current progress value during a drag. The dialog is built once when
 * the view is created, shown and placed in screen coordinates when tracking starts, moved
 * horizontally on each progress change, and dismissed when tracking stops. hidePopup, when set,
 * stops the dialog from being shown or dismissed. Every touch also stops the parent from
 * intercepting, so the drag stays with the bar.
 */
package com.obtara.module.play.mvp.playsing.record.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;

/**
 * seekbar 带气泡
 */
@Deprecated
@SuppressLint("AppCompatCustomView")
public class PopSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private TextView   hintText;
    private Dialog             popupDialog;
    /**
     * Holds the bar's left x on screen, not the thumb's center; it is refreshed on each showPopup.
     */
    private int thumbCenterX;
    private int popupY;
    /**
     * Width given to the popup window: 40 dp.
     */
    private int                thumbWidth;
    private int popupGap = (int) UiUtils.spToPx(getResources(), 5f);
    private WindowManager.LayoutParams popupParams;
    private Window             popupWindow;
    private ProgressListener   progressListener;
    //是否隐藏popwindow
    private boolean            hidePopup;

    public PopSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The bar registers itself as its own listener, so outside code must use
     * setOnPopSeekBarChangeListener; calling setOnSeekBarChangeListener would replace this and
     * stop the popup.
     */
    private void initView(Context context, AttributeSet attrs) {
        setOnSeekBarChangeListener(this);
        // popup size
        thumbWidth = UiUtils.dpToPx(context, 40);
        // create popup
        createPopup();
    }

    private void dismissPopup() {
        if (hidePopup) {
            return;
        }
        if (popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    /**
     * Runs in the constructor while hidePopup is still false, so hintText and the dialog exist
     * even if setIsHidePop(true) is called later; onProgressChanged relies on hintText.
     */
    private void createPopup() {
        if (hidePopup) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_seekbar_hint, null);
        hintText = (TextView) view.findViewById(R.id.popup_seekbar_hint_textview);
        hintText.setText(String.valueOf(getProgress()));
        popupDialog = new Dialog(getContext(), R.style.dialog_loading_style);
        popupDialog.setContentView(view);
    }

    private void showPopup() {
        if (hidePopup) {
            return;
        }
        // get seekbar's position on screen
        int[] location = new int[2];
        getLocationOnScreen(location);
        thumbCenterX = location[0];
        // Places the bubble one bar height above the bar's top, less the status bar height;
        // popupGap is taken off as well below.
        popupY = location[1] - getHeight() - StatusBarUtils.getStatusBarHeight(getContext());
        // update popup
        popupWindow = popupDialog.getWindow();
        popupParams = popupWindow.getAttributes();
        popupWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        popupParams.x = calcPopupX(this);
        popupParams.y = (popupY - popupGap);
        popupParams.width = thumbWidth;
        popupParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        popupWindow.setAttributes(popupParams);
        // show popup
        popupDialog.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progressListener != null) {
            progressListener.onProgressChanged(seekBar, progress, fromUser);
        }
        hintText.setText(String.valueOf(progress));
        // popupParams stays null until the first showPopup, so changes before the first drag only
        // update the text.
        if (popupParams != null) {
            popupParams.x = calcPopupX(seekBar);
            popupWindow.setAttributes(popupParams);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (progressListener != null) {
            progressListener.onStartTrackingTouch(seekBar);
        }
        showPopup();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (progressListener != null) {
            progressListener.onStopTrackingTouch(seekBar);
        }
        dismissPopup();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs on every touch event so that scrolling parents do not take over the drag.
        lockParentTouch();
        return super.onTouchEvent(event);
    }

    /**
     * Takes effect only for later show and dismiss calls, since the popup was already created.
     */
    public void setIsHidePop(boolean isHidePop) {
        this.hidePopup = isHidePop;
    }

    public void setOnPopSeekBarChangeListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 禁止父布局拦截触摸事件
     */
    private void lockParentTouch() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private int calcPopupX(SeekBar seekBar) {
        // Maps progress onto the track between the thumb offsets, then centers the popup over that
        // point. Example: width 540, thumb offset 20, no padding gives a track of 500; progress 50
        // of 100 gives 250, and with bar x 10 and popup width 120 the result is 250 + 10 - 60 + 20
        // = 220. The max(…, 1) guards against a max of 0.
        int trackWidth = seekBar.getWidth() - seekBar.getThumbOffset() * 2 - getPaddingLeft() - getPaddingRight();
        return seekBar.getProgress() * trackWidth / Math.max(seekBar.getMax(), 1) + thumbCenterX - thumbWidth / 2 + seekBar.getThumbOffset() + getPaddingLeft();
    }

    public interface ProgressListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
