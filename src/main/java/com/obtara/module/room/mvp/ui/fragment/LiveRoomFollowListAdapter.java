/*
 * Binds paged RoomFansAndFollowModel items from the presenter into RoomFollowViewHolder rows and
 * turns a tap on a row's invite text into a one-time invite. The fragment sets a
 * ClickInviteListener, which receives the tapped item. The adapter then marks that model as
 * invited and redraws only that row's button, so later taps on the same model do nothing.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.room.bean.RoomInfo;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.model.RoomFansAndFollowModel;

public class LiveRoomFollowListAdapter extends BaseRecyclerAdapter<RoomFansAndFollowModel> {
    private ClickInviteListener clickInviteListener;
    private RoomInfo roomInfo;
    protected LiveRoomFollowListAdapter(PagingPresenter<RoomFansAndFollowModel> presenter) {
        super(presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only RoomFollowViewHolder, whatever the
        // view type.
        RoomFollowViewHolder vh = (RoomFollowViewHolder) holder;
        RoomFansAndFollowModel model = getItemAt(position);
        vh.onBindViewHolder(model);
        // A new listener is set on each bind and replaces the one from the holder's previous item,
        // so a recycled row acts for its current model. setClickInviteListener must have been
        // called before the first tap reaches here.
        vh.getInviteTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model.isHasInvited())
                    return;
                clickInviteListener.onInviteClick(getItemAt(position));
                model.setHasInvited(true);
                vh.updateInviteBtnUI(model);
            }
        });
    }

    public LiveRoomFollowListAdapter(PagingPresenter<RoomFansAndFollowModel> presenter, RoomInfo roomInfo) {
        super(presenter);
        this.roomInfo=roomInfo;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoomFollowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_follow_vh_layout,parent,false));
    }

    public void setClickInviteListener(ClickInviteListener clickInviteListener) {
        this.clickInviteListener = clickInviteListener;
    }

    public interface ClickInviteListener{
        void onInviteClick(RoomFansAndFollowModel roomFansAndFollowModel);
    }
}
