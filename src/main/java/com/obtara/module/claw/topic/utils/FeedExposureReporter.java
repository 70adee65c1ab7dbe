/*
 * Reports exposure events for the feed cards shown in a RecyclerView, sending each feed id at most
 * once until the shared set is cleared. reportExposure moves the work onto an RxJava io thread and
 * walks the items from position 0 to the last visible position. For each item not yet exposed it
 * fills a FeedSensorEvent by feed type, records the id in the static set, then tracks the event.
 * clearExposedFeeds empties that set, so a later report sends events again for items already
 * reported.
 */
package com.obtara.module.claw.topic.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedExposureReporter {
    /**
     * When PatchProxy reports a call as supported, each method returns at once and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 当前页面已曝光数据集合，用于控制是否重复曝光
     * 用feedid记录
     */
    private static Set<String> exposedFeedIds = new HashSet<>();

    /**
     * Runs asynchronously: the caller returns before any event is tracked, and the list and view
     * are read later on the io thread.
     */
    public static void reportExposure(final RecyclerView recyclerView, final List<AbsCardBean> feeds, final String location, final String cardType) {
        if (PatchProxy.proxy(new Object[]{recyclerView, feeds, location, cardType}, null, changeQuickRedirect, true, 14918, new Class[]{RecyclerView.class, List.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Subscribing right away starts the body once on an io scheduler thread; the emitter is
        // never given a value or completion.
        Observable.create(new ObservableOnSubscribe<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 14920, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // An empty location reports nothing and leaves the exposed set untouched.
                    if (TextUtils.isEmpty(location)) {
                        return;
                    }
                    // Assumes a LinearLayoutManager. If nothing is visible the position is -1 and
                    // the loop does not run.
                    int report_item_pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    FeedSensorEvent adSensorEvent;
                    // Both bounds apply: with the last visible position 5 and only 3 feeds, i runs
                    // 0 to 2.
                    for (int i = 0; i <= report_item_pos && i < feeds.size(); i++) {
                        FeedWorkInfo feedWorkInfo = (FeedWorkInfo) feeds.get(i);
                        // Ids already reported on earlier calls are skipped, so scrolling back
                        // does not resend them.
                        if (exposedFeedIds.contains(feedWorkInfo.getFeedid())) {
                            continue;
                        }
                        adSensorEvent = new FeedSensorEvent();
                        // The line is the item's adapter index i, not its offset on screen.
                        adSensorEvent.setLine(i);
                        adSensorEvent.setOp(1);
                        adSensorEvent.setLoc(location);
                        // feed types 1, 0 and 11 are work cards or ad cards
                        if (feeds.get(i).getFeedType() == AbsCardBean.IWORKBASE ||
                                feeds.get(i).getFeedType() == AbsCardBean.IWORKINFO ||
                                feeds.get(i).getFeedType() == AbsCardBean.IADVERTISEMENT) {
                            // Ad cards use the feed id and report type "advertisement"; the other
                            // two work types use the work id and the caller's cardType.
                            adSensorEvent.setCard_id(feeds.get(i).getFeedType() ==
                                    AbsCardBean.IADVERTISEMENT ? ((FeedWorkInfo) feeds.get(i)).getFeedid() :
                                    ((FeedWorkInfo) feeds.get(i)).getWorkInfo().getWorkid());
                            adSensorEvent.setCard_type(feeds.get(i).getFeedType() ==
                                    AbsCardBean.IADVERTISEMENT ?
                                    "advertisement" : cardType);
                        } else if (feeds.get(i).getFeedType() == AbsCardBean.IEXTEND) {
                            adSensorEvent.setCard_id(((FeedWorkInfo) feeds.get(i)).getFeedId());
                            adSensorEvent.setCard_type("extend");
                            // Group fields stay null and 0 when the extend data or the group card
                            // id is absent.
                            String groupType = null, groupCardId = null;
                            int groupnum = 0;
                            if (((FeedWorkInfo) feeds.get(i)).getExtend() != null) {
                                if (((FeedWorkInfo) feeds.get(i)).getExtend().getGroupType() != null) {
                                    groupType = ((FeedWorkInfo) feeds.get(i)).getExtend().getGroupType();
                                }
                                if (((FeedWorkInfo) feeds.get(i)).getExtend().getData() != null && ((FeedWorkInfo) feeds.get(i)).getExtend().getData().size() >= 0) {
                                    // groupnum is the count of entries in the extend data list,
                                    // e.g. 4 entries give 4.
                                    groupnum = ((FeedWorkInfo) feeds.get(i)).getExtend().getData().size();
                                }
                            }
                            if (((FeedWorkInfo) feeds.get(i)).getGroupCardId() != null) {
                                groupCardId = ((FeedWorkInfo) feeds.get(i)).getGroupCardId();
                            }
                            adSensorEvent.setGroupType(groupType);
                            adSensorEvent.setGroupCardId(groupCardId);
                            adSensorEvent.setGroupnum(groupnum);
                        } else if (feeds.get(i).getFeedType() == AbsCardBean.IDYNAMIC) {
                            // Items of any other type still get an event carrying only line, op
                            // and loc.
                            adSensorEvent.setCard_id(feeds.get(i).getFeedId());
                            adSensorEvent.setCard_type("moment");
                        }
                        // The id is recorded before track runs, so if track throws, the item
                        // counts as exposed but its event is not sent.
                        exposedFeedIds.add(feedWorkInfo.getFeedid());
                        adSensorEvent.track();
                    }
                } catch (Exception e1) {
                    // Any exception ends the walk. Later items are neither reported nor recorded,
                    // and the error is only printed.
                    e1.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new ToastingObserver());
    }

    /**
     * Afterwards every item counts as unexposed again, so the next reportExposure call reports all
     * visible items.
     */
    public static void clearExposedFeeds() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14919, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        exposedFeedIds.clear();
    }
}
