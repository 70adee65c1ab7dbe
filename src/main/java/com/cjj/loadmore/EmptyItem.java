package com.cjj.loadmore;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a RecyclerViewWithFooter shows in place of an empty list.
 */
public abstract class EmptyItem {
    CharSequence mEmptyText;
    /** The icon's drawable, or -1 to keep the layout's own. */
    int mEmptyIconRes = -1;

    public abstract View onCreateView(ViewGroup parent);

    public abstract void onBindData(View view);
}
