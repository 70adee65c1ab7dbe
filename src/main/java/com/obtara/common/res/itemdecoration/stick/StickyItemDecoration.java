/*
 * Draws a copy of a header row pinned over the top of a RecyclerView, where a header is any item
 * whose adapter view type equals the type given to the constructor. onDrawOver runs every frame:
 * it scans the visible children for the first header, creates one ViewHolder from the adapter the
 * first time, binds the header position that should float into it, then measures, offsets and
 * draws it. A sorted cache of header positions seen while scrolling lets it find the header before
 * an on-screen one. The cache is cleared when the list is at its top and on every adapter data
 * notification. The layout manager must be a LinearLayoutManager.
 */
package com.obtara.common.res.itemdecoration.stick;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支持多个粘性header
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    /**
     * 粘性view的holder viewType,进行区分
     */
    private int mStickViewType;
    /**
     * 粘性view
     */
    private View mStickyItemView;
    /**
     * Captured on the first frame that finds a header; while it is non-null, the holder is never
     * created again.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * The one holder reused for every header; binding a new position replaces its content.
     */
    private RecyclerView.ViewHolder mViewHolder;
    private LinearLayoutManager mLayoutManager;
    /**
     * 多个粘性view的position缓存
     */
    private List<Integer> mStickyPositionList = new ArrayList<>();
    /**
     * Height of the floating view after its last bind, used as the zone in which the next header
     * pushes it up.
     */
    private int mStickyItemViewHeight;
    /**
     * Upward shift applied when drawing; 0 draws the floating view flush with the top.
     */
    private int mStickyItemViewMarginTop;
    /**
     * Reset each frame and set when any visible child is a header; decides whether the fallback
     * block at the end of onDrawOver runs.
     */
    private boolean mCurrentUIFindStickView;
    /**
     * 当前已绑定到粘性view的position，避免重复bind
     */
    private int mBindDataPosition = -1;

    /**
     * stickViewType must equal what the adapter's getItemViewType returns for header items.
     */
    public StickyItemDecoration(int stickViewType) {
        mStickViewType = stickViewType;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /*
     * 测量粘性view
     * @param parentWidth
     *             父布局（一般是recyclerview）的宽
     * */
    private void measureLayoutStickyItemView(int parentWidth) {
        View view = mStickyItemView;
        // Skipped when no layout is pending, so an unchanged header keeps its earlier size.
        if (view == null || !mStickyItemView.isLayoutRequested()) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY);
        int heightSpec;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only a fixed positive height is forced; MATCH_PARENT and WRAP_CONTENT are negative and
        // fall to UNSPECIFIED, letting the content choose its height.
        if (layoutParams != null && layoutParams.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height,
                    View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
        //指定尺寸
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }


    /**
     * 判断该position是否是粘性view的位置，进行绑定数据刷新界面
     */
    private void bindDataForStickyView(int position, int parentWidth) {
        try {
            // Binding the same position every frame is skipped; the adapter observer resets
            // mBindDataPosition to -1 so data changes rebind.
            if (mBindDataPosition == position || mViewHolder == null) {
                return;
            }
            // Recorded before binding, so if the bind throws, that position is not retried until
            // the observer resets it.
            mBindDataPosition = position;
            mAdapter.onBindViewHolder(mViewHolder, position);
            measureLayoutStickyItemView(parentWidth);
            // Read from the laid-out bounds, so it reflects the last measure and layout.
            mStickyItemViewHeight = mViewHolder.itemView.getBottom() - mViewHolder.itemView.getTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存粘性view的position
     */
    private void cacheStickyViewPosition(int childPositionOfRecyclerView) {
        // Each position is stored once, in ascending order. onDrawOver treats the
        // entry before a position as the header that precedes it.
        int position = getStickyViewPositionOfRecyclerView(childPositionOfRecyclerView);
        // The contains check keeps duplicates out because the same header is seen on many frames.
        if (!mStickyPositionList.contains(position)) {
            mStickyPositionList.add(position);
            Collections.sort(mStickyPositionList);
        }
    }

    /**
     * 首个可见item为0时，才清空
     */
    private void clearStickyPositionList() {
        // Clearing only at the top lets the cache be rebuilt in order as headers scroll into view
        // again.
        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
            mStickyPositionList.clear();
        }
    }

    /**
     * 绘制粘性view
     */
    private void drawStickyItemView(Canvas canvas) {
        if (mStickyItemView == null) {
            return;
        }
        //绘制前保存canvas
        int save = canvas.save();
        // A negative translation draws the view higher by the margin, sliding it out past the top.
        canvas.translate(0, -mStickyItemViewMarginTop);
        mStickyItemView.draw(canvas);
        //从save处恢复
        canvas.restoreToCount(save);
    }

    /**
     * 寻找后一个粘性view
     */
    private View getNextStickyView(RecyclerView parent) {
        // Returns the second header child in layout order, or null when fewer than two are
        // visible; for example, headers at child indexes 1 and 4 give the child at index 4.
        int childCount = parent.getChildCount();
        int stickyCount = 0;
        View nextStickyView = null;
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();
            if (position >= 0 && parent.getAdapter() != null) {
                if (mStickViewType == parent.getAdapter().getItemViewType(position)) {
                    stickyCount++;
                    nextStickyView = child;
                }
            }
            //取当前的和下一个粘性view
            if (stickyCount == 2) {
                break;
            }
        }
        return stickyCount >= 2 ? nextStickyView : null;
    }

    /**
     * 获取粘性view的viewholder
     */
    private void getStickyViewHolder(RecyclerView parent) {
        // Only the first call creates the holder; later calls keep the first adapter.
        if (mAdapter == null) {
            mAdapter = parent.getAdapter();
            mViewHolder = mAdapter.onCreateViewHolder(parent, mStickViewType);
            mStickyItemView = mViewHolder.itemView;
            // Every data notification resets the bound position and the cache.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    mBindDataPosition = -1;
                    mStickyPositionList.clear();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    onChanged();
                }
            });
        }
    }

    /**
     * 获取recyclerview子view下标对应的adapter position
     */
    private int getStickyViewPositionOfRecyclerView(int viewPosition) {
        // Child index plus first visible position, which holds because children are laid out in
        // adapter order; first visible 12 and index 3 give 15.
        return mLayoutManager.findFirstVisibleItemPosition() + viewPosition;
    }

    /*
     * onDrawOver会在ItemView被绘制完成之后绘制，也就是覆盖在itemView上面
     * */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // An empty adapter draws nothing.
        if (parent.getAdapter().getItemCount() <= 0) {
            return;
        }
        // The cast throws for any other layout manager.
        mLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        mCurrentUIFindStickView = false;
        //滚动到顶部时清空position缓存
        clearStickyPositionList();
        int childCount = parent.getChildCount();
        // Only the first header child is handled; the loop breaks after drawing it.
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();

            if (position < 0 || mStickViewType != parent.getAdapter().getItemViewType(position)) {
                continue;
            }
            mCurrentUIFindStickView = true;
            getStickyViewHolder(parent);
            cacheStickyViewPosition(index);
            //绑定当前应悬浮的粘性view数据
            if (child.getTop() <= 0) {
                // The header has reached the top, so the first visible adapter position is bound
                // into the floating view.
                bindDataForStickyView(mLayoutManager.findFirstVisibleItemPosition(), parent.getMeasuredWidth());
            } else if (mStickyPositionList.size() > 0) {

                // When the first sticky child is still below the top, the floating view shows the
                // header before it. With a cache of [0, 15, 30] and the child at 30, position 15
                // is bound. With no header before it (the cache holds only this child), nothing
                // floats.
                if (mStickyPositionList.size() == 1) {
                    return;
                } else {
                    int bindPosition = getStickyViewPositionOfRecyclerView(index);
                    int indexOf = mStickyPositionList.lastIndexOf(bindPosition);
                    // If this header is the first cached entry, there is nothing earlier to float
                    // and the frame ends without drawing.
                    if (indexOf >= 1) {
                        int position1 = mStickyPositionList.get(indexOf - 1);
                        bindDataForStickyView(position1, parent.getMeasuredWidth());
                    } else {
                        return;
                    }
                }
            }
            //判断当前粘性header是否滚动到需要挤到头部的距离
            if (child.getTop() > 0 && child.getTop() <= mStickyItemViewHeight) {
                // Push-up: with height 60 and the header child's top at 20, the margin is 40, so
                // the floating view's bottom meets the child's top.
                mStickyItemViewMarginTop = mStickyItemViewHeight - child.getTop();
            } else {
                mStickyItemViewMarginTop = 0;
                //取下一个粘性header
                View nextStickyView = getNextStickyView(parent);
                if (nextStickyView != null) {
                    int nextTop = nextStickyView.getTop();
                    if (nextTop <= mStickyItemViewHeight) {
                        mStickyItemViewMarginTop = mStickyItemViewHeight - nextStickyView.getTop();
                    }
                }
            }
            drawStickyItemView(canvas);
            break;
        }
        //当前屏幕无粘性header
        if (!mCurrentUIFindStickView) {
            mStickyItemViewMarginTop = 0;
            // No header is visible, so the floating view keeps its last bound content.
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            //滚动到最底部，有粘性view
            if (firstVisibleItem + parent.getChildCount() == parent.getAdapter().getItemCount()
                    && mStickyPositionList.size() > 0) {
                // When the last item is visible (first visible 40 plus 10 children equals 50
                // items), the last cached header is bound.
                int position = mStickyPositionList.get(mStickyPositionList.size() - 1);
                bindDataForStickyView(position, parent.getMeasuredWidth());
            }
            // Drawn whether or not a rebind happened.
            drawStickyItemView(canvas);
        }
    }
}
