/*
 * Base presenter for card lists whose work cards may arrive as SWORKBASE stubs and be filled in
 * later. loadVisibleItems walks the visible range and, for each stub, requests the full WorkInfo.
 * On success the card is upgraded in place to SWORK, and the view is told that one position
 * changed. pendingPositions keeps at most one request in flight per position.
 */
package com.obtara.module.claw.audiofeed.presenter;

import android.util.SparseArray;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.ArrayList;

public abstract class WorkInfoLoadPresenter extends BasePageListPresenter<AbsCardBean> {
    /**
     * Keys are adapter positions with a request in flight, and the value is only a marker; an
     * entry is removed on completion or on error.
     */
    public SparseArray pendingPositions = new SparseArray();

    public void loadVisibleItems(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            // Requires a LinearLayoutManager; any other layout manager fails this cast.
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // -1 means no item is laid out, for example when the list is empty.
            if (firstVisibleItemPosition == -1) {
                return;
            }

            // The loop is also bounded by getItemCount; for example, visible positions 3 to 7 with
            // 6 items load positions 3, 4 and 5.
            for(int i = firstVisibleItemPosition; i <= lastVisibleItemPosition && i < this.getItemCount(); ++i) {
                this.loadWorkInfo(this.getItem(i), i);
            }

        }
    }

    public void loadWorkInfo(AbsCardBean item, int position){
        // Only SWORKBASE cards without a pending request are loaded, so scrolling back over a
        // position does not send a second request while the first is running.
        if(AbsCardBean.SWORKBASE.equals(item.getType())
            && pendingPositions.get(position) == null) {

            FeedWorkInfo feedWorkInfo = (FeedWorkInfo) item;
            // The position is marked before subscribing, so a call made while the request runs
            // sees it as pending.
            pendingPositions.put(position, "");

            subscriptions.add(
                WorkApi.getWorkInfo(((FeedWorkInfo) item).getWorkInfo().getWorkid()).subscribe(new ErrorToastSubscriber<WorkInfo>() {
                    @Override
                    public void onNext(WorkInfo workInfo) {
                        super.onNext(workInfo);
                        // The card is upgraded only when the item list is an ArrayList.
                        if (getItems() instanceof ArrayList){
                            feedWorkInfo.setWorkInfo(workInfo);
                            feedWorkInfo.setType(AbsCardBean.SWORK);
                            // The view is notified through the main thread, because the response
                            // may arrive on another thread.
                            CommonUtils.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the position captured when the request was made is
                                    // refreshed.
                                    view.onItemRangeChanged(position, 1);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        pendingPositions.remove(position);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        pendingPositions.remove(position);
                    }
                })
            );
        }
    }
}
