/*
 * Binds match results into rows built by SearchMatchSearchItemViewHolder, passing the presenter's
 * current keyword to each row before binding so the row can highlight the typed text. Rows created
 * here are registered for item clicks, which SearchMatchFragment turns into search submissions.
 */
package com.obtara.module.core.component.searchbar.search.match;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

/**
 * 匹配搜索的适配器
 *
 */

public class SearchMatchAdapter extends BaseClickableRecyclerAdapter<SearchMatchItem> {


    protected SearchMatchAdapter(SearchMatchPresenter searchMatchPresenter) {
        super(searchMatchPresenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchMatchSearchItemViewHolder viewHolder = (SearchMatchSearchItemViewHolder) holder;
        // Read on every bind, so a row shows the keyword as it is at bind time, not as it was when
        // the data arrived.
        String keyword = ((SearchMatchPresenter) mPresenter).getKeyword();
        viewHolder.setUserInput(keyword);
        SearchMatchItem item = getItemAt(position);
        viewHolder.onBindViewHolder(item, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchMatchSearchItemViewHolder viewHolder = SearchMatchSearchItemViewHolder.create(parent);
        addOnItemClickListener(viewHolder);
        return viewHolder;
    }

}
