/*
 * Loads notices for a paged list, caches them in a local database and adds date-group header rows.
 * Offset 0 fetches the list from PersonalApi, saves it and reads the newest page back. Later pages
 * come only from the database and are older than cursorTimeStamp. Each page is restored from
 * stored JSON, given headers and used to move the cursor on an io thread, then delivered on the
 * main thread, so pages must be requested in order from offset 0.
 */
package com.obtara.module.claw.notice;

import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.time.ServerTimeUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.event.EventBusHelper;
import com.obtara.module.claw.audiofeed.utils.RemindManager;
import com.obtara.module.claw.audiofeed.utils.RemindUpdatedEvent;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.claw.notice.db.NoticeDao;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingProtocol;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NoticePresenter extends BasePageListPresenter<Notice> {
    private NoticeDao database;
    // addTimeStamp of the oldest loaded notice; the next page is queried before it
    private long cursorTimeStamp = Long.MAX_VALUE;

    public NoticePresenter() {
        database = NoticeDao.create();
    }

    /**
     * The offset only tells the first page apart; the position of later pages comes from
     * cursorTimeStamp.
     */
    @Override
    protected Subscription fetchPage(final int offset, final int size, Subscriber<List<Notice>> observer) {
        Observable<List<Notice>> observable;
        if (offset == 0) {
            // Resetting to Long.MAX_VALUE makes the query return the newest size notices, so a
            // refresh starts from the top.
            cursorTimeStamp = Long.MAX_VALUE;
            observable = ServiceLocator.getInstance().getService(PersonalApi.class).getNoticeList()
                    .observeOn(Schedulers.io())
                    .map(PagingProtocol::getData)
                    .doOnNext(prepareForStorage())
                    .flatMap((Func1<List<Notice>, Observable<Integer>>) noticeList -> database.saveAll(noticeList))
                    .flatMap((Func1<Integer, Observable<List<Notice>>>) res -> database.queryBefore(cursorTimeStamp, size))
                    .doOnNext(parseContent())
                    .doOnNext(insertStickyHeaders(false))
                    .doOnNext(updateCursor())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((Action1<List<Notice>>) noticeList -> {
                        // Only a network refresh clears the unread-notice count and posts
                        // RemindUpdatedEvent.
                        RemindManager.getInstance().setNoticeNum(0);
                        EventBusHelper.getInstance().post(new RemindUpdatedEvent());
                    });
        } else {
            observable = database.queryBefore(cursorTimeStamp, size)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnNext(parseContent())
                    .doOnNext(insertStickyHeaders(true))
                    .doOnNext(updateCursor())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observable.subscribe(observer);
    }

    /**
     * True when the page came back short, e.g. 7 items for a size of 20; a full page of 20 gives
     * false.
     */
    @Override
    protected boolean createRequest(int offset, int size, List<Notice> data) {
        return ObjectUtils.sizeOf(data) < size;
    }

    /**
     * Serializes the user bean to JSON and converts addTime to addTimeStamp, the value that
     * queryBefore and the cursor depend on.
     */
    private Action1<List<Notice>> prepareForStorage() {
        return data -> {
            if (!ObjectUtils.isEmptyCollection(data)) {
                for (Notice notice : data) {
                    notice.setUserJson(GlobalConfig.getGson().toJson(notice.getUserBean()));
                    notice.setAddTimeStamp(ServerTimeUtils.toTimestamp(notice.getAddTime()));
                }
            }
        };
    }

    private Action1<List<Notice>> updateCursor() {
        return data -> {
            if (!ObjectUtils.isEmptyCollection(data)) {
                // Headers are inserted before their notice, so the last item is always a real
                // notice with an addTimeStamp.
                cursorTimeStamp = data.get(data.size() - 1).getAddTimeStamp();
            }
        };
    }

    /**
     * Rebuilds contentBean and userBean from the JSON strings kept in the database, the reverse of
     * what prepareForStorage does for the user.
     */
    private Action1<List<Notice>> parseContent() {
        return data -> {
            if (!ObjectUtils.isEmptyCollection(data)) {
                for (final Notice notice : data) {
                    notice.setContentBean(GlobalConfig.getGson().fromJson(notice.getContentJson(), NoticeContent.class));
                    notice.setUserBean(GlobalConfig.getGson().fromJson(notice.getUserJson(), UserBase.class));
                }
            }
        };
    }

    /**
     * Tags each notice with its group label, then inserts a header Notice carrying only that label
     * wherever the label changes. Walking backwards keeps lower indices valid as rows are
     * inserted. Example: labels [今天, 今天, 本周] become [H今天, 今天, 今天, H本周, 本周].
     */
    private Action1<List<Notice>> insertStickyHeaders(boolean fromLocal) {
        return (List<Notice> notices) -> {
            if (!ObjectUtils.isEmptyCollection(notices)) {
                for (Notice notice : notices) {
                    notice.setStickyTimeStr(NoticeTimeUtils.formatParsedTime(notice.getAddTime()));
                }
                for (int i = ObjectUtils.sizeOf(notices) - 1; i >= 0; i--) {
                    final Notice preNotice;
                    final Notice notice = notices.get(i);
                    if (i > 0) {
                        preNotice = notices.get(i - 1);
                        if (ObjectUtils.equalsObject(notice.getStickyTimeStr(), preNotice.getStickyTimeStr())) {
                            continue;
                        }
                    } else if (fromLocal && getCount() > 0) {
                        preNotice = getItem(getCount() - 1);
                        if (ObjectUtils.equalsObject(notice.getStickyTimeStr(), preNotice.getStickyTimeStr())) {
                            continue;
                        }
                    }
                    Notice stickyNotice = new Notice();
                    stickyNotice.setStickyTimeStr(notice.getStickyTimeStr());
                    notices.add(i, stickyNotice);
                }
            }
        };
    }
}
