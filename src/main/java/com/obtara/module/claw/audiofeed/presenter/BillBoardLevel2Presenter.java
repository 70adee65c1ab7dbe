/*
 * Loads the second-level ranking page. The first fetch is answered at once from the list in
 * FeedCache, which FeedListPresenter fills as ranking pages arrive; every later fetch requests the
 * rank list from WorkApi again. Both paths tell the fragment to play once the data has been
 * delivered. The cached path may also first scroll to a position passed in the fragment's
 * arguments. Inherited WorkInfoLoadPresenter logic can then fill in work details for visible
 * cards.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.module.claw.api.WorkApi;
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

/**
 * 榜单二级页
 */
public class BillBoardLevel2Presenter extends WorkInfoLoadPresenter {
    private BillBoardLevel2Fragment billBoardFragment;
    /**
     * Gates the scroll to the "customer_position" argument after the cached load.
     */
    private boolean shouldScrollToCustomer = true;
    /**
     * Cleared on the first fetchPage call, so only that call reads FeedCache; every later call
     * goes to the network.
     */
    private boolean firstLoad = true;

    public BillBoardLevel2Presenter(BillBoardLevel2Fragment fragment) {
        this.billBoardFragment = fragment;
    }

    @Override
    protected Subscription fetchPage(int i, int i1, Subscriber<List<AbsCardBean>> subscriber2) {
        if (firstLoad){
            firstLoad = false;
            return loadBillBoard(subscriber2);
        }

        // Offset and limit are ignored: each fetch asks for the whole rank list and copies its
        // data into a new AbsCardBean list to match the subscriber's element type.
        return WorkApi.getRankList("")
                .map(new Func1<FeedWorkInfoWrapper, List<AbsCardBean>>() {
                    @Override
                    public List<AbsCardBean> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                        List<AbsCardBean> absCardBeans = new ArrayList<>();
                        absCardBeans.addAll(feedWorkInfoWrapper.getData());
                        return absCardBeans;
                    }
                }).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if (billBoardFragment != null)
                            billBoardFragment.play();
                    }
                })
                .subscribe(subscriber2);
    }


    private Subscription loadBillBoard(Subscriber<List<AbsCardBean>> subscriber2) {
        return Observable.create(new Observable.OnSubscribe<List<AbsCardBean>>() {

            @Override
            public void call(Subscriber<? super List<AbsCardBean>> subscriber) {
                List<AbsCardBean> absCardBeans = new ArrayList<>();
                // Copies the cached list, so later changes to this page's items don't alter the
                // list FeedCache holds.
                absCardBeans.addAll(FeedCache.getCachedList());
                subscriber.onNext(absCardBeans);
                subscriber.onCompleted();
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                // The scroll happens only when the fragment's arguments contain
                // "customer_position"; getArguments must be non-null here.
                if (shouldScrollToCustomer && billBoardFragment != null &&
                    billBoardFragment.getArguments().containsKey("customer_position")){
                    billBoardFragment.scrollToPosition(billBoardFragment.getArguments().getInt("customer_position"));
                }

                if (billBoardFragment != null)
                    billBoardFragment.play();
            }
        })
        .subscribe(subscriber2);
    }
}
