/*
 * Paging adapter for WorkInfo rows, bound through PlayBondTeamworkHolder. Tapping a row opens the
 * personal page of the work's user. If the hosting fragment is nested in a PlayBondDialogFragment,
 * that dialog is dismissed. The click is then reported with no extra parameters.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.audiofeed.dialog.PlayBondDialogFragment;
import com.obtara.module.claw.audiofeed.fragment.PlayBondTeamworkFragment;
import com.obtara.module.claw.audiofeed.viewholder.PlayBondTeamworkHolder;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class PlayBondTeamworkAdapter extends BaseClickableRecyclerAdapter<WorkInfo> {
    /**
     * Hosting fragment; only its parent fragment is read, on each click.
     */
    private PlayBondTeamworkFragment mFragment;

    public PlayBondTeamworkAdapter(PagingPresenter<WorkInfo> presenter, PlayBondTeamworkFragment fragment) {
        super(presenter);
        mFragment = fragment;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PlayBondTeamworkHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PlayBondTeamworkHolder bondHolder = (PlayBondTeamworkHolder) holder;
        final WorkInfo workInfo = getItemAt(position);

        bondHolder.onBind(workInfo);

        // The listener is replaced on every bind and holds this position's WorkInfo, which keeps
        // clicks tied to the item the row currently shows.
        bondHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("key_user_id", workInfo.getUser().getUserid());
                // The profile page is requested through the clicked view's context before the
                // dialog is dismissed.
                PersonalMainFragment.showPersonalPage(v.getContext(), bundle);
                if (mFragment.getParentFragment() instanceof PlayBondDialogFragment) {
                    ((PlayBondDialogFragment) mFragment.getParentFragment()).dismiss();
                }

                ActionNodeReport.reportClick("合作过浮层", "合作用户");


            }
        });
    }
}
