/*
 * Builds the profile's works list: on the first page an optional draft card followed by published
 * works, and on later pages only works. Each fetchPage first scans the local draft records on an
 * IO thread, deleting unavailable ones, and delivers a PlaySnapshot on the main thread. It turns
 * that snapshot into a possible draft item, then flatMaps to UserApi.getWorkList and appends the
 * work items, also storing the works in FeedWorkManager for the playlist screen. A side request
 * for moment feeds posts EmptyPublishBean on RxBus when the works page is empty but moments exist.
 */
package com.obtara.module.claw.personal.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.bean.PlaySnapshot;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.app.api.FeedWorkApi;
import com.obtara.module.claw.personal.fragment.PersonalWorksFragment;
import com.obtara.module.claw.personal.model.PersonalWorkItem;
import com.obtara.module.claw.publish.bean.EmptyPublishBean;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.claw.report.ui.FeedWorkManager;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.record.db.RecordOpenHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonalWorksPresenter extends BasePageListPresenter<PersonalWorkItem> {
    private PersonalWorksFragment worksFragment;
    private String userId = "";
    /**
     * Feed id of the last work in the latest non-empty page. It is sent as the cursor on the next
     * getWorkList call.
     */
    private String lastFeedId = "";

    public PersonalWorksPresenter(PersonalWorksFragment worksFragment) {
        this.worksFragment = worksFragment;
        if (worksFragment.getArguments() != null) {
            userId = this.worksFragment.getArguments().getString("key_user_id");
        }
    }

    /**
     * Reads every stored record with listRecords(false), skips nulls, deletes each record that is
     * not available and collects the draft covers of the rest. Only the first record whose draft
     * asks for the incomplete toast sets the flag and its record id; the id stays -1 if no record
     * does. Example: three available records, the second and third needing the toast, give count
     * 3, three covers, the flag true and the second record's id.
     */
    private Observable<PlaySnapshot> loadDraftRecords() {
        return Observable.create(new Observable.OnSubscribe<PlaySnapshot>() {
            @Override
            public void call(Subscriber<? super PlaySnapshot> subscriber) {
                RecordOpenHelper recordDBHelper = RecordOpenHelper.getInstance(ArmsUtils.getContext());
                List<RecordBase> recordList = recordDBHelper.listRecords(false);
                List<String> covers = new ArrayList<>();
                boolean needShowUnCompleteToast = false;
                int firstUnCompleteRecordID = -1;
                for (RecordBase record : recordList) {
                    if (null == record){
                        continue;
                    }

                    // Called before the availability check and the draft getters below.
                    record.toObject();
                    if (!record.isRecordAvailable()) {
                        RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);
                        continue;
                    }
                    covers.add(record.getDraft().getCover());

                    if (record.getDraft().isNeedShowUnCompleteToast() && !needShowUnCompleteToast) {
                        needShowUnCompleteToast = true;
                        firstUnCompleteRecordID = record.getRecordId();
                    }
                }
                subscriber.onNext(new PlaySnapshot(covers.size(), covers, needShowUnCompleteToast, firstUnCompleteRecordID));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public Subscription fetchPage(final int page, final int pageSize, final Subscriber<List<PersonalWorkItem>> subscriber) {
        // Page 0 is a pull-down refresh and other pages are pull-ups. lastFeedId is sent either
        // way.
        final String loadType = page == 0 ? "pulldown" : "pullup";
        return loadDraftRecords()
                .map(new Func1<PlaySnapshot, List<PersonalWorkItem>>() {
                    @Override
                    public List<PersonalWorkItem> call(PlaySnapshot playSnapshot) {
                        // This step runs on the main thread because loadDraftRecords observes
                        // there. The login service is looked up through the router on every page.
                        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
                        List<PersonalWorkItem> lstItems = new ArrayList<PersonalWorkItem>();
                        // The draft card leads the list only on the first page, only when
                        // checkUserId accepts this profile's id, and only when getMode() is
                        // positive. Otherwise the list starts empty.
                        if (page == 0 && loginService.checkUserId(userId) && playSnapshot.getMode() > 0) {
                            PersonalWorkItem item0 = new PersonalWorkItem();
                            item0.setRecordDraftBean(playSnapshot);
                            item0.setType(PersonalWorkItem.DRAFT_TYPE);
                            lstItems.add(item0);
                        }
                        return lstItems;
                    }
                })
                .flatMap(new Func1<List<PersonalWorkItem>, Observable<List<PersonalWorkItem>>>() {
                    @Override
                    public Observable<List<PersonalWorkItem>> call(final List<PersonalWorkItem> list) {
                        return ServiceLocator.getInstance()
                                .getService(UserApi.class)
                                .getWorkList(loadType, userId, lastFeedId, "work")
                                .map(new Func1<FeedWorkInfoWrapper, List<PersonalWorkItem>>() {
                                    @Override
                                    public List<PersonalWorkItem> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                                        // A refresh empties the shared work cache before refilling
                                        // it, so the cache matches this list from its first page.
                                        if (page == 0) {
                                            FeedWorkManager.getInstance().clearWorkInfos();
                                        }
                                        if (feedWorkInfoWrapper != null && feedWorkInfoWrapper.getData() != null && feedWorkInfoWrapper.getData().size() != 0) {
                                            for (int i = 0; i < feedWorkInfoWrapper.getData().size(); i++) {
                                                FeedWorkManager.getInstance().addWorkInfo(feedWorkInfoWrapper.getData().get(i));
                                            }
                                        }

                                        // Example: a page of 20 works ending with feed id "w20"
                                        // sets the cursor to "w20" and appends 20 NORMAL_TYPE
                                        // items after any draft card.
                                        if (feedWorkInfoWrapper != null && ValidationUtils.isNotEmptyCollection(feedWorkInfoWrapper.getData())) {
                                            lastFeedId = feedWorkInfoWrapper.getData().get(feedWorkInfoWrapper.getData().size() - 1).getFeedid();

                                            for (FeedWorkInfo info : feedWorkInfoWrapper.getData()) {
                                                PersonalWorkItem item = new PersonalWorkItem();
                                                item.setType(PersonalWorkItem.NORMAL_TYPE);
                                                item.setWorkInfo(info);
                                                list.add(item);
                                            }
                                        }

                                        // The result of this request does not change the returned
                                        // list. It is issued on every page, and its errors are
                                        // only logged.
                                        ServiceLocator.getInstance().getService(FeedWorkApi.class)
                                                .getFeedWorkList("pulldown", userId, "", "moment", "")
                                                .subscribe(new Action1<FeedWorkInfoWrapper>() {
                                                    @Override
                                                    public void call(FeedWorkInfoWrapper wrapper) {
                                                        // Posts only when this works page came back empty
                                                        // and the moment list is non-empty.
                                                        if (feedWorkInfoWrapper != null && ValidationUtils.isEmptyCollection(feedWorkInfoWrapper.getData()) && wrapper != null && !ValidationUtils.isEmptyCollection(wrapper.getData())) {  // 个人中心没有歌曲，却有声画
                                                            RxBus.getInstance().post(new EmptyPublishBean());
                                                        }
                                                    }
                                                }, throwable -> CLog.d("PersonalWorkPresenter", "error !!"));
                                        return list;
                                    }
                                });
                    }
                })
                .subscribe(subscriber);
    }

}
