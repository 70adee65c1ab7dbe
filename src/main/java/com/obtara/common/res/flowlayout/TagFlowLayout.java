/*
 * Keeps one adapter and rebuilds its children whenever setAdapter or the adapter's
 * notifyDataChanged calls onChanged. Each rebuild removes every child that is not an ExpandView,
 * then adds the adapter's view for each position with a click listener that reports that position.
 */
package com.obtara.common.res.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout whose children are the tags of a TagAdapter; a tap on a tag is reported with its
 * position.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Registers before the first build so that later notifyDataChanged calls rebuild; the
        // adapter must not be null.
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    /** Rebuilds the tags from the adapter; a "more" view set on the layout stays. */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        // Walks backwards so that removing a child does not shift the children still to be
        // checked.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!(getChildAt(i) instanceof ExpandView)) {
                removeViewAt(i);
            }
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            // Reads onTagClickListener at click time, so a listener set after setAdapter still
            // gets clicks; its boolean result is ignored.
            tag.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            // Inserting at index i keeps the tags ahead of a kept "more" view; e.g. with the
            // ExpandView alone at 0, three tags go to 0, 1 and 2 and push it to 3.
            addView(tag, i);
        }
    }
}
