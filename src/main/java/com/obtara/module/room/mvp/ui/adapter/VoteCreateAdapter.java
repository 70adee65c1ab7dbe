/*
 * Lets the user pick mic users when creating a vote. Each row shows an avatar and name, and
 * tapping a row flips that user's selected flag and redraws the list. The flag is stored on the
 * MicUserModel objects of the caller's list, so the caller reads the chosen users back from those
 * same objects.
 */
package com.obtara.module.room.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.R;

import java.util.ArrayList;
import java.util.List;

public class VoteCreateAdapter extends RecyclerView.Adapter<VoteCreateAdapter.CreateViewHolder> {
    /**
     * Starts empty so the list can render before setRoomUsers, which swaps in the caller's list by
     * reference.
     */
    private List<MicUserModel> mRoomUsers = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mRoomUsers.size();
    }

    public void setRoomUsers(List<MicUserModel> chatMessageModels) {
        this.mRoomUsers = chatMessageModels;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VoteCreateAdapter.CreateViewHolder holder, int position) {
        holder.bind(mRoomUsers.get(position));
    }

    @NonNull
    @Override
    public VoteCreateAdapter.CreateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_item_vote_create, parent, false);
        return new CreateViewHolder(view);
    }

    class CreateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView headIv;
        private TextView nameTv;

        private MicUserModel user;

        public CreateViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row is the click target, not only the avatar.
            itemView.setOnClickListener(this);
            headIv = itemView.findViewById(R.id.item_vote_create_head);
            nameTv = itemView.findViewById(R.id.item_vote_create_name);
        }

        public void bind(MicUserModel user) {
            this.user = user;
            ImageManager.loadCircleImage(headIv.getContext(), user.getUserInfo().getHeadphoto(), headIv, ImageManager.ImageType.SMALL, R.drawable.room_mic_header_default);

            // Selection is checked before the placeholder style, so a selected user always gets
            // the green ring.
            boolean isCurrentSelect = user.isSelected();
            if (isCurrentSelect) {//选中
                headIv.setBackgroundResource(R.drawable.room_vote_corner_green_bg);
            } else {
                if (MicUserModel.isPlaceHolderUser(user)) {
                    headIv.setBackgroundResource(R.drawable.room_vote_corner_white30_bg);
                } else {
                    headIv.setBackgroundResource(R.drawable.room_vote_corner_white_bg);
                }
            }
            // The name turns green when selected and dim white otherwise.
            int colorId = isCurrentSelect ? R.color.claw_green : R.color.public_white_alpha_40;
            nameTv.setText(user.getUserInfo().getNickname());
            nameTv.setTextColor(nameTv.getContext().getResources().getColor(colorId));
        }

        /**
         * 切换选中状态并刷新列表
         */
        @Override
        public void onClick(View v) {
            if (MicUserModel.isPlaceHolderUser(user)) {//占位用户，不可选中
                return;
            }
            // This changes the shared model directly and never clears other users, so several
            // users can be selected at once. notifyDataSetChanged redraws every row, not just this
            // one.
            user.setSelected(!user.isSelected());
            notifyDataSetChanged();
        }
    }
}
