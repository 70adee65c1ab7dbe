/*
 * Sits between platform registration and notification callbacks and the app's PushReceiver.
 * Registration results that arrive before setDelegate are cached per platform and replayed when it
 * is called. Notification arrivals and clicks in that window are not cached and are dropped.
 * Internal PushCallbacks, such as the one PushInvocationHandler installs, are told of every
 * registration result whether or not a delegate is set.
 */
package app.push.core;

import android.content.Context;

import app.process.util.DebugLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 给回调包一层代理：回调到来时，如果delegate还没有赋值，就先把注册结果缓存起来；
 * 如果已经赋值，就直接转发给delegate
 */
public class PushReceiverDelegate implements PushReceiver {

    private final CallbackList<PushCallback> callbacks = new CallbackList<>();
    /**
     * volatile lets a delegate set on one thread be seen by callbacks arriving on another.
     */
    private volatile PushReceiver delegate;
    //调用接口的时候，如果delegate还没有赋值，那就暂时把数据都缓存到map里面
    private Map<String, String> pendingRegisterIds = new ConcurrentHashMap<>();
    /**
     * Both maps are keyed by platform, so only the newest result is kept. Two successes for
     * "xiaomi" before setDelegate replay only the second.
     */
    private Map<String, String> pendingFailures = new ConcurrentHashMap<>();

    /**
     * 设置真正的回调，并把之前缓存的注册结果补发给它
     *
     * @param delegate 真正的回调，也是暴露给用户的回调
     */
    public void setDelegate(PushReceiver delegate) {
        // Replays all cached successes first, then all cached failures. A platform that has both
        // entries therefore reaches the delegate as a success followed by a failure.
        this.delegate = delegate;
        for (Map.Entry<String, String> entry : pendingRegisterIds.entrySet()) {
            this.delegate.onRegisterSuccess(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : pendingFailures.entrySet()) {
            this.delegate.onRegisterFailure(entry.getKey(), entry.getValue());
        }

        // Clearing prevents a later setDelegate from replaying the same results a second time.
        pendingRegisterIds.clear();
        pendingFailures.clear();
    }


    @Override
    public void onRegisterFailure(String pushPlatform, String failureStr) {
        DebugLog.logWarn("DefaultPushReceiver onRegisterFailure： pushPlatform = " + pushPlatform +
                " failureStr = " + failureStr);
        if (delegate != null) {
            delegate.onRegisterFailure(pushPlatform, failureStr);
        } else {
            // Failures cached here are only replayed; the internal callbacks below are notified
            // right away either way.
            pendingFailures.put(pushPlatform, failureStr);
        }

        // Internal callbacks run after the delegate, and PushInvocationHandler uses this call to
        // complete the platform's subject.
        for (PushCallback callback : callbacks.getItems()) {
            callback.onFailure(pushPlatform, failureStr);
        }
    }

    void addCallback(PushCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onRegisterSuccess(String pushPlatform, String registerID) {
        DebugLog.logWarn("DefaultPushReceiver onRegisterSuccess： pushPlatform = " + pushPlatform +
                " registerID = " + registerID);
        DebugLog.logWarn("DefaultPushReceiver onRegisterSuccess： mDelegate = " + delegate);
        //如果这时候回调已经赋值了，就直接转发给delegate
        if (delegate != null) {
            delegate.onRegisterSuccess(pushPlatform, registerID);
        } else {//如果没有的话，就先存起来，等到delegate赋值再一起回调，这样可以避免丢失结果
            pendingRegisterIds.put(pushPlatform, registerID);
        }

        for (PushCallback callback : callbacks.getItems()) {
            callback.onSuccess(pushPlatform, registerID);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, String pushPlatform, int pushMode, int notificationID, String jsonStr) {
        DebugLog.logWarn("DefaultPushReceiver onNotificationMessageArrived: pushPlatform = " + pushPlatform
                + " pushMode = " + pushMode + " message = " +  jsonStr);

        // With no delegate yet, the notification is only logged.
        if (delegate != null) {
            delegate.onNotificationMessageArrived(context, pushPlatform, pushMode, notificationID, jsonStr);
        }
    }

    /**
     * 通知被点击时，转发给delegate
     *
     * @param context
     * @param pushPlatform 平台名称
     */
    @Override
    public void onNotificationMessageClicked(Context context, String pushPlatform, int pushMode, String jsonStr) {
        DebugLog.logWarn("DefaultPushReceiver onNotificationMessageClicked: pushPlatform = " + pushPlatform
                + " pushMode = " + pushMode + " message = " +  jsonStr);

        if (delegate != null) {
            delegate.onNotificationMessageClicked(context, pushPlatform, pushMode, jsonStr);
        }
    }


    /**
     * Package-level listener for registration results, separate from the public PushReceiver
     * delegate.
     */
    interface PushCallback {
        /**
         * push成功回调
         *
         * @param pushPlatform 平台名称
         * @param registerID   注册ID
         */
        void onSuccess(String pushPlatform, String registerID);

        /**
         * push失败回调
         *
         * @param pushPlatform 平台名称
         * @param failureMsg   失败的信息
         */
        void onFailure(String pushPlatform, String failureMsg);
    }
}
