/*
 * Holds one app-wide, replaying stream of message-tab items. getTopicList wires a chain from
 * reloadSubject. On each triggerReload the chain reads local private and group topics on an io
 * thread, sorts them, adds recommended users when there are ten or fewer topics, marks online
 * users with one network call, and delivers the result to loadSubject on the main thread.
 * getTopicList must be called before triggerReload, because reloadSubject keeps no past triggers.
 * Delete and pin actions change the database first; reloadAndEmit then pushes a rebuilt list
 * straight into the live loadSubject.
 */
package com.obtara.module.im.message.maintab;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.recommend.model.MessageRecommendModel;
import com.obtara.common.res.recommend.model.OnlineUidBean;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.im.bean.ChatRequestCallbackEvent;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.connection.ChatManager;
import com.obtara.module.im.connection.ChatUserFilter;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.maintab.entity.EmptyItem;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.maintab.entity.RecommendContentItem;
import com.obtara.module.im.message.maintab.entity.RecommendTitleItem;
import com.obtara.module.im.message.maintab.entity.UserTopicItem;
import com.obtara.module.im.message.models.FamilyMessage;
import com.obtara.module.im.message.models.TopicLastId;
import com.obtara.module.im.message.models.TopicType;
import com.obtara.module.im.message.models.UserBaseInfo;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.im.message.models.UserTopic;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.BehaviorSubject;

/***
 * 管理消息会话列表的单例类。主要有两点
 * 1. 获取消息列表 {@link #getTopicList()}。
 * 2. 发生变化时通知展示 {@link #triggerReload()}
 *
 * 一般使用流程为:
 * 1. 调用 {@link #getTopicList()},{@link #needsReload()} 判断是否需要重新创建 {@link #loadSubject}。
 * 2. 在 {@link #reloadSubject} 订阅中, {@link TopicLoadFunc} 负责加载本地数据,{@link #createOnlineStatusMapper()} 处理好友在线状态。
 * 3. 发生变化时调用 {@link #triggerReload()} 重新加载,或由 {@link #reloadAndEmit()} 直接发射列表数据。
 */
public class TopicManager {

    /**
     * 触发 {@link #loadSubject} 重新加载数据
     */
    private PublishSubject<Void> reloadSubject = PublishSubject.create();
    /**
     * Recommendations cached after the first fetch; later reloads and reloadAndEmit reuse them and
     * never fetch again while this is non-null.
     */
    private List<MessageRecommendModel> recommendList;
    /**
     * 加载获得的的数据，可以重复多次发射数据。
     */
    private BehaviorSubject<List<IMsgListItem>> loadSubject;

    /**
     * Reads group topics and copies each one's pin flag and pin time from its TopicLastId row
     * before adding them to the list.
     */
    private void appendGroupTopics(List<UserTopic> topics) {
        List<UserTopic> familyTopics = new TopicMessageDao<FamilyMessage>(FamilyMessage.class).getFamilyTopicList();

        // Group pin state lives in TopicLastId rows, keyed by "/gid/" plus the group's target id.
        List<TopicLastId> topIds = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getTopicLastIdDao().queryForAll();
        if (ValidationUtils.isNotEmptyCollection(topIds)) {
            Map<String, TopicLastId> map = new HashMap<>(topIds.size());
            for (TopicLastId topicId : topIds) {
                /** gid 为 "/gid/" + 群id **/
                map.put(topicId.getTopicId(), topicId);
            }

            for (UserTopic topic : familyTopics) {
                TopicLastId topicId = map.get("/gid/" + topic.getTargetid());
                // A group with no matching row keeps the pin state it was read with.
                if (topicId != null) {
                    topic.setIsTop(topicId.top);
                    topic.setTopTime(topicId.topTime);
                }
            }
        }

        topics.addAll(familyTopics);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization ensures there is only one, even across threads.
     */
    private static class SingletonHolder {
        private static final TopicManager INSTANCE = new TopicManager();
    }

    public static TopicManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns a step that adds online flags: it gathers the user ids of topic and recommendation
     * items, asks the server which of them are online, and sets flags on the matching items in
     * place.
     */
    private Func1<List<IMsgListItem>, Observable<List<IMsgListItem>>> createOnlineStatusMapper() {
        return new Func1<List<IMsgListItem>, Observable<List<IMsgListItem>>>() {
            @Override
            public Observable<List<IMsgListItem>> call(final List<IMsgListItem> items) {
                // An empty or null list skips the network call and passes through unchanged.
                if (ValidationUtils.isNotEmptyCollection(items)) {

                    /** 拼接uid= "uid1, uid2, ..." **/
                    StringBuilder uids = new StringBuilder();
                    for (int i = 0, size = items.size(); i < size; i++) {
                        IMsgListItem item = items.get(i);
                        // User topics are cast to UserTopicItem and recommended users to
                        // RecommendContentItem. No other item types contribute an id.
                        if (item.getItemType() == IMsgListItem.TYPE_USER_TOPIC) {
                            UserTopic topic = ((UserTopicItem) item).userTopic;
                            uids.append(topic.getUserId());
                        } else if (item.getItemType() == IMsgListItem.TYPE_RECOMMEND) {
                            uids.append(((RecommendContentItem) item).users.getUserInfo().getUserid());
                        }
                        if (i <= items.size() - 1) {
                            uids.append(",");
                        }
                    }
                    // A single request checks all the gathered ids; the response lists the ones
                    // that are online.
                    return ServiceLocator.getInstance().getService(ImApi.class).isOnline(uids.toString()).map(new Func1<OnlineUidBean, List<IMsgListItem>>() {
                        @Override
                        public List<IMsgListItem> call(OnlineUidBean onlineUidBean) {
                            if (ValidationUtils.isNotEmptyCollection(onlineUidBean.getData())) {
                                for (String uid : onlineUidBean.getData()) {

                                    // The break means an online id marks only the first matching
                                    // item; topics come before recommendations, so a user who
                                    // appears as both gets only the topic flagged.
                                    for (int i = 0, size = items.size(); i < size; i++) {
                                        IMsgListItem item = items.get(i);
                                        if (item.getItemType() == IMsgListItem.TYPE_USER_TOPIC) {
                                            UserTopic topic = ((UserTopicItem) item).userTopic;
                                            if (uid.equals(topic.getUserId())) {
                                                /** topic添加在线标记**/
                                                topic.setOnline(true);
                                                break;
                                            }
                                        } else if (item.getItemType() == IMsgListItem.TYPE_RECOMMEND) {
                                            if (uid.equals(((RecommendContentItem) item).users.getUserInfo().getUserid())) {
                                                /** 推荐userInfo添加在线标记**/
                                                ((RecommendContentItem) item).users.setOnline(true);
                                                break;
                                            }
                                        }

                                    }
                                }
                            }
                            // Returns the same list, whose items were changed in place.
                            return items;
                        }
                    });
                }
                return Observable.just(items);
            }
        };
    }

    /**
     * 通告接口回调
     */
    private void notifyChatRequestCallback() {
        // Posts a ChatRequestCallbackEvent on LegacyRxBus so bus subscribers learn that a topic
        // was removed.
        ChatRequestCallbackEvent event = new ChatRequestCallbackEvent("", "", null);
        LegacyRxBus.getInstance().post(event);
    }

    /**
     * 是否需要刷新数据
     */
    protected boolean needsReload() {
        // A missing stream, or one ended by an error or completion, can't deliver anything more,
        // so getTopicList has to build a new one; an error from the network steps ends the chain
        // in this way.
        return loadSubject == null || loadSubject.hasThrowable() || loadSubject.hasCompleted();
    }

    /**
     * 会话列表的排序
     */
    public void sortTopics(List<UserTopic> topics) {

        /** 根据时间先进行排序 会话更新时间**/
        Collections.sort(topics, (lhs, rhs) -> Long.compare(Math.max(rhs.getTimestamp(), rhs.getTopTime()),
                Math.max(lhs.getTimestamp(), lhs.getTopTime()))
        );

        /** 置顶的会话排在前列 ***/
        Collections.sort(topics, (lhs, rhs) -> (lhs.getIsTop() < rhs.getIsTop()) ? 1 : ((lhs.getIsTop() == rhs
                .getIsTop()) ? 0 : -1));
    }

    /**
     * 获取会话列表。需要刷新时重新创建 {@link #loadSubject} 并订阅 {@link #reloadSubject},
     * 之后由 {@link #triggerReload()} 触发加载。
     */
    public Observable<List<IMsgListItem>> getTopicList() {
        /** 若需要刷新 **/
        if (needsReload()) {
            /** 重新定义会话列表**/
            loadSubject = BehaviorSubject.create();
            // Subscribes right away, but nothing loads until triggerReload; the loading runs on io
            // threads and the results move to the main thread at the end.
            reloadSubject.asObservable()
                    /** 开启线程 **/
                    .observeOn(Schedulers.io())
                    /** 加载item**/
                    .flatMap(v -> Observable.create(new TopicLoadFunc(this)))
                    .flatMap(new Func1<List<IMsgListItem>, Observable<List<IMsgListItem>>>() {
                        @Override
                        public Observable<List<IMsgListItem>> call(List<IMsgListItem> list) {
                            // With more than ten topics no recommendations are added; e.g. 11
                            // topics pass through as they are, while 3 topics with 2 cached
                            // recommendations give 3 topics, a title and 2 entries.
                            if (list.size() > 10) {
                                return Observable.just(list);
                            }
                            // On the first reload, recommendations come from the server; every
                            // later reload uses recommendList.
                            if (recommendList == null){
                                return ServiceLocator.getInstance().getService(ImApi.class).getRecommendUsers()
                                        .observeOn(Schedulers.io())
                                        .map(new Func1<List<MessageRecommendModel>, List<IMsgListItem>>() {
                                            @Override
                                            public List<IMsgListItem> call(List<MessageRecommendModel> messageRecommendModels) {
                                                // Cached before the list is built, so even an empty
                                                // answer prevents later fetches.
                                                recommendList = messageRecommendModels;
                                                // An empty topic list gets an EmptyItem placeholder
                                                // ahead of the recommendations.
                                                if(list.size() == 0){
                                                    list.add(new EmptyItem());
                                                }
                                                // The title type comes from the first
                                                // recommendation; an empty answer adds neither a
                                                // title nor entries.
                                                if (!messageRecommendModels.isEmpty()) list.add(new RecommendTitleItem(messageRecommendModels.get(0).getType()));
                                                for (int i = 0; i < messageRecommendModels.size(); i++){
                                                    list.add(new RecommendContentItem(messageRecommendModels.get(i).getRecommendUserInfo()));
                                                }
                                                return list;
                                            }
                                        });
                            }else {
                                if(list.size() == 0){
                                    list.add(new EmptyItem());
                                }
                                // The title type comes from the first recommendation; none, no title.
                                if (!recommendList.isEmpty()) list.add(new RecommendTitleItem(recommendList.get(0).getType()));

                                for (int i = 0; i < recommendList.size(); i++){
                                    list.add(new RecommendContentItem(recommendList.get(i).getRecommendUserInfo()));
                                }
                                return Observable.just(list);
                            }
                        }
                    })
                    /** 判断好友在线状态, 并且展示 **/
                    .flatMap(createOnlineStatusMapper())
                    // subscribed at once (the work runs on io after observeOn above): a trigger
                    // that follows this call must not be lost before the chain listens
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((Observer<List<IMsgListItem>>) loadSubject);
        }
        // Returns the replaying view: a new subscriber gets the latest list at once, or nothing
        // until the first reload finishes.
        return loadSubject.asObservable();
    }

    /**
     * 触发重新加载会话列表
     */
    public void triggerReload() {
        // Reaches only chains that are already subscribed; PublishSubject drops any trigger that
        // nobody is listening to.
        reloadSubject.onNext(null);
    }

    /**
     * 消息列表重新构造
     */
    protected void reloadAndEmit() {
        // Runs only while the live stream can still take values; otherwise the next getTopicList
        // and triggerReload build everything again.
        if (!needsReload()) {
            // Rebuilds without any network call: the same local read and sort plus any cached
            // recommendations, but with no EmptyItem, no ten-topic limit and no online flags.
            Observable.create((Observable.OnSubscribe<List<IMsgListItem>>) subscriber -> {
                try {

                    List<UserTopic> topics = new ArrayList<>();

                    /** 获取本地消息列表数据 **/
                    fillTopics(topics);

                    // Same two-pass ordering as the reload chain: newest first, then pinned first.
                    sortTopics(topics);

                    List<IMsgListItem> msgListItems = new ArrayList<>();

                    for (UserTopic topic : topics) {
                        msgListItems.add(new UserTopicItem(topic));
                    }

                    if (recommendList != null) {
                        if (!recommendList.isEmpty()) msgListItems.add(new RecommendTitleItem(recommendList.get(0).getType()));
                        for (int i = 0; i < recommendList.size(); i++){
                            msgListItems.add(new RecommendContentItem(recommendList.get(i).getRecommendUserInfo()));
                        }
                    }
                    subscriber.onNext(msgListItems);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception from the database reads goes to ErrorToastSubscriber's error
                    // path, and loadSubject is not touched.
                    subscriber.onError(e);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<List<IMsgListItem>>() {
                        @Override
                        public void onNext(List<IMsgListItem> msgListItems) {
                            // Only onNext is overridden, so values reach loadSubject and all its
                            // current subscribers while the end of this one-off stream never does.
                            loadSubject.onNext(msgListItems);
                        }
                    });
        }
    }

    /**
     * 填充本地会话
     */
    public void fillTopics(List<UserTopic> topics) {
        // Private topics are read first, then group topics, then the decorate and filter passes
        // run over the combined list.
        appendMessages(topics, false);

        appendGroupTopics(topics);

        decorateTopics(topics);

        filterTopics(topics);
    }

    private void appendMessages(List<UserTopic> topics, boolean isCached) {
        /** 读本地消息 **/
        topics.addAll(new TopicMessageDao<UserMessage>(UserMessage.class).getUserTopicList());
    }

    private void filterTopics(List<UserTopic> topics) {

    }

    private void decorateTopics(List<UserTopic> topics) {
    }

    /**
     * 删除会话
     */
    void removeTopic(UserTopic topic) {
        // Private chats lose their messages, their pending state and their stored pin; group chats
        // have their chat state switched off and their family topic deleted. Other types go
        // straight to the re-emit and the bus notice.
        TopicType topicType = topic.getType();
        switch (topicType) {
            case USERS_CHAT:
                /** 从本地数据中移除 **/
                new TopicMessageDao<UserMessage>(UserMessage.class).deleteTopic(topic);

                ChatUserFilter.getInstance().removePending(topic.getUserId());
                /** 取消该用户的置顶 **/
                UpdateBuilder<UserBaseInfo, Integer> builder = UserMessageOpenHelper.getInstance(ArmsUtils.getContext
                        ()).getUserBaseInfoDao().updateBuilder();
                try {
                    builder.updateColumnValue("top", 0);
                    builder.where().eq("userid", topic.getUserId());
                    builder.update();
                } catch (SQLException e) {
                    // A failed update is only printed; the removal, re-emit and notice still go
                    // ahead.
                    e.printStackTrace();
                }
                break;
            case COMMON_CHAT:
                // Same "/gid/" key form that TopicLastId rows use.
                String topicId = "/gid/" + topic.getTargetid();
                ChatManager.getInstance().setChatState(topicId, false);

                new TopicMessageDao<FamilyMessage>(FamilyMessage.class).deleteTopicIfFamily(topic);
                break;
        }


        /** 重新展示列表 **/
        reloadAndEmit();
        /** 通告会话更新 **/
        notifyChatRequestCallback();

    }

    /**
     * 点击置顶 1， 取消置顶 0
     */
    void updateTop(UserTopic topic, int topState) {
        UserMessageOpenHelper messageDb = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
        // Number of rows updated; it stays 0 when no row matches or the update throws, and then no
        // re-emit happens.
        int changed = 0;
        TopicType topicType = topic.getType();
        switch (topicType) {
            case COMMON_CHAT:
                /** 更新群聊的置顶状态 **/
                try {
                    UpdateBuilder builder = messageDb.getTopicLastIdDao()
                            .updateBuilder();
                    builder.updateColumnValue("top", topState);
                    // Written on both pin and unpin; sortTopics ranks by the larger of this value
                    // and the message time.
                    builder.updateColumnValue("topTime", System.currentTimeMillis());
                    builder.where().eq("topic_id", "/gid/" + topic.getTargetid());
                    changed = builder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case USERS_CHAT:
                /** 更新私聊的置顶状态 **/
                try {
                    UpdateBuilder<UserBaseInfo, Integer> builder = messageDb.getUserBaseInfoDao()
                            .updateBuilder();
                    builder.updateColumnValue("top", topState);
                    builder.updateColumnValue("topTime", System.currentTimeMillis());
                    builder.where().eq("userid", topic.getUserId());
                    changed = builder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Other types store their state through MessageStateHelper, and its returned
                // number is used as the change count.
                int sortOrder = MessageStateHelper.getSortOrder(new FoldMessageStateInfo(topicType.getValue(),
                        topState,
                        System.currentTimeMillis()));
                changed = sortOrder;
        }

        if (changed > 0) {
            reloadAndEmit();
        }

        CLog.d("Message", "stickyOnTop changelines = " + changed);
    }
}
