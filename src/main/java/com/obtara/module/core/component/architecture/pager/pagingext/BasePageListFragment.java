/*
 * Supplies a list fragment whose loading follows page visibility rather than its own lifecycle:
 * onCreate registers it with PageVisibilityHelper, and the watcher created there then calls
 * onPageReload, onPageSelected and onPageUnselected. onViewCreated stores the saved Bundle before
 * onPageReload attaches the view to the presenter and restores any list kept in an activity-scoped
 * map. onSaveInstanceState writes that map's key into the Bundle, so a recreated fragment finds
 * the same map and can show the old items without a request.
 */
package com.obtara.module.core.component.architecture.pager.pagingext;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.module.core.R;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.BaseListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePageListFragment<T extends Serializable> extends BaseListFragment<T> implements PageVisibilityHelper.PageVisibilityListener {

    /**
     * Bundle entry whose value names the activity-scoped map used for the saved list state.
     */
    private final String SAVE_INSTANCE_STATE_KEY = "save_instance_state_key";

    private PagingView mView;
    private Bundle mSavedInstanceState;
    private String mKey;


    @Override
    protected abstract @NonNull
    BasePageListPresenter<T> getPresenter();

    /**
     * Milliseconds since the last reload after which onPageSelected reloads a non-empty list. The
     * default Long.MAX_VALUE can never be exceeded, so by default only an empty list reloads; an
     * override returning 60000 reloads when the page is selected more than a minute after the last
     * reload.
     */
    protected long reloadTimeout() {
        return Long.MAX_VALUE;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_page_list_layout, container, false);
    }

    public boolean isEmpty() {
        BasePageListPresenter<T> presenter = getPresenter();
        return presenter.getBaseItemCount() == 0;
    }

    /**
     * When true, onPageReload leaves an empty list unloaded, and the first load waits for
     * onPageSelected.
     */
    protected boolean isLazyLoad() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs the fragment manager, which is available once the fragment is
        // attached, as it is in onCreate.
        PageVisibilityHelper.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mView means that, until a new view is attached, onSaveInstanceState only
        // carries the old key forward.
        if (mView != null) {
            mView.reset();
            getPresenter().detachView(mView);
            mView = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PageVisibilityHelper.dispatchVisibility(this, hidden);
    }

    @Override
    public void onPageReload() {
        // The watcher calls this at most once per created view, after onViewCreated has stored
        // mSavedInstanceState.
        mView = getContractView();
        getPresenter().attachView(mView);
        Map<String, ? super Object> map = getSaveStateMap(mSavedInstanceState);
        // A map holding a saved list replays it into the adapter, so the emptiness check below
        // counts the restored items.
        getPresenter().restoreState(map);
        if (isEmpty()) {
            if (!isLazyLoad()) {
                getPresenter().reload();
            }
        } else if (mView instanceof PagingListView) {
            //当Adapter中有数据的时候，需要重新设置一下是否允许加载更多
            ((PagingListView) mView).updateLoadingState(getPresenter().isEnded());
        }
    }

    @Override
    public void onPageSelected(boolean firstSelected) {
        if (getView() == null) {
            return;
        }
        showLoadingView();
        BasePageListPresenter<T> presenter = getPresenter();
        // Skips while a reload is in flight; otherwise reloads when there is nothing to show or
        // the data is older than reloadTimeout.
        if (!presenter.isLoading() && (isEmpty() || System.currentTimeMillis() - presenter.lastReloadTime > reloadTimeout())) {
            presenter.reload();
        }
    }

    @Override
    public void onPageUnselected() {
        if (getView() == null) {
            return;
        }
        // An empty page that is left with its loading indicator showing is put back into the
        // prepared state set in onViewCreated.
        if (isEmpty()) {
            CbRefreshLayout swipeRefresh = getView().findViewById(R.id.swipe_refresh);
            if (swipeRefresh.isLoadingVisible()) {
                swipeRefresh.prepareLoading();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // With a view attached, the presenter writes its current items into the map, and
        // getSaveStateMap also puts the map's key into outState.
        if (mView != null) {
            Map<String, ? super Object> map = getSaveStateMap(outState);
            getPresenter().saveState(map);
        } else if (mSavedInstanceState != null) {
            //视图尚未绑定时，把原先保存的key继续传下去
            String key = mSavedInstanceState.getString(SAVE_INSTANCE_STATE_KEY);
            if (!TextUtils.isEmpty(key)) {
                outState.putString(SAVE_INSTANCE_STATE_KEY, key);
            }
        }
    }

    @Nullable
    private Map<String, ? super Object> getSaveStateMap(Bundle bundle) {
        // Returns null for a null Bundle or a detached fragment; saveState and restoreState ignore
        // a null map.
        Map<String, ? super Object> map = null;
        if (bundle != null) {
            String key = bundle.getString(SAVE_INSTANCE_STATE_KEY);
            // On the first save the key is built from this instance's hash code, for example
            // "save_list_state_12345" for hash 12345. It is written into the Bundle so that the
            // next instance reads it back in the else branch.
            if (TextUtils.isEmpty(key)) {
                if (TextUtils.isEmpty(mKey)) {
                    mKey = "save_list_state_" + hashCode();
                }
                bundle.putString(SAVE_INSTANCE_STATE_KEY, mKey);
            } else {
                mKey = key;
            }
            if (getActivity() != null) {
                // The map belongs to the activity and is created with room for the single list
                // entry.
                map = ObjectProvider.of(getActivity()).getOrCreate(mKey, () -> new HashMap<>(1));
            }
        }
        return map;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Kept for onPageReload, which may run later, when the page is first selected.
        mSavedInstanceState = savedInstanceState;
        CbRefreshLayout swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.prepareLoading();
    }

    /**
     * 显示LoadingView
     */
    protected final void showLoadingView() {
        // Only an empty list shows the full-page loading state; any exception from the layout is
        // printed and ignored.
        if (isEmpty() && getView() != null) {
            try {
                CbRefreshLayout swipeRefresh = getView().findViewById(R.id.swipe_refresh);
                swipeRefresh.hideEmptyView();
                swipeRefresh.showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
