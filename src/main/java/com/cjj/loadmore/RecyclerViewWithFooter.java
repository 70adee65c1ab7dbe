/*
 * Wraps any adapter it is given in a FooterAdapter, which adds one state row after the inner items
 * whenever the state is not STATE_NONE. The setters store a state and footer text and refresh the
 * wrapper. The row is bound as the empty item when the inner list is empty and the state is empty
 * or end, and as the footer otherwise. A scroll listener calls OnLoadMoreListener once per
 * STATE_LOADING when the last row comes into view.
 */
package com.cjj.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A RecyclerView with a footer row that shows the paging state: loading (and asking for the next
 * page when scrolled to the end), the end of the list, or a "pull to load" hint; an empty list at
 * its end shows the empty item instead.
 */
public class RecyclerViewWithFooter extends RecyclerView {
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_END = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_PULL_TO_LOAD = 4;

    /**
     * View types kept apart from the inner adapter's; an inner type equal to either would be taken
     * for a state row.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 1;

    private int mState = STATE_NONE;
    private CharSequence mFootText = "";
    private FootItem mFootItem = new FootItem();
    private EmptyItem mEmptyItem = new DefaultEmptyItem();
    private OnLoadMoreListener mOnLoadMoreListener;
    /** Set once the listener was asked for the next page, until the state is set again. */
    private boolean mIsGetDataForNet;
    private FooterAdapter mFooterAdapter;

    public RecyclerViewWithFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewWithFooter(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sets a vertical list by default, so the view can lay out items before any other layout
        // manager is set.
        setVerticalLinearLayout();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires once per state: the flag blocks repeats while scrolling continues, and
                // only setState clears it, for example when setLoading is called after the next
                // page arrives.
                if (mState == STATE_LOADING && !mIsGetDataForNet && mOnLoadMoreListener != null
                        && mFooterAdapter != null && isLastItemVisible()) {
                    mIsGetDataForNet = true;
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * The last position includes the state row, so 20 items plus the row give 21 and position 20
     * must be visible. GridLayoutManager is a LinearLayoutManager and takes the first branch. For
     * staggered grids any span's last visible position counts, and other managers never trigger.
     */
    private boolean isLastItemVisible() {
        LayoutManager manager = getLayoutManager();
        int last = mFooterAdapter.getItemCount() - 1;
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= last;
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                if (position >= last) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setVerticalLinearLayout() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setGridLayout(int span) {
        setLayoutManager(new GridLayoutManager(getContext(), span));
    }

    public void setStaggeredGridLayoutManager(int spanCount) {
        setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        // Wraps the grid's current span lookup so state rows take every span while other positions
        // keep the inner answer; the null check covers lookups before any adapter is set.
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mFooterAdapter != null && mFooterAdapter.isStateRow(position) ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
    }

    public void setFootItem(FootItem footItem) {
        mFootItem = footItem;
        notifyState();
    }

    /**
     * The row refreshes only when an adapter is set; before that, the item is first used once an
     * adapter arrives.
     */
    public void setEmptyItem(EmptyItem emptyItem) {
        mEmptyItem = emptyItem;
        notifyState();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * More pages follow: the footer spins and the listener is asked when the end is reached.
     */
    public void setLoading() {
        setState(STATE_LOADING, "");
    }

    public void setEnd(CharSequence end) {
        setState(STATE_END, end);
    }

    public void setEnd() {
        setEnd("");
    }

    /**
     * Text and icon are written into the current empty item, so an empty item set afterwards
     * starts without them.
     */
    public void setEmpty(CharSequence empty, int iconRes) {
        mEmptyItem.mEmptyText = empty;
        mEmptyItem.mEmptyIconRes = iconRes;
        setState(STATE_EMPTY, "");
    }

    public void setPullToLoad(CharSequence text) {
        setState(STATE_PULL_TO_LOAD, text);
    }

    public boolean isLoadMoreEnable() {
        return mState == STATE_LOADING;
    }

    /**
     * Every state change clears the request flag, so a new loading state can ask for a page again,
     * and refreshes the list so the row's presence and kind follow the state.
     */
    private void setState(int state, CharSequence footText) {
        mState = state;
        mFootText = footText;
        mIsGetDataForNet = false;
        notifyState();
    }

    private void notifyState() {
        if (mFooterAdapter != null) {
            mFooterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Passing null removes the wrapper too; each non-null adapter gets a new FooterAdapter
        // that observes it.
        mFooterAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(mFooterAdapter);
    }

    private final class FooterAdapter extends Adapter<ViewHolder> {
        final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        FooterAdapter(Adapter<?> inner) {
            this.inner = (Adapter<ViewHolder>) inner;
            // Inner positions equal outer ones because the state row comes last, so change events
            // pass through unchanged. Inserts and removals become full refreshes, which also
            // decide again whether the row shows the empty item or the footer. RecyclerView
            // reports moves of one item only.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        boolean isStateRow(int position) {
            return position >= inner.getItemCount();
        }

        /**
         * For example, setEnd() with zero items shows the empty item, while STATE_LOADING with
         * zero items shows the spinning footer.
         */
        private boolean showsEmpty() {
            return inner.getItemCount() == 0 && (mState == STATE_EMPTY || mState == STATE_END);
        }

        @Override
        public int getItemCount() {
            // For example, 20 items in STATE_END give 21 rows.
            return inner.getItemCount() + (mState == STATE_NONE ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (isStateRow(position)) {
                return showsEmpty() ? TYPE_EMPTY : TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new StateHolder(mFootItem.onCreateView(parent));
            }
            if (viewType == TYPE_EMPTY) {
                return new StateHolder(mEmptyItem.onCreateView(parent));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // State rows are recognised by holder class, and the footer or empty binding is chosen
            // from the current state, not from the holder's view type.
            if (holder instanceof StateHolder) {
                if (showsEmpty()) {
                    mEmptyItem.onBindData(holder.itemView);
                } else {
                    mFootItem.onBindData(holder.itemView, mState, mFootText);
                }
                return;
            }
            inner.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull java.util.List<Object> payloads) {
            if (holder instanceof StateHolder) {
                // State rows ignore payloads and are bound in full.
                onBindViewHolder(holder, position);
            } else {
                inner.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            // Staggered grids get full-span state rows here, as plain grids do through the span
            // lookup.
            if (holder instanceof StateHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            // Holders of state rows are never passed to the inner adapter, which did not create
            // them.
            if (!(holder instanceof StateHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof StateHolder)) {
                inner.onViewRecycled(holder);
            }
        }
    }

    /**
     * Marker class that lets instanceof tell state rows apart from inner holders.
     */
    private static final class StateHolder extends ViewHolder {
        StateHolder(View itemView) {
            super(itemView);
        }
    }
}
