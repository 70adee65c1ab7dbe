/*
 * Shows the message tab's list through the shared paging presenter. Each fetch subscribes to
 * TopicManager's topic stream and puts a FiveKingKongItem with the comment count at the head of
 * every list it delivers. Popup menu callbacks log a stats event and then pass pin and delete
 * actions to TopicManager, which pushes a rebuilt list back through that same stream. Only one
 * subscription is kept open at a time.
 */
package com.obtara.module.im.message.maintab;

import android.content.Context;
import android.view.View;

import com.jess.arms.utils.MapUtil;
import com.stats.DataStats;
import com.obtara.common.service.im.bean.UserEvent;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.im.message.maintab.entity.FiveKingKongItem;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.models.TopicType;
import com.obtara.module.im.message.models.UserTopic;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 消息首页列表
 */

public class TopicListPager extends BasePageListPresenter<IMsgListItem> implements TopicPopupMenu.TopicMenuListener {

    /**
     * The single live subscription to TopicManager's stream; each fetch replaces it, and
     * refreshOnResume checks whether it has ended.
     */
    private Subscription subscription;

    @Override
    protected Subscription fetchPage(int pageNumber, int pageSize, Subscriber<List<IMsgListItem>> subscriber) {
        // Dropping the previous subscription keeps only one subscriber attached; the page number
        // and size go unused because every emission carries the whole list.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        subscription = TopicManager.getInstance().getTopicList().map(items -> {
            // the list's head, as MessageMainPresenter places it: the comment and like entry, with
            // the comments' unread count that the chat tab's badge counts too
            List<IMsgListItem> list = new ArrayList<>(items);
            FiveKingKongItem entries = new FiveKingKongItem();
            entries.setCommentAndLikeNum(UserEvent.getUserEvent().getCommentCount());
            list.add(0, entries);
            return list;
        }).subscribe(subscriber);
        return subscription;
    }

    /**
     * 删除消息事件
     */
    @Override
    public void onDelete(View v, UserTopic topic) {
        DataStats.onEvent("messagetab_item_delete", MapUtil.toMap("item", getTopicLabel(topic)));
        TopicManager.getInstance().removeTopic(topic);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    public void refreshOnResume() {
        // Subscribes again only when the earlier stream has ended; the trigger below then asks
        // TopicManager to reload from local storage.
        if (subscription != null && subscription.isUnsubscribed()) {
            reload();
        }
        TopicManager.getInstance().triggerReload();
    }

    public void refresh() {
        reload();
    }

    /**
     * 刷新
     */
    public void onRefresh() {
        reload();
    }

    @Override
    public boolean isEnded() {
        // Always true: the whole list arrives in each emission, so there is no next page to fetch.
        return true;
    }

    /**
     * Builds the menu for one topic with its delete label filled in; the caller must still attach
     * a listener with setListener.
     */
    public TopicPopupMenu createPopupMenu(Context context, UserTopic topic) {
        topic.getIsTop();
        TopicPopupMenu menu = new TopicPopupMenu(context, topic);
        menu.setDeleteText("删除");

        return menu;
    }

    /**
     * 置顶事件
     */
    @Override
    public void onTopToggle(View v, UserTopic topic) {
        // Only 0 counts as unpinned and becomes 1; any other value is treated as pinned and is
        // cleared to 0.
        if (topic.getIsTop() == 0) {
            DataStats.onEvent("messagetab_item_topping", MapUtil.toMap("item", getTopicLabel(topic)));
            TopicManager.getInstance().updateTop(topic, 1);
        } else {
            DataStats.onEvent("messagetab_item_canceltop", MapUtil.toMap("item", getTopicLabel(topic)));
            TopicManager.getInstance().updateTop(topic, 0);
        }
    }

    private String getTopicLabel(UserTopic topic) {
        // Stats label: group chats and private chats each get their own text, and every other type
        // gets an empty string.
        String label = "";
        if (topic.getType() == TopicType.COMMON_CHAT) {
            label = "群聊";
        } else if (topic.getType() == TopicType.USERS_CHAT) {
            label = "私聊";
        }
        return label;
    }
}
