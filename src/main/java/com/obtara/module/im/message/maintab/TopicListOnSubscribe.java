/*
 * Builds one message-tab list per subscription for the presenter's refresh pipeline. It loads and
 * sorts the stored topics through the presenter, puts the two system rows first, then adds one row
 * per topic.
 */
package com.obtara.module.im.message.maintab;

import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.maintab.entity.UserTopicItem;
import com.obtara.module.im.message.models.UserTopic;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TopicListOnSubscribe implements Observable.OnSubscribe<List<IMsgListItem>> {

    final MessageMainPresenter presenter;

    TopicListOnSubscribe(MessageMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super List<IMsgListItem>> emitter) {
        emitTopics(emitter);
    }

    public void emitTopics(Subscriber<? super List<IMsgListItem>> emitter) {
        List<UserTopic> nodes = new ArrayList<>();
        presenter.loadTopics(nodes);
        presenter.sortTopics(nodes);
        List<IMsgListItem> items = new ArrayList<>();
        presenter.addSystemItems(items);

        for (UserTopic node1 : nodes) {
            items.add(new UserTopicItem(node1));
        }
        // Emits exactly one list per subscription and does not call onCompleted.
        emitter.onNext(items);
    }
}
