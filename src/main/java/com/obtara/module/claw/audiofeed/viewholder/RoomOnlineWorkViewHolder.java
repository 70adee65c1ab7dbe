/*
 * Binds one online-room card in a feed list and handles taps on it. bindData fills the avatar,
 * name, follow button, colored labels, signature and an animated status line from a
 * FeedRoomOnlineWorkInfo. It keeps that object in mOnlineWorkInfo and tags the forward area with
 * its session info. onClick reads both to open the room by its URL, follow the user, or open their
 * personal page. Holders are recycled, so label views are cleared on each bind, and an async
 * follow result hides the button only if the holder still shows the same item.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.GradientView;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.service.RoomService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedRoomOnlineWorkInfo;
import com.obtara.module.claw.audiofeed.bean.RoomFeedModeData;
import com.obtara.module.claw.audiofeed.bean.RoomSessionInfo;
import com.obtara.module.claw.audiofeed.bean.RoomUserLabelInfo;
import com.obtara.module.claw.audiofeed.bean.RoomUsersInfo;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.core.biz.follow.FollowManager;

import com.alibaba.android.arouter.launcher.ARouter;

public class RoomOnlineWorkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Item from the last bindData call; onClick and the follow callback read it.
     */
    protected FeedRoomOnlineWorkInfo mOnlineWorkInfo;
    private ImageView mHeadIv;
    private TextView mOnLineStatusTv;
    private TextView mNameTv;
    private TextView mFollowStatusTv;

    private TextView mRoomInfoIv;
    private TextView mFeedRoomTypeStatusTv;
    private View mForwardRl;
    private LinearLayout mFeedRoomLabelLl;
    /**
     * Report label set on forward clicks and kept in the field between clicks.
     */
    private String mPlayModeInfo;
    static RoomService sRoomService;

    static {
        // Resolved once when the class is loaded, through the ARouter path, and shared by all
        // instances.
        sRoomService = (RoomService) ARouter.getInstance().build("/room/service/RoomService").navigation();
    }

    /**
     * Inflates without attaching (attachToRoot false) so RecyclerView adds the view itself while
     * layout params are still generated from parent.
     */
    public static RoomOnlineWorkViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_feed_room_item_fellow, parent, false);
        return new RoomOnlineWorkViewHolder(itemView);
    }

    public RoomOnlineWorkViewHolder(View itemView) {
        super(itemView);
        mHeadIv = itemView.findViewById(R.id.feed_room_head_iv);
        mOnLineStatusTv = itemView.findViewById(R.id.feed_room_online_status_tv);
        mNameTv = itemView.findViewById(R.id.feed_room_name_tv);
        mFollowStatusTv = itemView.findViewById(R.id.feed_room_follow_status_tv);

        mRoomInfoIv = itemView.findViewById(R.id.feed_room_info_tv);
        mFeedRoomTypeStatusTv = itemView.findViewById(R.id.feed_room_type_status_tv);
        mForwardRl = itemView.findViewById(R.id.feed_room_forward_rl);
        mFeedRoomLabelLl = itemView.findViewById(R.id.feed_room_label_ll);
    }


    /**
     * Shows the follow button only when a user is logged in (non-empty id), the card belongs to
     * someone else and FollowManager reports they are not followed yet; the user's own card and
     * the logged-out state hide it. If no LoginService is found, visibility is left as it was.
     */
    private void updateFellow(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (loginService != null) {
            if (!TextUtils.isEmpty(loginService.getUserId()) && !loginService.getUserId().equals(userInfo.getUserid())) {
                if (FollowManager.getInstance().isFollowing(userInfo.getUserid())) {
                    mFollowStatusTv.setVisibility(View.GONE);
                } else {
                    mFollowStatusTv.setVisibility(View.VISIBLE);
                }
            } else {
                mFollowStatusTv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Expects the room users info, its user info, session info, mode data, labels and online
     * status to be non-null, since they are dereferenced without checks.
     */
    public void bindData(final FeedRoomOnlineWorkInfo onlineWorkInfo) {
        mOnlineWorkInfo = onlineWorkInfo;
        RoomUsersInfo info = onlineWorkInfo.getRoomUsersInfo();
        UserInfo userInfo = info.getUserinfo();
        RoomSessionInfo sessioninfo = info.getSessioninfo();
        RoomFeedModeData roomFeedModeData = sessioninfo.getModeData();
        ImageManager.loadImage(mHeadIv.getContext(), userInfo.getHeadphoto(), mHeadIv, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
        mNameTv.setText(userInfo.getNickname());
        mOnLineStatusTv.setVisibility(View.GONE);
        mOnLineStatusTv.setText(userInfo.getOnlineStatus().equals("1") ? "在线" : "");
        updateFellow(userInfo);

        //设置歌房标签
        mFeedRoomLabelLl.removeAllViews();
        // Labels are rebuilt from scratch on each bind after removeAllViews, since a recycled
        // holder would otherwise keep the previous item's labels.
        for (int i = 0; i < info.getLabels().size(); i++) {
            String label = info.getLabels().get(i).getContent();
            // Empty contents and the values "0" and "-1" produce no label view.
            if (!TextUtils.isEmpty(label) && !label.equals("0") && !label.equals("-1")) {
                int width = 0;
                Paint labelWidthPaint = new Paint();
                labelWidthPaint.setTextSize(ArmsUtils.getDimens(mFeedRoomLabelLl.getContext(), R.dimen.public_font_10sp));
                GradientView labelView = new GradientView(mFeedRoomLabelLl.getContext());
                // Background and text colors must be strings Color.parseColor accepts, otherwise
                // it throws IllegalArgumentException and the bind fails.
                labelView.setBgColor(Color.parseColor(info.getLabels().get(i).getBgcolor()), Color.parseColor(info.getLabels().get(i).getBgcolor()));
                // Gender 0 or 1 adds a female or male icon and reserves 24 extra pixels of width
                // for it; any other gender gets no icon.
                if (info.getLabels().get(i).getGender() == 0 || info.getLabels().get(i).getGender() == 1) {
                    width = 24;
                    labelView.setLabelBitmap(info.getLabels().get(i).getGender() == 0 ? R.drawable.room_female : R.drawable.room_male);
                } else {
                    labelView.setLabelBitmap(0);
                }
                // Width is the label text measured at 10sp plus the icon allowance plus 8dp. For
                // example, text measuring 40px with an icon, on a screen where 8dp is 16px, gives
                // 40 + 24 + 16 = 80px; the height is fixed at 16dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (labelWidthPaint.measureText(label) + width + ArmsUtils.dip2px(mFeedRoomLabelLl.getContext(), 8)), ArmsUtils.dip2px(mFeedRoomLabelLl.getContext(), 16));
                layoutParams.rightMargin = ArmsUtils.dip2px(mFeedRoomLabelLl.getContext(), 10);
                labelView.setText(label, Color.parseColor(info.getLabels().get(i).getTextcolor()));

                mFeedRoomLabelLl.addView(labelView, layoutParams);
            }
        }
        // The row is hidden when every label was skipped or the label list was empty.
        if (mFeedRoomLabelLl.getChildCount() == 0) {
            mFeedRoomLabelLl.setVisibility(View.GONE);
        } else {
            mFeedRoomLabelLl.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(info.getUserinfo().getSignature())) {
            mRoomInfoIv.setVisibility(View.GONE);
        } else {
            mRoomInfoIv.setVisibility(View.VISIBLE);
            mRoomInfoIv.setText(info.getUserinfo().getSignature());
        }

        Drawable leftDrawable = ArmsUtils.getDrawablebyResource(mFeedRoomTypeStatusTv.getContext(), R.drawable.room_feed_online_status_animation);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size first; without this the icon would draw with empty bounds.
        leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
        mFeedRoomTypeStatusTv.setCompoundDrawables(leftDrawable, null, null, null);
        if (leftDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) leftDrawable;
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
        // Status text depends on user type and play mode. With play mode 1, each type gets its own
        // text, and type 1 also appends the song name when one is present. Any other mode shows
        // the same PK text for all three types. A user type other than 0, 1 or 2 leaves the text
        // from the previous bind.
        int userType = info.getUser_type();
        if (userType == 0) {
            if (sessioninfo.getRoomInfo().getPlayMode() == 1) {
                mFeedRoomTypeStatusTv.setText("房间自由聊天中");
            } else {
                mFeedRoomTypeStatusTv.setText("正在玩抢唱PK");
            }
        } else if (userType == 1) {
            if (sessioninfo.getRoomInfo().getPlayMode() == 1) {
                if (roomFeedModeData.getSongInfo() == null) {
                    mFeedRoomTypeStatusTv.setText("正在演唱");
                } else {
                    mFeedRoomTypeStatusTv.setText("正在演唱: " + roomFeedModeData.getSongInfo().getName());
                }
            } else {
                mFeedRoomTypeStatusTv.setText("正在玩抢唱PK");
            }
        } else if (userType == 2) {
            if (sessioninfo.getRoomInfo().getPlayMode() == 1) {
                mFeedRoomTypeStatusTv.setText("即将演唱");

            } else {
                mFeedRoomTypeStatusTv.setText("正在玩抢唱PK");
            }
        }

        // The session info is stored as the view tag so onClick can read the play mode of the
        // tapped card; this holder is the listener for all three views.
        mForwardRl.setTag(sessioninfo);
        mForwardRl.setOnClickListener(this);
        mFollowStatusTv.setOnClickListener(this);
        mHeadIv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id to open the room, follow the user, or open the personal page.
        if (v.getId() == R.id.feed_room_forward_rl) {
            RoomSessionInfo tagInfo = (RoomSessionInfo) v.getTag();
            // Play mode 1 or 2 picks the report label from string resources; any other mode keeps
            // the label from the previous forward click, which is null before the first one.
            if (tagInfo.getRoomInfo().getPlayMode() == 1) {
                //KTV房玩法
                mPlayModeInfo = ArmsUtils.getString(v.getContext(), R.string.claw_feed_room_ktv_random);

            } else if (tagInfo.getRoomInfo().getPlayMode() == 2) {
                //抢唱PK房玩法
                mPlayModeInfo = ArmsUtils.getString(v.getContext(), R.string.claw_feed_room_smatch_pk);
            }

            // Nothing is reported or opened when the bound item has no room URL.
            if (ValidationUtils.isNull(mOnlineWorkInfo) ||
                    ValidationUtils.isNull(mOnlineWorkInfo.getRoomUsersInfo())
                    || StringUtils.isBlank(mOnlineWorkInfo.getRoomUsersInfo().getRoomUrl())) {
                return;
            }

            // The click is reported with this item view's page path and the play-mode label before
            // navigating.
            ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getViewPagePath(itemView),mPlayModeInfo);
            //跳转房间
            Uri uri = Uri.parse(mOnlineWorkInfo.getRoomUsersInfo().getRoomUrl());
            if (ValidationUtils.isNull(uri)) {
                return;
            }
            // ARouter routes by the URI; exceptions are caught and printed so a failing route does
            // not crash the tap.
            try {
                ARouter.getInstance().build(uri).navigation();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (v.getId() == R.id.feed_room_follow_status_tv) {
            // 关注
            if (mOnlineWorkInfo == null ||
                    mOnlineWorkInfo.getRoomUsersInfo() == null ||
                    mOnlineWorkInfo.getRoomUsersInfo().getUserinfo() == null
            ) {
                return;
            }
            final String userId = mOnlineWorkInfo.getRoomUsersInfo().getUserinfo().getUserid();
            // The item bound at click time is captured so the callback can tell whether the holder
            // was rebound while the follow request was in flight.
            final FeedRoomOnlineWorkInfo followedInfo = mOnlineWorkInfo;
            FollowManager.getInstance().follow(userId).subscribe(
                new ErrorToastSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        ActionNodeReport.reportClick("首页tab_在线tab", "关注", MapUtil.toMap("puserid", userId));
                        SnackbarUtils.showMessage(itemView.getContext(), "关注成功");
                        // The button is hidden only if the holder still shows the same item;
                        // otherwise a recycled card for another user would lose its button.
                        if (mOnlineWorkInfo == followedInfo) {
                            v.setVisibility(View.GONE);
                        }
                        FollowManager.getInstance().markFollowedLocal(userId);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Volley errors get a snackbar with the message ErrorMessages derives from
                        // them; every error then still passes to ErrorToastSubscriber.onError.
                        if (t instanceof VolleyError) {
                            SnackbarUtils.showMessage(
                                ArmsUtils.getContext(),
                                com.android.volley.error.ErrorMessages.getErrorMessage(
                                    ArmsUtils.getContext(),
                                    (VolleyError)t));
                        }
                        super.onError(t);
                    }
                }
                );

        } else if (v.getId() == R.id.feed_room_head_iv) {
            // 个人页
            if (mOnlineWorkInfo == null ||
                    mOnlineWorkInfo.getRoomUsersInfo() == null ||
                    mOnlineWorkInfo.getRoomUsersInfo().getUserinfo() == null) {
                return;
            }
            // The user id goes under key_user_id, and the last argument passed to showPersonalPage
            // names this card's avatar as the entry point.
            Bundle bundle = new Bundle();
            bundle.putString("key_user_id", mOnlineWorkInfo.getRoomUsersInfo().getUserinfo().getUserid());
            PersonalMainFragment.showPersonalPage(itemView.getContext(), bundle, "首页tab_在线tab_卡片头像");
        }
    }

}
