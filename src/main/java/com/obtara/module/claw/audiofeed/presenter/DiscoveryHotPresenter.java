/*
 * Builds the hot discovery feed from two sources. Upload-progress cards come from the play service
 * through createSubscription, and pages of works come from WorkApi through fetchPage. The first
 * page (offset 0) uses a fixed request and records a refresh timestamp. Later pages continue from
 * lastFeedId, the id of the last feed in the previous response. When a first page has works, the
 * subscriber puts one billboard card in front of them, controlled by hasHeaderCard, which
 * fetchPage sets per offset. Each completed page also asks the fragment to play, and first pages
 * update the page report parameters.
 */
package com.obtara.module.claw.audiofeed.presenter;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.error.VolleyError;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.adapter.DiscoveryHotAdapter;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.audiofeed.bean.UploadInfo;
import com.obtara.module.claw.audiofeed.fragment.DiscoveryHotFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

public class DiscoveryHotPresenter extends BasePageListPresenter<AbsCardBean> {

    /**
     * Time of the most recent offset-0 request, set in fetchPage.
     */
    private long refreshTimestamp;
    /**
     * Cursor for later pages. It changes only when a response has data, so an empty page keeps the
     * previous value.
     */
    private String lastFeedId = "";
    /**
     * Read by createSubscription, which sets it back to true after every run. While it is true,
     * tasks in state 24 are removed instead of shown.
     */
    private boolean uploadingVisible = true;
    /**
     * fetchPage sets this to false for offset 0, so the subscriber prepends a billboard card, and
     * to true for later pages, so none is added.
     */
    private boolean hasHeaderCard = false;
    private DiscoveryHotFragment fragment;


    public DiscoveryHotPresenter(DiscoveryHotFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A reload always requests offset 0. reloading stays true until the subscriber is unsubscribed,
     * which covers both completion and cancellation.
     */
    @Override
    public void reload() {
        loadData(false);
        lastReloadTime = System.currentTimeMillis();
        Subscriber<List<AbsCardBean>> subscriber = createSubscriber(true);
        reloading = true;
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                reloading = false;
            }
        }));
        // The offset is fixed at 0, so this always takes the first-page branch of fetchPage,
        // including the hasHeaderCard reset and a new refreshTimestamp.
        Subscription subscription = fetchPage(0, pageSize(), subscriber);
        subscriptions.add(subscription);
    }

    public long getRefreshTimestamp() {
        return refreshTimestamp;
    }

    @Override
    protected Subscriber<List<AbsCardBean>> createSubscriber(final boolean reset, final boolean showErrorToast) {
        return new Subscriber<List<AbsCardBean>>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                e.printStackTrace();
                view.onLoadError();
                if (showErrorToast && (e instanceof VolleyError)) {
                    ((VolleyError) e).toastError();
                }
            }

            public void onNext(List<AbsCardBean> resources) {
                if (reset) {
                    nextOffset = initialOffset();
                    items.clear();
                }

                int oldItemCount = getItemCount();

                if (!ValidationUtils.isEmptyCollection(resources)) {
                    // The billboard is added only when the page is non-empty and the header flag
                    // is false. For example, a reset page of 10 works leaves 11 items: the
                    // billboard followed by the 10 works.
                    if (!hasHeaderCard) {
                        items.add(new AbsCardBean() {
                            @Override
                            public int getFeedType() {
                                return DiscoveryHotAdapter.BILLBOARD;
                            }
                        });
                    }
                    items.addAll(resources);
                }

                // ended comes from createRequest on the requested offset, page size and results.
                // It is computed before nextOffset advances.
                ended = createRequest(nextOffset, pageSize(), resources);
                nextOffset = computeNextOffset(nextOffset, resources);

                if (reset) {
                    view.onDataSetChanged(isEnded());
                } else {
                    // The inserted count covers only the fetched works and leaves out any
                    // billboard card.
                    int count = (resources == null) ? 0 : resources.size();

                    view.onItemRangeInserted(isEnded(), oldItemCount, count);
                }
                onPageLoaded(items, reset);
            }
        };
    }

    /**
     * If the header was empty and the new list is not, only the inserted range at 0 is notified.
     * Example: 0 to 2 upload cards inserts positions 0 to 1. Any other change redraws everything.
     * When getBaseItemCount() is 0, the list is redrawn only if the header size changed.
     */
    @Override
    public void replaceData(List<AbsCardBean> list) {
        boolean isEmptyCollection = ValidationUtils.isEmptyCollection(dataList);
        // The old header size is kept so the zero-base-items branch can tell whether the header
        // changed size.
        int size = dataList.size();
        dataList.clear();
        dataList.addAll(list);
        if (getBaseItemCount() > 0) {
            if (!isEmptyCollection || ValidationUtils.isEmptyCollection(list)) {
                view.onDataSetChanged(isEnded());
            } else {
                view.onItemRangeInserted(isEnded(), 0, dataList.size());
            }
        } else if (getBaseItemCount() == 0 && size != dataList.size()) {
            view.onDataSetChanged(isEnded());
        }
    }

    @Override
    protected boolean createRequest(int offset, int num, List<AbsCardBean> resources) {
        return super.createRequest(offset, num, resources);
    }

    @Override
    protected Subscription fetchPage(final int offset, int num, final Subscriber subscriber) {
        Observable<FeedWorkInfoWrapper> observable = null;
        if (offset == 0) {
            refreshTimestamp = System.currentTimeMillis();
            observable = WorkApi.getHotWorkFeedsByNum();
            hasHeaderCard = false;
        } else {
            observable = WorkApi.getHotWorkFeedList(lastFeedId);
            hasHeaderCard = true;
        }

        return observable
                .flatMap(new Func1<FeedWorkInfoWrapper, Observable<List<AbsCardBean>>>() {
                    @Override
                    public Observable<List<AbsCardBean>> call(FeedWorkInfoWrapper wrapper) {
                        if (ValidationUtils.isNotEmptyCollection(wrapper.getData())) {
                            // The id of the last feed in the response becomes the cursor for the
                            // next page.
                            lastFeedId = wrapper.getData().get(wrapper.getData().size() - 1).getFeedid();
                        }
                        // Only first pages set contenttype, "1" when works came back and "2" when
                        // none did. The fragment then updates its page node and reports the page
                        // show.
                        if (offset == 0) {
                            if (!ValidationUtils.isEmptyCollection(wrapper.getData())) {
                                fragment.getPageNode().setPageExtraParams(MapUtil.toMap("contenttype", "1"));
                            } else {
                                fragment.getPageNode().setPageExtraParams(MapUtil.toMap("contenttype", "2"));
                            }
                            fragment.updatePageNodeAndReportPageShow();
                        }
                        // The works are copied into a fresh card list, so null or empty data still
                        // emits an empty list.
                        List<AbsCardBean> list = new ArrayList<>();
                        List<FeedWorkInfo> data = wrapper.getData();
                        if (offset == 0) {
                            if (ValidationUtils.isNotEmptyCollection(data)) {
                                list.addAll(data);
                            }
                            return Observable.just(list);
                        }
                        if (ValidationUtils.isNotEmptyCollection(data)) {
                            list.addAll(data);
                        }
                        return Observable.just(list);

                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Runs after every page request that completes, first or later, but not
                        // after an error.
                        fragment.play();
                    }
                })
                .subscribe(subscriber);
    }

    @Nullable
    @Override
    protected Subscription createSubscription(Subscriber<List<AbsCardBean>> subscriber) {
        // Emits the header cards synchronously on subscribe. It reads the play service's song
        // items and assumes the service is found. Tasks in state 102 are skipped, and the rest are
        // wrapped in one UploadInfo card. Exactly one list is emitted, which is empty when no task
        // remains.
        return Observable.create(new Observable.OnSubscribe<List<AbsCardBean>>() {
            @Override
            public void call(Subscriber<? super List<AbsCardBean>> observer) {
                PlayService playService = (PlayService) ARouter.getInstance().build(
                        "/play/service/PlayService").navigation();
                List<AbsCardBean> list = new ArrayList<>();
                if (ValidationUtils.isNotEmptyCollection(playService.getSongItems())) {
                    UploadInfo uploadInfo = new UploadInfo();
                    List<UploadTask> mixTasks = new ArrayList<>();
                    Iterator<? extends UploadTask> iterator = playService.getSongItems().iterator();
                    while (iterator.hasNext()) {
                        UploadTask task = iterator.next();
                        if (task.getState() != 102){
                            if (uploadingVisible) {
                                if (task.getState() == 24) {
                                    // The removal goes through the iterator of the collection that
                                    // getSongItems returned.
                                    iterator.remove();
                                } else {
                                    mixTasks.add(task);
                                }
                            } else {
                                mixTasks.add(task);
                            }
                        }
                    }
                    if (!ValidationUtils.isEmptyCollection(mixTasks)) {
                        uploadInfo.setMixUploadTasks(mixTasks);
                        list.add(uploadInfo);
                    }
                }
                uploadingVisible = true;
                observer.onNext(list);
                observer.onCompleted();
            }
        }).subscribe(subscriber);
    }

    /**
     * Looks for the bean among the header cards first. If found, it sends a single removal when
     * feed items exist and a full redraw otherwise. Beans not in the header go to the base class.
     */
    @Override
    public int removeItem(AbsCardBean bean) {
        int i = dataList.indexOf(bean);
        if (i >= 0) {
            dataList.remove(i);
            if (getBaseItemCount() > 0) {
                view.onItemRemoved(isEnded(), i);
            } else {
                view.onDataSetChanged(isEnded());
            }
            return i;
        }
        return super.removeItem(bean);
    }
}
