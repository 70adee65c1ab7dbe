/*
 * Extends the platform seek bar so that a small dialog floats above the thumb during a drag,
 * showing the current progress. The bar registers itself as its own change listener and forwards
 * every callback to an optional PopSeekBarListener. Callers must therefore use
 * setOnPopSeekBarChangeListener, because setOnSeekBarChangeListener would replace the bar and stop
 * the popup. A drag start shows the dialog over the thumb, progress changes update its text and x
 * position, and the drag end dismisses it.
 */
package com.tortavio.record.view;

import com.obtara.module.ktv.R;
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

import androidx.appcompat.widget.AppCompatSeekBar;

import com.tortavio.utils.DisplayUtils;
import com.obtara.common.sdk.utils.UiUtils;

/**
 * SeekBar 滑动时弹出popup显示进度
 */
public class PopSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Screen position of the bar, captured at each showPopup; getXPosition uses xPos as its
     * origin.
     */
    private int xPos, yPos;
    private Dialog mPopup;
    /**
     * Only gates showing and hiding; the dialog is already built in the constructor, before any
     * caller can set this flag.
     */
    private boolean isHidePop;
    private TextView mPopupTextView;
    private int mPopupWidth;
    /**
     * Gap between the popup and the space above the bar: 5sp converted to pixels.
     */
    private int padding = (int)DisplayUtils.spToPx(getResources(), 5);
    /**
     * Stays null until the first showPopup, and onProgressChanged uses that to tell whether the
     * popup has been placed yet.
     */
    private WindowManager.LayoutParams lp;
    private Window dialogWindow;

    private PopSeekBarListener mOnPopSeekBarChangeListener;

    public void setOnPopSeekBarChangeListener(PopSeekBarListener mOnPopSeekBarChangeListener) {
        this.mOnPopSeekBarChangeListener = mOnPopSeekBarChangeListener;
    }

    public PopSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void executeTouch() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Must be set here, because the popup logic lives in this class's own listener methods.
        setOnSeekBarChangeListener(this);
        mPopupWidth = UiUtils.dpToPx(context, 40);
        initHintPopup();
    }

    private void initHintPopup() {

        if (isHidePop) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupLayout = inflater.inflate(R.layout.popup_seekbar_hint, null);

        mPopupTextView = (TextView) popupLayout.findViewById(R.id.popup_seekbar_hint_textview);
        mPopupTextView.setText(String.valueOf(getProgress()));

        // A Dialog serves as the popup window, styled by the dialog_loading_style resource.
        mPopup = new Dialog(getContext(), R.style.dialog_loading_style);
        mPopup.setContentView(popupLayout);
    }

    private void showPopup() {

        if (isHidePop) {
            return;
        }

        int[] location = new int[2];
        getLocationOnScreen(location);
        xPos = location[0];
        // The y origin is one bar height above the bar's top edge on screen, and lp.y then sits a
        // further padding higher.
        yPos = location[1] - getHeight();

        dialogWindow = mPopup.getWindow();
        lp = dialogWindow.getAttributes();
        // Top-left gravity makes lp.x and lp.y absolute screen offsets instead of offsets from the
        // center.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);

        lp.x = getXPosition(this);
        lp.y = yPos - padding;

        lp.width = mPopupWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        mPopup.show();
    }

    private void hidePopup() {
        if (isHidePop) {
            return;
        }

        // The dialog is dismissed only when it is showing, so a stop without a matching start does
        // nothing.
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (mOnPopSeekBarChangeListener != null) {
            mOnPopSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }

        // The text is updated even when the popup is hidden or has never been shown.
        mPopupTextView.setText(String.valueOf(progress));
        // After the first drag the popup follows the thumb horizontally; its vertical position is
        // not changed.
        if (lp != null) {
            lp.x = getXPosition(seekBar);
            dialogWindow.setAttributes(lp);
        }
        // 人声音量条
        if (seekBar.getId() == R.id.audio_seekbar) {
            // Spoken label for the voice-volume bar, with the progress appended.
            seekBar.setContentDescription("人声音量拖动条" + String.valueOf(progress));
        } else if (seekBar.getId() == R.id.accompany_seekbar) {
            // 伴奏音量条
            seekBar.setContentDescription("伴奏音量拖动条" + String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mOnPopSeekBarChangeListener != null) {
            mOnPopSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
        showPopup();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mOnPopSeekBarChangeListener != null) {
            mOnPopSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
        hidePopup();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from intercepting drags before the seek bar handles them.
        executeTouch();
        return super.onTouchEvent(event);
    }

    private int getXPosition(SeekBar seekBar) {
        // Screen x of the thumb center minus half the popup width, in integer math; a max of 0
        // places it at the start of the track. Example: progress 50, max 100, width 300, thumbOffset 16, padding 16 each
        // side, xPos 20, popup 120 gives 50 * 236 / 100 + 20 - 60 + 16 + 16 = 110.
        int x = seekBar.getProgress()
                * (seekBar.getWidth() - seekBar.getThumbOffset() * 2 - getPaddingLeft() - getPaddingRight())
                / Math.max(seekBar.getMax(), 1)
                + xPos - mPopupWidth / 2 + seekBar.getThumbOffset()
                + getPaddingLeft();
        return x;
    }

    public interface PopSeekBarListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
        void onStartTrackingTouch(SeekBar seekBar);
        void onStopTrackingTouch(SeekBar seekBar);
    }

    public void setIsHidePop(boolean isHidePop) {
        this.isHidePop = isHidePop;
    }
}
