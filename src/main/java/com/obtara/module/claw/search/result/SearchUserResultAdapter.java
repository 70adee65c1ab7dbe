/*
 * Renders the paged user search results. Items come from the PagingPresenter through getItemAt,
 * and every row uses the same view holder type. Each new holder is registered with the base
 * class's click handling before it is returned.
 */
package com.obtara.module.claw.search.result;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.search.modle.SearchUserModle;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class SearchUserResultAdapter extends BaseClickableRecyclerAdapter<SearchUserModle> {
    /**
     * Protected, so the adapter is built from within this package, as SearchUserResultFragment
     * does.
     */
    protected SearchUserResultAdapter(PagingPresenter pagingPresenter) {
        super(pagingPresenter);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        SearchUserResultItemViewHolder onCreateViewHolder = SearchUserResultItemViewHolder.onCreateViewHolder(viewGroup);
        addOnItemClickListener(onCreateViewHolder);
        return onCreateViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((SearchUserResultItemViewHolder) viewHolder).onBindViewHolder(getItemAt(i), i);
    }
}
