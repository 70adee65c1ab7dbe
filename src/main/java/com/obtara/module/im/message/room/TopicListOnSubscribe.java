/*
 * Loads one room-topic list for each subscription made by the refresh pipeline of
 * RoomTopicManager. call forwards the subscriber to loadTopics, which has the manager fill and
 * sort a list, removes expired topics, wraps each UserTopic as a UserTopicItem and emits the
 * result with a single onNext.
 */
package com.obtara.module.im.message.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.maintab.entity.UserTopicItem;
import com.obtara.module.im.message.models.UserTopic;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class TopicListOnSubscribe implements Observable.OnSubscribe {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RoomTopicManager topicManager;

    TopicListOnSubscribe(RoomTopicManager topicManager) {
        this.topicManager = topicManager;
    }

    public void loadTopics(Subscriber<? super List<IMsgListItem>> subscriber) {
        if (!PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 18065, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
            List<UserTopic> topics = new ArrayList<>();
            this.topicManager.loadTopics(topics);
            this.topicManager.sortTopics(topics);
            // Filtering runs after sorting; removal only shifts entries and never reorders them,
            // so the emitted list stays sorted.
            RoomTopicManager.removeExpiredTopics(this.topicManager, topics);
            ArrayList msgItems = new ArrayList();
            for (UserTopic item : topics) {
                msgItems.add(new UserTopicItem(item));
            }
            ((Observer) subscriber).onNext(msgItems);
        }
    }

    @Override
    public void call(Object obj) {
        if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 18066, new Class[]{Object.class}, Void.TYPE).isSupported) {
            loadTopics((Subscriber) obj);
        }
    }
}
