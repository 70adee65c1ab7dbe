/*
 * Tracks unread counts for new feed items and for notices, and refreshes them by polling a
 * reminder endpoint once a minute. startPolling only runs when the started flag is true. It then
 * starts an Rx interval, and every tick calls pullRemindData. Each response overwrites the two
 * single-entry maps and posts a RemindUpdatedEvent, after which listeners read getFeedNums and
 * getNoticeNums. The shared subscriptions container holds both the interval and the request
 * subscriptions, so stopPolling cancels all of them and resets started. RemindSubscription hands
 * itself to HttpClient.dispatchRequest when unsubscribed.
 */
package com.obtara.module.claw.audiofeed.utils;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.event.EventBusHelper;
import com.obtara.module.claw.audiofeed.bean.RemindInfo;
import com.obtara.module.claw.api.ReminderApi;
import com.obtara.module.core.api.HttpClient;
import com.obtara.module.core.http.api.ApiManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RemindManager {
    private static final String TAG = "e";
    /**
     * Holds the single key newFeedNum. getFeedNums returns this map itself, so callers keep seeing
     * later updates.
     */
    private final Map<String, Integer> newFeedNums = new HashMap<>();
    private final Map<String, Integer> noticeNums = new HashMap<>();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ReminderApi remindService;
    /**
     * A caller must set this to true before calling startPolling; otherwise startPolling returns
     * without scheduling anything.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);

    public RemindManager() {
        // Creates the ReminderApi service once; pullRemindData does nothing while this is null.
        remindService = ApiManager.getInstance().create(ReminderApi.class);
    }

    /**
     * The holder class creates INSTANCE on the first getInstance call. Java class initialisation
     * makes sure only one instance is built, even across threads.
     */
    private static final class RemindManagerHolder {
        private static final RemindManager INSTANCE = new RemindManager();
    }

    public static RemindManager getInstance() {
        return RemindManagerHolder.INSTANCE;
    }

    public Map<String, Integer> getFeedNums() {
        return newFeedNums;
    }

    public void setNewFeedNum(int num) {
        newFeedNums.put("newFeedNum", num);
    }

    /**
     * The request runs on the IO scheduler and results are handled on the main thread, so the map
     * writes and the event post happen on the main thread. The subscription is added to
     * subscriptions so that stopPolling can also cancel requests still in flight.
     */
    public void pullRemindData(Map<String, String> params) {
        if (remindService != null) {
            subscriptions.add(remindService.getReminders(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<RemindInfo>() {
                        @Override
                        public void onNext(RemindInfo remindInfo) {
                            super.onNext(remindInfo);
                            // A null body keeps the previous counts and posts no event.
                            if (remindInfo == null) {
                                return;
                            }
                            CLog.d(TAG, "pullRemindData onNext remindInfo==" + remindInfo.toString());
                            newFeedNums.put("newFeedNum", remindInfo.getNewFeedNum());
                            noticeNums.put("noticeNum", remindInfo.getNoticeNum());
                            // Posted only after both maps are updated, so subscribers read both
                            // new counts together.
                            EventBusHelper.getInstance().post(new RemindUpdatedEvent());
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure both counts stay as they were and no event is posted.
                            CLog.d(TAG, "pullRemindData onError==" + e.getMessage());
                        }
                    }));
        }
    }

    public Map<String, Integer> getNoticeNums() {
        return noticeNums;
    }

    public void setNoticeNum(int num) {
        this.noticeNums.put("noticeNum", num);

    }

    public void startPolling() {
        // The same empty parameter map is passed to every pull.
        final Map<String, String> params = new HashMap<>();

        if (!started.get()) {
            return;
        }
        // Recreated here because stopPolling sets it to null.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        // interval(0, 1, MINUTES) fires its first tick at once and then every minute: ticks 0, 1
        // and 2 arrive at 0, 60 and 120 seconds, and each triggers one pull. Each call adds
        // another interval, so calling this twice while started doubles the pull rate.
        subscriptions.add(rx.Observable.interval(0, 1, TimeUnit.MINUTES).subscribe(new rx.Observer<Long>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                CLog.d(TAG, e.getMessage());
            }

            @Override
            public void onNext(Long aLong) {
                CLog.d(TAG, "interval==" + aLong + "  isStart====" + started.get());
                pullRemindData(params);
            }
        }));
    }

    public void stopPolling() {
        CLog.d(TAG, "stopInternal----");
        // When the container is null or empty, nothing happens, and started keeps its value.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            started.set(false);
            subscriptions.clear();
            subscriptions = null;
        }
    }

    /**
     * Adds itself to the given subscriber in its constructor, so unsubscribing that subscriber
     * also unsubscribes this object.
     */
    public static class RemindSubscription implements Subscription, com.android.volley.p.Cancelable {

        /**
         * Volatile so that a flag set on one thread is seen by isUnsubscribed on another.
         */
        private volatile boolean unsubscribed;

        public RemindSubscription(rx.Subscriber task) {
            task.add(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            HttpClient.dispatchRequest(this);
        }
    }
}
