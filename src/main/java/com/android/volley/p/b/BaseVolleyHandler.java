/*
 * Adapts Volley callbacks to one abstract onDelivered. The constructor builds a ResponseListener
 * whose error, response, retain and attach calls forward to this handler. Results pass through
 * onResponse or onError and deliverError. These drop the result while retained is set. Otherwise
 * they deliver it only if no Activity reference is held or that Activity is still alive.
 */
package com.android.volley.p.b;

import android.app.Activity;

import com.android.volley.error.VolleyError;
import com.android.volley.jsonrequest.ResponseListener;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 该类用于处理Volley框架返回后的内容。
 * Activity 以弱引用持有，Activity 已结束时不再分发结果。
 *
 * 注意: 该类依赖于Android平台。
 */
 @Deprecated
 public abstract class BaseVolleyHandler<K> {

    protected boolean errorToastEnabled;

     /**
      * Built once in the constructor and handed out by getResponseListener, so the request's
      * callbacks reach this handler.
      */
     private ResponseListener<K> responseListener;

     private boolean notifyEnabled = true;
     /**
      * While true, both deliverError and onResponse return without calling onDelivered.
      */
     private boolean retained = false;
     private WeakReference<Activity> activityRef; // Activity 弱引用处理哈.
     private Object attachedData;

     public BaseVolleyHandler() {

        responseListener =  new ResponseListener<K> (){
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseVolleyHandler.this.onError(error);
            }

            @Override
            public boolean setRetained(boolean retained) {
                BaseVolleyHandler.this.setRetained(retained);
                return retained;
            }

            @Override
            public boolean isRetained() {
                return isNotifyEnabled();
            }

            @Override
            public void onAttached(Object data) {
                BaseVolleyHandler.this.onAttached(data);
            }

            @Override
            public void onResponse(K response, Map<String, String> headers) {
                BaseVolleyHandler.this.onResponse(response, headers);
            }
        };
    }

    public ResponseListener getResponseListener() {
        return responseListener;
    }

    public BaseVolleyHandler<K> setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
        return this;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public BaseVolleyHandler<K> enableErrorToast() {
         errorToastEnabled = true;
         return this;
    }

    public boolean setRetained(boolean retained) {
         this.retained = retained;
         return retained;
    }
    public void deliverError(VolleyError error) {

        if(retained){
            return;
        }

        // A null reference means no Activity is tied to this handler, so delivery is
        // unconditional. Otherwise the Activity must still be reachable and not finishing.
        if(activityRef == null || isActivityAlive()) {
            onDelivered(null, error);
        }
    }

    public void onError(VolleyError error) {
        deliverError(error);
    }
    public void onResponse(K response, Map<String, String> headers) {

        if(retained){
            return;
        }

        if(activityRef == null || isActivityAlive()) {
            onDelivered(response, null);
        }
    }

    /**
     * False when no reference is held, when the Activity has been collected, or when it is
     * finishing.
     */
    boolean isActivityAlive(){
        return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
    }

    /**
     * 用于传输其他数据。
     * @param attachedData
     */
    public void onAttached(Object attachedData) {
        this.attachedData = attachedData;
    }

    /**
     * Receives (response, null) on success and (null, error) on failure, so a non-null error marks
     * failure.
     */
    public abstract void onDelivered(K response, VolleyError error);
}
