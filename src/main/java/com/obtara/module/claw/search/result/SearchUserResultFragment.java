/*
 * Shows the paged list of people found for a keyword. onSearch passes the keyword to the presenter
 * and reloads it. The presenter and adapter come from ObjectProvider under fixed keys, and the
 * adapter is built around that same presenter. The empty view renderer supplies the no-people text
 * and the list footer.
 */
package com.obtara.module.claw.search.result;

import androidx.annotation.NonNull;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.module.claw.R;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.searchbar.state.impl.BaseSearchPageListFragment;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public class SearchUserResultFragment extends BaseSearchPageListFragment {
    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout cbRefreshLayout) {
                cbRefreshLayout.setEmptyText(SearchUserResultFragment.this.getString(R.string.claw_search_no_people_tips));
                cbRefreshLayout.showEmptyView();
            }

            @Override
            public void updateFooter(PagingPresenter pagingPresenter, RecyclerViewWithFooter recyclerViewWithFooter) {
                // With no items the footer end text is empty; otherwise it shows the
                // claw_search_no_people_data string after the last result.
                if (pagingPresenter.getItemCount() <= 0) {
                    recyclerViewWithFooter.setEnd("");
                } else {
                    recyclerViewWithFooter.setEnd(SearchUserResultFragment.this.getString(R.string.claw_search_no_people_data));
                }
            }
        };
    }

    @Override
    public void onSearch(String str) {
        // The keyword is set first so that reload runs with it.
        getPresenter().setKeyword(str);
        getPresenter().reload();
    }

    @Override
    @NonNull
    protected SearchUserPresenter getPresenter() {
        // Looked up under the key "presenter" from the provider tied to this fragment, with
        // SearchUserPresenter::new as the factory.
        return ObjectProvider.of(this).getOrCreate("presenter", SearchUserPresenter::new);
    }

    @Override
    protected SearchUserResultAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new SearchUserResultAdapter(getPresenter()));
    }
}
