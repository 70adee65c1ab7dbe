/*
 * Shows up to three adapter views stacked in a FrameLayout. refreshLayout rebuilds the stack from
 * scratch whenever the position or the data changes, and the last child added, the one at
 * curPosition, is the top card kept in activeCard. A swipe call or a released drag goes through
 * exitTopCard, which asks the listener whether the exit is allowed and animates the card
 * off-screen or skips the animation. onCardExited then advances curPosition, reports the item and
 * rebuilds. The exiting flag blocks a second exit and any drag until the current exit has
 * finished.
 */
package com.obtara.common.res.view.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards taken from an Adapter, the card at {@link #getCurPositon()} on top. The top card
 * leaves to the left or the right (swipeLeft/swipeRight, or a horizontal drag when dragging is on);
 * the next card then comes up and the listener is told at each step.
 */
public class SwipeFlingView extends FrameLayout {

    /** Cards laid out at once, the top one included. */
    private static final int MAX_VISIBLE = 3;
    /** onAdapterAboutToEmpty is sent when this many cards are left. */
    private static final int MIN_ADAPTER_STACK = 3;
    /**
     * Milliseconds, as ViewPropertyAnimator.setDuration takes them; the snap-back in resetTopCard
     * uses half of it, 150 ms.
     */
    private static final long EXIT_DURATION = 300;

    private Adapter adapter;
    /** New data fills the stack below the top card; a reset data set lays it out again. */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebuilds only when fewer cards are shown than could be. With 5 items and curPosition
            // 3, min(3, 2) = 2, so a stack of one child is rebuilt and a full stack keeps its
            // views and any drag offset on the top card.
            if (adapter != null && getChildCount() < Math.min(MAX_VISIBLE, adapter.getCount() - curPosition)) {
                refreshLayout();
            }
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set always rebuilds, which also empties the stack once
            // curPosition is past the new count.
            refreshLayout();
        }
    };
    /**
     * Adapter index of the top card. It grows by one per exit and goes back to 0 in setAdapter and
     * resetCards; it may equal getCount once every card is gone.
     */
    private int curPosition;
    /**
     * Null whenever no card is laid out, which makes swipe calls and drags do nothing.
     */
    private View activeCard;
    private boolean enableDrag = true;
    private boolean loveCard;
    /**
     * True from the start of an exit until onCardExited; exitTopCard and onInterceptTouchEvent
     * both bail out while it is set.
     */
    private boolean exiting;
    /**
     * X of the ACTION_DOWN in this view's coordinates; every dx of the drag is measured from it.
     */
    private float downX;
    private boolean dragging;
    private OnSwipeFlingListener flingListener;
    private OnItemClickListener itemClickListener;

    public SwipeFlingView(Context context) {
        this(context, null);
    }

    public SwipeFlingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // The old adapter's observer is removed first, so its later changes no longer rebuild
            // this view.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Starts at the first card even when the same adapter is set again.
        curPosition = 0;
        refreshLayout();
    }

    public void setOnSwipeFlingListener(OnSwipeFlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    /** Marks the top card as a match ("love") card, which is not dragged away by hand. */
    public void setLoveCard(boolean loveCard) {
        this.loveCard = loveCard;
    }

    public int getCurPositon() {
        return curPosition;
    }

    public View getActiveCard() {
        return activeCard;
    }

    /** Lays the cards out again from the current position, e.g. after the adapter's data changed. */
    public void refreshLayout() {
        // Every refresh throws the views away and asks the adapter for new ones with a null
        // convertView, so a drag's translation and rotation are lost too.
        removeAllViews();
        activeCard = null;
        // Nothing left to show: activeCard stays null and onTopCardViewFinish is not sent.
        if (adapter == null || curPosition >= adapter.getCount()) {
            return;
        }
        // With 10 items and curPosition 8, min(10, 11) - 1 = 9, so cards 9 and 8 are added.
        int last = Math.min(adapter.getCount(), curPosition + MAX_VISIBLE) - 1;
        // Bottom card first, so the top card is added (and its view made) last.
        for (int i = last; i >= curPosition; i--) {
            View card = adapter.getView(i, null, this);
            addView(card);
            // After the loop this holds the view for curPosition, the last child and so drawn on
            // top.
            activeCard = card;
        }
        // The position is captured so that a click reports the item this card was built for, even
        // if curPosition moves later.
        final int position = curPosition;
        activeCard.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(position, adapter.getItem(position));
            }
        });
        if (flingListener != null) {
            flingListener.onTopCardViewFinish();
        }
    }

    /** Builds the top card again (a card was put in at the current position). */
    public void reloadTopCard(boolean notify) {
        // Rebuilds the whole stack, not just the top card.
        refreshLayout();
    }

    /** Starts again from the first card of the adapter. */
    public void resetCards() {
        curPosition = 0;
        refreshLayout();
    }

    public void swipeLeft(boolean immediately) {
        exitTopCard(true, immediately);
    }

    public void swipeRight(boolean immediately) {
        exitTopCard(false, immediately);
    }

    private void exitTopCard(final boolean left, boolean immediately) {
        if (exiting || activeCard == null || adapter == null) {
            return;
        }
        // A vetoed exit snaps the card back to rest (it may be mid-drag) and nothing else happens.
        if (flingListener != null && !(left ? flingListener.canLeftCardExit() : flingListener.canRightCardExit())) {
            resetTopCard();
            return;
        }
        if (flingListener != null) {
            flingListener.onPreCardExit(left);
        }
        // Set before the animation starts so that taps and drags during the 300 ms are ignored.
        exiting = true;
        final View card = activeCard;
        if (immediately) {
            // No animation: the card stays where it is until refreshLayout in onCardExited removes
            // it.
            onCardExited(card, left);
            return;
        }
        // View width plus card width puts the card fully off-screen: at 1080 and 1000 px, a left
        // exit moves it to -2080.
        float distance = (getWidth() + card.getWidth()) * (left ? -1 : 1);
        card.animate().translationX(distance).rotation(left ? -20 : 20).setDuration(EXIT_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is cleared first so that this end callback runs
                        // onCardExited only once for the card.
                        card.animate().setListener(null);
                        onCardExited(card, left);
                    }
                });
    }

    private void onCardExited(View card, boolean left) {
        // The item is read before the position advances, so it is the exited card's item.
        Object item = adapter.getItem(curPosition);
        curPosition++;
        exiting = false;
        if (flingListener != null) {
            if (left) {
                flingListener.onLeftCardExit(card, item, true);
            } else {
                flingListener.onRightCardExit(card, item, true);
            }
        }
        // The stack is rebuilt after the exit callbacks, so the listener still gets the old card
        // view, and any adapter change it makes is laid out here.
        refreshLayout();
        // With 10 items and curPosition now 7, remaining is 3 and onAdapterAboutToEmpty(3) is
        // sent. The test is equality, so it is not repeated as the count falls below 3.
        int remaining = adapter.getCount() - curPosition;
        if (flingListener != null) {
            if (remaining <= 0) {
                flingListener.onAdapterEmpty();
            } else if (remaining == MIN_ADAPTER_STACK) {
                flingListener.onAdapterAboutToEmpty(remaining);
            }
        }
    }

    private void resetTopCard() {
        if (activeCard != null) {
            // A null listener keeps an exit listener left on this animator from firing.
            activeCard.animate().translationX(0).rotation(0).setDuration(EXIT_DURATION / 2).setListener(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableDrag || loveCard || activeCard == null || exiting) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 20f) {
            dragging = true;
            if (flingListener != null) {
                // Returning true takes the rest of the gesture into onTouchEvent, so this is
                // reached once per drag.
                flingListener.onStartDragCard();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a drag in progress the plain FrameLayout handling applies.
        if (!dragging || activeCard == null) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                activeCard.setTranslationX(dx);
                // 20 degrees per full width: dx 540 on 1080 px tilts the card 10 degrees.
                // Math.max(1, ...) keeps a width of 0 before layout from dividing by zero.
                activeCard.setRotation(20 * dx / Math.max(1, getWidth()));
                if (flingListener != null) {
                    // Progress is dx over the width, negative toward the left, for example -0.5
                    // halfway left.
                    flingListener.onScroll(activeCard, dx / Math.max(1, getWidth()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (flingListener != null) {
                    flingListener.onEndDragCard();
                }
                // A release past a quarter of the width exits toward the sign of dx (270 px at
                // 1080); a shorter release or a cancel snaps the card back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                    exitTopCard(dx < 0, false);
                } else {
                    resetTopCard();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Called with the top card's position and adapter item when that card is tapped.
     */
    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    /**
     * Callbacks of the card stack; this view sends each exit with isTop true and consults the two
     * can... methods before every exit.
     */
    public interface OnSwipeFlingListener {
        void onStartDragCard();

        void onScroll(View selectedView, float scrollProgressPercent);

        void onPreCardExit(boolean isLeft);

        void onEndDragCard();

        void onTopCardViewFinish();

        void onLeftCardExit(View dataObject, Object object, boolean isTop);

        void onRightCardExit(View dataObject, Object object, boolean isTop);

        void onSuperLike(View dataObject, Object object, boolean isTop);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onAdapterEmpty();

        boolean canLeftCardExit();

        boolean canRightCardExit();
    }
}
