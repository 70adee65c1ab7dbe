/*
 * Process-wide singleton, built on MessageMainPresenter, that turns refresh requests into a stream
 * of room topic lists. getTopicListObservable, when shouldLoad() allows, creates a new
 * BehaviorSubject fed by refreshSubject. Each refresh event loads, sorts and age-filters the
 * topics on the io scheduler through a TopicListOnSubscribe, passes them through
 * createOnlineStateMapper and delivers them on the main thread. Callers receive the subject's
 * observable, so a late subscriber still gets the latest list.
 */
package com.obtara.module.im.message.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.im.message.maintab.MessageMainPresenter;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.models.UserTopic;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

public class RoomTopicManager extends MessageMainPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static bridge that lets TopicListOnSubscribe call removeExpiredTopics.
     */
    static void removeExpiredTopics(RoomTopicManager manager, List topics) {
        // The list is changed in place, so the caller's list holds the filtered result afterwards.
        if (!PatchProxy.proxy(new Object[]{manager, topics}, null, changeQuickRedirect, true, 18064, new Class[]{RoomTopicManager.class, List.class}, Void.TYPE).isSupported) {
            manager.removeExpiredTopics(topics);
        }
    }

    // Drops topics older than 30 days, counted from midnight.
    final void removeExpiredTopics(List<UserTopic> topics) {
        if (!PatchProxy.proxy(new Object[]{topics}, this, changeQuickRedirect, false, 18062, new Class[]{List.class}, Void.TYPE).isSupported) {
            // The index moves on only when nothing was removed, because remove shifts the next
            // topic into slot i and advancing would skip it.
            int i = 0;
            while (i < topics.size()) {
                UserTopic resultTopic = topics.get(i);
                // The cutoff is worked out again for each topic from the current time, so a long
                // list run across midnight can use two different cutoffs.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(System.currentTimeMillis()));
                // Milliseconds are not cleared. Example: at 14:30:12.345 on the 31st, the cutoff is
                // 00:00:00.345 on the 1st.
                calendar.add(Calendar.DAY_OF_MONTH, -30);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // The comparison is strict: a topic whose timestamp equals the cutoff, to the
                // millisecond, is kept.
                if (resultTopic.getTimestamp() < calendar.getTime().getTime()) {
                    topics.remove(i);
                } else {
                    i++;
                }
            }
        }
    }

    public static RoomTopicManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18060, new Class[0], RoomTopicManager.class);
        // SingletonHolder is initialised by the JVM only on first access, which makes the instance
        // lazy and created once even when several threads call this.
        return proxy.isSupported ? (RoomTopicManager) proxy.result : SingletonHolder.instance;
    }

    public Observable<List<IMsgListItem>> getTopicListObservable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18061, new Class[0], Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        // When shouldLoad() is false, the existing subject is returned and no new pipeline is
        // built.
        if (shouldLoad()) {
            // A new subject is made on each load; subscribers to an observable returned earlier
            // stay on the old subject.
            this.listSubject = rx.subjects.BehaviorSubject.create();
            // observeOn(io) moves the topic loading off the thread that fires the refresh, and
            // flatMap turns every refresh event into one load.
            this.refreshSubject.asObservable().observeOn(Schedulers.io()).flatMap(aVoid -> {
                PatchProxyResult lambdaProxy = PatchProxy.proxy(new Object[]{aVoid}, this, changeQuickRedirect, false, 18063, new Class[]{Void.class}, Observable.class);
                if (lambdaProxy.isSupported) {
                    return (Observable) lambdaProxy.result;
                }
                return Observable.create(new TopicListOnSubscribe(this));
            }).flatMap(createOnlineStateMapper()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Observer) this.listSubject);
        }
        return this.listSubject.asObservable();
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final RoomTopicManager instance = new RoomTopicManager();
    }
}
