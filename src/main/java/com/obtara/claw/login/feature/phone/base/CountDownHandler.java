/*
 * Runs a one-second countdown on this handler's own message queue. start clears pending messages,
 * sets the counter to 60 and posts a message. Each handled message lowers the counter, sends text
 * such as "59s" to a weakly held listener and posts the next message one second later. When the
 * counter has reached 1, the listener instead gets a finished tick carrying the send-again string.
 * release cancels pending ticks and drops the listener.
 */
package com.obtara.claw.login.feature.phone.base;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.obtara.claw.login.R;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.lang.ref.WeakReference;

public class CountDownHandler extends Handler {
    private int secondsLeft = 60;

    public interface CountDownListener {
        void onTick(boolean isFinished, String text);
    }

    /**
     * Stays true only while the counter is above 1, so it turns false as soon as the "1s" tick has
     * been delivered.
     */
    public boolean isRunning() {
        return secondsLeft > 1;
    }

    public void release() {
        removeCallbacksAndMessages(null);
        listener.clear();
    }

    public void start() {
        // Clearing queued messages first keeps a restart from running two tick chains at once.
        removeCallbacksAndMessages(null);
        secondsLeft = 60;
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        CountDownListener countDownListener = listener.get();
        super.handleMessage(msg);
        // Trace from 60: ticks show 59s down to 1s, and the next message takes this branch's else
        // and finishes.
        if (secondsLeft > 1) {
            secondsLeft--;
            SpannableString ss = new SpannableString(String.format("%ds", secondsLeft));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
            ss.setSpan(sizeSpan, ss.length() - 1, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (ValidationUtils.isNotNull(countDownListener)) {
                countDownListener.onTick(false, ss.toString());
            }

            sendEmptyMessageDelayed(0, 1000);
        } else {
            if (ValidationUtils.isNotNull(countDownListener)) {
                countDownListener.onTick(true, ResourceUtils.getString(R.string.login_send_again));
            }

        }
    }

    /**
     * Starts empty, so any ticks handled before setListener reach no one.
     */
    private WeakReference<CountDownListener> listener = new WeakReference<CountDownListener>(null);

    public void setListener(CountDownListener listener) {
        this.listener = new WeakReference<>(listener);
    }
}
