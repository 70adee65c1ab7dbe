/*
 * Adds click and long-click dispatch to a paging adapter. Subclasses call addOnItemClickListener
 * or addOnItemChildClickListener on a holder, and these attach platform listeners that forward to
 * four callback fields set through the public setters. Each forwarded event carries this adapter,
 * the clicked view and the holder's current layout position. The callbacks are read at click time,
 * so the setters may be called before or after holders are bound, and a null callback turns the
 * event into a no-op.
 */
package com.obtara.module.core.component.architecture.paging.ext;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;

public abstract class BaseClickableRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    protected BaseClickableRecyclerAdapter(PagingPresenter<T> pagingPresenter) {
        super(pagingPresenter);
    }

    private OnItemChildClickListener<BaseClickableRecyclerAdapter<T>> mOnItemChildClickListener;
    private OnItemClickListener<BaseClickableRecyclerAdapter<T>> mOnItemClickListener;
    private OnItemLongChildClickListener<BaseClickableRecyclerAdapter<T>> mOnItemLongChildClickListener;
    private OnItemLongClickListener<BaseClickableRecyclerAdapter<T>> mOnItemLongClickListener;


    /**
     * Builds a fresh listener on each call. A layout position below zero, which RecyclerView
     * reports for a holder that is not currently laid out, drops the click instead of passing an
     * invalid position.
     */
    private View.OnClickListener getChildClickListener(final RecyclerView.ViewHolder holder) {
        return v -> {
            if (mOnItemChildClickListener != null && holder.getLayoutPosition() >= 0) {
                mOnItemChildClickListener.onItemChildClick(BaseClickableRecyclerAdapter.this, v, holder.getLayoutPosition());
            }
        };
    }

    protected final void addOnItemChildClickListener(RecyclerView.ViewHolder holder, @IdRes int... ids) {
        if (holder == null) {
            return;
        }
        View itemView = holder.itemView;

        if (itemView == null) {
            return;
        }

        // Ids that are not found under the item view are skipped, so one id list can serve layouts
        // that lack some of the children.
        for (int id : ids) {
            View childView = itemView.findViewById(id);
            if (childView == null) {
                continue;
            }

            // A child that already has a click listener keeps it. The new listener is handed to
            // the holder only if the holder implements ClickListenerTransferable, and otherwise it
            // is not attached. Calling this twice for the same holder therefore takes this second
            // path on the second call.
            if (!childView.hasOnClickListeners()) {
                childView.setOnClickListener(getChildClickListener(holder));
            } else {
                if (holder instanceof ClickListenerTransferable) {
                    ((ClickListenerTransferable) holder).setOnTransferClickListener(childView, getChildClickListener(holder));
                }
            }

            // Setting a long-click listener makes the view long-clickable, so this guard also
            // stops a second call from replacing it. With no callback set, the lambda returns
            // false and the long press is not consumed.
            if (!childView.isLongClickable()) {
                childView.setOnLongClickListener(view -> mOnItemLongChildClickListener != null && holder.getLayoutPosition() >= 0 && mOnItemLongChildClickListener.onItemLongChildClick(BaseClickableRecyclerAdapter.this, view, holder.getLayoutPosition()));
            }
        }
    }

    protected final void addOnItemClickListener(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        View itemView = holder.itemView;
        if (itemView == null) {
            return;
        }
        // Listeners already on the item view are never overwritten, so a listener the subclass set
        // itself wins over this dispatch.
        if (!itemView.hasOnClickListeners()) {
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null && holder.getLayoutPosition() >= 0) {
                    mOnItemClickListener.onItemClick(BaseClickableRecyclerAdapter.this, v, holder.getLayoutPosition());
                }
            });
        }
        if (!itemView.isLongClickable()) {
            itemView.setOnLongClickListener(v -> mOnItemLongClickListener != null && holder.getLayoutPosition() >= 0 && mOnItemLongClickListener.onItemLongClick(BaseClickableRecyclerAdapter.this, v, holder.getLayoutPosition()));
        }
    }


    /**
     * Set the child click callback interface.
     *
     * @param listener Click callback interface.
     */
    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener<BaseClickableRecyclerAdapter<T>> listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * Set the entry click callback interface.
     *
     * @param listener Click callback interface.
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener<BaseClickableRecyclerAdapter<T>> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Set the long click callback interface of the child.
     *
     * @param listener Click callback interface.
     */
    public void setOnItemLongChildClickListener(@Nullable OnItemLongChildClickListener<BaseClickableRecyclerAdapter<T>> listener) {
        mOnItemLongChildClickListener = listener;
    }

    /**
     * Set the entry long click callback interface.
     *
     * @param itemLongClickListener Long click callback interface.
     */
    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener<BaseClickableRecyclerAdapter<T>> itemLongClickListener) {
        mOnItemLongClickListener = itemLongClickListener;
    }
}
