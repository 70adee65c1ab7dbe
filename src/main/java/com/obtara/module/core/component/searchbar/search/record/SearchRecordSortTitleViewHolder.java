/*
 * Holder for a section title row that shows a title, a subtitle and an optional arrow taken from a
 * SortTitleItem.
 */
package com.obtara.module.core.component.searchbar.search.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.module.core.R;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;

public class SearchRecordSortTitleViewHolder extends BaseViewHolder<SortTitleItem> {

    /**
     * The adapter registers this id for child clicks, and the fragment compares the clicked view
     * against it before opening the clear dialog.
     */
    public static final int VIEW_ID_SORT_TITLE_MORE = R.id.arrow;
    private final TextView mTitle;
    private final TextView mSubtitle;
    private final ImageView mArrow;

    public static SearchRecordSortTitleViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.search_record_sort_title_item, parent, false);
        return new SearchRecordSortTitleViewHolder(itemView);
    }

    public SearchRecordSortTitleViewHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mSubtitle = (TextView) itemView.findViewById(R.id.subtitle);
        mArrow = (ImageView) itemView.findViewById(R.id.arrow);
    }


    @Override
    public void onBindViewHolder(SortTitleItem item, int position) {
        super.onBindViewHolder(item, position);
        mTitle.setText(item.getTitle());
        mSubtitle.setText(item.getDesc());
        mArrow.setVisibility(item.getArrowVisibility());
        // The image is set only when the arrow is visible, so a hidden arrow keeps whatever
        // drawable it last held.
        if (item.getArrowVisibility() == View.VISIBLE) {
            mArrow.setImageResource(item.getDrawable());
        }
    }
}
