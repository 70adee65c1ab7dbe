/*
 * Room-screen top bar that inflates a fixed layout, holds the title, owner name, avatar, follow
 * button and rank switcher, and passes user actions outward. Data comes in through
 * bindSessionInfo, setRankList, setRoomTitle and setFollowVisible. Taps go out three ways: to a
 * TopBarListener, to ARouter navigation for the rank page, and to FlowableEventBus for avatar
 * taps. setListener must be called before the share, more, notice or rank views are tapped,
 * because those handlers call the listener directly.
 */
package com.obtara.module.room.mvp.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.RoomInfo;
import com.obtara.common.service.room.bean.room.RankContent;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.model.StringHolder;
import com.obtara.module.room.widget.switcher.RankSwitcherAdapter;
import com.obtara.module.room.widget.switcher.SwitcherView;

import java.util.List;

/**
 * 房间顶部topBar
 */

public class RoomMainTopBarContainer extends LinearLayout implements View.OnClickListener {
    private TextView roomTitleView;
    private TextView ownerNameView;
    private AppCompatImageView ownerAvatarView;
    private SwitcherView switcherView;
    /**
     * Created on the first non-empty rank list and reused for every later one.
     */
    private RankSwitcherAdapter rankAdapter;
    private TopBarListener listener;
    private AppCompatImageView followView;

    public RoomMainTopBarContainer(Context context) {
        this(context, null);
    }

    public RoomMainTopBarContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomMainTopBarContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The three shorter constructors pass zero or null defaults down to here, so initView runs
     * once per instance whichever constructor is used.
     */
    public RoomMainTopBarContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // every findViewById below must come after this line.
        inflate(getContext(), R.layout.layout_ktv_room_top_bar_container, this);
        setOrientation(VERTICAL);
        AppCompatImageView share = findViewById(R.id.ktv_room_top_bar_layout_invite_button);
        AppCompatImageView more = findViewById(R.id.ktv_room_top_bar_layout_more_button);
        AppCompatTextView notice = findViewById(R.id.ktv_room_top_bar_layout_notice);
        roomTitleView = findViewById(R.id.ktv_room_top_bar_room_info);
        // Text is blanked so nothing shows until bindSessionInfo or setRoomTitle supplies it.
        roomTitleView.setText("");
        ownerNameView = findViewById(R.id.ktv_room_top_bar_layout_name);
        ownerNameView.setText("");
        ownerAvatarView = findViewById(R.id.ktv_room_top_bar_layout_icon);
        switcherView = findViewById(R.id.ktv_room_top_bar_switcher_view);
        switcherView.setOnClickListener(v -> {
            Uri rankUri;
            // The rank URL is built in two steps: the listener's owner id and the constant 1 are
            // formatted into one string resource, and the result is base64url-encoded and
            // formatted into a second resource.
            String urlTemp = ArmsUtils.getContext().getString(R.string.room_rank_url_bundle_source, listener.getOwnerId(), 1);
            String url = ArmsUtils.getContext().getString(R.string.room_rank_url, UiUtils.base64UrlEncode(urlTemp));
            rankUri = Uri.parse(url);
            if (ValidationUtils.isNull(rankUri)) return;
            // Navigation exceptions are caught and printed, so a failed route does not crash the
            // click handler.
            try {
                ARouter.getInstance().build(rankUri).navigation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        followView = findViewById(R.id.add_attention);
        followView.setOnClickListener(view -> {
            if (listener != null) {
                listener.followAnchor();
            }
        });
        share.setOnClickListener(this);
        more.setOnClickListener(this);
        notice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; any other view id does nothing.
        if (v.getId() == R.id.ktv_room_top_bar_layout_invite_button) {
            // The click is reported before the share dialog opens. The hosting context must be a
            // com.jess.arms.base.page.PageNodeOwner.
            ActionNodeReport.reportClick(PageNames.getPageName(getContext()), "邀请", PageNames.collectExtraParams((com.jess.arms.base.page.PageNodeOwner) getContext()));

            listener.showShareRoomDialog();
        } else if (v.getId() == R.id.ktv_room_top_bar_layout_more_button) {
            listener.showMoreActionDialog();
        } else if (v.getId() == R.id.ktv_room_top_bar_layout_notice) {
            listener.showNoticeDialog();
        }
    }

    public void setListener(TopBarListener listener) {
        this.listener = listener;
    }

    /**
     * 房间信息
     */
    public void bindSessionInfo(SessionInfo sessionInfo) {
        // A null session leaves every view as it was.
        if (sessionInfo == null) {
            return;
        }
        RoomInfo room = sessionInfo.getRoomInfo();
        if (room != null) {
            roomTitleView.setText(room.getTitle());
        }
        // Cancels any pending Glide load on the avatar before a new one starts, so an older load
        // cannot land after a rebind. It runs even when owner is null, and in that case the avatar
        // is left without a new image.
        Glide.with(getContext()).clear(ownerAvatarView);
        UserBase owner = sessionInfo.getOwner();
        if (owner != null) {
            ownerNameView.setText(owner.getNickname());
            ImageManager.loadCircleImage(getContext(), owner.getHeadphoto(), ownerAvatarView, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
            // The self check runs first, so the follow button stays hidden in the user's own room
            // whatever the follow status is. Otherwise the button is hidden only when the owner is
            // already followed.
            if (((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).checkUserId(owner.getUserid())) {//主播的关注需要单独判断
                followView.setVisibility(GONE);
            } else if (sessionInfo.isOwnerBefollowStatus()) {
                followView.setVisibility(GONE);
            } else {
                followView.setVisibility(VISIBLE);
            }
            // Room info is read from the captured session when the avatar is tapped, not at bind
            // time. A later bind with a null owner keeps this older listener.
            ownerAvatarView.setOnClickListener(view -> {
                RoomInfo info = sessionInfo.getRoomInfo();
                if (info != null) {
                    FlowableEventBus.getInstance().post(new StringHolder(info.getOwner()));
                }
            });
        }
        // Ranks are refreshed even when the owner or room info is missing.
        setRankList(sessionInfo.getRankUpdateContent());
    }

    /**
     * 设置关注按钮的显示方式
     *
     * @param followVisible 为true时隐藏关注按钮
     */
    public void setFollowVisible(boolean followVisible) {
        if (followVisible) {
            followView.setVisibility(GONE);
        } else {
            followView.setVisibility(VISIBLE);
        }
    }

    /**
     * 刷新房间排名
     */
    public void setRankList(List<RankContent> rankContentList) {
        // A null or empty list returns early, so the switcher keeps showing the previous ranks.
        if (ValidationUtils.isEmptyCollection(rankContentList)) return;
        if (rankAdapter == null) {
            rankAdapter = new RankSwitcherAdapter(getContext());
        }
        rankAdapter.setRankList(rankContentList);
        // The same adapter instance is set again on every call so the switcher picks up the new
        // list.
        switcherView.setAdapter(rankAdapter);
    }

    /**
     * Overrides the title set by bindSessionInfo until the next bind.
     */
    public void setRoomTitle(String roomTitle) {
        roomTitleView.setText(roomTitle);
    }

    /**
     * getOwnerId supplies the id for the rank URL; the other four methods are called from taps on
     * the share, more, notice and follow views.
     */
    public interface TopBarListener {
        String getOwnerId();

        void showShareRoomDialog();

        void showMoreActionDialog();

        void showNoticeDialog();

        void followAnchor();
    }
}
