/*
 * Pages recommended song cards from CardSongAPI and offers one-shot loaders for matched works, a
 * single card and a like action. fetchPage is the override supplied to BasePagingPresenter: it
 * requests a page, unwraps the TabCardSongInfo list on the main thread, posts a VideoEvent to
 * FlowableEventBus and passes the list to the emitter. loadPageDataList runs the same request
 * without the event and delivers on an IO thread. Every method first asks the Robust patch
 * redirect and returns the patch's result when it reports support.
 */
package com.obtara.module.play.mvp.playsing.mainboard.presenter;

import rx.android.schedulers.AndroidSchedulers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.core.component.architecture.paging.BasePagingPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.play.mvp.playsing.mainboard.card.api.CardSongAPI;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.DataListBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchLoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchLovePlayCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.TabCardSongInfo;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.VideoEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LikeCardPagingLoader extends BasePagingPresenter<DataListBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looked up once per loader instance when the field initialises; every network call in this
     * class goes through it.
     */
    private final CardSongAPI cardSongApi = ServiceLocator.getInstance().getService(CardSongAPI.class);
    /**
     * Public and mutable, so a caller can change the size that pageSize() reports; defaults to 10.
     */
    public int pageSize = 10;

    @Override
    public int pageSize() {
        return this.pageSize;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21848, new Class[]{Integer.TYPE}, Integer.TYPE);
        // The view type is the item's own itemType, the same value
        // LikeCardViewHolder.getDisplayType switches on (1, 2, 3, 5).
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getItem(position).getItemType();
    }

    @Override
    public Subscription fetchPage(int page, int size, final Subscriber<List<DataListBean>> emitter) {
        Object[] objArr = {new Integer(page), new Integer(size), emitter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = Integer.TYPE;
        clsArr[2] = Subscriber.class;
        // Arguments are boxed and their types listed by hand so the redirect can match the (int,
        // int, Subscriber) signature; a supported patch supplies the Subscription instead of a
        // network call.
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, redirect, false, 21849, clsArr, Subscription.class);
        if (proxy.isSupported) {
            return (Subscription) proxy.result;
        }
        // The request runs on the IO scheduler and results come back on the Android main thread,
        // so emitter is called on the UI thread. The returned Subscription lets the caller
        // unsubscribe and drop a stale page.
        return this.cardSongApi.getRecommendKtvWorkList(page, size).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21856, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Completion and errors pass straight through to emitter unchanged.
                emitter.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 21857, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                emitter.onError(e);
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21859, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The subscriber is raw, so this cast assumes the API emits TabCardSongInfo; any
                // other type throws ClassCastException here.
                handleCardInfo((TabCardSongInfo) obj);
            }

            public void handleCardInfo(TabCardSongInfo cardSongInfo) {
                List<DataListBean> list;
                if (PatchProxy.proxy(new Object[]{cardSongInfo}, this, changeQuickRedirect, false, 21858, new Class[]{TabCardSongInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An empty data list from the server is replaced by a new empty ArrayList before
                // anything is emitted.
                if (!CommonUtils.isEmptyCollection(cardSongInfo.getDataList())) {
                    list = cardSongInfo.getDataList();
                } else {
                    list = new ArrayList<>();
                }
                // An empty page publishes the fallback video URL; otherwise the video is cleared
                if (CommonUtils.isEmptyCollection(list) && cardSongInfo.getNormal() != null) {
                    // getNormal() is checked before use: an empty page with no normal entry falls
                    // to the else branch and posts an empty URL.
                    FlowableEventBus.getInstance().post(new VideoEvent(cardSongInfo.getNormal().getUrl()));
                } else {
                    FlowableEventBus.getInstance().post(new VideoEvent(""));
                }
                // Runs after the event is posted; an empty page still reaches emitter as an empty
                // list rather than being skipped.
                emitter.onNext(list);
            }
        });
    }

    public Subscription loadPageDataList(int page, int size, final Subscriber<List<DataListBean>> emitter) {
        Object[] objArr = {new Integer(page), new Integer(size), emitter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = Integer.TYPE;
        clsArr[2] = Subscriber.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, redirect, false, 21850, clsArr, Subscription.class);
        if (proxy.isSupported) {
            return (Subscription) proxy.result;
        }
        // Unlike fetchPage, this path posts no VideoEvent and maps the response to its list before
        // subscribing.
        return this.cardSongApi.getRecommendKtvWorkList(page, size).map(cardSongInfo -> {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cardSongInfo}, null, changeQuickRedirect, true, 21855, new Class[]{TabCardSongInfo.class}, List.class);
            if (patchProxyResult.isSupported) {
                return (List) patchProxyResult.result;
            }
            if (!CommonUtils.isEmptyCollection(cardSongInfo.getDataList())) {
                return cardSongInfo.getDataList();
            }
            // An empty page maps to null, so emitter.onNext receives null here, whereas fetchPage
            // emits an empty list.
            return null;
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Forwards each mapped list, null included, to emitter unless a patch takes over.
            public void handleDataList(List<DataListBean> dataListBeans) {
                if (!PatchProxy.proxy(new Object[]{dataListBeans}, this, changeQuickRedirect, false, 21862, new Class[]{List.class}, Void.TYPE).isSupported) {
                    emitter.onNext(dataListBeans);
                }
            }

            @Override
            public void onCompleted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21860, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                emitter.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 21861, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                emitter.onError(e);
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21863, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleDataList((List) obj);
            }
        });
    }

    /**
     * Passes songId to getMatchWork and delivers on an IO thread; the caller's subscriber has to
     * move to the main thread itself before updating views.
     */
    public Subscription loadMatchLoveCards(String songId, Subscriber<List<MatchLoveCardBean>> subscriber) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{songId, subscriber}, this, changeQuickRedirect, false, 21851, new Class[]{String.class, Subscriber.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : this.cardSongApi.getMatchWork(songId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(subscriber);
    }

    /**
     * Same pattern via getMatchPlayWork, also delivered on IO rather than the main thread.
     */
    public Subscription loadMatchLovePlay(String songId, Subscriber<List<MatchLovePlayCardBean>> subscriber) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{songId, subscriber}, this, changeQuickRedirect, false, 21852, new Class[]{String.class, Subscriber.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : this.cardSongApi.getMatchPlayWork(songId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(subscriber);
    }

    /**
     * The songId argument is passed to getCardInfoByWorkid; unlike the match loaders, results
     * arrive on the main thread.
     */
    public Subscription loadSongCard(String songId, Subscriber<DataListBean> subscriber) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{songId, subscriber}, this, changeQuickRedirect, false, 21853, new Class[]{String.class, Subscriber.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : this.cardSongApi.getCardInfoByWorkid(songId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Calls likeMatchWork with songId and delivers its untyped result on the main thread.
     */
    public Subscription loadCardDetail(String songId, Subscriber<Object> subscriber) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{songId, subscriber}, this, changeQuickRedirect, false, 21854, new Class[]{String.class, Subscriber.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : this.cardSongApi.likeMatchWork(songId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
