/*
 * Loads a topic's works page by page, sometimes topped by a billboard, as cards for the topic work
 * fragment. fetchPage picks the hot or regular thread endpoint from the shared topicSwitch bean
 * and maps the response with toWorkCards. Through flatMap, it may then make a second request for
 * the billboard rank list before emitting. The lastThread cursor is state shared between calls:
 * page 0 always starts from an empty cursor and each non-empty page stores the cursor for the
 * next, so pages must be requested in order. Subscribing also tells the fragment to play.
 */
package com.obtara.module.claw.topic.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.audiofeed.presenter.FeedCardLoadPresenter;
import com.obtara.module.claw.topic.bean.BillBoardBean;
import com.obtara.module.claw.topic.bean.TopicEmptyBean;
import com.obtara.module.claw.topic.bean.TopicSwitchBean;
import com.obtara.module.claw.topic.bean.TopicWorkInfoWrapper;
import com.obtara.module.claw.topic.fragment.TopicWorkFragment;
import com.obtara.module.claw.topic2.TopicApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

public class TopicWorkListPresenter extends FeedCardLoadPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String billboardId;
    private int listType;
    private String topicId;
    private TopicWorkFragment topicWorkFragment;
    private String lastThread = "";
    /**
     * One switch bean lives as long as the presenter. It is both the first card of page 0 and the
     * source of the hot or regular choice, so a change to it takes effect on the next fetch.
     */
    private TopicSwitchBean topicSwitch = new TopicSwitchBean();

    /**
     * str is the topic, str2 the billboard rank list id, i the work count stored on the switch
     * card, and i2 the list type checked before the billboard is loaded.
     */
    public TopicWorkListPresenter(String str, String str2, int i, int i2, TopicWorkFragment topicWorkFragment) {
        this.topicId = str;
        this.billboardId = str2;
        this.topicWorkFragment = topicWorkFragment;
        this.topicSwitch.setWorkNum(i);
        this.listType = i2;
        setLoadMode(2);
    }

    @Override
    public Subscription fetchPage(final int i, int i2, rx.Subscriber<List<AbsCardBean>> subscriber) {
        Object[] objArr = {new Integer(i), new Integer(i2), subscriber};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class cls = Integer.TYPE;
        PatchProxyResult result = PatchProxy.proxy(objArr, this, redirect, false, 14909, new Class[]{cls, cls, rx.Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // There are four request variants: hot or regular threads, each read from an empty cursor
        // on page 0 or from lastThread on later pages.
        return (this.topicSwitch.isHot() ? i == 0 ? TopicApi.getTopicHotThreads(this.topicId, "") : TopicApi.getTopicHotThreads(this.topicId, this.lastThread) : i == 0 ? TopicApi.getTopicThreads(this.topicId, "") : TopicApi.getTopicThreads(this.topicId, this.lastThread)).map(new Func1<TopicWorkInfoWrapper, List<AbsCardBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<AbsCardBean> toWorkCards(TopicWorkInfoWrapper topicWorkInfoWrapper) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{topicWorkInfoWrapper}, this, changeQuickRedirect, false, 14915, new Class[]{TopicWorkInfoWrapper.class}, List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                ArrayList arrayList = new ArrayList();
                if (i == 0) {
                    arrayList.add(TopicWorkListPresenter.this.topicSwitch);
                }
                if (CommonUtils.isNotEmpty(topicWorkInfoWrapper.getData())) {
                    // The cursor moves only when works arrive, so an empty later page leaves it
                    // unchanged and the next request asks for the same position again.
                    TopicWorkListPresenter.this.lastThread = topicWorkInfoWrapper.getLastThead();
                    arrayList.addAll(topicWorkInfoWrapper.getData());
                } else if (i == 0) {
                    arrayList.add(new TopicEmptyBean(R.drawable.ic_song_empty, "还没有任何作品添加该话题\n快来占坑呀～"));
                }
                return arrayList;
            }

            @Override
            public List<AbsCardBean> call(TopicWorkInfoWrapper topicWorkInfoWrapper) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{topicWorkInfoWrapper}, this, changeQuickRedirect, false, 14916, new Class[]{Object.class}, Object.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                return toWorkCards(topicWorkInfoWrapper);
            }
        }).flatMap(new Func1<List<AbsCardBean>, rx.Observable<List<AbsCardBean>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // This method either passes the page through unchanged or chains the rank list
            // request, whose works are wrapped into a single billboard card.
            public rx.Observable<List<AbsCardBean>> buildCardList(final List<AbsCardBean> list) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14911, new Class[]{List.class}, rx.Observable.class);
                if (result.isSupported) {
                    return (rx.Observable) result.result;
                }
                // List types 2 and 3 put the billboard on top of the first page
                return (TopicWorkListPresenter.this.listType == 2 || TopicWorkListPresenter.this.listType == 3) && i == 0 ? ClawApi.getRankWorkList(TopicWorkListPresenter.this.billboardId).map(new Func1<FeedWorkInfoWrapper, List<AbsCardBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public List<AbsCardBean> withBillboard(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{feedWorkInfoWrapper}, this, changeQuickRedirect, false, 14913, new Class[]{FeedWorkInfoWrapper.class}, List.class);
                        if (result.isSupported) {
                            return (List) result.result;
                        }
                        List<FeedWorkInfo> data = feedWorkInfoWrapper.getData();
                        BillBoardBean billBoardBean = new BillBoardBean();
                        billBoardBean.setList(data);
                        // The page list from toWorkCards is changed in place. Inserting at 0 puts
                        // the billboard above the switch card, so page 0 becomes billboard,
                        // switch, then works.
                        List list2 = list;
                        list2.add(0, billBoardBean);
                        return list2;
                    }

                    @Override
                    public List<AbsCardBean> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{feedWorkInfoWrapper}, this, changeQuickRedirect, false, 14914, new Class[]{Object.class}, Object.class);
                        if (result.isSupported) {
                            return (List) result.result;
                        }
                        return withBillboard(feedWorkInfoWrapper);
                    }
                }) : rx.Observable.just(list);
            }

            @Override
            public rx.Observable<List<AbsCardBean>> call(List<AbsCardBean> list) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14912, new Class[]{Object.class}, Object.class);
                if (result.isSupported) {
                    return (rx.Observable) result.result;
                }
                return buildCardList(list);
            }
        }).doOnSubscribe(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                // This runs on every fetch at subscription time, before either request emits, so
                // playback starts even for later pages.
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14910, new Class[0], Void.TYPE).isSupported) {
                    TopicWorkListPresenter.this.topicWorkFragment.play();
                }
            }
        }).subscribe(subscriber);
    }
}
