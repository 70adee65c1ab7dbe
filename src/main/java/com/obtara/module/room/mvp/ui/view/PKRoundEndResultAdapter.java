/*
 * Lists end-of-round PK rankings, one row per PKRankInfo showing nickname, gender icon, avatar,
 * popularity, points and a follow button. setData replaces the backing list and redraws it.
 * setmSessionId stores the room session, which each bound holder copies for follow requests.
 * Tapping the follow button sends a follow or unfollow request through FollowManager, and on
 * success the row's relation code and icon change. The follow button is hidden on the current
 * user's own row.
 */
package com.obtara.module.room.mvp.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.PKRankInfo;
import com.obtara.module.room.mvp.model.StringHolder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PKRoundEndResultAdapter extends RecyclerView.Adapter<PKRoundEndResultAdapter.RankViewHolder> {
    /**
     * Owned by the adapter. setData copies the caller's elements into it, so later changes to the
     * caller's list do not alter the rows.
     */
    List<PKRankInfo> mPKRankInfos = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mPKRankInfos.size();
    }

    /**
     * Clears the list and then copies, so passing an empty list empties the view.
     */
    public void setData(List<PKRankInfo> pkRankInfo) {
        mPKRankInfos.clear();
        mPKRankInfos.addAll(pkRankInfo);
        notifyDataSetChanged();
    }

    /**
     * The holders read this at bind time, so it needs setting before rows bind; rows already bound
     * keep their old value until they are bound again.
     */
    private int mSessionId;

    public void setmSessionId(int mSessionId) {
        this.mSessionId = mSessionId;
    }

    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
        // The session is passed before bind so that this row's follow click uses it.
        holder.setSessionId(mSessionId);
        holder.bind(mPKRankInfos.get(position));
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_pk_round_end_result_item, parent, false));
    }

    /**
     * The holder is also the follow button's click listener. rankInfo is the item last bound, so a
     * recycled holder acts on its current row.
     */
    class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nicknameText;
        public ImageView avatarImage;
        public TextView scoreText;
        public TextView popularText;

        private PKRankInfo rankInfo;
        private int sessionId;
        private ImageView followIv;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            nicknameText = itemView.findViewById(R.id.room_pk_result_user_nickname);
            avatarImage = itemView.findViewById(R.id.room_pk_result_user_avatar);
            scoreText = itemView.findViewById(R.id.room_pk_result_user_score);
            popularText = itemView.findViewById(R.id.room_pk_result_user_popular);
            followIv = itemView.findViewById(R.id.room_pk_result_follow_iv);
        }

        /**
         * Relation 1 shows the already-following icon and 3 shows the mutual icon. Every other
         * value shows the add-follow icon.
         */
        private void updateFollowIcon(PKRankInfo pkRankInfo) {
            if (1 == pkRankInfo.getRelation()) {
                followIv.setImageResource(R.drawable.room_audience_already_follow);
            } else if (3 == pkRankInfo.getRelation()) {
                followIv.setImageResource(R.drawable.room_audience_each_follow);
            } else {
                followIv.setImageResource(R.drawable.room_audience_add_follow);
            }
        }

        @Override
        public void onClick(View v) {
            // FollowManager's isRoomType, applied to the current relation, decides whether this
            // tap unfollows (true) or follows (false).
            if (FollowManager.getInstance().isRoomType(rankInfo.getRelation())) {
                // The request runs on the io scheduler and delivers on the main thread. The
                // relation and icon change only in onNext, so a failed request leaves them
                // unchanged.
                FollowManager.getInstance().unfollowRequest(rankInfo.getUserinfo().getUserid()).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        // Unfollow maps 3 to 2 and 1 to 0; any other value becomes -1. For
                        // example, mutual 3 becomes 2, which then shows the add-follow icon.
                        if (rankInfo.getRelation() == 3) {
                            rankInfo.setRelation(2);
                        } else if (rankInfo.getRelation() == 1) {
                            rankInfo.setRelation(0);
                        } else {
                            rankInfo.setRelation(-1);
                        }
                        updateFollowIcon(rankInfo);
                    }
                });
            } else {
                FollowManager.getInstance().followInRoom(sessionId, rankInfo.getUserinfo().getUserid(),
                        LiveRoomAPI.getRoomCommonParams())
                        .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        // Follow maps 2 to 3 and 0 to 1; any other value becomes -1. For example,
                        // 0 becomes 1 and shows the already-following icon.
                        if (rankInfo.getRelation() == 2) {
                            rankInfo.setRelation(3);
                        } else if (rankInfo.getRelation() == 0) {
                            rankInfo.setRelation(1);
                        } else {
                            rankInfo.setRelation(-1);
                        }
                        updateFollowIcon(rankInfo);
                    }
                });
            }
        }

        /**
         * Fills every view from the item and rewires both click listeners, so a recycled row never
         * keeps the previous item's handlers.
         */
        public void bind(PKRankInfo pkRankInfo) {
            rankInfo = pkRankInfo;
            nicknameText.setText(pkRankInfo.getUserinfo().getNickname());
            // Gender 0 shows the woman icon and any other value the man icon, drawn at the end of
            // the nickname.
            nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, pkRankInfo.getUserinfo().getGender() == 0 ?
                    R.drawable.woman_icon : R.drawable.man_icon, 0);
            ImageManager.loadCircleImage(avatarImage.getContext(), pkRankInfo.getUserinfo().getHeadphoto(),
                    avatarImage, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            popularText.setText(String.valueOf(pkRankInfo.getPop()));
            // Points get a leading plus, so 5 displays as "+5".
            scoreText.setText("+" + pkRankInfo.getPoint());
            // Gets the login service through the ARouter path. When checkUserId matches the row's
            // user, the follow button is hidden.
            LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
            followIv.setVisibility(loginService.checkUserId(pkRankInfo.getUserinfo().getUserid()) ? View.GONE : View.VISIBLE);
            followIv.setOnClickListener(this);
            // Tapping the row posts the user's id on the event bus as a StringHolder.
            itemView.setOnClickListener(v -> FlowableEventBus.getInstance().post(new StringHolder(pkRankInfo.getUserinfo().getUserid())));

            followIv.setTag(pkRankInfo.getUserinfo());
            // Draws the icon for the relation the row has now.
            updateFollowIcon(pkRankInfo);
        }

        /**
         * Called on every bind, before bind itself, so follow requests use the session current at
         * bind time.
         */
        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }
    }
}
