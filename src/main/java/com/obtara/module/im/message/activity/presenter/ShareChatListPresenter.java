/*
 * Builds the paged list of people a chat can be shared with: recent conversations first, then
 * followed users who are not already among them. fetchPage ignores its offset and count and reads
 * the base class's nextOffset and pageSize() instead. For the first page, recent topics are read
 * on an io thread, turned into items under a 最近联系 header on the main thread and stored in
 * recentContactItems. The follow list is then requested, and its new users are appended under a
 * 已关注用户 header. Later pages carry no recent topics and add only followers, still checked against
 * the recent contacts kept from the first page.
 */
package com.obtara.module.im.message.activity.presenter;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.message.fragment.ShareChatFragment;
import com.obtara.module.im.message.maintab.TopicManager;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.maintab.entity.UserTopicItem;
import com.obtara.module.im.message.models.ShareChatItem;
import com.obtara.module.im.message.models.ShareChatModel;
import com.obtara.module.im.message.models.ShareChatModelWrapper;
import com.obtara.module.im.message.models.UserTopic;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShareChatListPresenter extends BasePageListPresenter<ShareChatItem> {


    /**
     * Id of the logged-in user, read once at construction and used for every follow list request.
     */
    private String userId;
    /**
     * Recent contact items from the first page, with the header at index 0; cleared only when a
     * first page loads, so later pages still dedupe against it.
     */
    private List<ShareChatItem> recentContactItems = new ArrayList<>();

    public ShareChatListPresenter(ShareChatFragment fragment) {
        userId = ((LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation()).getUserId();
    }

    /**
     * Emits one list per page: recent contacts, if any, followed by the merged followers.
     */
    private Observable loadRecentContacts() {
        return Observable.create(new Observable.OnSubscribe<List<IMsgListItem>>() {
            @Override
            public void call(Subscriber<? super List<IMsgListItem>> subscriber) {
                List<IMsgListItem> items = new ArrayList<>();
                // Recent topics are read only for the first page; every other page starts from an
                // empty list.
                if (nextOffset == 0) {

                    List<UserTopic> chatMessages = new ArrayList<>();
                    TopicManager.getInstance().fillTopics(chatMessages);
                    // The order TopicManager's sort produces is the order of the recent contacts.
                    TopicManager.getInstance().sortTopics(chatMessages);
                    for (UserTopic userTopic : chatMessages) {
                        items.add(new UserTopicItem(userTopic));
                    }
                }
                subscriber.onNext(items);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<List<IMsgListItem>, List<ShareChatItem>>() {
            // Runs on the main thread. Each item is cast to UserTopicItem, which holds because the
            // source above only adds that type. An empty list gets no header and adds nothing to
            // recentContactItems.
            @Override
            public List<ShareChatItem> call(List<IMsgListItem> iMsgListItems) {
                List<ShareChatItem> items = new ArrayList<>();
                // Clearing comes before the empty check, so a first page with no recent topics
                // also leaves recentContactItems empty.
                if (nextOffset == 0) {
                    recentContactItems.clear();
                }
                if (ValidationUtils.isEmptyCollection(iMsgListItems)) {
                    return items;
                }
                if (nextOffset == 0) {
                    items.add(new ShareChatItem(ShareChatItem.TYPE_HEAD, "最近联系", null));
                }
                for (IMsgListItem topic : iMsgListItems) {
                    ShareChatModel shareChatModel = new ShareChatModel();
                    UserInfo userInfo = new UserInfo();
                    userInfo.setHeadphoto(((UserTopicItem) topic).userTopic.getUserFace());
                    userInfo.setNickname(((UserTopicItem) topic).userTopic.getTitle());
                    userInfo.setUserid(((UserTopicItem) topic).userTopic.getUserId());
                    shareChatModel.setUserInfo(userInfo);
                    items.add(new ShareChatItem(ShareChatItem.TYPE_NORMAL, "", shareChatModel));
                }
                // The header is stored too, which is why requestFollowers starts its copy at index
                // 1.
                recentContactItems.addAll(items);
                return items;
            }
        }).concatMap(new Func1<List<ShareChatItem>, Observable<?>>() {
            @Override
            public Observable<?> call(List<ShareChatItem> shareChatModels) {
                // concatMap waits for this follow list request, so a page is emitted only after
                // followers are merged in.
                return requestFollowers(shareChatModels, pageSize());
            }
        });
    }

    /**
     * Fetches followers from nextOffset and appends each one unless a recent contact has the same
     * nickname. Example: recent [head, A, B] and followers [B, C] give [head, A, B, followed head,
     * C]. With a null reply or an empty list, items comes back unchanged.
     */
    private Observable requestFollowers(final List<ShareChatItem> items, int pageSize) {

        return ServiceLocator.getInstance().getService(ImApi.class).getFollowList(userId, nextOffset, pageSize).map(new Func1<ShareChatModelWrapper, List<ShareChatItem>>() {
            @Override
            public List<ShareChatItem> call(ShareChatModelWrapper shareChatModelWrapper) {
                if (shareChatModelWrapper != null && !ValidationUtils.isEmptyCollection(shareChatModelWrapper.getDataList())) {
                    List<ShareChatItem> shareChatItems = new ArrayList<>();
                    // Starts at 1 to leave out the header that sits at index 0 whenever
                    // recentContactItems is not empty.
                    for (int i = 1; i < recentContactItems.size(); i++) {
                        shareChatItems.add(recentContactItems.get(i));
                    }
                    ShareChatItem obj = new ShareChatItem(ShareChatItem.TYPE_HEAD, "已关注用户", null);
                    // Stays true while no follower has been added, and is used to drop the header
                    // again.
                    boolean flag = true;
                    if (nextOffset == 0) {
                        items.add(obj);
                    }
                    for (ShareChatModel message : shareChatModelWrapper.getDataList()) {
                        boolean isEisx = false;//item exist
                        for (ShareChatItem shareChatItem : shareChatItems) {
                            // Matches by nickname only, so two different users with the same
                            // nickname count as one.
                            if (shareChatItem.getShareChatModel().getUserInfo().getNickname().equals(message.getUserInfo().getNickname())) {
                                isEisx = true;
                                break;
                            }
                        }
                        if (!isEisx) {
                            items.add(new ShareChatItem(ShareChatItem.TYPE_NORMAL, "", message));
                            flag = false;
                        }
                    }
                    // On the first page, a header with no followers beneath it is removed; later
                    // pages never added one.
                    if (flag && nextOffset == 0) {
                        items.remove(obj);
                    }
                    return items;
                } else {
                    return items;
                }
            }
        });
    }

    @Override
    protected Subscription fetchPage(int offset, int count, Subscriber<List<ShareChatItem>> subscriber) {

        // Each call reads recent topics again only when nextOffset is 0, so reloading from the
        // first page rebuilds both sections.
        return loadRecentContacts().subscribe(subscriber);
    }
}
