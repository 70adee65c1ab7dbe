/*
 * Builds the plain topic list for TopicManager's reload chain: it reads local topics through
 * fillTopics, orders them with sortTopics and wraps each one in a UserTopicItem.
 */
package com.obtara.module.im.message.maintab;

import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.maintab.entity.UserTopicItem;
import com.obtara.module.im.message.models.UserTopic;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 消息列表项目的加载操作
 */
class TopicLoadFunc implements Observable.OnSubscribe<List<IMsgListItem>> {
    final TopicManager manager;

    TopicLoadFunc(TopicManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Subscriber<? super List<IMsgListItem>> subscriber) {
        List<UserTopic> topics = new ArrayList<>();
        /** 加载本地消息 **/
        manager.fillTopics(topics);

        // Two stable sorts: the first puts the newest first by the larger of timestamp and
        // topTime, the second puts pinned first while keeping the time order inside each group;
        // e.g. A(unpinned, 300), B(pinned, 100), C(pinned, 200) ends as C, B, A.
        manager.sortTopics(topics);

        /** 生成topic的item表 **/
        List<IMsgListItem> msgListItems = new ArrayList<>();
        for (UserTopic topic : topics) {
            msgListItems.add(new UserTopicItem(topic));
        }

        // Emits once and never completes; recommendations and online flags are added by later
        // steps of the chain.
        subscriber.onNext(msgListItems);
    }
}
