/*
 * Forwards push events to an app-supplied delegate receiver and to internal registration
 * listeners. Registration results that arrive before setDelegate are buffered per platform and
 * replayed once a delegate is set. Notification arrivals and clicks with no delegate are dropped.
 * Registered listeners are told of every registration result whether or not a delegate exists.
 */
package push.core;

import android.content.Context;

import app.util.PushLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultPushReceiver implements PushReceiver {

    private volatile PushReceiver mDelegate;
    /**
     * Keyed by platform name, so a later result for the same platform replaces an earlier pending
     * one; a success and a failure for the same platform can both be pending.
     */
    private Map<String, String> mPendingSuccesses;

    private Map<String, String> mPendingFailures;
    private final CallbackList<RegisterListener> listeners = new CallbackList();

    public DefaultPushReceiver() {
        mPendingFailures = new ConcurrentHashMap<>();
        mPendingSuccesses = new ConcurrentHashMap<>();
    }

    public void setDelegate(PushReceiver delegate) {
        // The delegate must be non-null when entries are pending, since each one is replayed
        // through it.
        mDelegate = delegate;
        for (Map.Entry<String, String> entry : mPendingSuccesses.entrySet()) {
            mDelegate.onRegisterSuccess(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : mPendingFailures.entrySet()) {
            mDelegate.onRegisterFailure(entry.getKey(), entry.getValue());
        }
        // Pending maps are cleared after replay so a later setDelegate does not replay the same
        // results again.
        mPendingSuccesses.clear();
        mPendingFailures.clear();
    }


    @Override
    public void onRegisterSuccess(String pushPlatform, String registerID) {
        PushLog.debug("DefaultPushReceiver onRegisterSuccess： pushPlatform = " + pushPlatform + " registerID = " + registerID);
        PushLog.debug("DefaultPushReceiver onRegisterSuccess： mDelegate = " + mDelegate);

        if (mDelegate != null) {
            mDelegate.onRegisterSuccess(pushPlatform, registerID);
        } else {
            mPendingSuccesses.put(pushPlatform, registerID);
        }
        // Listeners run after the delegate or buffer step; PushInvocationHandler uses this to
        // release or end deferred calls for the platform.
        for (RegisterListener listener : listeners.getItems()) {
            listener.onSuccess(pushPlatform, registerID);
        }
    }

    @Override
    public void onRegisterFailure(String pushPlatform, String failureStr) {
        PushLog.debug("DefaultPushReceiver onRegisterFailure： pushPlatform = " + pushPlatform + " failureStr = " + failureStr);

        if (mDelegate != null) {
            mDelegate.onRegisterFailure(pushPlatform, failureStr);
        } else {
            mPendingFailures.put(pushPlatform, failureStr);
        }
        for (RegisterListener listener : listeners.getItems()) {
            listener.onFailure(pushPlatform, failureStr);
        }
    }

    @Override
    public void onNotificationArrived(Context context, String pushPlatform, int pushMode, int reason, String extra) {
        PushLog.debug("DefaultPushReceiver onNotificationMessageArrived: pushPlatform = "
                + pushPlatform + " pushMode = " + pushMode + " message = " + extra);

        // Without a delegate the notification is only logged and not kept.
        if (mDelegate != null) {
            mDelegate.onNotificationArrived(context, pushPlatform, pushMode, reason, extra);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String pushPlatform, int pushMode, String extra) {
        PushLog.debug("DefaultPushReceiver onNotificationMessageClicked: pushPlatform = "
                + pushPlatform + " pushMode = " + pushMode + " message = " + extra);

        if (mDelegate != null) {
            mDelegate.onNotificationClicked(context, pushPlatform, pushMode, extra);
        }
    }


    void addListener(RegisterListener listener) {
        listeners.addItem(listener);

    }





    public interface RegisterListener {
        void onSuccess(String pushPlatform, String registerID);

        void onFailure(String pushPlatform, String failureStr);
    }

}
