/*
 * Builds the message tab's list and holds it in one shared instance. Each refresh signal runs
 * TopicListOnSubscribe on an io thread, which reads and sorts the stored user and group topics.
 * The pipeline then appends recommended users when the list is short, looks up online state for
 * chat partners and recommended users, and pushes the result into a BehaviorSubject that
 * getMessageList hands out. getMessageList must subscribe the pipeline before requestRefresh for a
 * refresh to be seen. deleteTopic and setStickyOnTop write pin and topic data to the database, and
 * setStickyOnTop rebuilds the list through reload when a row changed.
 */
package com.obtara.module.im.message.maintab;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.recommend.model.MessageRecommendModel;
import com.obtara.common.res.recommend.model.MessageUserOnlineStateModel;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.module.core.component.tools.RemindManager;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.connection.ChatManager;
import com.obtara.module.im.im.TorreRio;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.maintab.entity.EmptyItem;
import com.obtara.module.im.message.maintab.entity.FiveKingKongItem;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.maintab.entity.MessageCommonItem;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.BehaviorSubject;

/**
 * A single instance is reached through SingletonHolder, so the subjects and the cached
 * recommendations are shared by all callers for the life of the process.
 */
public class MessageMainPresenter {
    /**
     * Each onNext(null) from requestRefresh triggers one full rebuild; as a PublishSubject it
     * drops any signal sent before getMessageList has subscribed the pipeline to it.
     */
    protected PublishSubject<Void> refreshSubject = PublishSubject.create();
    /**
     * Holds the latest built list and replays it to new subscribers; it is null until the first
     * getMessageList and is replaced once it has errored or completed (see shouldLoad).
     */
    protected BehaviorSubject<List<IMsgListItem>> listSubject;
    /**
     * Recommended users from the first successful fetch; once set, later refreshes and reload
     * reuse it instead of calling getRecommendUsers again.
     */
    private List<MessageRecommendModel> recommendList;

    public static MessageMainPresenter getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static final MessageMainPresenter instance = new MessageMainPresenter();
    }

    /**
     * The pipeline is built only when shouldLoad allows it; otherwise the existing subject is
     * returned, so repeated calls share one pipeline and immediately see the last list.
     */
    public Observable<List<IMsgListItem>> getMessageList() {
        if (shouldLoad()) {
            listSubject = BehaviorSubject.create();
            refreshSubject.asObservable()
                .observeOn(Schedulers.io())
                .flatMap(v -> Observable.create(new TopicListOnSubscribe(this)))
                .flatMap(new Func1<List<IMsgListItem>, Observable<List<IMsgListItem>>>() {
                    @Override
                    public Observable<List<IMsgListItem>> call(List<IMsgListItem> items) {
                        // enough topics: no recommended users appended
                        if (items.size() > 10) {
                            return Observable.just(items);
                        } else if (recommendList == null) {
                            // On the first short list, recommendations are fetched once, cached,
                            // and appended as a title plus one content row per user; the result
                            // then goes on to the online-state lookup.
                            return ServiceLocator.getInstance().getService(ImApi.class).getRecommendUsers()
                                .observeOn(Schedulers.io())
                                .map(new Func1<List<MessageRecommendModel>, List<IMsgListItem>>() {
                                    @Override
                                    public List<IMsgListItem> call(List<MessageRecommendModel> list) {
                                        recommendList = list; // cache recommended users
                                        if (items.size() == 0) {
                                            items.add(new EmptyItem());
                                        }
                                        // The title takes its type from the first entry; none, no title.
                                        if (!list.isEmpty()) items.add(new RecommendTitleItem(list.get(0).getType()));
                                        for (int i = 0; i < list.size(); i++) {
                                            items.add(new RecommendContentItem(list.get(i).getRecommendUserInfo()));
                                        }
                                        return items;
                                    }
                                });
                        } else {
                            // The cached path builds the same layout as the fetch branch,
                            // synchronously from recommendList.
                            if (items.size() == 0) {
                                items.add(new EmptyItem());
                            }
                            if (!recommendList.isEmpty()) items.add(new RecommendTitleItem(recommendList.get(0).getType()));
                            for (int i = 0; i < recommendList.size(); i++) {
                                items.add(new RecommendContentItem(recommendList.get(i).getRecommendUserInfo()));
                            }
                            return Observable.just(items);
                        }
                    }
                })
                .flatMap(createOnlineStateMapper())
                // subscribed at once: a refresh requested right after this call is not lost
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listSubject);
        }

        return listSubject.asObservable();
    }

    /**
     * Returns a flatMap step that requests the online state of every collected user id and writes
     * the results back into the same item objects, then emits that same list.
     */
    public Func1<List<IMsgListItem>, Observable<List<IMsgListItem>>> createOnlineStateMapper() {
        return new Func1<List<IMsgListItem>, Observable<List<IMsgListItem>>>() {
            @Override
            public Observable<List<IMsgListItem>> call(List<IMsgListItem> items) {
                // Comma-joined ids of chat partners and recommended users, e.g. "5,9,12".
                String healthySet = collectUserIds(items);
                return ServiceLocator.getInstance().getService(ImApi.class)
                    .getOnlineState(healthySet)
                    .map(
                        new Func1<MessageUserOnlineStateModel, List<IMsgListItem>>() {
                            @Override
                            public List<IMsgListItem> call(MessageUserOnlineStateModel model) {
                                // A missing or empty state list leaves the items untouched instead
                                // of failing the refresh.
                                if (model == null
                                    || CommonUtils.isEmptyCollection(model.getList())) {
                                    return items;
                                }
                                // For each reported user the rows are scanned only up to the first
                                // match, so a user present both as a chat topic and as a
                                // recommendation updates only whichever row comes first.
                                for (MessageUserOnlineStateModel.OnlineRoomStateItem item : model
                                    .getList()) {
                                    final int size = items.size();
                                    for (int i = 0; i < size; i++) {
                                        IMsgListItem current = items.get(i);

                                        if (current.getItemType() == IMsgListItem.TYPE_USER_TOPIC) {
                                            UserTopicItem currentItem = (UserTopicItem) current;

                                            // Only one-to-one chat topics are matched; group
                                            // topics are skipped even when the ids are equal.
                                            if (String.valueOf(item.getUserId())
                                                .equals(currentItem.userTopic.getUserId())
                                                && currentItem.userTopic.getType().getValue()
                                                == TopicType.USERS_CHAT.getValue()) {
                                                currentItem.userTopic.setUserOnlineRoomStatus(item);
                                                items.set(i, current);
                                                break;
                                            }
                                        } else if (current.getItemType() == IMsgListItem.TYPE_RECOMMEND) {
                                            RecommendContentItem
                                                recommendItem = (RecommendContentItem) current;
                                            if (String.valueOf(item.getUserId())
                                                .equals(recommendItem.users.getUserInfo()
                                                    .getUserid())) {
                                                // The user is marked online only for status value 2;
                                                // any other value sets offline.
                                                recommendItem.users.setOnline(
                                                    item.getOnlineStatus() == 2);
                                                break;
                                            }
                                        }
                                    }
                                }
                                return items;
                            }
                        }
                    );
            }
        };
    }

    /**
     * Joins ids in list order with commas; group topics and other row types add nothing.
     */
    private String collectUserIds(List<IMsgListItem> items) {
        StringBuilder healthySet = new StringBuilder();

        for (IMsgListItem item : items) {
            if (item.getItemType() == IMsgListItem.TYPE_USER_TOPIC) {
                UserTopicItem userTopic = (UserTopicItem) item;
                if (userTopic.userTopic.getType().getValue() == TopicType.USERS_CHAT.getValue()) {
                    healthySet.append(userTopic.userTopic.getUserId());
                    healthySet.append(",");
                }
            } else if (item.getItemType() == IMsgListItem.TYPE_RECOMMEND) {
                RecommendContentItem recommendItem = (RecommendContentItem) item;
                healthySet.append(recommendItem.users.getUserInfo().getUserid());
                healthySet.append(",");
            }
        }

        // drop the trailing separator
        if (!StringUtils2.isBlank(healthySet.toString())) {
            // This is skipped when nothing was appended, because deleting index -1 of an empty
            // builder would throw.
            healthySet.deleteCharAt(healthySet.length() - 1);
        }
        return healthySet.toString();
    }

    /**
     * Two passes rely on Collections.sort being stable. The first orders newest first by the later
     * of message time and pin time; the second orders by isTop descending and keeps the time order
     * within the pinned and unpinned groups. Example: A unpinned at 300, B pinned at 100 and C
     * pinned at 200 end as C, B, A.
     */
    public void sortTopics(List<UserTopic> topics) {
        Collections.sort(topics, (lhs, rhs) -> Long.compare(Math.max(rhs.getTimestamp(), rhs.getTopTime()),
            Math.max(lhs.getTimestamp(), lhs.getTopTime())));

        Collections.sort(topics, (lhs, rhs) -> {
            if (lhs.getIsTop() < rhs.getIsTop()) {
                return 1;
            } else if (lhs.getIsTop() == rhs.getIsTop()) {
                return 0;
            } else {
                return -1;
            }
        });
    }

    /**
     * Appends one-to-one topics first, then group topics; both callers sort the result afterwards,
     * so this order does not survive.
     */
    public void loadTopics(List<UserTopic> nodes) {
        final boolean hadForbidden = false;
        loadUserMessages(nodes, hadForbidden);
        loadGroupTopics(nodes);
    }

    /**
     * Group topics take their pin flag and pin time from TopicLastId rows keyed "/gid/" plus the
     * target id; topics without such a row keep the values they were loaded with.
     */
    private void loadGroupTopics(List<UserTopic> nodes) {
        List<UserTopic> familyUserMessage = (List<UserTopic>) new TopicMessageDao(
            FamilyMessage.class).getFamilyTopicList();

        List<TopicLastId> topicLastIds = UserMessageOpenHelper.getInstance(ArmsUtils.getContext())
            .getTopicLastIdDao().queryForAll();
        if (CommonUtils.isNotEmpty(topicLastIds)) {
            // If two rows share a topic id, the one later in query order wins.
            Map<String, TopicLastId> topicLastIdMap = new HashMap<>(topicLastIds.size());
            for (TopicLastId topicLastId : topicLastIds) {
                topicLastIdMap.put(topicLastId.getTopicId(), topicLastId);
            }
            for (UserTopic userTopic : familyUserMessage) {
                TopicLastId lastId = topicLastIdMap.get("/gid/" + userTopic.getTargetid());
                if (lastId != null) {
                    userTopic.setIsTop(lastId.top);
                    userTopic.setTopTime(lastId.topTime);
                }
            }
        }

        nodes.addAll(familyUserMessage);
    }

    /**
     * True before the first build and after the pipeline has ended by error or completion; in
     * those states getMessageList rebuilds and reload does nothing.
     */
    public boolean shouldLoad() {
        return listSubject == null
            || listSubject.hasThrowable()
            || listSubject.hasCompleted();
    }

    /**
     * Reads every stored one-to-one conversation topic through a TopicMessageDao for UserMessage.
     */
    private void loadUserMessages(List<UserTopic> nodes, boolean hadForbidden) {
        TopicMessageDao messageDao = new TopicMessageDao(UserMessage.class);
        List<UserTopic> userMessages = messageDao.getUserTopicList();
        nodes.addAll(userMessages);
    }

    /**
     * Only has an effect after getMessageList has subscribed the pipeline; each call costs a
     * database read and an online-state request.
     */
    public void requestRefresh() {
        refreshSubject.onNext(null);
    }

    /**
     * Quick rebuild for a live pipeline: it reads and sorts topics on an io thread, appends the
     * cached recommendations, skips the online-state lookup, and pushes the list into listSubject
     * on the main thread.
     */
    public void reload() {
        if (shouldLoad()) {
            return;
        }
        Observable.create((Observable.OnSubscribe<List<IMsgListItem>>) emitter -> {
            try {
                List<UserTopic> nodes = new ArrayList<>();
                loadTopics(nodes);
                sortTopics(nodes);
                List<IMsgListItem> messages = new ArrayList<>();
                for (UserTopic item : nodes) {
                    messages.add(new UserTopicItem(item));
                }

                // The title type comes from the cached list's first entry; none, no title.
                if (recommendList != null) { // keep recommended user list
                    if (!recommendList.isEmpty()) messages.add(new RecommendTitleItem(recommendList.get(0).getType()));
                    for (int i = 0; i < recommendList.size(); i++) {
                        messages.add(new RecommendContentItem(recommendList.get(i).getRecommendUserInfo()));
                    }
                }
                // Emits once, then completes; errors go to the ToastingSubscriber and never to
                // listSubject, so the main pipeline stays live.
                emitter.onNext(messages);
                emitter.onCompleted();
            } catch (Exception e) {
                emitter.onError(e);
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ToastingSubscriber<List<IMsgListItem>>() {
                @Override
                public void onNext(List<IMsgListItem> list) {
                    listSubject.onNext(list);
                }
            });
    }

    /**
     * Removes the conversation from storage and resets its pin flag, which lives in a separate
     * table that survives the deletion; topic types other than the two handled here are ignored.
     */
    public void deleteTopic(UserTopic node) {
        TopicType type = node.getType();
        switch (type) {
            case COMMON_CHAT: {
                String gid = "/gid/" + node.getTargetid();
                ChatManager.getInstance().setChatState(gid, false);
                TopicMessageDao messageDao = new TopicMessageDao(FamilyMessage.class);
                messageDao.deleteTopicIfFamily(node);
                UpdateBuilder updateBuilder = UserMessageOpenHelper.getInstance(ArmsUtils.getContext())
                    .getTopicLastIdDao().updateBuilder();
                try {
                    // An SQLException from the pin reset is only logged, and the message deletion
                    // above still stands.
                    updateBuilder.updateColumnValue("top", 0);
                    updateBuilder.where().eq("topic_id", "/gid/" + node.getTargetid());
                    updateBuilder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            break;
            case USERS_CHAT: {
                new TopicMessageDao<UserMessage>(UserMessage.class).deleteTopic(node);
                // Stops TorreRio tracking of this user together with deleting the conversation.
                TorreRio.getInstance().removeTracked(node.getUserId());
                UpdateBuilder<UserBaseInfo, Integer> updateBuilder =
                    UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getUserBaseInfoDao().updateBuilder();
                try {
                    updateBuilder.updateColumnValue("top", 0);
                    updateBuilder.where().eq("userid", node.getUserId());
                    updateBuilder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Puts the summary row at index 0 and the system notice row at index 1, so these two rows lead
     * every list built by TopicListOnSubscribe; counts missing from RemindManager's map default to
     * 0.
     */
    void addSystemItems(List<IMsgListItem> itemList) {
        //添加5大金刚部分
        FiveKingKongItem fiveKingKongItem = new FiveKingKongItem();
        int commentAndLoveCount = RemindManager.getInstance().getNoticeNums().getOrDefault("userNoticeNum", 0);
        fiveKingKongItem.setCommentAndLikeNum(commentAndLoveCount);
        int addFriendNum = RemindManager.getInstance().getNoticeNums().getOrDefault("followNoticeNum", 0);
        fiveKingKongItem.setFriendsNum(addFriendNum);
        itemList.add(0, fiveKingKongItem);

        //添加系统通知
        com.obtara.common.service.login.service.LoginService loginService = (com.obtara.common.service.login.service.LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        MessageCommonItem messageItem = new MessageCommonItem();
        messageItem.setTitle("猫爪小助手");
        // Without a logged-in user id a fixed welcome text is shown; otherwise the user id itself
        // becomes the subtitle.
        if (TextUtils.isEmpty(loginService.getUserId())) {
            messageItem.setSubTitle("喵～ 欢迎来到猫爪K歌！");
        } else {
            messageItem.setSubTitle(loginService.getUserId());
        }
        messageItem.setNum(RemindManager.getInstance().getNoticeNums().getOrDefault("sysNoticeNum", 0));
        itemList.add(1, messageItem);
    }

    /**
     * Writes the pin flag with the current time as topTime, so sortTopics places a newly pinned
     * topic first among the pinned ones; lines holds the number of changed rows.
     */
    void setStickyOnTop(UserTopic node, int top) {
        int lines = 0;
        UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
        TopicType type = node.getType();
        switch (type) {
            case COMMON_CHAT: {
                try {
                    UpdateBuilder updateBuilder = helper.getTopicLastIdDao().updateBuilder();
                    updateBuilder.updateColumnValue("top", top);
                    updateBuilder.updateColumnValue("topTime", System.currentTimeMillis());
                    updateBuilder.where().eq("topic_id", "/gid/" + node.getTargetid());
                    lines = updateBuilder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            }
            case USERS_CHAT: {
                try {
                    UpdateBuilder<UserBaseInfo, Integer> updateBuilder = helper.getUserBaseInfoDao().updateBuilder();
                    updateBuilder.updateColumnValue("top", top);
                    updateBuilder.updateColumnValue("topTime", System.currentTimeMillis());
                    updateBuilder.where().eq("userid", node.getUserId());
                    lines = updateBuilder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // Other topic types go through FoldMessageStateManager, and its return value is
                // used as the change count.
                lines = FoldMessageStateManager.getFoldStateIndex(
                    new FoldMessageStateInfo(type.getValue(), top, System.currentTimeMillis())
                );
                break;
            }
        }
        // The list is rebuilt only when something changed: a user with no UserBaseInfo row gives 0
        // changed rows and no rebuild. reload itself does nothing unless the pipeline is live.
        if (lines > 0) {
            reload();
        }
        CLog.d("Message", "stickyOnTop changelines = " + lines);
    }
}
