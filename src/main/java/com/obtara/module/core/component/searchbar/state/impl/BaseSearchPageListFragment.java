/*
 * Base list fragment for a search-result page that is both a state of the search state machine and
 * a host placed by the search bar. The search bar drives it through search, record and match.
 * These are final and defer the matching onSearch, onRecord or onMatch hook until the fragment is
 * resumed. setControlSource has to be called before show, which reuses the stored fragment
 * manager, container id and tag, while submit handling goes through mSearchBarHandler. Subclasses
 * override only the hooks they need; the defaults do nothing.
 */
package com.obtara.module.core.component.searchbar.state.impl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.obtara.common.sdk.utils.ProxyStubs;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.searchbar.SearchBarFragmentHelper;
import com.obtara.module.core.component.searchbar.SearchBarHost;
import com.obtara.module.core.component.searchbar.SearchSubmitListener;
import com.obtara.module.core.component.searchbar.machine.base.MachineState;
import com.obtara.module.core.component.searchbar.machine.base.StateMachine;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import java.io.Serializable;

/**
 * Desc:无搜索引导的结果展示页面（列表）基类.
 *
 * @param <T> 结果项实体
 */
public abstract class BaseSearchPageListFragment<T extends Serializable> extends BasePageListFragment<T>
        implements MachineState<StateMachine>, SearchBarHost {

    /**
     * Null until setControlSource runs; show and hide pass it straight to SearchBarFragmentHelper.
     */
    protected FragmentManager mFragmentManager;
    @IdRes
    private int mContainerId;
    private String mFragmentTag;
    /**
     * Never null. The ProxyStubs stub is kept until setSearchBarHandListener passes a
     * non-null one.
     */
    @NonNull
    protected SearchSubmitListener mSearchBarHandler = ProxyStubs.createStub(SearchSubmitListener.class);

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter listView, View view) {
        // The base class builds the paging view first, and the refresh layout's pull setting is
        // then applied on top of it.
        PagingView pagingView = super.getDefaultListView(refreshLayout, listView, view);
        refreshLayout.setPullEnabled(false, true);
        return pagingView;
    }

    @Override
    public void show() {
        SearchBarFragmentHelper.showFragment(mFragmentManager, this, mContainerId, mFragmentTag);
    }

    @Override
    public void hide() {
        SearchBarFragmentHelper.hideFragment(mFragmentManager, this);
    }

    /**
     * Empty hooks; subclasses override them to react once the fragment is resumed.
     */
    protected void onSearch(String s) {
    }

    protected void onRecord() {
    }

    protected void onMatch(String s) {
    }

    @Override
    public void setStateMachine(StateMachine machine) {

    }

    @Override
    public void onPageSelected(boolean isSelected) {

    }

    @Override
    public final void search(String s) {
        // Going through executeTaskUntilOnResume means a state change that arrives while the
        // fragment is paused or hidden is applied only when it resumes.
        executeTaskUntilOnResume(() -> onSearch(s));
    }

    @Override
    public final void record() {
        executeTaskUntilOnResume(this::onRecord);
    }

    @Override
    public final void match(String s) {
        executeTaskUntilOnResume(() -> onMatch(s));
    }

    // Runs the task now if resumed, otherwise once on the next ON_RESUME event.
    @SuppressLint("CheckResult")
    private void executeTaskUntilOnResume(final Runnable task) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            task.run();
        } else {
            // Each deferred call gets its own subscription, bound to destroy, so a task whose
            // fragment is destroyed before resuming never runs.
            provideLifecycleProvider().lifecycle()
                    .compose(RxLifecycleUtils.bindToDestroy(this))
                    .subscribeWith(new ToastErrorObserver<Lifecycle.Event>() {
                        @Override
                        public void onNext(Lifecycle.Event lifecycle) {
                            if (lifecycle == Lifecycle.Event.ON_RESUME) {
                                // Cancelling before running makes the task one-shot, so later
                                // ON_RESUME events no longer reach it.
                                cancel();
                                task.run();
                            }
                        }
                    });
        }
    }

    @Override
    public void setControlSource(@NonNull final FragmentManager fm, @IdRes final int containerId, @NonNull String tag) {
        mFragmentManager = fm;
        mContainerId = containerId;
        mFragmentTag = tag;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment is not kept across configuration changes, so a new instance is created and
        // its control source fields start empty again.
        setRetainInstance(false);
    }

    @Override
    public void setSearchBarHandListener(SearchSubmitListener searchHandler) {
        if (searchHandler != null) {
            mSearchBarHandler = searchHandler;
        }
    }
}
