/*
 * Shows a paged list of fan users, binding each row from a FansAndFollowModel taken from the
 * presenter's items. Tapping a row opens that user's personal page. The tap is handled by a
 * listener set directly on the item view, not through the base adapter's click wiring.
 */
package com.obtara.module.claw.personal.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.claw.personal.holder.FansViewHolder;
import com.obtara.module.claw.personal.model.FansAndFollowModel;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class FansAdapter extends BaseClickableRecyclerAdapter<FansAndFollowModel> implements View.OnClickListener {

    public FansAdapter(PagingPresenter<FansAndFollowModel> presenter) {
        super(presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FansViewHolder fansViewHolder = (FansViewHolder) holder;
        // Held final so the anonymous listener can capture it; each rebind installs a new listener
        // carrying the new model.
        final FansAndFollowModel model = getItemAt(position);
        fansViewHolder.onBind(model);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The page to open is chosen only by the user id stored under key_user_id.
                bundle.putString("key_user_id", model.getUserInfo().getUserid());
                PersonalMainFragment.showPersonalPage(v.getContext(), bundle);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FansViewHolder.create(parent);
    }

    @Override
    public void onClick(View v) {

    }
}
