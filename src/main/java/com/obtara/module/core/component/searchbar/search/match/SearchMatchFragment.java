/*
 * Shows the match list under the search bar. Each typed keyword goes into the presenter, which
 * reloads and pushes results into the adapter, and tapping a row submits that row's keyword as a
 * search. The adapter and presenter are fetched through ObjectProvider under fixed keys, and
 * subclasses supply only the function that turns a keyword into an observable list of matches.
 */
package com.obtara.module.core.component.searchbar.search.match;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.obtara.module.core.R;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.ext.DefaultPagingCallback;
import com.obtara.module.core.component.searchbar.state.impl.BaseSearchPageListFragment;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import java.util.List;

import rx.functions.Func1;

/**
 * 搜索意图匹配的抽象类
 * <p>
 */

public abstract class SearchMatchFragment extends BaseSearchPageListFragment<SearchMatchItem> {

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new DefaultPagingCallback<>();
    }

    @Override
    public void hide() {
        // Clears the presenter's keyword before the base hide runs; the presenter's keyword stream
        // itself stays subscribed.
        getPresenter().cancel();
        super.hide();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 消除起始加载状态
        if (isEmpty() && getView() != null) {
            getView().<CbRefreshLayout>findViewById(R.id.swipe_refresh).hideLoading();
        }
        // 列表点击 提交搜索
        getAdapter().setOnItemClickListener((adapter, view, position) -> {
            // Skips a position outside the current item count before reading the row; the value 5
            // below is passed as the searchSource argument.
            if (position < adapter.getItemCount()) {
                SearchMatchItem item = adapter.getItemAt(position);
                mSearchBarHandler.searchSubmit(item.getKeyword(), 5);
            }
        });
    }

    /**
     * 1. 搜索词匹配的触发(输入与反馈的监听的断开),在用户输入的时候
     * 2. 输入源: 搜索栏
     * 3. 反馈: 搜索匹配显示
     */
    @Override
    public void onMatch(String keyword) {
        // 用户输入的的关键字
        getPresenter().setKeyword(keyword);
        // 重新加载
        getPresenter().reload();
    }

    @Override
    protected SearchMatchAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter",
                () -> new SearchMatchAdapter(getPresenter()));
    }

    @NonNull
    @Override
    protected SearchMatchPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter",
                () -> new SearchMatchPresenter(getMatchObservable()));

    }

    /**
     * 为了实现自定义匹配的实现，从而把这个接口独立出来，实现对接口的解耦
     * 这个方法的优点就是不用管 Presenter中的复杂逻辑了
     */
    protected abstract Func1<String, rx.Observable<List<SearchMatchItem>>> getMatchObservable();
}
