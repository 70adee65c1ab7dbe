/*
 * Fills in card details lazily for whichever RecyclerView rows are on screen. loadVisibleCards
 * walks the visible adapter positions and passes each item to loadCard. For cards still of the
 * base work type, loadCard requests the full work info by work id, stores it in the card, marks
 * the card as a full work and posts a one-item change to the view. loadingPositions is shared
 * across these calls so each position has at most one request in flight. Every request's
 * subscription goes into the inherited subscriptions collection.
 */
package com.obtara.module.claw.audiofeed.presenter;

import android.util.SparseArray;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;

import java.util.ArrayList;

public abstract class FeedCardLoadPresenter extends PageListPresenter<AbsCardBean> {
    /**
     * Same PatchProxy hook as in subclasses: a supported patch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Positions whose full work info is currently being requested
    public SparseArray loadingPositions = new SparseArray();

    public void loadVisibleCards(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 11940, new Class[]{RecyclerView.class}, Void.TYPE).isSupported || recyclerView == null) {
            return;
        }
        if (recyclerView.getLayoutManager() != null) {
            // The layout manager is cast to LinearLayoutManager, so this only works with that
            // manager or a subclass of it.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // -1 means no item is visible, so there is nothing to load.
            if (findFirstVisibleItemPosition == -1) {
                return;
            }
            int i = findFirstVisibleItemPosition;
            // The range is clamped by the item count. For example, visible positions 3 to 7 with 6
            // items load positions 3, 4 and 5.
            while (i <= findLastVisibleItemPosition && i < getItemCount()) {
                loadCard(getItem(i), i);
                i++;
            }
        }
    }

    public void loadCard(AbsCardBean absCardBean, final int i) {
        if (PatchProxy.proxy(new Object[]{absCardBean, new Integer(i)}, this, changeQuickRedirect, false, 11941, new Class[]{AbsCardBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only SWORKBASE cards are fetched. A successful response switches the card to SWORK, so
        // later passes skip it.
        if (AbsCardBean.SWORKBASE.equals(absCardBean.getType())) {
            FeedWorkInfo feedWorkInfo = (FeedWorkInfo) absCardBean;
            // Keyed by adapter position, not by work id, and any non-null value marks the position
            // as pending. For example, two scroll passes that both see position 4 start only one
            // request.
            if (this.loadingPositions.get(i) == null) {
                this.loadingPositions.put(i, "");
                final FeedWorkInfo feedWorkInfo2 = feedWorkInfo;
                // The subscription is added to the inherited subscriptions collection rather than
                // kept here.
                subscriptions.add(ClawApi.getWorkInfo(feedWorkInfo.getWorkInfo().getWorkid()).subscribe(new ToastingSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onNext(WorkInfo workInfo) {
                        if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 11942, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onNext(workInfo);
                        // The card is changed in place and the row refreshed only when the backing
                        // list is an ArrayList. Otherwise the card stays SWORKBASE and can be
                        // requested again once the marker is cleared.
                        if (FeedCardLoadPresenter.this.getItems() instanceof ArrayList) {
                            feedWorkInfo2.setWorkInfo(workInfo);
                            feedWorkInfo2.setType(AbsCardBean.SWORK);
                            // The change notification is posted through ThreadUtils instead of
                            // being sent directly from the subscriber callback.
                            ThreadUtils.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11946, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // i is the position captured when the request started, so the
                                    // notification targets that index.
                                    FeedCardLoadPresenter.this.view.onItemRangeChanged(i, 1);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11943, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        super.onCompleted();
                        // Clearing the marker on completion lets this position be requested again
                        // if the card is still a base card.
                        FeedCardLoadPresenter.this.loadingPositions.remove(i);
                    }

                    @Override
                    public void onError(Throwable th) {
                        if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 11944, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onError(th);
                        // Errors clear the marker too, so a failed card is retried on the next
                        // visible-card pass.
                        FeedCardLoadPresenter.this.loadingPositions.remove(i);
                    }

                    // Untyped bridge that casts and delegates to the WorkInfo overload.
                    @Override
                    public void onNext(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 11945, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onNext((WorkInfo) obj);
                    }
                }));
            }
        }
    }
}
