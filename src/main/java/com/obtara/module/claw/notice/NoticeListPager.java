package com.obtara.module.claw.notice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.recommend.model.MessageRecommendModel;
import com.obtara.common.res.recommend.model.MessageUserOnlineStateModel;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.time.TimeUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.claw.notice.db.NoticeRepository;
import com.obtara.module.claw.notice.recommend.entity.EmptyItem;
import com.obtara.module.claw.notice.recommend.entity.INoticeListItem;
import com.obtara.module.claw.notice.recommend.entity.NoticeItem;
import com.obtara.module.claw.notice.recommend.entity.RecommendContentItem;
import com.obtara.module.claw.notice.recommend.entity.RecommendTitleItem;
import com.obtara.module.claw.notice.recommend.entity.StickNoticeItem;
import com.obtara.module.claw.notice.api.NoticeApi;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingProtocol;
import com.obtara.module.core.component.tools.RemindChangedEvent;
import com.obtara.module.core.component.tools.RemindManager;
import com.obtara.module.core.component.tools.ReminderApi;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Pages the notice list for one notice type. Types 1 and 2 read comment and like notices by page
 * index and stop at 200 counted items. Any other type reads "other" notices by a timestamp cursor
 * and may add recommended users after the first page. Each method first asks PatchProxy, and a
 * loaded patch's result replaces the method body.
 */
public class NoticeListPager extends PageListPresenter<INoticeListItem> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All pages are read from this local store. Even the first page is read back from it after the
     * network result has been inserted.
     */
    private NoticeRepository database = NoticeRepository.create();
    /**
     * Recommendations are cached after the first successful fetch, so later first-page loads
     * rebuild the block without any network call.
     */
    private List<MessageRecommendModel> recommendList;
    /**
     * Add timestamp of the last notice on the previous page, used only by getOtherNotices to find
     * the next page.
     */
    private long cursorTime = Long.MAX_VALUE;
    private int noticeType;

    public NoticeListPager(int noticeType) {
        this.noticeType = noticeType;
    }

    /**
     * Maps the first page to list items. For type 0 with at most 10 real notices, it also appends
     * a recommendation title and one content item per recommended user. Later pages use a simpler
     * mapper in request() that never adds recommendations.
     */
    private Func1<List<Notice>, rx.Observable<List<INoticeListItem>>> createItemMapper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13570, new Class[0], Func1.class);
        if (result.isSupported) {
            return (Func1) result.result;
        } else {
            return new Func1<List<Notice>, rx.Observable<List<INoticeListItem>>>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public rx.Observable<List<INoticeListItem>> call(List<Notice> notices) {
                    PatchProxyResult result1 = PatchProxy.proxy(new Object[]{notices}, this, changeQuickRedirect, false, 13583, new Class[]{List.class}, rx.Observable.class);
                    if (result1.isSupported) {
                        return (rx.Observable) result1.result;
                    } else {
                        int count = 0;
                        final ArrayList<INoticeListItem> list = new ArrayList<>();
                        // A positive id marks a real notice. Others, such as the header notices
                        // inserted by the sticky action, become header items, and only real
                        // notices are counted.
                        for (Notice notice : notices) {
                            if (notice.getId() > 0) {
                                count++;
                                list.add(new NoticeItem(notice));
                            } else {
                                list.add(new StickNoticeItem(notice));
                            }
                        }
                        // Example: 12 real notices, or any type other than 0, return the items
                        // unchanged. 10 or fewer real notices on type 0 get recommendations.
                        if (count > 10 || noticeType != 0) {
                            return rx.Observable.just(list);
                        } else {
                            if (recommendList == null) {
                                return ServiceLocator.getInstance().getService(NoticeApi.class).getRecommendUsers().observeOn(Schedulers.io()).flatMap(new Func1<List<MessageRecommendModel>, rx.Observable<List<MessageRecommendModel>>>() {

                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public rx.Observable<List<MessageRecommendModel>> call(final List<MessageRecommendModel> messageRecommendModels) {
                                        PatchProxyResult result2 = PatchProxy.proxy(new Object[]{messageRecommendModels}, this, changeQuickRedirect, false, 13587, new Class[]{List.class}, rx.Observable.class);
                                        if (result2.isSupported) {
                                            return (rx.Observable) result2.result;
                                        } else {
                                            // An empty or null recommendation list skips the
                                            // online lookup and passes straight through.
                                            if (CommonUtils.isNotEmpty(messageRecommendModels)) {
                                                StringBuilder stringBuilder = new StringBuilder();
                                                for (int i = 0, size = messageRecommendModels.size(); i < size; i++) {
                                                    stringBuilder.append(messageRecommendModels.get(i).getRecommendUserInfo().getUserInfo().getUserid());
                                                    if (i <= messageRecommendModels.size() - 1) {
                                                        stringBuilder.append(",");
                                                    }
                                                }
                                                // Online state is fetched for all recommended ids in
                                                // one comma-joined request, and the result marks
                                                // matching users before the list goes on.
                                                return ServiceLocator.getInstance().getService(NoticeApi.class).isUserOnline(stringBuilder.toString()).map(new Func1<MessageUserOnlineStateModel, List<MessageRecommendModel>>() {

                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public List<MessageRecommendModel> call(MessageUserOnlineStateModel messageUserOnlineStateModel) {
                                                        PatchProxyResult result3 = PatchProxy.proxy(new Object[]{messageUserOnlineStateModel}, this, changeQuickRedirect, false, 13589, new Class[]{MessageUserOnlineStateModel.class}, List.class);
                                                        if (result3.isSupported) {
                                                            return (List) result3.result;
                                                        } else {
                                                            if (CommonUtils.isNotEmpty(messageUserOnlineStateModel.getList())) {
                                                                for (MessageUserOnlineStateModel.OnlineRoomStateItem item : messageUserOnlineStateModel.getList()) {
                                                                    for (int i = 0, size1 = messageRecommendModels.size(); i < size1; i++) {
                                                                        // The returned user id is a number, while the
                                                                        // recommendation holds a string, so it is compared
                                                                        // by its string form. Only the first match per item
                                                                        // is marked.
                                                                        if (messageRecommendModels.get(i).getRecommendUserInfo().getUserInfo().getUserid().equals(String.valueOf(item.getUserId()))) {
                                                                            messageRecommendModels.get(i).getRecommendUserInfo().setOnline(true);
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            return messageRecommendModels;
                                                        }
                                                    }
                                                });
                                            } else {
                                                return rx.Observable.just(messageRecommendModels);
                                            }
                                        }
                                    }
                                }).map(new Func1<List<MessageRecommendModel>, List<INoticeListItem>>() {

                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public List<INoticeListItem> call(List<MessageRecommendModel> messageRecommendModels) {
                                        PatchProxyResult result2 = PatchProxy.proxy(new Object[]{messageRecommendModels}, this, changeQuickRedirect, false, 13585, new Class[]{List.class}, List.class);
                                        if (result2.isSupported) {
                                            return (List) result2.result;
                                        } else {
                                            // Cached before the items are built, so the next
                                            // first-page load takes the branch without a network
                                            // call.
                                            recommendList = messageRecommendModels;
                                            // With no notices at all, an empty-state item comes
                                            // first, so the recommendations show below it.
                                            if (notices.size() == 0) {
                                                list.add(new EmptyItem());
                                            }
                                            list.add(new RecommendTitleItem(messageRecommendModels.get(0).getType()));
                                            for (int i = 0; i < messageRecommendModels.size(); i++) {
                                                list.add(new RecommendContentItem(messageRecommendModels.get(i).getRecommendUserInfo()));
                                            }
                                            return list;
                                        }
                                    }
                                });
                            } else {
                                // Same check as the network branch. The items list holds one entry
                                // per notice, so an empty list means no notices.
                                if (list.size() == 0) {
                                    list.add(new EmptyItem());
                                }
                                list.add(new RecommendTitleItem(recommendList.get(0).getType()));
                                for (int i = 0; i < recommendList.size(); i++) {
                                    list.add(new RecommendContentItem(recommendList.get(i).getRecommendUserInfo()));
                                }
                                return rx.Observable.just(list);
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * For types 1 and 2, cuts a new page so the counted items never go past 200.
     */
    private Action1<List<Notice>> createTrimAction() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13571, new Class[0], Action1.class);
        if (result.isSupported) {
            return (Action1) result.result;
        } else {
            return new Action1<List<Notice>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(final List<Notice> list) {
                    if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 13591, new Class[]{List.class}, void.class).isSupported) {
                        return;
                    }
                    if (noticeType == 1 || noticeType == 2) {
                        if (countNoticeItems() + list.size() > 200) {
                            // Example: 190 counted items plus a 20-notice page gives 210, so the
                            // first 10 notices of the page are dropped. subList().clear() removes
                            // them from the page list itself.
                            List<Notice> trimList = list.subList(0, countNoticeItems() + list.size() - 200);
                            trimList.clear();
                        }
                    }
                }
            };
        }
    }

    /**
     * Rebuilds the content and user beans from the JSON strings stored with each notice. It must
     * run before anything reads those beans.
     */
    private Action1<List<Notice>> createJsonParseAction() {
        return list -> {
            if (PatchProxy
                    .proxy(new Object[]{list}, null, changeQuickRedirect, true, 13575, new Class[]{List.class},
                            void.class).isSupported) {
                return;
            }
            if (!CommonUtils.isEmptyCollection(list)) {
                for (Notice notice :
                        list) {
                    notice.setContentBean(SdkConfig.getGson().fromJson(notice.getContentJson(), NoticeContent.class));
                    notice.setUserBean(SdkConfig.getGson().fromJson(notice.getUserJson(), UserBase.class));
                }
            }
        };
    }

    /**
     * Runs after the sticky action. Headers are only inserted before an existing index, so the
     * last element is still a real notice with its timestamp.
     */
    private Action1<List<Notice>> createCursorAction() {
        return list -> {
            if (PatchProxy
                    .proxy(new Object[]{list}, this, changeQuickRedirect, false, 13576, new Class[]{List.class},
                            void.class).isSupported) {
                return;
            }
            if (!CommonUtils.isEmptyCollection(list)) {
                cursorTime = list.get(list.size() - 1).getAddTimeStamp();
            }
        };
    }

    /**
     * Prepares network notices for storage by turning the user bean into JSON and the add time
     * string into a timestamp. The cursor and the database rely on that timestamp.
     */
    private Action1<List<Notice>> createJsonSerializeAction() {
        return list -> {
            if (PatchProxy
                    .proxy(new Object[]{list}, null, changeQuickRedirect, true, 13577, new Class[]{List.class},
                            void.class).isSupported) {
                return;
            }
            if (!CommonUtils.isEmptyCollection(list)) {
                for (Notice notice : list) {
                    notice.setUserJson(SdkConfig.getGson().toJson(notice.getUserBean()));
                    notice.setAddTimeStamp(TimeUtils.formatTimestamp(notice.getAddTime()));
                }
            }
        };
    }

    /**
     * 重写两个方法
     */
    @Override
    public boolean checkHasMore(int pageIndex, int pageSize, List<INoticeListItem> data) {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[]{new Integer(pageIndex), new Integer(pageSize), data}, this, changeQuickRedirect, false, 13567,
                        new Class[]{int.class, int.class, List.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (noticeType == 1 || noticeType == 2) {
            return countNoticeItems() >= 200 || CommonUtils.sizeOf(data) < pageSize;
        } else {
            // True when the page came back shorter than pageSize. A null page counts as size 0.
            return CommonUtils.sizeOf(data) < pageSize;
        }
    }

    /**
     * Counts loaded items whose item type is not 2. This is the count the 200-item cap is measured
     * against.
     */
    private int countNoticeItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13572, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            int count = 0;
            if (CommonUtils.isNotEmpty(getItems())) {
                for (int i = 0; i < getItems().size(); i++) {
                    if (getItems().get(i).getItemType() != 2) {
                        count++;
                    }
                }

            }
            return count;
        }
    }

    /**
     * Page 0 refreshes from the network, stores the result and shows the stored page. Later pages
     * read only from the local store.
     */
    @Override
    public Subscription fetchPage(final int pageIndex, final int pageSize, final Subscriber<List<INoticeListItem>> emitter) {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[]{new Integer(pageIndex), new Integer(pageSize), emitter}, this, changeQuickRedirect, false, 13568,
                        new Class[]{int.class, int.class, Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        } else if (pageIndex == 0) {
            // Reset so a refresh does not carry over the cursor left by the previous last page.
            cursorTime = Long.MAX_VALUE;
            return ServiceLocator.getInstance().getService(PersonalApi.class).getNoticeList().observeOn(Schedulers.io())
                    .d(PagingProtocol::getData).b(createJsonSerializeAction()).c((List<Notice> notices) -> {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[]{notices}, this, changeQuickRedirect,
                                false, 13579, new Class[]{List.class}, rx.Observable.class);
                        if (result1.isSupported) {
                            return (rx.Observable<Integer>) result1.result;
                        }
                        // The network page is only inserted. What is shown comes from the query
                        // that follows, filtered by type.
                        return database.insertNotices(notices);
                    }).c((Integer integer) -> {
                        PatchProxyResult result1 = PatchProxy.proxy(
                                new Object[]{new Integer(pageIndex), new Integer(pageSize), integer}, this,
                                changeQuickRedirect, false, 13578, new Class[]{int.class, int.class, Integer.class},
                                rx.Observable.class);
                        if (result1.isSupported) {
                            return (rx.Observable<List<Notice>>) result1.result;
                        }
                        // Step order matters: parse the JSON, add headers, take the cursor from
                        // the last notice, then map to items. The trim action is not used here,
                        // because page 0 replaces the list.
                        return queryNotices(noticeType, pageIndex, pageSize);
                    })
                    .b(createJsonParseAction()).b(createStickyTimeAction(false)).b(createCursorAction()).c
                            (createItemMapper()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).b((List<INoticeListItem> list) -> {
                        // Clears the unread counter only after the first page has been delivered.
                        resetNoticeNum(list);
                    }).subscribe(emitter);
        } else {
            // Trim runs before the sticky action, so inserted headers never take up any of the
            // 200-item allowance. merge=true lets the first header be skipped when it continues
            // the period already on screen.
            return queryNotices(noticeType, pageIndex, pageSize).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .b(createJsonParseAction()).b(createTrimAction()).b(createStickyTimeAction(true))
                    .b(createCursorAction()).flatMap(new Func1<List<Notice>, rx.Observable<List<INoticeListItem>>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public rx.Observable<List<INoticeListItem>> call(List<Notice> notices) {
                            PatchProxyResult result1 = PatchProxy.proxy(new Object[]{notices}, this, changeQuickRedirect, false, 13581, new Class[]{List.class}, rx.Observable.class);
                            if (result1.isSupported) {
                                return (rx.Observable) result1.result;
                            } else {
                                ArrayList<INoticeListItem> list = new ArrayList<>();
                                for (Notice notice : notices) {
                                    if (notice.getId() > 0) {
                                        list.add(new NoticeItem(notice));
                                    } else {
                                        list.add(new StickNoticeItem(notice));
                                    }
                                }
                                return rx.Observable.just(list);
                            }
                        }
                    }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(emitter);
        }
    }

    /**
     * Inserts a header notice before each run of notices that share a period label. Example:
     * labels [今天, 今天, 本周] become [header 今天, 今天, 今天, header 本周, 本周].
     */
    private Action1<List<Notice>> createStickyTimeAction(boolean merge) {
        return list -> {
            if (PatchProxy
                    .proxy(new Object[]{new Byte(merge ? (byte) 1 : (byte) 0), list}, this, changeQuickRedirect, false, 13574,
                            new Class[]{boolean.class, List.class}, void.class).isSupported) {
                return;
            }
            if (!CommonUtils.isEmptyCollection(list)) {
                for (Notice notice : list) {
                    notice.setStickyTimeStr(NoticeTimeUtils.formatFromString(notice.getAddTime()));
                }
                // Walks backwards so that inserting at index i never shifts the indices still to
                // be visited.
                for (int i = CommonUtils.sizeOf(list) - 1; i >= 0; i--) {
                    Notice notice = list.get(i);
                    if (i > 0) {
                        Notice preNotice = list.get(i - 1);
                        //时间段不同插入时间item
                        if (!CommonUtils.isEqual(notice.getStickyTimeStr(), preNotice.getStickyTimeStr())) {
                            Notice stickyNotice = new Notice();
                            stickyNotice.setStickyTimeStr(notice.getStickyTimeStr());
                            list.add(i, stickyNotice);
                        }
                    } else if (!merge || getItemCount() <= 0) {
                        Notice stickyNotice = new Notice();
                        stickyNotice.setStickyTimeStr(notice.getStickyTimeStr());
                        list.add(i, stickyNotice);
                    } else if (getItem(getItemCount() - 1) instanceof Notice) {
                        Notice preNotice = (Notice) getItem(getItemCount() - 1);
                        if (!CommonUtils.isEqual(notice.getStickyTimeStr(), preNotice.getStickyTimeStr())) {
                            Notice stickyNotice = new Notice();
                            stickyNotice.setStickyTimeStr(notice.getStickyTimeStr());
                            list.add(i, stickyNotice);
                        }
                    } else if (getItem(getItemCount() - 1) instanceof NoticeItem) {
                        NoticeItem preNotice = (NoticeItem) getItem(getItemCount() - 1);
                        if (!CommonUtils.isEqual(notice.getStickyTimeStr(), preNotice.notice.getStickyTimeStr())) {
                            Notice stickyNotice = new Notice();
                            stickyNotice.setStickyTimeStr(notice.getStickyTimeStr());
                            list.add(i, stickyNotice);
                        }
                    }
                }
            }
        };
    }

    /**
     * Types 1 and 2 page by index. Every other type pages by the timestamp cursor and ignores
     * pageIndex.
     */
    private rx.Observable<List<Notice>> queryNotices(int noticeType, int pageIndex, int pageSize) {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[]{new Integer(noticeType), new Integer(pageIndex), new Integer(pageSize)}, this,
                        changeQuickRedirect, false, 13569, new Class[]{int.class, int.class, int.class}, rx.Observable
                                .class);
        if (result.isSupported) {
            return (rx.Observable) result.result;
        } else {
            if (noticeType == 1) {
                return database.getCommentNotices(pageIndex, pageSize);
            } else if (noticeType == 2) {
                return database.getLikeNotices(pageIndex, pageSize);
            } else {
                return database.getOtherNotices(cursorTime, pageSize);
            }
        }

    }

    private void resetNoticeNum(List<INoticeListItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 13573, new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // Type 0 clears the system notice counter. Every other type clears the user notice
        // counter, both locally and on the server, and then tells listeners the counts changed.
        if (noticeType == 0) {
            RemindManager.getInstance().setCount("sysNoticeNum", 0);
            ServiceLocator.getInstance().getService(ReminderApi.class).resetRemind("sysNoticeNum")
                    .subscribe(new ToastingSubscriber<Object>() {
                    });
        } else {
            RemindManager.getInstance().setCount("userNoticeNum", 0);
            ServiceLocator.getInstance().getService(ReminderApi.class).resetRemind("userNoticeNum")
                    .subscribe(new ToastingSubscriber<Object>() {
                    });
        }
        FlowableEventBus.getInstance().post(new RemindChangedEvent());
    }
}
