/*
 * Shows a rounded, slightly transparent entry card for a group's live room, with the group avatar,
 * the room title and the audience count. The constructors all reach init, which inflates the card
 * layout into this view and caches its three child views. bindData must then be called with a
 * session whose group info, group and room info are present; it fills the views and installs a
 * click listener that reports the click with the group id and navigates to the room URL when one
 * is set.
 */
package com.obtara.module.im.message.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.base.GroupBase;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.im.R;

public class GroupRoomEntranceView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView avatorIv;
    TextView roomNameTv;
    TextView roomNumTv;

    public GroupRoomEntranceView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs exactly once
        // whichever is used.
        this(context, null);
    }

    public GroupRoomEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupRoomEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18470, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setAlpha(0.96f);
        setBackgroundResource(R.drawable.im_bg_e2daff_corner25);
        // Passing this as the root attaches the inflated layout to this view, so the child lookups
        // below search the card itself.
        View view = View.inflate(getContext(), R.layout.im_group_room_entrance, this);
        avatorIv = view.findViewById(R.id.avatorIv);
        roomNameTv = view.findViewById(R.id.roomNameTv);
        roomNumTv = view.findViewById(R.id.roomNumTv);
    }

    public void bindData(SessionInfo sessionInfo) {
        if (PatchProxy.proxy(new Object[]{sessionInfo}, this, changeQuickRedirect, false, 18471, new Class[]{SessionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The session, its group info and the group itself are dereferenced without checks, so all
        // must be non-null.
        GroupBase group = sessionInfo.getGroupInfo().getGroup();
        // Each call replaces the previous listener, and the captured sessionInfo is read again at
        // click time, so the URL used is the one present when tapped.
        setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18472, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // The auto-track hook runs on both exits, so the tap is recorded whether the
                    // patch or this body handles it.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ActionNodeReport.reportClick("群组文字聊天窗", "群组房间入口", MapUtil.toMap("familyid", group.getGroupId()));
                // With an empty or null room URL the click is still reported but nothing opens.
                if (!TextUtils.isEmpty(sessionInfo.getRoomInfo().getRoomUrl())) {
                    ARouter.getInstance().build(Uri.parse(sessionInfo.getRoomInfo().getRoomUrl())).navigation(getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageManager.loadObject(getContext(), group.getAvatar(), avatorIv);
        roomNameTv.setText(sessionInfo.getRoomInfo().getTitle());
        // The count is shown as the number followed by a unit character, for example 12 becomes
        // "12人".
        roomNumTv.setText(sessionInfo.getAudienceAmount() + "人");
    }
}
