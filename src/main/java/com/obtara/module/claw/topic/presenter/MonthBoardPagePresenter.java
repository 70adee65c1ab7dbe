/*
 * Builds the card list for a monthly ranking page from one topic's rank work list, and drives the
 * hosting fragment while it does so. fetchPage asks ClawApi for the ranking, turns the response
 * into cards in an inner Func1, and tells the fragment to play when the subscriber subscribes. The
 * first page gets a header card ahead of the works, and an empty first page gets an empty-state
 * card instead. When a target work id was given, the mapping step also scrolls the fragment to
 * that work or shows the not-found toast, so these side effects happen while the result is being
 * emitted.
 */
package com.obtara.module.claw.topic.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.audiofeed.presenter.FeedCardLoadPresenter;
import com.obtara.module.claw.topic.bean.BilBoard2HeaderBean;
import com.obtara.module.claw.topic.bean.TopicEmptyBean;
import com.obtara.module.claw.topic.fragment.MonthBoardFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

public class MonthBoardPagePresenter extends FeedCardLoadPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MonthBoardFragment monthBoardFragment;
    private String targetNotFoundToast;
    private String targetWorkId;
    private String topicId;

    /**
     * str is the topic whose ranking is loaded, str2 is an optional work to scroll to (empty or
     * null turns the search off), and str3 is the toast text shown when that work is absent.
     */
    public MonthBoardPagePresenter(MonthBoardFragment monthBoardFragment, String str, String str2, String str3) {
        this.monthBoardFragment = monthBoardFragment;
        this.topicId = str;
        this.targetWorkId = str2;
        this.targetNotFoundToast = str3;
    }

    @Override
    public Subscription fetchPage(final int i, int i2, rx.Subscriber<List<AbsCardBean>> subscriber) {
        Object[] objArr = {new Integer(i), new Integer(i2), subscriber};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class cls = Integer.TYPE;
        // When the patch proxy reports the call as supported, its result is returned and none of
        // the request logic below runs; every method here opens with the same guard.
        PatchProxyResult result = PatchProxy.proxy(objArr, this, redirect, false, 14898, new Class[]{cls, cls, rx.Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        return ClawApi.getRankWorkList(this.topicId).map(new Func1<FeedWorkInfoWrapper, List<AbsCardBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<AbsCardBean> buildCards(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{feedWorkInfoWrapper}, this, changeQuickRedirect, false, 14900, new Class[]{FeedWorkInfoWrapper.class}, List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                ArrayList arrayList = new ArrayList();
                // Only page 0 starts with a header card, which is why a position found below is
                // shifted by one.
                if (i == 0) {
                    arrayList.add(new BilBoard2HeaderBean());
                }
                // Works are added whenever the response has data or this is a later page, so only
                // an empty first page falls through to the empty-state card.
                if (!CommonUtils.isEmptyCollection(feedWorkInfoWrapper.getData()) || i != 0) {
                    arrayList.addAll(feedWorkInfoWrapper.getData());
                    // Scroll to the requested work, or show the toast when it is not in the list
                    if (!TextUtils.isEmpty(MonthBoardPagePresenter.this.targetWorkId)) {
                        List<FeedWorkInfo> data2 = feedWorkInfoWrapper.getData();
                        int size = data2.size();
                        // A linear scan compares work ids and the first match wins, so duplicate
                        // ids scroll to the earliest one.
                        for (int i3 = 0; i3 < size; i3++) {
                            if (data2.get(i3).getWorkInfo().getWorkid().equals(MonthBoardPagePresenter.this.targetWorkId)) {
                                // Adding 1 skips the header card at position 0; for example, a
                                // match at data index 4 scrolls to position 5. Returning here
                                // keeps the toast below from showing.
                                MonthBoardPagePresenter.this.monthBoardFragment.scrollPosition(i3 + 1);
                                return arrayList;
                            }
                        }
                        MonthBoardPagePresenter.this.monthBoardFragment.showToast(MonthBoardPagePresenter.this.targetNotFoundToast);
                    }
                } else {
                    arrayList.add(new TopicEmptyBean());
                }
                return arrayList;
            }

            @Override
            public List<AbsCardBean> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{feedWorkInfoWrapper}, this, changeQuickRedirect, false, 14901, new Class[]{Object.class}, Object.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                return buildCards(feedWorkInfoWrapper);
            }
        }).doOnSubscribe(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                // This runs when the subscriber subscribes, before the request emits; with no
                // fragment set, playback is simply skipped.
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14899, new Class[0], Void.TYPE).isSupported && MonthBoardPagePresenter.this.monthBoardFragment != null) {
                    MonthBoardPagePresenter.this.monthBoardFragment.play();
                }
            }
        }).subscribe(subscriber);
    }
}
