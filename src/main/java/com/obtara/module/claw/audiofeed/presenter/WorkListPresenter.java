/*
 * Pages the rank work list and publishes each response to FeedWorkHolder, which BillBoardPresenter
 * reads for its first page. fetchPage records when a request with first argument 0 starts and
 * exposes that time through getLastRequestTime, then maps the response to its data list. A reload
 * is skipped while a load is in progress.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class WorkListPresenter extends PageListPresenter<FeedWorkInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wall-clock milliseconds of the last fetch whose first argument was 0; it stays 0 until such
     * a fetch.
     */
    private long lastRequestTime;

    @Override
    public Subscription fetchPage(int i, int i2, Subscriber emitter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), emitter}, this, changeQuickRedirect, false, 11956, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // Only requests with first argument 0 update the timestamp; other pages leave it
        // unchanged.
        if (i == 0) {
            this.lastRequestTime = System.currentTimeMillis();
        }
        return ClawApi.getRankWorkList("").map(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<FeedWorkInfo> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{feedWorkInfoWrapper}, this, changeQuickRedirect, false, 11958, new Class[]{FeedWorkInfoWrapper.class}, List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                // Side effect: the holder is overwritten with the same list that is returned. The
                // bill board's first page therefore shows the most recently fetched rank list, and
                // BillBoardPresenter copies it before emitting.
                FeedWorkHolder.setWorks(feedWorkInfoWrapper.getData());
                return feedWorkInfoWrapper.getData();
            }

            // Untyped bridge that casts the response and delegates to the typed call.
            @Override
            public Object call(Object obj) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 11959, new Class[]{Object.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return call((FeedWorkInfoWrapper) obj);
            }
        }).subscribe(emitter);
    }

    @Override
    public void detachView(PagingView pagingController) {
        if (PatchProxy.proxy(new Object[]{pagingController}, this, changeQuickRedirect, false, 11957, new Class[]{PagingView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds no behaviour beyond the patch hook and the base detach.
        super.detachView(pagingController);
    }

    public long getLastRequestTime() {
        return this.lastRequestTime;
    }

    @Override
    public void reload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11955, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A reload requested while a page is still loading is dropped, not queued.
        if (isLoading()) {
        } else {
            super.reload();
        }
    }
}
