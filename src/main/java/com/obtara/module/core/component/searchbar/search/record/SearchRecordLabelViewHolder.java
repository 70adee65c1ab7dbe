/*
 * Row holder that shows a SearchRecordLabelItem's keywords as tags in a TagFlowLayout with a
 * fold/expand toggle. create inflates the row. Each bind attaches a new LabelAdapter over the
 * item's keywords, a new SearchRecordLabelExpandView and the click listener passed in by the
 * adapter.
 */
package com.obtara.module.core.component.searchbar.search.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtara.common.res.flowlayout.FlowLayout;
import com.obtara.common.res.flowlayout.TagAdapter;
import com.obtara.common.res.flowlayout.TagFlowLayout;
import com.obtara.module.core.R;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;

import java.util.List;

/**
 * Description:搜索历史记录标签
 */
public class SearchRecordLabelViewHolder extends BaseViewHolder<SearchRecordLabelItem> {


    public static SearchRecordLabelViewHolder create(LayoutInflater inflater, ViewGroup container, TagFlowLayout.OnTagClickListener mClickListener) {
        // The root view of this layout must be a TagFlowLayout, because onBindViewHolder casts
        // itemView to one.
        View itemView = inflater.inflate(R.layout.search_record_tagflow_item, container, false);
        return new SearchRecordLabelViewHolder(itemView, mClickListener);
    }

    private TagFlowLayout.OnTagClickListener mClickListener;

    public SearchRecordLabelViewHolder(View itemView, TagFlowLayout.OnTagClickListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(SearchRecordLabelItem item, int position) {
        TagFlowLayout tagFlowLayout = (TagFlowLayout) itemView;
        // A new adapter and expand view are attached on every bind, so a recycled holder shows
        // only the current item's keywords.
        tagFlowLayout.setAdapter(new LabelAdapter(item.getSearchWords(), itemView.getContext()));
        tagFlowLayout.setExpandView(new SearchRecordLabelExpandView(itemView.getContext()));
        // Sends tag taps to the adapter's callback, which resolves the tapped SearchKeyword by
        // position.
        tagFlowLayout.setOnTagClickListener(mClickListener);
    }

    private static class LabelAdapter extends TagAdapter<SearchKeyword> {
        private final LayoutInflater inflater;

        LabelAdapter(List<SearchKeyword> searchWords, Context context) {
            super(searchWords);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(FlowLayout parent, int position, SearchKeyword item) {
            // Each tag inflates the same layout the expand view uses, with the keyword as its
            // text.
            TextView tv = (TextView) inflater.inflate(R.layout.search_record_keyword_label_item, parent, false);
            tv.setText(item.getKeyword());
            return tv;
        }
    }
}
