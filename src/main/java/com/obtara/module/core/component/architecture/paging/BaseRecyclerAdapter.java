/*
 * Holds no data of its own: item count, view types and items are all read from the presenter, so a
 * list change in the presenter must be followed by a notify through PagingView.
 */
package com.obtara.module.core.component.architecture.paging;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    public PagingPresenter<T> mPresenter;

    protected BaseRecyclerAdapter(PagingPresenter<T> mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * Unchecked cast to the type the caller expects; a wrong choice fails where the result is
     * used.
     */
    public <D extends T> D getItemAt(int position) {
        return (D) mPresenter.getItem(position);
    }

    @Override
    public int getItemCount() {
        return mPresenter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (mPresenter != null) {
            return mPresenter.getItemViewType(position);
        }
        return super.getItemViewType(position);
    }

    public boolean isEmpty() {
        return mPresenter.getItemCount() <= 0;
    }

}
