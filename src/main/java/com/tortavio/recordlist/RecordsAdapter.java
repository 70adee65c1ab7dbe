/*
 * Binds each Record from the paging presenter into a data-bound list row. onCreateViewHolder
 * inflates the row and hands the presenter to the holder. onBindViewHolder fetches the item at
 * that position, binds it, and applies the bindings at once. A holder builds its view model and
 * handlers only on its first bind and later just swaps in the new record. Whenever the handlers
 * invoke their callback, the whole presenter is reloaded.
 */
package com.tortavio.recordlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.models.Record;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.ktv.R;
import com.obtara.module.ktv.databinding.LocalRecordItemBinding;

import rx.functions.Action1;

class RecordsAdapter extends BaseRecyclerAdapter<Record> {

    /**
     * Kept here as well as in the base class so that holders can read items and trigger reload.
     */
    private PagingPresenter<Record> presenter;

    protected RecordsAdapter(PagingPresenter<Record> presenter) {
        super(presenter);
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LocalRecordItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.local_record_item, parent, false);
        return new LocalRecordViewHolder(binding, presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof LocalRecordViewHolder) {
            LocalRecordViewHolder viewHolder = (LocalRecordViewHolder) holder;
            viewHolder.bindRecord(presenter.getItem(position));
            // Applies the new values immediately, so a recycled row does not briefly show the
            // previous record's data.
            viewHolder.mBinding.executePendingBindings();
        }
    }

    public static class LocalRecordViewHolder extends RecyclerView.ViewHolder {
        private final LocalRecordItemBinding mBinding;
        private PagingPresenter<Record> mRecordsPresenter;

        public LocalRecordViewHolder(LocalRecordItemBinding binding, PagingPresenter<Record> recordsPresenter) {
            super(binding.localRecordItemView);
            this.mBinding = binding;
            this.mRecordsPresenter = recordsPresenter;
        }

        void bindRecord(Record item) {
            // The first bind casts the row's context to Activity, so the list must be inflated
            // from an Activity context or this throws ClassCastException.
            if (mBinding.getItem() == null) {
                LocalRecordItemViewModel viewModel = new LocalRecordItemViewModel((Activity) mBinding.localRecordItemView.getContext(), item);
                mBinding.setItem(viewModel);
                mBinding.setHandlers(new LocalRecordItemViewModel.LocalRecordItemHandlers(viewModel, new Action1<Record>() {
                    @Override
                    public void call(Record record) {
                        // Any record reported by the handlers reloads the entire list rather than
                        // updating a single row.
                        mRecordsPresenter.reload();
                    }
                }));
            } else {
                // Reusing the existing view model keeps the handlers created on the first bind
                // attached to it.
                mBinding.getItem().setRecord(item);
            }
        }
    }
}
