/*
 * Paging adapter for WorkInfo rows, each bound by a PlayBondHolder. Tapping a row opens the
 * personal page of that work's user. If the list fragment sits inside a PlayBondDialogFragment,
 * the tap also closes that dialog. Finally it reports the click together with the click source
 * given at construction.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.audiofeed.dialog.PlayBondDialogFragment;
import com.obtara.module.claw.audiofeed.fragment.PlayBondListFragment;
import com.obtara.module.claw.audiofeed.viewholder.PlayBondHolder;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class PlayBondAdapter extends BaseClickableRecyclerAdapter<WorkInfo> {
    /**
     * List fragment whose parent fragment decides whether a row tap also dismisses a dialog.
     */
    private PlayBondListFragment mFragment;
    private String clksrc;

    public PlayBondAdapter(PagingPresenter<WorkInfo> presenter, PlayBondListFragment fragment, String clksrc) {
        super(presenter);
        mFragment = fragment;
        this.clksrc = clksrc;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PlayBondHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PlayBondHolder bondHolder = (PlayBondHolder) holder;
        final WorkInfo workInfo = getItemAt(position);

        bondHolder.onBind(workInfo);

        // A new listener is set on every bind and captures this position's WorkInfo, so a recycled
        // row never opens the previous item's user.
        bondHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("key_user_id", workInfo.getUser().getUserid());
                PersonalMainFragment.showPersonalPage(v.getContext(), bundle);
                // The parent fragment is checked at click time, so the same adapter also works
                // when the list is hosted outside the dialog.
                if (mFragment.getParentFragment() instanceof PlayBondDialogFragment) {
                    ((PlayBondDialogFragment) mFragment.getParentFragment()).dismiss();
                }

                ActionNodeReport.reportClick("一起玩乐队浮层", "合作用户", MapUtil.toMap("clksrc", clksrc));
            }
        });
    }
}
