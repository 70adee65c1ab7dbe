/*
 * Lists visitors of the personal page, binding each VisitorModel from the presenter into a
 * VisitorsViewHolder. Tapping a row opens the visitor's personal page by user id. It then reports
 * a click event carrying the same id as puserid.
 */
package com.obtara.module.claw.personal.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.claw.personal.holder.VisitorsViewHolder;
import com.obtara.module.claw.personal.model.VisitorModel;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class VisitorsAdapter extends BaseClickableRecyclerAdapter<VisitorModel> {

    public VisitorsAdapter(PagingPresenter<VisitorModel> presenter) {
        super(presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VisitorsViewHolder visitorsViewHolder = (VisitorsViewHolder) holder;
        // Final so the row's click listener captures this model; each bind installs a fresh
        // listener, so a recycled row follows its current visitor.
        final VisitorModel visitorModel = getItemAt(position);
        visitorsViewHolder.bindData(visitorsViewHolder, visitorModel);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("key_user_id", visitorModel.getUserBase().getUserid());
                PersonalMainFragment.showPersonalPage(v.getContext(), bundle);
                // The report runs after the page is opened and reuses the user id read from
                // getUserBase.
                ActionNodeReport.reportClick("谁看过我页", "条目", MapUtil.toMultiMap(MapUtil.KV.of("puserid", visitorModel.getUserBase().getUserid())));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VisitorsViewHolder.create(parent);
    }
}
