/*
 * Binds paged audience entries to AudienceViewHolder rows, taking items from the presenter given
 * to the base adapter. When that presenter is an AudienceListLoader, each row also receives the
 * loader's session and room ids before its data is bound.
 */
package com.obtara.module.room.mvp.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.room.mvp.model.AudienceModel;
import com.obtara.module.room.mvp.presenter.AudienceListLoader;
import com.obtara.module.room.mvp.ui.view.AudienceViewHolder;

public class AudienceAdapter extends BaseClickableRecyclerAdapter<AudienceModel> {

    public AudienceAdapter(PagingPresenter<AudienceModel> presenter) {
        super(presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder only ever creating AudienceViewHolder, so any
        // other holder type here throws ClassCastException.
        AudienceViewHolder audienceHolder = (AudienceViewHolder) holder;
        AudienceModel data = getItemAt(position);
        // Only an AudienceListLoader exposes session and room ids. With any other presenter,
        // setAnchorId is skipped and bind runs alone.
        if (mPresenter instanceof AudienceListLoader) {
            audienceHolder.setAnchorId(
                    ((AudienceListLoader)mPresenter).getSessionId(),
                    ((AudienceListLoader)mPresenter).getRoomId());
        }
        audienceHolder.bind(data);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AudienceViewHolder.create(parent);
    }
}
