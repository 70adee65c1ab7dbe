package com.obtara.module.core.component.tools;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Function :{（消息提醒）小红点 轮询通知消息的管理类}
 */

public class RemindManager {

    private static final String TAG = "d";
    /**
     * Each map holds one fixed key, written on every successful poll and by the setters; the
     * getters return these live maps, not copies.
     */
    private final Map<String, Integer> newFeedNums = new HashMap<>();
    private final Map<String, Integer> noticeNums = new HashMap<>();
    private final Map<String, Integer> newMomentFeedNums = new HashMap<>();

    /**
     * Set to null by stopPolling and recreated by startPolling.
     */
    private CompositeSubscription subscriptions=new CompositeSubscription();

    private RemindApi remindApi = ServiceLocator.getInstance().getService(RemindApi.class);

    /**
     * startPolling does nothing unless this was set to true beforehand; stopPolling sets it back
     * to false.
     */
    public final AtomicBoolean started=new AtomicBoolean(false);

    /**
     * The holder defers creating the instance until the first getInstance call, and class
     * initialization runs that creation once.
     */
    private static final class InstanceHolder{
        private static final RemindManager INSTANCE=new RemindManager();
    }

    public static RemindManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    // 开始轮询
    public void startPolling() {
        Map<String, String> params = new HashMap<>();
        if (!started.get()) {
            return;
        }
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        // The first tick fires at once, then one tick per minute, each sending the same empty
        // params. Poll subscriptions join this composite too, so clearing it stops the timer and
        // any request in flight.
        subscriptions.add(Observable.interval(0, 1, TimeUnit.MINUTES)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long interval) {
                        CLog.d(TAG, "interval==" + interval+"  isStart===="+started.get());
                        pullRemindData(params);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CLog.d(TAG, e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));

    }

    //取消轮询
    public void stopPolling() {
        CLog.d(TAG, "stopInternal----");
        // With nothing ever added this returns without touching started.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            started.set(false);
            subscriptions.clear();
            subscriptions = null;
        }
    }

    /**
     * 根据参数获取当前是否有通知、消息红点.
     */
    public void pullRemindData(Map<String, String> params) {
        if (remindApi != null) {
            subscriptions.add(remindApi.getUserReminds(params)
                    .subscribe(new ErrorToastSubscriber<RemindInfo>() {
                        @Override
                        public void onNext(RemindInfo remindInfo) {
                            super.onNext(remindInfo);
                            // A null result keeps the previous counts and posts no event.
                            if(remindInfo == null){
                                return;
                            }
                            // Counts are stored before the event is posted; RemindUpdateEvent
                            // carries no data, so listeners read the new values through the
                            // getters.
                            CLog.d(TAG, "pullRemindData onNext remindInfo==" + remindInfo.toString());

                            // 缓存系统提醒中对应的小红点数字
                            newFeedNums.put("newFeedNum", remindInfo.getNewFeedNum());
                            noticeNums.put("noticeNum", remindInfo.getNoticeNum());
                            newMomentFeedNums.put("newMomentFeedNum", remindInfo.getNewMomentFeedNum());
                            // 发送rxbus通知，更新红点等
                            RxBus.getInstance().post(new RemindUpdateEvent());
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            CLog.d(TAG, "pullRemindData onError==" + e.getMessage());
                        }
                    }));
        }
    }


    /**
     * 动态有更新，红点
     */
    public Map<String, Integer> getNewFeedNums() {
        return this.newFeedNums;
    }

    /**
     * 通知有更新，红点
     */
    public Map<String, Integer> getNoticeNums() {
        return this.noticeNums;
    }

    public void setNewMomentFeedNum(int newMomentFeedNum) {
        this.newMomentFeedNums.put("newMomentFeedNum", newMomentFeedNum);
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNums.put("noticeNum", noticeNum);
    }

    public void setNewFeedNum(int newFeedNum) {
        this.newFeedNums.put("newFeedNum", newFeedNum);
    }

    /**
     * Null until the first successful poll or setNewMomentFeedNum call.
     */
    public Integer getNewMomentFeedNum() {
        return this.newMomentFeedNums.get("newMomentFeedNum");
    }

    /**
     * Added to the delegate subscriber, so the delegate's unsubscribe reaches this object.
     */
    public static class CancelableSubscriber implements Subscription, com.android.volley.p.Cancelable {

        /**
         * volatile because unsubscribe may run on another thread than the one reading the flag.
         */
        private volatile boolean unsubscribed;

        public CancelableSubscriber(Subscriber<?> delegate) {
            delegate.add(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void unsubscribe() {
            // The flag is set before dispatch so isUnsubscribed already reports true when the
            // dispatched work runs.
            unsubscribed = true;
            ApiClient.dispatchOnMainThread(this);
        }

    }
}
