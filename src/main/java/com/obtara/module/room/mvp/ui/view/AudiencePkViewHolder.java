/*
 * Renders one audience row in a live-room list and handles follow and unfollow from that row.
 * create inflates the row, setAnchorId supplies the anchor id and session id, and bind fills the
 * avatar, frame, nickname, gender/age and anchor badge from an AudienceModel kept in info. A tap
 * on the follow icon goes to onClick, which sends a request off the main thread and, on success,
 * rewrites the model's relation code and redraws the icon through setFollowView. A tap on the row
 * posts a NameHolder for that user on FlowableEventBus.
 */
package com.obtara.module.room.mvp.ui.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.AudienceModel;
import com.obtara.module.room.mvp.model.NameHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudiencePkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Robust redirect checked at the top of each method; when PatchProxy reports a call as
     * supported, its result is used and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mAvatarFl;
    private AppCompatImageView mAvatarFrame;
    private ImageView room_audience_user_avatar;
    private TextView room_audience_user_nickname;
    private ImageView room_audience_follow_iv;
    private TextView mRoomAudienceUserAge;
    private TextView mRoomUserCardAnchor;
    private LinearLayout mNickNameLl;


    /**
     * Last bound model, read by onClick; it changes when RecyclerView recycles the holder for
     * another row.
     */
    private AudienceModel info;
    /**
     * Compared with each user's id in bind to decide the anchor badge; while it is null the badge
     * stays hidden.
     */
    private String anchorId;
    /**
     * Session id passed to followInRoom; it is zero until setAnchorId is called.
     */
    private int mSessionId;

    public AudiencePkViewHolder(@NonNull View itemView) {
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

    public static AudiencePkViewHolder create(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 26938, new Class[]{ViewGroup.class}, AudiencePkViewHolder.class);
        if (result.isSupported) {
            return (AudiencePkViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_room_audience, parent, false);
        return new AudiencePkViewHolder(view);
    }


    /**
     * Maps the relation code to an icon: 1 shows already-following, 3 shows mutual, and any other
     * value, such as 0, 2 or -1, shows add-follow.
     */
    private void setFollowView(AudienceModel info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 26940, new Class[]{AudienceModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (1 == info.getRelation()) {
            room_audience_follow_iv.setImageResource(R.drawable.room_audience_already_follow);
        } else if (3 == info.getRelation()) {
            room_audience_follow_iv.setImageResource(R.drawable.room_audience_each_follow);
        } else {
            room_audience_follow_iv.setImageResource(R.drawable.room_audience_add_follow);
        }
    }

    public void bind(AudienceModel item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 26939, new Class[]{AudienceModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null item leaves the previous row's views and info untouched.
        if (CommonUtils.isNull(item)) {
            return;
        }
        // info is stored before the user-info check, so a model without user info still becomes
        // the click target, and onClick then exits on its own null check.
        this.info = item;
        if (CommonUtils.isNull(item.getUserInfo())) {
            return;
        }
        RoomUserInfo userInfo = info.getUserInfo();
        room_audience_user_nickname.setText(userInfo.getNickname());
        ImageManager.loadCircleImage(itemView.getContext(), userInfo.getHeadphoto(), room_audience_user_avatar, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);

        // Both layout params are changed in place and written back below, and each branch sets
        // both margins, so a recycled row never keeps its previous user's offsets.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAvatarFl.getLayoutParams();
        LinearLayout.LayoutParams nickNameParams = (LinearLayout.LayoutParams) mNickNameLl.getLayoutParams();
        if (TextUtils.isEmpty(userInfo.getHeadPhotoFrame())) {
            mAvatarFrame.setVisibility(View.GONE);

            params.leftMargin = ArmsUtils.dip2px(mAvatarFl.getContext(), 0);
            nickNameParams.leftMargin = ArmsUtils.dip2px(mAvatarFl.getContext(), 10);
        } else {
            mAvatarFrame.setVisibility(View.VISIBLE);

            // With a frame, the avatar is pulled 8dp left into it and the nickname gap shrinks
            // from 10dp to 3dp.
            params.leftMargin = ArmsUtils.dip2px(mAvatarFl.getContext(), -8.0F);
            nickNameParams.leftMargin = ArmsUtils.dip2px(mAvatarFl.getContext(), 3);
            ImageManager.loadImage(itemView.getContext(), userInfo.getHeadPhotoFrame(), mAvatarFrame, ImageManager.ImageType.MEDIUM);
        }
        mAvatarFl.setLayoutParams(params);
        mNickNameLl.setLayoutParams(nickNameParams);

        // The age view hides only when both age and gender are unknown. For example, age -1 with
        // gender 1 still shows the man icon with empty text, and age 25 with gender 2 shows the
        // formatted age with no icon.
        if (userInfo.getAge() < 0 && userInfo.getGender() != 0 && userInfo.getGender() != 1) {
            mRoomAudienceUserAge.setVisibility(View.GONE);
        } else {
            mRoomAudienceUserAge.setCompoundDrawablesWithIntrinsicBounds(userInfo.getGender() == 0 ?
                    R.drawable.woman_icon : userInfo.getGender() == 1 ? R.drawable.man_icon : 0, 0, 0, 0);
            mRoomAudienceUserAge.setText(userInfo.getAge() < 0 ? ""
                    : ResourceUtils.getFormattedString(R.string.room_age, userInfo.getAge()));
            mRoomAudienceUserAge.setVisibility(View.VISIBLE);
        }

        // If setAnchorId has not run yet, equals returns false and the badge stays hidden.
        mRoomUserCardAnchor.setVisibility(userInfo.getUserid().equals(anchorId) ? View.VISIBLE : View.GONE);

        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // The follow icon is hidden when the login service's checkUserId accepts this row's user
        // id.
        room_audience_follow_iv.setVisibility(loginService.checkUserId(item.getUserInfo().getUserid()) ? View.GONE : View.VISIBLE);
        room_audience_follow_iv.setOnClickListener(this);
        // The row listener is replaced on each bind and captures this bind's userInfo, so a
        // recycled row posts the current user's id.
        itemView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{userInfo, v}, null, changeQuickRedirect, true, 26942, new Class[]{RoomUserInfo.class, View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            FlowableEventBus.getInstance().post(new NameHolder(userInfo.getUserid()));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        room_audience_follow_iv.setTag(userInfo);
        setFollowView(item);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26941, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Held in a final local so the callbacks update the model that was tapped, even if info is
        // rebound while the request runs.
        final AudienceModel clicked = info;
        if (CommonUtils.isNull(clicked.getUserInfo())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // FollowManager decides from the current relation whether this tap unfollows or follows.
        if (FollowManager.getInstance().isRoomType(info.getRelation())) {
            FollowManager.getInstance().unfollowRequest(info.getUserInfo().getUserid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastingSubscriber<Object>(true) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNext(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26944, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Unfollow changes 3 to 2, 1 to 0, and anything else to -1.
                            if (clicked.getRelation() == 3) {
                                clicked.setRelation(2);
                            } else if (clicked.getRelation() == 1) {
                                clicked.setRelation(0);
                            } else {
                                clicked.setRelation(-1);
                            }
                            // Redraws only if the holder still shows the same model; a recycled
                            // holder leaves the updated model to be drawn on its next bind.
                            if (clicked == info) {
                                setFollowView(clicked);
                            }
                        }
                    });
        } else {
            // A follow sends the session id from setAnchorId along with the common room params.
            FollowManager.getInstance().followInRoom(mSessionId, info.getUserInfo().getUserid(), LiveRoomAPI.getRoomCommonParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastingSubscriber<Object>(true) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNext(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26945, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Follow changes 2 to 3, 0 to 1, and anything else to -1. For example,
                            // relation 2 shows add-follow and, after success, the mutual icon.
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
        // The click is reported to the analytics helper here, just as each early return above
        // reports it before leaving.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Call this before bind so the anchor badge and the session id sent by followInRoom match the
     * current room.
     */
    public void setAnchorId(String anchorId, int sessionId) {
        this.anchorId = anchorId;
        mSessionId = sessionId;
    }
}
