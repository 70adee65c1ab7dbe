/*
 * Shows the images picked for a post in a grid, with a trailing "add image" cell while fewer than
 * nine are chosen. getItemCount derives the cell count from the list given to setList.
 * onBindViewHolder treats positions inside the list as image cells with delete and modify icons,
 * and the one extra position as the add cell. Clicks on cells and on deleteIv go to the base
 * adapter's listeners.
 */
package com.obtara.module.claw.publish.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.publish.viewHolder.PreviewImageViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

import java.io.File;
import java.util.List;

/**
 * 动态发布页图片预览和选择适配器
 */
public class PreviewImageAdapter extends BaseClickableRecyclerAdapter<ImageBean> {

    /**
     * Set only through setList; while it is null or empty the count is 0, so no cell is bound and
     * the bind code never reads a null list.
     */
    private List<ImageBean> list;

    /**
     * Reference to the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    @NonNull
    public PreviewImageViewHolder holder;

    public PreviewImageAdapter(PagingPresenter<ImageBean> pagingPresenter) {
        super(pagingPresenter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reports the statistics event each time a holder is created, not on each bind.
        ActionNodeReport.reportClick(PageNames.getPageName(parent.getContext()), "图片添加完成");
        holder = PreviewImageViewHolder.create(parent);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        addOnItemClickListener(holder);
        addOnItemChildClickListener(holder, R.id.deleteIv);
        PreviewImageViewHolder viewHolder = (PreviewImageViewHolder) holder;
        // For example, with 3 images positions 0 to 2 are image cells and position 3 falls through
        // to the add cell.
        if (viewHolder.getLayoutPosition() <= list.size() - 1) {
            ImageBean bean = list.get(position);

            // The rounded 4dp image goes into squareIv, and Glide loads a center-cropped copy of
            // the same file into cropSquareIv.
            ImageManager
                    .loadRoundedImage(viewHolder.squareIv.getContext(), bean.getImagePath(), viewHolder.squareIv,
                            UiUtils.dpToPx(4));
            Glide.with(viewHolder.cropSquareIv.getContext()).load(new File(bean.getImagePath())).centerCrop()
                    .into(viewHolder.cropSquareIv);

            viewHolder.deleteIv.setVisibility(View.VISIBLE);
            viewHolder.modifyIv.setVisibility(View.VISIBLE);
        } else {
            // The add cell reuses squareIv for the add drawable and hides both icons so it cannot
            // be deleted or modified.
            viewHolder.squareIv.setImageResource(R.drawable.claw_publish_add_image);
            viewHolder.deleteIv.setVisibility(View.GONE);
            viewHolder.modifyIv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Worked counts: null or empty gives 0, 5 images give 6 with the add cell, and 9 or more
        // give exactly the list size with no add cell.
        if (ValidationUtils.isEmptyCollection(list) || list.size() < 9) {
            return ValidationUtils.isEmptyCollection(list) ? 0 : list.size() + 1;
        } else {
            return list.size();
        }
    }

    /**
     * Stores the caller's list reference and refreshes every cell, so later changes to that list
     * show after the next notify.
     */
    public void setList(List<ImageBean> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    public List<ImageBean> getList() {
        return list;
    }

}
