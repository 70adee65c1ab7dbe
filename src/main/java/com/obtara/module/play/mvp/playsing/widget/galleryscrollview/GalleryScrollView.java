/*
 * A horizontal list that settles one card at a time. The constructor installs a horizontal
 * LinearLayoutManager and a PagerSnapHelper, so a fling settles on a single card. When scrolling
 * goes idle, onScrollStateChanged finds the snapped view. If that view's adapter position differs
 * from the stored currentItem, it records the position and notifies the listener with that card's
 * holder.
 */
package com.obtara.module.play.mvp.playsing.widget.galleryscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewWithFooter;

/**
 * 画廊式横向列表：一次停在一张卡片上，停下后通知当前卡片的变化
 */
public class GalleryScrollView extends RecyclerViewWithFooter {

    public interface CurrentItemChangeListener {
        void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int currentPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private CurrentItemChangeListener currentItemChangeListener;
    /**
     * NO_POSITION until the first settle reports a card.
     */
    private int currentItem = NO_POSITION;

    public GalleryScrollView(@NonNull Context context) {
        this(context, null);
    }

    public GalleryScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public void setCurrentItemChangeListener(CurrentItemChangeListener listener) {
        this.currentItemChangeListener = listener;
    }

    /** The card the list rests on (the first one before any scroll). */
    public int getCurrentItem() {
        // Before any settle, a non-empty list reports card 0; with no adapter or no items the
        // result is NO_POSITION.
        if (currentItem == NO_POSITION && getAdapter() != null && getAdapter().getItemCount() > 0) {
            return 0;
        }
        return currentItem;
    }

    public RecyclerView.ViewHolder getViewHolder(int position) {
        // Returns null when that card is not laid out at the moment.
        return findViewHolderForAdapterPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View snapped = snapHelper.findSnapView(getLayoutManager());
            // A snapped view that is no longer bound to the adapter gives NO_POSITION and is
            // ignored.
            int position = snapped == null ? NO_POSITION : getChildAdapterPosition(snapped);
            // Settling back on the same card does not notify: a swipe from card 2 that snaps back
            // to 2 changes nothing. The first settle, even on card 0, always differs from
            // NO_POSITION and notifies.
            if (position != NO_POSITION && position != currentItem) {
                currentItem = position;
                if (currentItemChangeListener != null) {
                    currentItemChangeListener.onCurrentItemChanged(getChildViewHolder(snapped), position);
                }
            }
        }
    }
}
