/*
 * Hooks visible-item loading onto the feed list's scrolling. Each time the list comes to rest or
 * the user starts dragging, it asks the presenter to load the items now on screen. The list itself
 * is still built by the parent class. Subclasses supply the presenter that does the loading.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.module.claw.audiofeed.presenter.WorkInfoLoadPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public abstract class BaseWorkBaseAutoPlayFragment extends BaseWorkInfoAutoPlayFragment{

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout swipeRefreshLayout, RecyclerViewWithFooter recyclerView, View parentView) {
        // This listener is added before the parent builds the list, and the parent adds its own
        // scroll listener too, so both run on each scroll event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The SETTLING state is left out, so a fling triggers loading only when it starts
                // (dragging) and when it stops (idle).
                if(newState == RecyclerView.SCROLL_STATE_IDLE||newState==RecyclerView.SCROLL_STATE_DRAGGING){
                   getPresenter().loadVisibleItems(recyclerView);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The parent stores this view in its recyclerView field and wraps it in the PagingListView
        // that is returned.
        return super.getDefaultListView(swipeRefreshLayout, recyclerView, parentView);
    }

    @NonNull
    @Override
    protected WorkInfoLoadPresenter getPresenter() {
        return null;
    }
}
