/*
 * Paging presenter that loads recommended song cards from CardSongAPI and wraps its other card
 * calls. fetchPage, the paging hook, turns each response into a list that is never null and
 * delivers it on the main thread. Before passing the list on, it posts a VideoEvent on the RxBus
 * carrying a background video URL when the page has no cards. The other methods return a
 * Subscription the caller owns; some deliver on an io thread and some on the main thread, so
 * callers of the io ones must switch threads before touching views.
 */
package com.obtara.module.play.mvp.playsing.mainboard.feed.presenter;

import rx.android.schedulers.AndroidSchedulers;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.paging.BasePagingPresenter;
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

public class CardSongPager extends BasePagingPresenter<DataListBean> {

    private final CardSongAPI cardSongApi;

    //默认单页10条
    public int pageSize = 10;

    public CardSongPager() {
        // Looked up once in the constructor through ServiceLocator and reused for every request.
        cardSongApi = ServiceLocator.getInstance().getService(CardSongAPI.class);
    }

    @Override
    protected int pageSize() {
        // Returns the public, mutable pageSize field, which is 10 unless a caller changes it.
        return pageSize;
    }

    @Override
    public int getItemViewType(int position) {
        // Each card's own item type decides the view type; LoveCardHolder switches on the same
        // value.
        return getItem(position).getItemType();
    }

    @Override
    public Subscription fetchPage(final int page, final int size, final Subscriber<List<DataListBean>> subscriber) {
        return cardSongApi.getRecommendKtvWorkList(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TabCardSongInfo>() {

                    @Override
                    public void onNext(TabCardSongInfo tabCardSongInfo) {
                        List<DataListBean> list;
                        // A null or empty dataList becomes a new empty list, so the subscriber
                        // never receives null.
                        if (!ValidationUtils.isEmptyCollection(tabCardSongInfo.getDataList())) {
                            list = tabCardSongInfo.getDataList();
                        } else {
                            list = new ArrayList<>();
                        }
                        // 没有卡片时，发送背景视频地址
                        if (!ValidationUtils.isEmptyCollection(list) || tabCardSongInfo.getNormal() == null) {
                            RxBus.getInstance().post(new VideoEvent(""));
                        } else {
                            RxBus.getInstance().post(new VideoEvent(tabCardSongInfo.getNormal().getUrl()));
                        }
                        subscriber.onNext(list);
                    }

                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }
                });
    }


    /**
     * Same request as fetchPage but without the VideoEvent; a null or empty dataList is emitted as
     * null, and results arrive on an io thread.
     */
    public Subscription loadPageList(int page, int size, final Subscriber<List<DataListBean>> subscriber) {
        return cardSongApi.getRecommendKtvWorkList(page, size)
                .map(tabCardSongInfo -> {
                    if (!ValidationUtils.isEmptyCollection(tabCardSongInfo.getDataList())) {
                        return tabCardSongInfo.getDataList();
                    }
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<List<DataListBean>>() {

                    @Override
                    public void onNext(List<DataListBean> list) {
                        subscriber.onNext(list);
                    }

                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }
                });
    }

    /**
     * Passes the caller's subscriber straight through, with results arriving on an io thread.
     */
    public Subscription loadMatchLoveCards(String userId, Subscriber<List<MatchLoveCardBean>> subscriber) {
        return cardSongApi.getMatchWork(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Calls likeMatchWork for workId; the result reaches the subscriber on the main thread.
     */
    public Subscription loadCardDetail(String workId, Subscriber<Object> subscriber) {
        return cardSongApi.likeMatchWork(workId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Like loadMatchLoveCards, results for opusId arrive on an io thread.
     */
    public Subscription loadMatchLovePlayCards(String opusId, Subscriber<List<MatchLovePlayCardBean>> subscriber) {
        return cardSongApi.getMatchPlayWork(opusId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Fetches one card by workId and delivers it on the main thread.
     */
    public Subscription loadCardById(String workId, Subscriber<DataListBean> subscriber) {
        return cardSongApi.getCardInfoByWorkid(workId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
