/*
 * Binds one room card from a SessionInfo: play-mode label, background color, an optional tag
 * image, title, owner name and avatar, and a shortened audience count. Tapping the card follows
 * the same room-switch rules as the follower cards. A host may not leave their own room, and a
 * non-host already in a room exits first and navigates 500 ms later. A click report with the room
 * id, play mode, owner id and position follows.
 */
package com.obtara.module.room.home.adapter;

import com.utils.DeviceInfo;

import com.obtara.common.sdk.utils.ThreadUtils;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.room.RoomEvent;
import com.obtara.common.res.room.RoomManager;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.RoomInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;

public class RoomViewHolder extends com.obtara.module.core.component.architecture.paging.BaseViewHolder<SessionInfo> {

    private final ImageView mRoomTypeIv;
    private final ImageView mRoomSuperIv;
    private final TextView mRoomTitle;
    private final ImageView mRoomCover;
    private final TextView mRoomOwner;
    private final TextView mRoomAudienceAmount;
    /**
     * Resolved once in the constructor; the click handler compares its user id with the current
     * room's host.
     */
    private LoginService mLoginService;

    /**
     * The item view's own background, which the constructor casts to GradientDrawable; each bind
     * recolors it in place.
     */
    private final GradientDrawable mGradientDrawable;
    /**
     * Cycled by position, so cards 0 to 3 get colors 1 to 4 and card 4 starts over with color 1.
     */
    private int[] itemBgColors = {
            R.color.room_card_bg_1,
            R.color.room_card_bg_2,
            R.color.room_card_bg_3,
            R.color.room_card_bg_4};

    public RoomViewHolder(View itemView) {
        super(itemView);
        mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        mRoomTypeIv = itemView.findViewById(R.id.room_type_iv);
        mRoomSuperIv = itemView.findViewById(R.id.room_super_iv);
        mRoomTitle = itemView.findViewById(R.id.room_title);
        mRoomCover = itemView.findViewById(R.id.room_cover);
        mRoomOwner = itemView.findViewById(R.id.room_owner);
        mRoomAudienceAmount = itemView.findViewById(R.id.room_audience_num);
        mGradientDrawable = (GradientDrawable) itemView.getBackground();
    }

    public static RoomViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new RoomViewHolder(inflater.inflate(R.layout.room_list_recycle_item, parent, false));
    }

    /**
     * position is the room's index after RoomHomeAdapter skips the followers strip. An empty
     * RoomInfo returns before any view or listener is touched.
     */
    @Override
    public void onBindViewHolder(SessionInfo sessionInfo, int position) {
        RoomInfo roomInfo = sessionInfo.getRoomInfo();
        if (ObjectUtils.isEmpty(roomInfo)) {
            return;
        }
        //房间玩法
        int roomTypeResId = 0;
        if (roomInfo.getPlayMode() == RoomBaseActivity.ROOM_KTV_TYPE) {
            roomTypeResId = R.drawable.room_ktv_label;
        } else if (roomInfo.getPlayMode() == RoomBaseActivity.ROOM_PK_TYPE) {
            roomTypeResId = R.drawable.room_pk_label;
        } else if (roomInfo.getPlayMode() == RoomBaseActivity.ROOM_MIC_TYPE) {
            roomTypeResId = R.drawable.room_mic_label;
        }
        mRoomTypeIv.setImageResource(roomTypeResId);
        mRoomTypeIv.setVisibility(View.VISIBLE);
        //房间底框
        mGradientDrawable.setColor(ColorUtils.getColor(itemBgColors[position % 4]));
        //房间超级图标
        if (StringUtils.isEmpty(sessionInfo.getTagImg())) {
            mRoomSuperIv.setVisibility(View.GONE);
        } else {
            ImageManager.loadImage(itemView.getContext(), sessionInfo.getTagImg(), mRoomSuperIv, ImageManager.ImageType.ORIGINAL);
            mRoomSuperIv.setVisibility(View.VISIBLE);
        }
        //房间标题
        mRoomTitle.setText(roomInfo.getTitle());
        //房主头像信息
        UserBase owner = sessionInfo.getOwner();
        // When the owner is empty, this bind writes neither the name nor the avatar.
        if (ObjectUtils.isNotEmpty(owner)) {
            mRoomOwner.setText(owner.getNickname());
            ImageManager.loadImage(itemView.getContext(), owner.getHeadphoto(), mRoomCover, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
        }
        //在线人数
        int audienceAmount = sessionInfo.getAudienceAmount();
        String audienceAmountText = "";
        // Counts below 10000 are shown as they are; larger counts are divided by 10000, shown with
        // one decimal and a W suffix. For example, 9999 stays "9999" and 12345 becomes "1.2W".
        // String.format uses the default locale, so the decimal mark can vary.
        if (audienceAmount < 10000) {
            audienceAmountText = String.valueOf(audienceAmount);
        } else {
            audienceAmountText = String.format("%.1f", audienceAmount / 10000f) + "W";
        }
        mRoomAudienceAmount.setText(audienceAmountText);
        //封面跳转
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceInfo.isFastClick()) {
                    return;
                }
                // Same guard as the follower card: only a host inside their own room who taps a
                // room whose URL does not contain the current room's URL is stopped with a
                // message.
                if (RoomManager.getInstance().isInRoom()
                        && !ObjectUtils.isEmpty(RoomManager.getInstance().getHostUser())
                        && !ObjectUtils.isEmpty(RoomManager.getInstance().getCurrentRoomInfo())
                        && RoomManager.getInstance().getHostUser().getUserid().equals(mLoginService.getUserId())
                        && !roomInfo.getRoomUrl().contains(RoomManager.getInstance().getCurrentRoomInfo().getRoomUrl())) {
                    SnackbarHelper.showMessage("你正在自己创建的房间中，无法进入其它房间");
                    return;
                }
                Uri uri = Uri.parse(roomInfo.getRoomUrl());
                if (ObjectUtils.isEmpty(uri)) {
                    return;
                }
                try {
                    // Non-hosts in a room post an exit event and navigate 500 ms later; hosts and
                    // viewers not in a room navigate at once. Routing exceptions are printed, and
                    // the report below still runs.
                    if (RoomManager.getInstance().isInRoom()) {
                        if (!mLoginService.getUserId().equals(RoomManager.getInstance().getHostUser().getUserid())) {
                            FlowableEventBus.getInstance().post(new RoomEvent("exit"));
                            ThreadUtils.postDelayed(() -> ARouter.getInstance().build(uri).navigation(), 500L);
                        } else {
                            ARouter.getInstance().build(uri).navigation();
                        }
                    } else {
                        ARouter.getInstance().build(uri).navigation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses the position and owner captured at bind time; the owner field is an empty
                // string when the owner is missing.
                ActionNodeReport.reportClick(PageNames.getViewPagePath(itemView), "房间", MapUtil.toMap("roomid", roomInfo.getSessionId())
                        , MapUtil.toMap("playmode", roomInfo.getPlayMode())
                        , MapUtil.toMap("owner", ObjectUtils.isNotEmpty(owner) ? owner.getUserid() : "")
                        , MapUtil.toMap("line", position));
            }
        });
    }
}
