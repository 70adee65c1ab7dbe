/*
 * Supplies the rows of a draft recordings list. Position 0 is a header bound with the record
 * count, and each later position shows one record through a draft holder that is given the
 * presenter. Under a StaggeredGridLayoutManager, header and empty-state rows span the full width
 * while draft rows take one column. setRecordList swaps in the whole list, and single rows are
 * refreshed by project id.
 */
package com.obtara.module.play.mvp.playsing.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.holder.DraftContentHolder;
import com.obtara.module.play.mvp.playsing.holder.DraftEmptyHolder;
import com.obtara.module.play.mvp.playsing.holder.DraftItemHolder;
import com.obtara.module.play.mvp.playsing.presenter.DraftActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class DraftAdapter extends RecyclerView.Adapter {
    private static final int TYPE_EMPTY_ITEM = 0;
    private static final int TYPE_CONTENT_ITEM = 1;
    private static final int TYPE_DRAFT_ITEM = 2;
    /**
     * Passed only to DraftItemHolder.create so each draft row can reach the presenter.
     */
    private DraftActivityPresenter mPresenter;
    /**
     * Starts as an empty list rather than null, so the size and emptiness checks work before
     * setRecordList is called.
     */
    private List<Record> recordList = new ArrayList<>();

    public DraftAdapter(DraftActivityPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public int getItemCount() {
        if (ObjectUtils.isEmptyCollection(recordList)) {
            return 0;
        }
        // One extra row for the header; for example, three records give four rows, with the header
        // at 0 and records 0 to 2 at rows 1 to 3.
        return recordList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the position, so position 0 becomes a header only when records exist.
        if (ObjectUtils.isEmptyCollection(recordList)) {
            return TYPE_EMPTY_ITEM;
        } else if (position == 0) {
            return TYPE_CONTENT_ITEM;
        } else {
            return TYPE_DRAFT_ITEM;
        }
    }

    /**
     * Looks up rows by project id and calls RecyclerView's notifyItemChanged(int) for each match.
     */
    public void notifyItemChanged(String playSingProjectId) {
        if (TextUtils.isEmpty(playSingProjectId) || ObjectUtils.isEmptyCollection(recordList)) {
            return;
        }

        for (int i = 0; i < recordList.size(); i++) {
            Record record = recordList.get(i);
            if (record != null && record.getProjectId().equals(playSingProjectId)) {
                // Every match is refreshed, shifted by one for the header: a record at list index
                // 2 refreshes row 3.
                notifyItemChanged(i + 1);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        switch (getItemViewType(position)) {
            case TYPE_EMPTY_ITEM:
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
                ((DraftEmptyHolder) holder).onBindViewHolder();
                break;
            case TYPE_CONTENT_ITEM:
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
                ((DraftContentHolder) holder).onBindViewHolder(recordList.size());
                break;
            case TYPE_DRAFT_ITEM:
                // Draft rows take a single column, and the record index is position minus one to
                // skip the header row.
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(false);
                }
                ((DraftItemHolder) holder).onBindViewHolder(recordList.get(position - 1));
                break;
            default:
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_EMPTY_ITEM:
                return DraftEmptyHolder.create(parent);
            case TYPE_CONTENT_ITEM:
                return DraftContentHolder.create(parent);
            case TYPE_DRAFT_ITEM:
                return DraftItemHolder.create(parent, mPresenter);
            default:
                // Fallback for view types that getItemViewType never returns: a bare holder around
                // the parent view.
                return new RecyclerView.ViewHolder(parent) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
        }
    }

    /**
     * Keeps the given list by reference and rebinds every row.
     */
    public void setRecordList(List<Record> recordList) {
        this.recordList = recordList;
        notifyDataSetChanged();
    }

}
