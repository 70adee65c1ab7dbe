/*
 * RecyclerView adapter for the search-history list that builds one of two holder kinds per view
 * type and binds each row's ISectionItem into it. The label holder gets a tag-click callback that
 * looks up the tapped SearchKeyword in the flow layout's own tag adapter and forwards it to the
 * TagClickListener. The sort-title holder has its arrow registered as a child-click target through
 * the base class. Any other view type gets an empty Space holder.
 */
package com.obtara.module.core.component.searchbar.search.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.res.flowlayout.FlowLayout;
import com.obtara.common.res.flowlayout.TagFlowLayout;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class SearchRecordAdapter extends BaseClickableRecyclerAdapter<ISectionItem> {

    /**
     * View-type codes matched in onCreateViewHolder; SearchRecordLabelItem returns the label code
     * from getItemType.
     */
    public static final int TYPE_SYNTHESIZE_SORT_TITLE = 352;
    public static final int TYPE_SEARCH_RECORD_LABEL = 530;

    /**
     * Receives the keyword of a tapped history tag; the fragment sets it in onActivityCreated.
     */
    private TagClickListener mTagClickListener;

    public interface TagClickListener {
        void onTagClick(SearchKeyword searchKeyword);
    }


    protected SearchRecordAdapter(PagingPresenter pagingPresenter) {
        super(pagingPresenter);
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.mTagClickListener = tagClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SEARCH_RECORD_LABEL:
                return SearchRecordLabelViewHolder.create(LayoutInflater.from(parent.getContext()), parent,
                        (View view, int position, FlowLayout parent1) -> {
                    if (parent1 instanceof TagFlowLayout) {
                        // The position indexes the flow layout's own tag adapter, whose items are
                        // SearchKeyword objects, hence the cast below.
                        Object item = ((TagFlowLayout) parent1).getAdapter().getItem(position);
                        mTagClickListener.onTagClick((SearchKeyword) item);
                    }
                    // The callback returns true even when the parent is not a TagFlowLayout and
                    // nothing was forwarded.
                    return true;
                });
            case TYPE_SYNTHESIZE_SORT_TITLE:
                SearchRecordSortTitleViewHolder sortTitleViewHolder = SearchRecordSortTitleViewHolder.create(parent);
                // Registers the arrow view so taps on it reach the fragment's item-child click
                // listener, which opens the clear-history dialog.
                addOnItemChildClickListener(sortTitleViewHolder, SearchRecordSortTitleViewHolder.VIEW_ID_SORT_TITLE_MORE);
                return sortTitleViewHolder;
            default:
                // Fallback holder over an empty Space for view types not listed above.
                return new BaseViewHolder<Void>(new Space(parent.getContext())) {
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // Binding is delegated to the holder, with the item that the base adapter holds at this
        // position.
        viewHolder.onBindViewHolder(getItemAt(position), position);
    }
}
