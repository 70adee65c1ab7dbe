/*
 * Shows the room a user is currently in on a personal page. initView inflates the layout and makes
 * the join area clickable. setUserInfo fills in the room title, member count and wave icon, then
 * reports a show event. A click on the join area opens the room's action URI through ARouter and
 * reports a click event. userId must be set before setUserInfo or onClick for it to appear in
 * those reports, and clicks do nothing until setUserInfo has stored a room.
 */
package com.obtara.module.claw.personal.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.StringUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.claw.bean.PersonalPageRoom;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.R;

public class PersonalRoomView extends FrameLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View joinRoomLayout;
    private View goRoomBtn;
    private ImageView waveImg;
    private TextView titleText;
    private TextView numberText;
    /**
     * Set only by setUserInfo when the user info carries a joined room; while it is null, onClick
     * ignores the join area.
     */
    private PersonalPageRoom room;
    /**
     * Sent as "puserid" in both the show and click reports.
     */
    private String userId;
    private String clickSrc;

    public PersonalRoomView(@NonNull Context context) {
        this(context, null);
    }

    public PersonalRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalRoomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ARouter.getInstance().inject(this);

        initView(context);
    }


    private void initView(Context context) {
        // A Robust PatchProxy check: when an installed patch reports it handled this call, the
        // original body is skipped. The same guard opens every non-trivial method here.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14336, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this view as the root attaches the layout's children here, which is what
        // lets the findViewById lookups below find them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.claw_view_personal_room, this);
        waveImg = (ImageView) rootView.findViewById(R.id.roomWaveImg);
        titleText = (TextView) rootView.findViewById(R.id.roomTitle);
        numberText = (TextView) rootView.findViewById(R.id.roomNumber);
        goRoomBtn = rootView.findViewById(R.id.goRoomBtn);
        joinRoomLayout = rootView.findViewById(R.id.joinRoomLayout);
        joinRoomLayout.setOnClickListener(this);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserInfo(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 14339, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without user info or a joined room, the view keeps its earlier text and room, and no
        // show event is reported.
        if (CommonUtils.isNull(userInfo) || CommonUtils.isNull(userInfo.getJoin_room_info())) {
            return;
        }
        this.room = userInfo.getJoin_room_info();
        titleText.setText(room.getTitle());
        // The count gets a unit suffix, so a user_count of 12 is shown as "12人".
        numberText.setText(room.getUser_count() + "人");
        ImageManager.loadObjectInView(waveImg.getContext(), waveImg, Integer.valueOf(R.drawable.claw_personal_room_wave_icon));
        ActionNodeReport.reportShow("个人主页", "当前所在房间", MapUtil.toMap("puserid", this.userId));
    }

    public String getClickSrc() {
        return clickSrc;
    }

    public void setClickSrc(String clickSrc) {
        this.clickSrc = clickSrc;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every exit path calls trackViewOnClick exactly once, including this patched one, so
        // Sensors click tracking still records the tap.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14337, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.joinRoomLayout) {
            // A blank action gives no destination, so the method returns without navigating or
            // reporting.
            if (CommonUtils.isNull(room) || CommonUtils.isBlank(room.getAction())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            jumpToRoom(room.getAction());
            // The click report pairs the viewed user's id with the room's session id.
            ActionNodeReport.reportClick("个人主页", "当前所在房间", MapUtil.toMultiMap(MapUtil.KV.of("puserid", userId), MapUtil.KV.of("roomid", room.getSessionid())));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void jumpToRoom(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 14338, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (StringUtil.isEmpty(action)) {
            return;
        }
        Uri appUri = Uri.parse(action);
        // Guards against a null result from Uri.parse before it is passed to the router.
        if (CommonUtils.isNull(appUri)) {
            return;
        }
        // Routing errors are caught and printed, so a bad room URI does not crash the click
        // handler.
        try {
            ARouter.getInstance().build(appUri).navigation(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
