/*
 * Renders a voting list of mic users, each row showing an avatar, name, vote count and a vote
 * button. The button has three looks, chosen in order: placeholder (cannot vote), selected
 * (voted), and votable. A tap on the button reaches the registered listener only for a real user
 * who is not yet selected and only when it is not a rapid repeat click. The adapter never changes
 * selection or counts itself, so the caller must update the models and call setRoomUsers to
 * redraw.
 */
package com.obtara.module.room.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.R;

import java.util.ArrayList;
import java.util.List;

public class VoteAdapter extends RecyclerView.Adapter<VoteAdapter.VoteViewHolder> {
    /**
     * Starts empty so getItemCount works before setRoomUsers. It is then replaced by the caller's
     * list reference.
     */
    private List<MicUserModel> mRoomUsers = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MicUserModel user);
    }

    @Override
    public int getItemCount() {
        return mRoomUsers.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setRoomUsers(List<MicUserModel> chatMessageModels) {
        this.mRoomUsers = chatMessageModels;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VoteAdapter.VoteViewHolder holder, int position) {
        holder.bind(mRoomUsers.get(position));
    }

    @NonNull
    @Override
    public VoteAdapter.VoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_item_vote, parent, false);
        return new VoteViewHolder(view);
    }

    class VoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView headIv;
        private TextView nameTv;
        private TextView voteCountTv;
        private TextView voteTv;

        /**
         * Reassigned on every bind so onClick acts on the user this recycled row currently shows.
         */
        private MicUserModel user;

        public VoteViewHolder(@NonNull View itemView) {
            super(itemView);
            headIv = itemView.findViewById(R.id.item_vote_head);
            nameTv = itemView.findViewById(R.id.item_vote_name);
            voteCountTv = itemView.findViewById(R.id.item_vote_tick);
            voteTv = itemView.findViewById(R.id.item_vote_tv);
            // Only the vote button is clickable, not the whole row, and its listener is attached
            // once when the holder is created.
            voteTv.setOnClickListener(this);

        }

        public void bind(MicUserModel user) {
            this.user = user;
            ImageManager.loadCircleImage(headIv.getContext(), user.getUserInfo().getHeadphoto(), headIv, ImageManager.ImageType.SMALL, R.drawable.room_mic_header_default);
            nameTv.setText(user.getUserInfo().getNickname());
            // The count is formatted with the application context's string resource, using the
            // user's vote number.
            voteCountTv.setText(ArmsUtils.getContext().getString(R.string.room_vote_count, user.getVote()));

            // The placeholder check comes first, so a placeholder user never shows the voted style
            // even if it is marked selected.
            if (MicUserModel.isPlaceHolderUser(user)) {
                headIv.setBackgroundResource(R.drawable.room_vote_corner_white30_bg);
                voteTv.setTextColor(ArmsUtils.getColor(ArmsUtils.getContext(), R.color.public_white_alpha_20));
                // Passing 0 clears the button background, leaving plain dimmed text.
                voteTv.setBackgroundResource(0);
                voteTv.setText(R.string.room_can_not_vote);
                voteCountTv.setTextColor(ArmsUtils.getColor(ArmsUtils.getContext(), R.color.public_white));
            } else {
                headIv.setBackgroundResource(R.drawable.room_vote_corner_white_bg);
                // A selected user shows the dimmed voted label and a green vote count.
                if (user.isSelected()) {
                    voteTv.setTextColor(ArmsUtils.getColor(ArmsUtils.getContext(), R.color.public_white_alpha_20));
                    voteTv.setText(R.string.room_voted);
                    voteTv.setBackgroundResource(R.drawable.room_voted_corner);
                    voteCountTv.setTextColor(ArmsUtils.getColor(ArmsUtils.getContext(), R.color.claw_green));
                } else {
                    voteTv.setTextColor(ArmsUtils.getColor(ArmsUtils.getContext(), R.color.public_white));
                    voteTv.setText(R.string.room_vote);
                    voteTv.setBackgroundResource(R.drawable.room_pk_blue_bt_corner);
                    voteCountTv.setTextColor(ArmsUtils.getColor(ArmsUtils.getContext(), R.color.public_white));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped before any other check.
            if (DeviceInfo.isFastClick()) {
                return;
            }
            if (MicUserModel.isPlaceHolderUser(user)) {
                return;
            }
            // An already-selected user is ignored, so the listener fires at most once until the
            // caller clears the selection.
            if (user.isSelected()) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(user);
            }
        }
    }
}
