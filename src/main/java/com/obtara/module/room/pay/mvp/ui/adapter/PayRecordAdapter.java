/*
 * Binds pay-record rows for a paged list. It takes each item from the paging base adapter and
 * hands it, together with a record type fixed at construction, to PayRecordViewHolder.
 */
package com.obtara.module.room.pay.mvp.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.room.pay.mvp.model.PayRecordModel;
import com.obtara.module.room.pay.mvp.ui.view.PayRecordViewHolder;

public class PayRecordAdapter extends BaseRecyclerAdapter<PayRecordModel> {
    /**
     * Set once in the constructor and passed unchanged to every bind, so one adapter instance
     * shows a single record type.
     */
    private int mRecordType;

    public PayRecordAdapter(PagingPresenter<PayRecordModel> mPresenter, int recordType) {
        super(mPresenter);
        this.mRecordType = recordType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PayRecordModel recordModel = getItemAt(i);
        ((PayRecordViewHolder) viewHolder).bind(recordModel, mRecordType);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same holder type; the view type argument is ignored.
        return PayRecordViewHolder.create(viewGroup);
    }
}
