/*
 * Binds one audience row and handles following from it. bind fills the nickname, avatar, optional
 * head frame, gender and age badge, anchor badge and follow button from an AudienceModel, and
 * keeps that model in info. onClick then sends a follow or unfollow request for it and, on
 * success, updates the model's relation and the follow icon. setAnchorId supplies the anchor id
 * and session id that bind and onClick read, so it has to be called before them. Clicking the row
 * itself posts the user's id on the event bus.
 */
package com.obtara.module.room.mvp.ui.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.AudienceModel;
import com.obtara.module.room.mvp.model.StringHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>Description: 观众列表的item </p>
 */

public class AudienceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private FrameLayout            mAvatarFl;

    private AppCompatImageView            mAvatarFrame;
    private ImageView            room_audience_user_avatar;
    private TextView             room_audience_user_nickname;
    private ImageView            room_audience_follow_iv;
    private TextView mRoomAudienceUserAge;
    private TextView mRoomUserCardAnchor;
    private LinearLayout mNickNameLl;

    private String anchorId;
    private AudienceModel info;
    private int mSessionId;
    public AudienceViewHolder(@NonNull View itemView) {
        super(itemView);
        mAvatarFl = itemView.findViewById(R.id.room_audience_user_avatar_fl);
        mAvatarFrame = itemView.findViewById(R.id.room_audience_user_avatar_frame);
        room_audience_user_avatar = itemView.findViewById(R.id.room_audience_user_avatar);
        room_audience_user_nickname = itemView.findViewById(R.id.room_audience_user_nickname);
        room_audience_follow_iv = itemView.findViewById(R.id.room_audience_follow_iv);
        mRoomAudienceUserAge = itemView.findViewById(R.id.room_audience_user_age);
        mRoomUserCardAnchor = itemView.findViewById(R.id.room_user_card_anchor);
        mNickNameLl = itemView.findViewById(R.id.room_audience_user_nickname_ll);
    }

    /**
     * Inflates the row layout with attachToRoot false, as RecyclerView requires, and wraps it in a
     * new holder.
     */
    public static AudienceViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_room_audience, parent, false);
        return new AudienceViewHolder(view);
    }

    /**
     * Relation 1 shows the already-follow image and 3 the mutual-follow image. Any other value,
     * including 0, 2 and -1, shows the add-follow image.
     */
    private void setFollowView(AudienceModel userInfo) {
        if (1 == userInfo.getRelation()) {
            room_audience_follow_iv.setImageResource(R.drawable.room_audience_already_follow);
        } else if (3 == userInfo.getRelation()) {
            room_audience_follow_iv.setImageResource(R.drawable.room_audience_each_follow);
        } else {
            room_audience_follow_iv.setImageResource(R.drawable.room_audience_add_follow);
        }
    }

    /**
     * A null model returns before anything changes. A model without user info is stored in info
     * but leaves every view as the previous bind set it.
     */
    public void bind(AudienceModel info) {
        if (ValidationUtils.isNull(info)) {
            return;
        }
        this.info = info;
        if (ValidationUtils.isNull(info.getUserInfo())) {
            return;
        }
        RoomUserInfo   userData = info.getUserInfo();

        room_audience_user_nickname.setText(userData.getNickname());
        ImageManager.loadCircleImage(itemView.getContext(),userData.getHeadphoto(),room_audience_user_avatar, ImageManager.ImageType.TINY,R.drawable.public_oval_gray_eee);

        // Both casts assume the avatar container and the nickname row sit in LinearLayout parents.
        // With a head frame, the avatar moves 8dp left under the frame and the nickname margin
        // shrinks from 10dp to 3dp; without one, the margins are 0dp and 10dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAvatarFl.getLayoutParams();
        LinearLayout.LayoutParams nickNameLp = (LinearLayout.LayoutParams) mNickNameLl.getLayoutParams();
        if (TextUtils.isEmpty(userData.getHeadPhotoFrame())){
            mAvatarFrame.setVisibility(View.GONE);
            layoutParams.leftMargin = ArmsUtils.dip2px(mAvatarFl.getContext(),0);
            nickNameLp.leftMargin = ArmsUtils.dip2px(mAvatarFl.getContext(),10);
        } else {
            mAvatarFrame.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = ArmsUtils.dip2px(mAvatarFl.getContext(),-8);
            nickNameLp.leftMargin = ArmsUtils.dip2px(mAvatarFl.getContext(),3);
            ImageManager.loadCircleImage(itemView.getContext(),userData.getHeadPhotoFrame(),mAvatarFrame,ImageManager.ImageType.MEDIUM);
        }
        mAvatarFl.setLayoutParams(layoutParams);
        mNickNameLl.setLayoutParams(nickNameLp);
        // The badge hides only when the age is negative and the gender is neither 0 nor 1. For
        // example, age -1 with gender 0 still shows the woman icon with empty text, and age 20
        // with gender 2 shows the age text with no icon.
        if (userData.getAge() < 0 && userData.getGender() != 0 && userData.getGender() != 1) {
            mRoomAudienceUserAge.setVisibility(View.GONE);
        } else {
            mRoomAudienceUserAge.setCompoundDrawablesWithIntrinsicBounds(userData.getGender()==0?R.drawable.woman_icon:userData.getGender()==1?R.drawable.man_icon:0,0,0,0);
            mRoomAudienceUserAge.setText(userData.getAge() < 0 ? "" : ResourceUtils.getFormattedString(R.string.room_age, userData.getAge()));
            mRoomAudienceUserAge.setVisibility(View.VISIBLE);
        }

        // anchorId comes from setAnchorId; if it was never set, equals receives null and the
        // anchor badge stays hidden.
        mRoomUserCardAnchor.setVisibility(userData.getUserid().equals(anchorId)?View.VISIBLE:View.GONE);
        //只有登录后，且不是自己的item，才显示加关注按钮
        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        room_audience_follow_iv.setVisibility(service.checkUserId(info.getUserInfo().getUserid())? View.GONE : View.VISIBLE);

        room_audience_follow_iv.setOnClickListener(this);
        // The listener captures this bind's userData, so a click sends the id of the user
        // currently shown. Subscribers to StringHolder on FlowableEventBus decide what happens
        // next.
        itemView.setOnClickListener(v -> {
            StringHolder event = new StringHolder(userData.getUserid());
            FlowableEventBus.getInstance().post(event);
        });

        room_audience_follow_iv.setTag(userData);

        setFollowView(info);
    }

    @Override
    public void onClick(View v) {
        // The model is copied into clicked so the success callback updates the model that was
        // clicked, even if the holder is rebound meanwhile. The icon is refreshed only when info
        // still points to that same model.
        final AudienceModel clicked = info;
        if (clicked == null || clicked.getUserInfo() == null) {
            return;
        }
        // isRoomType on the current relation picks unfollow; otherwise a follow request is sent
        // with the session id from setAnchorId.
        if (FollowManager.getInstance().isRoomType(clicked.getRelation())) {
            // 取消关注
            FollowManager.getInstance().unfollowRequest(info.getUserInfo().getUserid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<Object>(true) {
                        @Override
                        public void onNext(Object o) {
                            // Unfollow maps 3 to 2 and 1 to 0, and any other value becomes -1. For
                            // example, a row at 3 ends at 2, and setFollowView then shows the
                            // add-follow image.
                            if (clicked.getRelation() == 3) {
                                clicked.setRelation(2);
                            } else if (clicked.getRelation() == 1) {
                                clicked.setRelation(0);
                            } else {
                                clicked.setRelation(-1);
                            }
                            if (clicked == info) {
                                setFollowView(clicked);
                            }
                        }
                    });
        } else {
            FollowManager.getInstance().followInRoom(mSessionId,info.getUserInfo().getUserid(), LiveRoomAPI.getRoomCommonParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                // Follow maps 2 to 3 and 0 to 1, and any other value becomes -1. For example, a
                // row at 0 ends at 1 and shows the already-follow image.
                if (clicked.getRelation() == 2) {
                    clicked.setRelation(3);
                } else if (clicked.getRelation() == 0) {
                    clicked.setRelation(1);
                } else {
                    clicked.setRelation(-1);
                }
                if (clicked == info) {
                    setFollowView(clicked);
                }
            }
        });

        }
    }

    public void setAnchorId(String anchorId, int sessionId) {
        this.anchorId = anchorId;
        mSessionId = sessionId;
    }
}
