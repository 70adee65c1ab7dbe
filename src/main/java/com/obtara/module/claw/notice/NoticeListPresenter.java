/*
 * Loads pages of notices for the list, always reading each page from the local ORMLite store. The
 * first page fetches notices from the server, encodes and saves them, then queries the store.
 * Later pages query the store only, using lastTimeStamp from the previous page as the bound. Each
 * page is decoded, given date header entries and turned into list items. On the first page of the
 * unfiltered list, when there are 10 or fewer notices, recommended users are appended; they are
 * cached in recommendList after their first fetch.
 */
package com.obtara.module.claw.notice;

import com.obtara.common.res.recommend.model.MessageRecommendModel;
import com.obtara.common.res.recommend.model.OnlineUidBean;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.time.TimeUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.claw.notice.db.NoticeRepository;
import com.obtara.module.claw.notice.api.NoticeApi;
import com.obtara.module.claw.notice.recommend.entity.EmptyItem;
import com.obtara.module.claw.notice.recommend.entity.INoticeListItem;
import com.obtara.module.claw.notice.recommend.entity.NoticeItem;
import com.obtara.module.claw.notice.recommend.entity.RecommendContentItem;
import com.obtara.module.claw.notice.recommend.entity.RecommendTitleItem;
import com.obtara.module.claw.notice.recommend.entity.StickNoticeItem;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingProtocol;
import com.obtara.module.core.component.tools.RemindManager;
import com.obtara.module.core.component.tools.RemindUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能描述：消息通知列表页面逻辑
 */

public class NoticeListPresenter extends BasePageListPresenter<INoticeListItem> {

    /**
     * Store used both to save fetched notices and to read pages back.
     */
    private NoticeRepository noticeDb = NoticeRepository.create();

    /**
     * Add timestamp of the last notice on the latest page. It is passed to queryBefore for the
     * next page and reset to Long.MAX_VALUE whenever page 0 is fetched.
     */
    private long lastTimeStamp = Long.MAX_VALUE;

    /**
     * Recommended users from the first fetch that returns a list. Once this is non-null, even if
     * empty, later first-page loads reuse it without calling the server.
     */
    private List<MessageRecommendModel> recommendList;

    /** 0 every notice, 1 the comments (and replies), 2 the likes. */
    private final int noticeType;

    public NoticeListPresenter(int noticeType) {
        this.noticeType = noticeType;
    }

    /** The notices' message types that this list shows: none named is every type. */
    private String[] msgTypes() {
        // Type 1 gives {"comment", "reply"}, type 2 gives {"like"}, and 0 or any other value gives
        // an empty array.
        return noticeType == 1 ? new String[]{"comment", "reply"} : noticeType == 2 ? new String[]{"like"} : new String[0];
    }

    @Override
    protected boolean createRequest(int pageIndex, int pageSize, List<INoticeListItem> data) {
        // Reports whether the page came back short. With pageSize 20, a page of 7 items returns
        // true and a full page of 20 returns false.
        return ValidationUtils.getSize(data) < pageSize;
    }

    /**
     * Rebuilds the objects that have no column after a database read: contentJson becomes a
     * NoticeContent and userJson becomes a UserBase. It must run before anything reads
     * getContentBean or getUserBean.
     */
    private Action1<List<Notice>> decodeNoticeJson() {
        return model -> {
            if (!ValidationUtils.isEmptyCollection(model)) {
                for (Notice notice : model) {
                    notice.setContentBean(GlobalConfig.getGson().fromJson(notice.getContentJson(), NoticeContent.class));
                    notice.setUserBean(GlobalConfig.getGson().fromJson(notice.getUserJson(), UserBase.class));
                }
            }
        };
    }


    /**
     * Headers are always inserted in front of the notice they label, so the last element is a
     * stored notice and its timestamp is a usable bound for the next query. An empty page leaves
     * the bound unchanged.
     */
    private Action1<List<Notice>> recordLastTimeStamp() {
        return model -> {
            if (!ValidationUtils.isEmptyCollection(model)) {
                lastTimeStamp = model.get(model.size() - 1).getAddTimeStamp();
            }
        };
    }

    /**
     * Prepares server notices for saving. The user object, which has no column, is copied into
     * userJson, and addTime is parsed into addTimeStamp, the value recordLastTimeStamp later
     * reads.
     */
    private Action1<List<Notice>> encodeNoticeFields() {
        return model -> {
            if (!ValidationUtils.isEmptyCollection(model)) {
                for (Notice notice : model) {
                    notice.setUserJson(GlobalConfig.getGson().toJson(notice.getUserBean()));
                    notice.setAddTimeStamp(TimeUtils.parseDuration(notice.getAddTime()));
                }
            }
        };
    }

    /**
     * Labels each notice with its relative day string. It then walks the list from the end and
     * inserts a header Notice, carrying only that string, in front of every notice whose label
     * differs from the one before it. Walking backwards keeps insertions from shifting indices not
     * yet visited. For example, labels [today, today, this week] become [H, N, N, H, N] on the
     * first page.
     */
    private Action1<List<Notice>> insertStickyHeaders(boolean appendToEnd) {
        return model -> {
            if (!ValidationUtils.isEmptyCollection(model)) {
                for (Notice item : model) {
                    item.setStickyTimeStr(NoticeTimeUtil.formatTimeString(item.getAddTime()));
                }
                for (int size = ValidationUtils.getSize(model) - 1; size >= 0; size--) {
                    Notice item = model.get(size);
                    if (size > 0) {
                        Notice prevItem = model.get(size - 1);
                        if (!ValidationUtils.isEqual(item.getStickyTimeStr(), prevItem.getStickyTimeStr())) {
                            Notice stickyItem = new Notice();
                            stickyItem.setStickyTimeStr(item.getStickyTimeStr());
                            model.add(size, stickyItem);
                        }
                    } else {
                        // When appending, the page's first notice is compared with the last item
                        // already shown, so a page that continues the same day gets no repeated
                        // header. A header is added only when that last item is a Notice or
                        // NoticeItem with a different label. On the first page, or when nothing is
                        // shown yet, the page always opens with a header.
                        if (appendToEnd && getItemCount() > 0) {
                            if (getItem(getItemCount() - 1) instanceof Notice) {
                                Notice prevItem = (Notice) getItem(getItemCount() - 1);
                                if (!ValidationUtils.isEqual(item.getStickyTimeStr(), prevItem.getStickyTimeStr())) {
                                    Notice stickyItem = new Notice();
                                    stickyItem.setStickyTimeStr(item.getStickyTimeStr());
                                    model.add(size, stickyItem);
                                }
                            } else if (getItem(getItemCount() - 1) instanceof NoticeItem) {
                                NoticeItem prevItem = (NoticeItem) getItem(getItemCount() - 1);
                                if (!ValidationUtils.isEqual(item.getStickyTimeStr(), prevItem.notice.getStickyTimeStr())) {
                                    Notice stickyItem = new Notice();
                                    stickyItem.setStickyTimeStr(item.getStickyTimeStr());
                                    model.add(size, stickyItem);
                                }
                            }
                        } else {
                            Notice stickyItem = new Notice();
                            stickyItem.setStickyTimeStr(item.getStickyTimeStr());
                            model.add(size, stickyItem);
                        }
                    }
                }
            }
        };
    }

    /**
     * Stored notices become NoticeItem and headers become StickNoticeItem. With more than 10
     * stored notices, or in the comment and like lists, the recommend section is left out.
     */
    private Func1<List<Notice>, Observable<List<INoticeListItem>>> buildNoticeListMapper() {
        return new Func1<List<Notice>, Observable<List<INoticeListItem>>>() {
            @Override
            public Observable<List<INoticeListItem>> call(final List<Notice> notices) {
                List<INoticeListItem> list = new ArrayList<>();
                int noticeNum = 0;
                for (int i = 0; i < notices.size(); i++) {
                    Notice notice = notices.get(i);
                    // An id above 0 marks a stored notice; 0 marks an inserted header.
                    if (notice.getId() > 0) {
                        noticeNum++;
                        list.add(new NoticeItem(notice));
                    } else {
                        list.add(new StickNoticeItem(notice));
                    }
                }
                if (noticeNum > 10 || noticeType != 0) {
                    return Observable.just(list);
                }
                if (recommendList == null) {
                    // The recommendation request runs only until recommendList is set. Its results
                    // then pass through an online status lookup before being turned into items.
                    return ServiceLocator.getInstance().getService(NoticeApi.class)
                            .queryRecommendUsers()
                            .observeOn(Schedulers.io())
                            .flatMap(new Func1<List<MessageRecommendModel>, Observable<List<MessageRecommendModel>>>() {
                                @Override
                                public Observable<List<MessageRecommendModel>> call(final List<MessageRecommendModel> messageRecommendModels) {
                                    if (ValidationUtils.isNotEmptyCollection(messageRecommendModels)) {
                                        // User ids are joined with commas for the status query, so
                                        // ids 7 and 9 give "7,9".
                                        StringBuilder uidBuilder = new StringBuilder();
                                        for (int i = 0, size = messageRecommendModels.size(); i < size; i++) {
                                            uidBuilder.append(messageRecommendModels.get(i).getRecommendUserInfo().getUserInfo().getUserid());
                                            if (i < messageRecommendModels.size() - 1) {
                                                uidBuilder.append(",");
                                            }
                                        }
                                        return ServiceLocator.getInstance().getService(NoticeApi.class).queryOnlineStatus(uidBuilder.toString())
                                                .map(new Func1<OnlineUidBean, List<MessageRecommendModel>>() {
                                                    @Override
                                                    public List<MessageRecommendModel> call(final OnlineUidBean onlineUidBean) {
                                                        // Each uid the server returns marks the first
                                                        // recommended user with that id as online. Users
                                                        // that are not returned keep their current flag.
                                                        if (ValidationUtils.isNotEmptyCollection(onlineUidBean.getData())) {
                                                            for (String uid : onlineUidBean.getData()) {
                                                                for (int j = 0, size1 = messageRecommendModels.size(); j < size1; j++) {
                                                                    if (messageRecommendModels.get(j).getRecommendUserInfo().getUserInfo().getUserid().equals(
                                                                            uid)) {
                                                                        messageRecommendModels.get(j).getRecommendUserInfo().setOnline(true);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        return messageRecommendModels;
                                                    }
                                                });
                                    }
                                    // An empty or null result skips the status query and is passed
                                    // on unchanged.
                                    return Observable.just(messageRecommendModels);
                                }
                            })
                            .map(new Func1<List<MessageRecommendModel>, List<INoticeListItem>>() {
                                @Override
                                public List<INoticeListItem> call(final List<MessageRecommendModel> messageRecommendModels) {
                                    // Cached here. An empty list is kept as well, so later
                                    // first-page loads skip the request, while a null result
                                    // leaves it to be fetched again.
                                    recommendList = messageRecommendModels;
                                    // With no notices, the list gets an EmptyItem ahead of the
                                    // recommend section.
                                    if (notices.size() == 0) {
                                        list.add(new EmptyItem());
                                    }
                                    if (ValidationUtils.isNotEmptyCollection(messageRecommendModels)) {
                                        // The section title takes its type from the first
                                        // recommendation.
                                        list.add(new RecommendTitleItem(messageRecommendModels.get(0).getType()));
                                        for (int i = 0; i < messageRecommendModels.size(); i++) {
                                            list.add(new RecommendContentItem(messageRecommendModels.get(i).getRecommendUserInfo()));
                                        }
                                    }
                                    return list;
                                }
                            });
                } else {
                    // Same layout as the network branch, built from the cached list. Here list is
                    // empty exactly when notices is, because each notice added one item.
                    if (list.size() == 0) {
                        list.add(new EmptyItem());
                    }
                    if (ValidationUtils.isNotEmptyCollection(recommendList)) {
                        list.add(new RecommendTitleItem(recommendList.get(0).getType()));
                        for (int i = 0; i < recommendList.size(); i++) {
                            list.add(new RecommendContentItem(recommendList.get(i).getRecommendUserInfo()));
                        }
                    }
                    return Observable.just(list);
                }
            }
        };
    }

    @Override
    protected Subscription fetchPage(int pageIndex, final int pageSize, Subscriber<List<INoticeListItem>> subscriber) {
        if (pageIndex == 0) {
            // Page 0 restarts the bound so that a reload does not continue from an earlier page's
            // last notice.
            lastTimeStamp = Long.MAX_VALUE;
            // The server list is encoded and saved first. The result of saveAll is dropped and the
            // page is read back from the store, so page 0 shows the same filtered, stored data
            // that later pages continue from. insertStickyHeaders gets false because nothing from
            // an earlier page comes before it.
            return ServiceLocator
                    .getInstance().getService(UserApi.class)
                    .getNoticeList()
                    .observeOn(Schedulers.io())
                    .map(PagingProtocol::getData)
                    .doOnNext(encodeNoticeFields())
                    .flatMap(noticeDb::saveAll)
                    .flatMap(noticeList -> noticeDb.queryBefore(lastTimeStamp, pageSize, msgTypes()))
                    .doOnNext(decodeNoticeJson())
                    .doOnNext(insertStickyHeaders(false))
                    .doOnNext(recordLastTimeStamp())
                    .flatMap(buildNoticeListMapper())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(noticeItemList -> {
                        // Once the first page reaches the main thread, the unread notice count is
                        // cleared and listeners are told through RxBus.
                        RemindManager.getInstance().setNoticeNum(0);
                        RxBus.getInstance().post(new RemindUpdateEvent());
                    }).subscribe(subscriber);
        } else {
            // Later pages read the store only and skip the recommend step.
            // insertStickyHeaders(true) checks the last item already shown, so a day header is not
            // repeated across the page boundary.
            return noticeDb
                    .queryBefore(lastTimeStamp, pageSize, msgTypes())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnNext(decodeNoticeJson())
                    .doOnNext(insertStickyHeaders(true))
                    .doOnNext(recordLastTimeStamp())
                    .flatMap(new Func1<List<Notice>, Observable<List<INoticeListItem>>>() {
                        @Override
                        public Observable<List<INoticeListItem>> call(List<Notice> notices) {
                            List<INoticeListItem> list = new ArrayList<>();
                            for (int i = 0; i < notices.size(); i++) {
                                Notice notice = notices.get(i);
                                // Same conversion as in buildNoticeListMapper.
                                if (notice.getId() > 0) {
                                    list.add(new NoticeItem(notice));
                                } else {
                                    list.add(new StickNoticeItem(notice));
                                }
                            }
                            return Observable.just(list);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }
}
