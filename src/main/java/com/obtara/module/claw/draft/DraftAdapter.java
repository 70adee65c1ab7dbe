/*
 * Feeds the staggered grid. When records exist, position 0 is a full-span header that receives the
 * record count, and each later position shows one record in one of two columns, so adapter
 * position p maps to recordList index p − 1. Holders are chosen by view type, and draft holders
 * receive the presenter. setRecordList replaces the whole list.
 */
package com.obtara.module.claw.draft;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.claw.draft.holder.DraftContentHolder;
import com.obtara.module.claw.draft.holder.DraftEmptyHolder;
import com.obtara.module.claw.draft.holder.DraftItemHolder;

import java.util.ArrayList;
import java.util.List;

public class DraftAdapter extends RecyclerView.Adapter {

    private static final int TYPE_EMPTY_ITEM = 0;
    private static final int TYPE_CONTENT_ITEM = 1;
    private static final int TYPE_DRAFT_ITEM = 2;

    private DraftActivityPresenter mPresenter;
    private List<RecordBase> recordList = new ArrayList<>();

    public DraftAdapter(DraftActivityPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the header.
        if (ValidationUtils.isEmptyCollection(recordList)) {
            return 0;
        }
        // One extra row for the header: three records give four positions.
        return recordList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returned for every position while the list is empty.
        if (ValidationUtils.isEmptyCollection(recordList)) {
            return TYPE_EMPTY_ITEM;
        }
        if (position == 0) {
            return TYPE_CONTENT_ITEM;
        }
        return TYPE_DRAFT_ITEM;

    }

    public void notifyItemChanged(String taskId) {
        if (TextUtils.isEmpty(taskId) || ValidationUtils.isEmptyCollection(recordList)) {
            return;
        }
        for (int i = 0; i < recordList.size(); i++) {
            RecordBase re = recordList.get(i);
            // Project ids are compared with the upload task id, and the +1 skips the header, so
            // the record at index 2 refreshes position 3. Every matching record is refreshed, not
            // only the first one.
            if (re != null && re.getProjectId().equals(taskId)) {
                notifyItemChanged(i + 1);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // On each bind, the span is written into the item view's existing params. The instanceof
        // checks skip this step under any other layout manager.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        switch (getItemViewType(position)) {
            case TYPE_EMPTY_ITEM:
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams params =
                            (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    params.setFullSpan(true);
                }
                ((DraftEmptyHolder) holder).onBindViewHolder();
                break;
            case TYPE_CONTENT_ITEM:
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams params =
                            (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    // The header spans both columns.
                    params.setFullSpan(true);
                }
                ((DraftContentHolder) holder).onBindViewHolder(recordList.size());
                break;
            case TYPE_DRAFT_ITEM:
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams params =
                            (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    // Drafts take one column each.
                    params.setFullSpan(false);
                }

                ((DraftItemHolder) holder).onBindViewHolder(recordList.get(position - 1));
                break;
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
        }
        // Fallback holder that wraps the parent for an unknown view type; getItemViewType returns
        // only the three known types.
        return new RecyclerView.ViewHolder(parent) {
            @Override
            public String toString() {
                return super.toString();
            }
        };

    }

    public void setRecordList(List<RecordBase> recordList) {
        // Keeps the caller's list reference and redraws everything. The presenter passes null here
        // after a load error.
        this.recordList = recordList;
        notifyDataSetChanged();
    }
}
