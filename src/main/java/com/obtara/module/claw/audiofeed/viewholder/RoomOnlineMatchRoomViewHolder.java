/*
 * Shows a single entry card that matches the user into a singing room, in one of two styles chosen
 * by the item's match type. Binding stores the item and applies the type's background, icon, label
 * and padding. A click reads the stored item, sets the play mode and report label, and asks
 * WorkApi for a room. When the room comes back, it either opens the room screen directly, if the
 * current user owns the room, or routes to the room's URL. The card is disabled while the request
 * is in flight, and a type other than 1 or 2 leaves mode, label and style as they were.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.claw.R;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.bean.FeedRoomOnlineWorkInfo;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.core.component.components.navigation.SchemeRouterMapping;

import com.alibaba.android.arouter.launcher.ARouter;

import rx.functions.Action0;

public class RoomOnlineMatchRoomViewHolder extends BaseViewHolder<FeedRoomOnlineWorkInfo> {
    /**
     * The layout's container; bind changes its background per match type.
     */
    RelativeLayout matchRoomRl;
    TextView matchRoomTv;

    /**
     * The item last bound; the click listener reads its match type at click time, not at bind
     * time.
     */
    protected FeedRoomOnlineWorkInfo mRoomOnlineWorkInfo;
    private int mPlayMode = 1;  //1代表匹配麦位，2代表抢麦拼
    /**
     * Report label starts as the type-1 text so a click still has a label if the type is neither 1
     * nor 2.
     */
    private String mPlayModeInfo = ArmsUtils.getString(ArmsUtils.getContext(), R.string.claw_feed_room_ktv_random);

    /**
     * Puts the given icon to the left of the label and sets the label text.
     */
    private void changeMatchView(int drawableId, int stringId) {
        Drawable img = ResourceUtils.getDrawable(drawableId);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here to a
        // 42dp square or the icon would not show at its intended size.
        img.setBounds(0, 0, ArmsUtils.dip2px(matchRoomTv.getContext(), 42), ArmsUtils.dip2px(matchRoomTv.getContext(), 42));//设置图片区域大小
        matchRoomTv.setCompoundDrawables(img, null, null, null);//画在左边
        matchRoomTv.setText(ArmsUtils.getString(matchRoomTv.getContext(), stringId));
    }

    public static RoomOnlineMatchRoomViewHolder create(ViewGroup parent) {
        // The inflated layout is wrapped in a RelativeLayout so bind can change the outer padding
        // per type without touching the layout's own spacing.
        RelativeLayout rl = new RelativeLayout(parent.getContext());
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.claw_home_room_feed_item_ktv_match_room, parent, false);

        // Starting padding is 15dp on left, top and right; bind replaces it for types 1 and 2.
        rl.setPadding(UiUtils.dpToPx(parent.getContext(), 15), UiUtils.dpToPx(parent.getContext(), 15), UiUtils.dpToPx(parent.getContext(), 15), 0);
        rl.addView(view);
        return new RoomOnlineMatchRoomViewHolder(rl);
    }

    public RoomOnlineMatchRoomViewHolder(View itemView) {
        super(itemView);
        matchRoomRl = itemView.findViewById(R.id.match_room_rl);
        matchRoomTv = itemView.findViewById(R.id.match_room_tv);
    }

    @Override
    public void onBindViewHolder(FeedRoomOnlineWorkInfo item, int position) {
        //点击抢麦位
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is picked again on each click from the stored item. For example, type 2
                // gives mode 2 and the type-2 label for the request and report.
                if (mRoomOnlineWorkInfo.getmMatchRoomType() == 1) {
                    mPlayMode = 1;
                    mPlayModeInfo = ArmsUtils.getString(matchRoomTv.getContext(), R.string.claw_feed_room_ktv_random);
                } else if (mRoomOnlineWorkInfo.getmMatchRoomType() == 2) {
                    mPlayMode = 2;
                    mPlayModeInfo = ArmsUtils.getString(matchRoomTv.getContext(), R.string.claw_feed_room_smatch_pk);
                }

                //防连点
                matchRoomTv.setEnabled(false);
                itemView.setEnabled(false);
                WorkApi.getRandomVerifyRoom(mPlayMode)
                       .doAfterTerminate(new Action0() {
                           @Override
                           public void call() {
                               matchRoomTv.setEnabled(true);
                               itemView.setEnabled(true);
                           }
                       })
                       .subscribe(new ErrorToastSubscriber<SessionInfo>(true) {
                           @Override
                           public void onNext(SessionInfo roomCreate) {
                               // A null session or a room without a URL ends the click silently,
                               // with no report and no navigation.
                               if (ValidationUtils.isNull(roomCreate)) {
                                   return;
                               }

                               if (ValidationUtils.isNull(roomCreate.getRoomInfo()) || StringUtils.isEmpty(roomCreate.getRoomInfo().getRoomUrl())) {
                                   return;
                               }

                               //发送统计打点
                               ActionNodeReport.reportClick(PageNames.getViewPagePath(itemView), mPlayModeInfo);

                               LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
                               Uri roomUri = Uri.parse(roomCreate.getRoomInfo().getRoomUrl());
                               String ownerId = roomCreate.getOwner().getUserid();

                               //判断房主是否为当前用户
                               if (loginService.checkUserId(ownerId)) {
                                   showRoomActivity(roomCreate);
                               } else {
                                   if (ValidationUtils.isNull(roomUri)) {
                                       return;
                                   }
                                   try {
                                       ARouter.getInstance().build(roomUri).navigation();
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }
                       });
            }
        });

        // The cast holds for holders built by create, whose itemView is the wrapping
        // RelativeLayout.
        RelativeLayout rl = (RelativeLayout) itemView;
        //两种匹配类型样式不同，根据类型判断显示
        mRoomOnlineWorkInfo = item;
        if (mRoomOnlineWorkInfo.getmMatchRoomType() == 1) {
            matchRoomRl.setBackgroundResource(R.drawable.claw_round_coner_8_yellow);
            changeMatchView(R.drawable.room_mic_random, R.string.claw_feed_room_ktv_random);
            // Type 1 uses padding left 0, top 9dp, right 15dp. Type 2 uses left 15dp, top 9dp,
            // right 9dp.
            rl.setPadding(0, UiUtils.dpToPx(itemView.getContext(), 9), UiUtils.dpToPx(itemView.getContext(), 15), 0);
        } else if (mRoomOnlineWorkInfo.getmMatchRoomType() == 2) {
            matchRoomRl.setBackgroundResource(R.drawable.claw_round_coner_8_pink);
            changeMatchView(R.drawable.room_mic_snatch, R.string.claw_feed_room_smatch_pk);
            rl.setPadding(UiUtils.dpToPx(itemView.getContext(), 15), UiUtils.dpToPx(itemView.getContext(), 9), UiUtils.dpToPx(itemView.getContext(), 9), 0);
        }
    }

    //打开房间
    public static void showRoomActivity(SessionInfo roomCreate) {
        // The screen route comes from the room URL's play mode. The extras carry the session id,
        // the logged-in user as owner, a fixed source tag, the whole session object and the room's
        // play mode.
        String ktvRouterPath = SchemeRouterMapping.getPlayModePath(Uri.parse(roomCreate.getRoomInfo().getRoomUrl()));
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        ARouter.getInstance().build(ktvRouterPath)
                       .withInt("sessionid", roomCreate.getRoomInfo().getSessionId())
                       .withString("ownerid", loginService.getUserId())
                       .withString("src", "onlinetab_hotsong_createroom")
                       .withSerializable("extra_room_create", roomCreate)
                       .withInt("playmode", roomCreate.getRoomInfo().getPlayMode())
                       .navigation();
    }
}
