/*
 * Lists the users shown on the room-finish page, each with an avatar, nickname, gender icon, stay
 * time and a follow button. The follow button is hidden on the current user's own row. Tapping it
 * calls FollowManager to follow or unfollow, running the request on the io scheduler and handling
 * the result on the main thread. On success, the item's relation code is changed in place and only
 * that row's button is redrawn, with no adapter notify. Relation 1 shows the already-followed
 * label, 3 shows the mutual label, and every other value shows the add-follow label.
 */
package com.obtara.module.room.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.AudienceFinishPageModel;
import com.obtara.module.room.mvp.model.AudienceFinishPageModel.AudienceFinishPageItem;
import com.obtara.module.room.websocket.WebSocketMessageController.CloseRoomModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoomFinishFragmentAdapter extends RecyclerView.Adapter<RoomFinishFragmentAdapter.FinishUserViewHolder> {
    private AudienceFinishPageModel audienceFinishPageModel;
    /**
     * Supplies the sessionId sent with followInRoom.
     */
    private final CloseRoomModel closeRoomModel;
    /**
     * Resolved once through ARouter in the constructor and used to spot the current user's own
     * row.
     */
    private LoginService loginService;

    class FinishUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView avatarIv;
        private TextView nicknameTv;
        private TextView timeTv;
        private TextView followTv;
        private LinearLayout followBtn;

        FinishUserViewHolder(@NonNull View view) {
            super(view);
            avatarIv = view.findViewById(R.id.room_item_ktv_room_finish_user_avatar);
            nicknameTv = view.findViewById(R.id.room_item_ktv_room_finish_user_nickname);
            timeTv = view.findViewById(R.id.room_item_ktv_room_finish_user_time);
            followBtn = view.findViewById(R.id.room_item_ktv_room_finish_user_follow_btn);
            followTv = view.findViewById(R.id.room_item_ktv_room_finish_user_follow_tv);
        }

        void bind(AudienceFinishPageItem item) {
            ImageManager.loadCircleImage(avatarIv.getContext(),
                    item.getUserinfo().getHeadphoto(),
                    avatarIv,
                    ImageManager.ImageType.TINY,
                    R.drawable.public_oval_gray_eee);

            nicknameTv.setText(item.getUserinfo().getNickname());

            // Dividing by 60.0 and rounding up gives a whole count. For example, 61 becomes 2, 60
            // becomes 1 and 0 becomes 0.
            int duration = (int) Math.ceil(item.getDuration() / 60.0);
            timeTv.setText(timeTv.getContext().getString(R.string.room_finish_stay_duration, duration));

            followBtn.setOnClickListener(this);
            // The item is stored as the button's tag so the shared onClick finds the row's current
            // item. The tag is replaced on every bind, which keeps recycled holders correct.
            followBtn.setTag(item);

            // Gender 0 shows the woman icon and 1 shows the man icon. Any other value passes 0,
            // which clears the end drawable.
            nicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getUserinfo().getGender() == 0 ? R.drawable.woman_icon : item.getUserinfo().getGender() == 1 ? R.drawable.man_icon : 0, 0);

            updateFollowState(item);
        }

        private void updateFollowState(AudienceFinishPageItem audienceFinishPageModel) {
            // On the current user's own row, the button is hidden and no follow state is drawn.
            if (loginService.checkUserId(audienceFinishPageModel.getUserinfo().getUserid())) {
                followBtn.setVisibility(View.GONE);
            } else {
                // The background is set twice here, and the second call decides it, so this state
                // ends with the same followed background as relation 3.
                if (1 == audienceFinishPageModel.getRelation()) {
                    followBtn.setBackgroundResource(R.drawable.room_fragment_finish_follow_anchor);
                    followTv.setText(R.string.room_card_already_follow);
                    followTv.setTextSize(12);
                    followBtn.setBackgroundResource(R.drawable.room_fragment_finish_followed_anchor);
                    followTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    followTv.setTextColor(itemView.getContext().getResources().getColor(R.color.public_base_color_4_dark));
                } else {
                    // Relation 3 gets the mutual label. The else branch covers 0, 2, -1 and any
                    // other code, using larger 14sp text and the accent color.
                    if (3 == audienceFinishPageModel.getRelation()) {
                        followTv.setText(R.string.room_card_follow_each);
                        followTv.setTextSize(12);
                        followBtn.setBackgroundResource(R.drawable.room_fragment_finish_followed_anchor);
                        followTv.setTextColor(itemView.getContext().getResources().getColor(R.color.public_base_color_4_dark));
                        followTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    } else {
                        followTv.setText(R.string.room_finish_add_follow);
                        followTv.setTextSize(14);
                        followBtn.setBackgroundResource(R.drawable.room_fragment_finish_follow_anchor);
                        followTv.setTextColor(itemView.getContext().getResources().getColor(R.color.public_26D3D3));
                        followTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                // Visibility is restored because a recycled holder may have been hidden for an
                // own-user row.
                followBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            AudienceFinishPageItem audienceFinishPageModel = (AudienceFinishPageItem) followBtn.getTag();
            String userid = audienceFinishPageModel.getUserinfo().getUserid();
            // isRoomType decides from the relation code whether this tap unfollows or follows.
            if (FollowManager.getInstance().isRoomType(audienceFinishPageModel.getRelation())) {
                FollowManager.getInstance().unfollowRequest(userid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorToastSubscriber<Object>(true) {
                            @Override
                            public void onNext(Object o) {
                                // After an unfollow, 3 becomes 2, 1 becomes 0, and any other code
                                // becomes -1, which redraws as add-follow.
                                if (audienceFinishPageModel.getRelation() == 3) {
                                    audienceFinishPageModel.setRelation(2);
                                } else if (audienceFinishPageModel.getRelation() == 1) {
                                    audienceFinishPageModel.setRelation(0);
                                } else {
                                    audienceFinishPageModel.setRelation(-1);
                                }
                                SnackbarUtils.showMessage(view.getContext(), view.getResources().getString(R.string.room_claw_cancelfollow_success));
                                updateFollowState(audienceFinishPageModel);
                            }
                        });
            } else {
                // The follow request carries the finished room's session id and the shared room
                // parameters.
                FollowManager.getInstance().followInRoom(closeRoomModel.sessionId, userid, LiveRoomAPI.getRoomCommonParams())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorToastSubscriber<Object>(true) {
                            @Override
                            public void onNext(Object o) {
                                // The click report is sent only after a successful follow, tagged
                                // with the followed user id.
                                ActionNodeReport.reportClick("房间退出结束页", "关注", MapUtil.toMap("puserid", userid));
                                // After a follow, 2 becomes 3, 0 becomes 1, and any other code
                                // becomes -1. The row is then redrawn from the new code.
                                if (audienceFinishPageModel.getRelation() == 2) {
                                    audienceFinishPageModel.setRelation(3);
                                } else if (audienceFinishPageModel.getRelation() == 0) {
                                    audienceFinishPageModel.setRelation(1);
                                } else {
                                    audienceFinishPageModel.setRelation(-1);
                                }
                                SnackbarUtils.showMessage(view.getContext(), view.getResources().getString(R.string.room_claw_follow_success));
                                updateFollowState(audienceFinishPageModel);
                            }
                        });
            }
        }
    }

    public RoomFinishFragmentAdapter(AudienceFinishPageModel audienceFinishPageModel, CloseRoomModel closeRoomModel) {
        this.audienceFinishPageModel = audienceFinishPageModel;
        this.closeRoomModel = closeRoomModel;
        // The login service is looked up here once rather than on every bind.
        loginService = ARouter.getInstance().navigation(LoginService.class);
    }

    @Override
    public int getItemCount() {
        // The count is read from the model's list on each call, so it reflects that list's current
        // size.
        return audienceFinishPageModel.getUserList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull FinishUserViewHolder holder, int position) {
        holder.bind(audienceFinishPageModel.getUserList().get(position));
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public FinishUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the layout_* attributes of the item's root, and
        // RecyclerView supplies default layout params. The SuppressLint annotation silences the
        // lint warning about this.
        return new FinishUserViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.room_item_ktv_room_finish_users, null, false));
    }
}
