/*
 * Keeps at most one current and one pending snackbar, holding each SnackbarCallback only weakly
 * inside a SnackbarRecord. enqueue either re-times the current callback or stores a pending record
 * and asks the current one to dismiss with event 4. When the current callback reports back through
 * onCallbackDismissed, the pending record is promoted and its show() runs. Timeouts are delayed
 * what-0 messages on a main-looper Handler whose obj is the record, and a lock guards the current
 * and pending fields.
 */
package com.obtara.common.res.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.jess.arms.utils.CLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SnackbarManager {
    private static SnackbarManager instance;

    private SnackbarManager() {}

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
            return instance;
        } else {
            return instance;
        }
    }

    public void removeRecord(@NonNull Context context) {
        CLog.d("Snackbar_Manager", "removeCurrentSnackbarRecord :" + context);
        recordsByContext.remove(context);
    }

    public void addRecord(@NonNull Context context) {
        // Stores whatever record is current at this moment, possibly null, and overwrites any
        // earlier entry for the same context.
        recordsByContext.put(context, currentRecord);
        CLog.d("Snackbar_Manager", "addCurrentSnackbarRecord :" + context);
    }

    public SnackbarRecord getRecord(Context context) {
        return recordsByContext.get(context);
    }

    private Map<Context, SnackbarRecord> recordsByContext = new HashMap<>();

    private final Object lock = new Object();

    interface SnackbarCallback  {
        void show();
        void onDismissed(int event);
    }

    static class SnackbarRecord {

        /**
         * Only a weak reference is kept, so a record whose callback has been collected is skipped
         * by showNext and notifyCallback.
         */
        SnackbarRecord(int duration, SnackbarCallback callback) {
            this.callbackRef = new WeakReference<>(callback);
            this.duration = duration;
        }

        boolean matches(SnackbarCallback callback) {
            // Identity comparison: a record matches only the exact instance it was built with,
            // never null and never a collected callback.
            return (callback != null && callbackRef.get() == callback);
        }

        private final WeakReference<SnackbarCallback> callbackRef;
        private int duration;
    }

    private SnackbarRecord currentRecord;
    private SnackbarRecord pendingRecord;

    private final Handler handler =  new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // timeout message
                case 0:
                    onTimeout((SnackbarRecord) message.obj);
                    return true;
            }
            return false;
        }
    });

    private boolean isCurrent(SnackbarCallback callback) {
        return currentRecord != null && currentRecord.matches(callback);
    }

    private boolean isPending(SnackbarCallback callback) {
        return pendingRecord != null && pendingRecord.matches(callback);
    }

    public void enqueue(int duration, SnackbarCallback callback) {
        synchronized (lock) {
            SnackbarRecord record ;
            // Re-enqueuing the visible callback only updates its duration and restarts its timer;
            // nothing is re-shown or queued.
            if (isCurrent(callback)) {
                record = currentRecord;
                record.duration = duration;
                handler.removeCallbacksAndMessages(record);
                scheduleDismiss(currentRecord);
                return;
            } else if (isPending(callback)) {
                pendingRecord.duration = duration;
            } else {
                pendingRecord = new SnackbarRecord(duration, callback);
            }
            // A live current callback is told to dismiss with event 4, and the pending record
            // waits for onCallbackDismissed; with no current callback, or a collected one, the
            // pending record is shown at once.
            if (currentRecord != null && notifyCallback(currentRecord, 4)) {
                return;
            } else {
                currentRecord = null;
                showNext();
            }
        }
    }

    private void showNext() {
        if (pendingRecord != null) {
            currentRecord = pendingRecord;
            pendingRecord = null;
            // Promotion happens before show(), so isCurrent already matches inside the callback.
            // No timeout is scheduled here.
            SnackbarCallback callback = currentRecord.callbackRef.get();
            if (null != callback) {
                callback.show();
            } else {
                currentRecord = null;
            }
        }
    }

    private void scheduleDismiss(SnackbarRecord record) {
        // A positive duration is used as milliseconds, -1 maps to 2000 ms, and any other value
        // such as 0 falls back to 3000 ms; for example, 5000 gives a 5000 ms delay.
        int delay = 3000;
        if (record.duration > 0) {
            delay = record.duration;
        } else if (record.duration == -1) {
            delay = 2000;
        }
        // The record is the message token, so any earlier timeout for this record is cleared
        // before the new one is sent.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), delay);
    }

    public void onCallbackDismissed(SnackbarCallback callback) {
        synchronized (lock) {
            // Callback has been dismissed;
            if (isCurrent(callback)) {
                // Only the current callback's dismissal promotes the pending record; a dismissal
                // from any other callback is ignored.
                currentRecord = null;
                if (null != pendingRecord) {
                    showNext();
                }
            }
        }
    }

    public void resumeTimeout(SnackbarCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleDismiss(currentRecord);
            }
        }
    }

    public void setDuration(SnackbarCallback callback, int duration) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                currentRecord.duration = duration;
                scheduleDismiss(currentRecord);
            }
        }
    }

    public void dismissWithEvent(SnackbarCallback callback, int event) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // This only asks the callback to dismiss; the record stays current until
                // onCallbackDismissed is called.
                notifyCallback(currentRecord, event);
            } else if (!isPending(callback)) {
                //do nothing
            } else {
                notifyCallback(pendingRecord, event);
            }
        }
    }

    private boolean notifyCallback(SnackbarRecord record, int event) {
        // Returns false when the callback has been collected, and enqueue treats that as having no
        // current snackbar.
        SnackbarCallback callback = record.callbackRef.get();
        if (null != callback) {
            callback.onDismissed(event);
            return true;
        }
        return  false;
    }

    private void onTimeout(SnackbarRecord record) {
        synchronized (lock) {
            // A timeout can fire after its record was replaced, and the identity checks drop such
            // stale messages. Only the callback is notified, with event 2; the record itself is
            // not cleared here.
            if (currentRecord == record || pendingRecord == record) {
                notifyCallback(record, 2);
            }
        }
    }
}
