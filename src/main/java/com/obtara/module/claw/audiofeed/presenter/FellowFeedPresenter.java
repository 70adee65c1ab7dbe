/*
 * Loads the following feed. The first page uses the pull-down request, and later pages use the
 * server cursor. On the first page it reports a page-show event tagged by whether the feed had
 * data. When the server asks for recommendations, it adds recommended users after the feed, or
 * after an empty-state card, and marks the list as ended. Every completed load starts playback,
 * resets the new-feed remind count to 0 and posts a RemindUpdateEvent. removeItem deletes a card
 * locally and tells the view either about one removal or to refresh the whole set.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.EmptyInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.audiofeed.bean.RecommendUserParents;
import com.obtara.module.claw.audiofeed.fragment.FellowFeedFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.tools.RemindManager;
import com.obtara.module.core.component.tools.RemindUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

public class FellowFeedPresenter extends BasePageListPresenter<AbsCardBean> {
    /**
     * Server cursor from the last response that had data, used only for pages after the first; an
     * empty response leaves it unchanged.
     */
    private String cursor = "";
    private FellowFeedFragment fellowFragment;
    /**
     * Set on every response, and true only after a first page that carried recommendations; while
     * true, createRequest reports the list as ended.
     */
    private boolean isRecommendShown = false;//是否展示了推荐列表
    /**
     * Set to 0 each time recommendations are shown.
     */
    public int recommendPosition;//推荐列表的位置

    public FellowFeedPresenter(FellowFeedFragment fellowFeedFragment) {
        fellowFragment = fellowFeedFragment;
    }

    @Override
    protected Subscription fetchPage(int offset, int limit, Subscriber subscriber2) {
        Observable<FeedWorkInfoWrapper> listObservable2;
        // The first page always uses the pull-down request with "all"; the offset itself is not
        // sent.
        if (offset == 0) {
            listObservable2 = WorkApi.getPulldownFeedList("all");
        } else {
            listObservable2 = WorkApi.getFollowingFeedList(cursor, "");
        }
        return listObservable2.flatMap(new Func1<FeedWorkInfoWrapper, Observable<List<AbsCardBean>>>() {
            @Override
            public Observable<List<AbsCardBean>> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                if (ValidationUtils.isNotEmptyCollection(feedWorkInfoWrapper.getData())) {
                    cursor = feedWorkInfoWrapper.getCursor();
                }

                // contenttype is "1" when the first page has feed data and "2" when it is empty;
                // it is set before the page show is reported.
                if (offset == 0) {
                    if (!ValidationUtils.isEmptyCollection(feedWorkInfoWrapper.getData())) {
                        fellowFragment.getPageNode().setPageExtraParams(MapUtil.toMap("contenttype", "1"));
                    } else {
                        fellowFragment.getPageNode().setPageExtraParams(MapUtil.toMap("contenttype", "2"));
                    }
                    fellowFragment.updatePageNodeAndReportPageShow();
                }


                final List<AbsCardBean> list = new ArrayList<>();
                List<FeedWorkInfo> data = feedWorkInfoWrapper.getData();
                if (offset == 0) {
                    // A getNeedRecommend value of 1 takes the recommendation path; for example, an
                    // empty feed with the flag gives [EmptyInfo, user0, user1, ...].
                    if (feedWorkInfoWrapper.getNeedRecommend() == 1) {
                        isRecommendShown = true;
                        recommendPosition = 0;
                        if (ValidationUtils.isEmptyCollection(data)) {
                            EmptyInfo emptyInfo = new EmptyInfo();
                            list.add(emptyInfo);
                        } else if (ValidationUtils.isNotEmptyCollection(data)) {
                            list.addAll(data);
                        }

                        // The recommend request is chained here, so the subscriber receives one
                        // list: feed cards first, then recommended users.
                        return WorkApi.getRecommendList().map(new Func1<RecommendUserParents, List<AbsCardBean>>() {
                            @Override
                            public List<AbsCardBean> call(RecommendUserParents recommendUserParents) {
                                if (ValidationUtils.isNotEmptyCollection(recommendUserParents.getData())) {
                                    // Only the first recommended user carries the section title
                                    // and shows it.
                                    recommendUserParents.getData().get(0).setShowTitle(true);
                                    recommendUserParents.getData().get(0).setTitle(recommendUserParents.getTitle());


                                    List<RecommendUserParents.RecommendUserWrapper> followList = recommendUserParents.getData();
                                    int size = followList.size();
                                    // Each user stores its 0-based index within the recommend
                                    // list, not its position in the combined list.
                                    for (int i = 0; i < size; i++) {
                                        RecommendUserParents.RecommendUserWrapper wrapper = followList.get(i);
                                        wrapper.setPosition(i);
                                    }
                                    list.addAll(recommendUserParents.getData());
                                }

                                // If the recommend list is empty, the list holds only the feed
                                // cards or the EmptyInfo card.
                                return list;
                            }
                        });
                    } else {
                        isRecommendShown = false;
                        if (ValidationUtils.isNotEmptyCollection(data)) {
                            list.addAll(data);
                        }
                        return Observable.just(list);

                    }
                } else {

                    // Pages after the first never show recommendations, so paging goes back to the
                    // base rule.
                    isRecommendShown = false;
                    if (ValidationUtils.isNotEmptyCollection(data)) {
                        list.addAll(data);
                    }
                    return Observable.just(list);
                }
            }
        }).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Playback starts, then the new-feed count is zeroed and the change is
                        // broadcast, in that order, after the subscriber has the items.
                        fellowFragment.play();
                        RemindManager.getInstance().setNewFeedNum(0);
                        RxBus.getInstance().post(new RemindUpdateEvent());
                    }
                }
        ).subscribe(subscriber2);
    }

    @Override
    protected boolean createRequest(int offset, int size, List<AbsCardBean> originItems) {
        if (isRecommendShown) {
            return true;
        } else {
            return super.createRequest(offset, size, originItems);
        }
    }

    @Override
    public int removeItem(AbsCardBean item) {
        // indexOf uses equals, so the first matching card is the one removed.
        int itemPosition = items.indexOf(item);
        if (itemPosition >= 0) {
            items.remove(itemPosition);

            // If cards remain, the view gets a single removal at the old index; if the list is now
            // empty, the whole data set is refreshed instead.
            if (getBaseItemCount() > 0) {
                this.view.onItemRemoved(isEnded(), itemPosition);
            } else {
                this.view.onDataSetChanged(isEnded());
            }
            return itemPosition;
        } else {
            // When the item is not found, the base removeItem handles it.
            return super.removeItem(item);
        }

    }
}
