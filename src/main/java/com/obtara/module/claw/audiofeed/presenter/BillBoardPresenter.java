/*
 * Feeds pages of rank-list cards to a bill board fragment and reuses the cached list on the first
 * load instead of fetching it again. The first fetchPage call reads FeedWorkHolder, which
 * WorkListPresenter fills, and emits it as a single list. When that completes it scrolls the
 * fragment to a requested position and starts playback. Later calls request the rank list from
 * ClawApi again and start playback once that request is subscribed. The firstLoad flag alone picks
 * the path, and the first call flips it.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.audiofeed.fragment.BillBoardLevel2Fragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

public class BillBoardPresenter extends FeedCardLoadPresenter {
    /**
     * Patch hook checked at the top of each method through PatchProxy: when the result reports
     * isSupported, the method returns the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private BillBoardLevel2Fragment fragment;
    /**
     * Gates the scroll to the "customer_position" argument that runs when the cached first page
     * completes.
     */
    private boolean scrollOnFirstLoad = true;
    /**
     * True until the first fetchPage call, which is then served from FeedWorkHolder instead of the
     * network.
     */
    private boolean firstLoad = true;

    /**
     * The fragment may be null; every use below checks for null before calling it.
     */
    public BillBoardPresenter(BillBoardLevel2Fragment fragment) {
        this.fragment = fragment;
    }

    // Emits the works cached by the last rank list request
    private Subscription loadBillBoard(Subscriber<List<AbsCardBean>> emitter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 11948, new Class[]{Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        return Observable.create(new Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void emit(Subscriber<? super List<AbsCardBean>> emitter2) {
                if (PatchProxy.proxy(new Object[]{emitter2}, this, changeQuickRedirect, false, 11953, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The cached works are copied into a fresh list before one onNext and one
                // onCompleted, so the page does not share the holder's list object. This path
                // needs FeedWorkHolder to have been filled by a WorkListPresenter rank-list fetch.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(FeedWorkHolder.getWorks());
                emitter2.onNext((List<AbsCardBean>) arrayList);
                emitter2.onCompleted();
            }

            // Untyped bridge for OnSubscribe; it casts the subscriber and delegates to emit.
            @Override
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 11954, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                emit((Subscriber) obj);
            }
        }).doOnCompleted(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11952, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Scrolls only when the fragment's arguments carry "customer_position". For
                // example, a value of 3 scrolls the list to row 3 once the cached page has been
                // delivered.
                if (BillBoardPresenter.this.scrollOnFirstLoad && BillBoardPresenter.this.fragment != null && BillBoardPresenter.this.fragment.getArguments().containsKey("customer_position")) {
                    BillBoardPresenter.this.fragment.scrollToPosition(BillBoardPresenter.this.fragment.getArguments().getInt("customer_position"));
                }
                // Playback starts after completion whether or not a scroll happened.
                if (BillBoardPresenter.this.fragment != null) {
                    BillBoardPresenter.this.fragment.play();
                }
            }
        }).subscribe(emitter);
    }

    @Override
    public Subscription fetchPage(int i, int i2, Subscriber<List<AbsCardBean>> emitter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), emitter}, this, changeQuickRedirect, false, 11947, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        } else if (this.firstLoad) {
            this.firstLoad = false;
            return loadBillBoard(emitter);
        } else {
            return ClawApi.getRankWorkList("").map(new Func1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public List<AbsCardBean> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{feedWorkInfoWrapper}, this, changeQuickRedirect, false, 11950, new Class[]{FeedWorkInfoWrapper.class}, List.class);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                    // Copies the response data into a new list, which widens the work entries to
                    // the AbsCardBean element type the base presenter pages.
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(feedWorkInfoWrapper.getData());
                    return arrayList;
                }

                @Override
                public Object call(Object obj) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 11951, new Class[]{Object.class}, Object.class);
                    if (result.isSupported) {
                        return result.result;
                    }
                    return call((FeedWorkInfoWrapper) obj);
                }
            }).doOnSubscribe(new Action0() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call() {
                    // Playback is triggered when the request is subscribed, before its response
                    // arrives, not after the data is delivered as on the first-load path.
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11949, new Class[0], Void.TYPE).isSupported || BillBoardPresenter.this.fragment == null) {
                        return;
                    }
                    BillBoardPresenter.this.fragment.play();
                }
            }).subscribe(emitter);
        }
    }
}
