/*
 * Base RecyclerView holder that binds one item through setData and forwards clicks on its whole
 * item view, with the holder's position, to an optional listener.
 */
package com.jess.arms.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Uses BaseHolder's own name, so all subclasses share this tag.
     */
    protected final String TAG = BaseHolder.class.getSimpleName();
    protected OnItemClickListener mOnViewClickListener = null;

    public BaseHolder(View itemView) {
        super(itemView);
        // Registers the holder itself, so every click on the row goes through onClick.
        itemView.setOnClickListener(this);
    }

    public abstract void setData(@NonNull T data, int position);

    @Override
    public void onClick(View v) {
        if (this.mOnViewClickListener != null) {
            this.mOnViewClickListener.onItemClick(v, this.getPosition());
        }

    }

    public void setOnItemClickListener(OnItemClickListener onViewClickListener) {
        this.mOnViewClickListener = onViewClickListener;
    }

    protected void onRelease() {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
