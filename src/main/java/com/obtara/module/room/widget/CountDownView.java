/*
 * Shows a countdown as an image sequence. startCoundDown runs a worker thread that displays one
 * frame per second from the configured drawable list, plays the matching sound through
 * PkSoundPlayer, and then calls the listener. Image changes and removal are posted to the UI
 * thread, and the listener field is guarded by the view's monitor so it can be swapped while the
 * thread runs. The image list, start time and sound player should be set before starting.
 */
package com.obtara.module.room.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewManager;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.obtara.module.room.mvp.ui.fragment.PkSoundPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类会在子线程中播放声音
 * @Description 倒计时动画
 */
public final class CountDownView extends AppCompatImageView {
    private List<Integer> mDownTimeImageList = new ArrayList<>();
    private int mStartCountDownTime;
    private PkSoundPlayer mPKAudioPlayController;
    private CountDownListener mListener;

    public CountDownView(Context context) {
        super(context);
        init();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageResource(android.R.color.transparent);
        setBackgroundResource(android.R.color.transparent);
    }

    private void safeSetImage(final @DrawableRes int imageRes) {
        // The worker thread must not touch the view, so each frame is posted to the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                setImageResource(imageRes);
            }
        });
    }

    public void safeRemove() {
        // Removal is posted as well, so it can be called from the worker thread; a view without a
        // parent is left as is.
        post(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) {
                    ((ViewManager) getParent()).removeView(CountDownView.this);
                }
            }
        });
    }

    public void setListener(CountDownListener listener) {
        synchronized (this) {
            this.mListener = listener;
        }
    }

    public void setmDownTimeImageList(List<Integer> mDownTimeImageList) {
        this.mDownTimeImageList = mDownTimeImageList;
    }

    public void setmPKAudioPlayController(PkSoundPlayer mPKAudioPlayController) {
        this.mPKAudioPlayController = mPKAudioPlayController;
    }

    public void setmStartCountDownTime(int mStartCountDownTime) {
        this.mStartCountDownTime = mStartCountDownTime;
    }

    public void startCoundDown(final CountDownListener listener, final boolean withAnimation) {
        setListener(listener);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (withAnimation) {
                    // Shows only the last mStartCountDownTime frames: with 5 images and a start
                    // time of 3, indices 2, 3 and 4 show over about 3 seconds, each with the sound
                    // of the same index. A start time above the list size starts at 0.
                    final int startIndex = mDownTimeImageList.size() - mStartCountDownTime;

                    Log.i("clm_gg", "mStartCountDownTime = " + mStartCountDownTime + "; mDownTimeImageList.size() = " + mDownTimeImageList.size() + "; startIndex = " + startIndex);
                    for (int i = startIndex < 0 ? 0 : startIndex; i < mDownTimeImageList.size(); i++) {
                        final int index = i;
                        safeSetImage(mDownTimeImageList.get(index));
                        mPKAudioPlayController.playSound(index);
                        SystemClock.sleep(1000);
                    }
                }

                // Runs on the worker thread, so onCountDownFinished is not on the UI thread;
                // without animation it is called at once. Reading mListener under the lock picks
                // up a replacement or null set in the meantime.
                synchronized (CountDownView.this) {
                    if (mListener != null) {
                        mListener.onCountDownFinished();
                    }
                }
            }
        });
        thread.start();
    }

    public interface CountDownListener {
        void onCountDownFinished();
    }
}
