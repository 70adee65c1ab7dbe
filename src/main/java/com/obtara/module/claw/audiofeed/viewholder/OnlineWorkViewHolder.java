/*
 * Binds a feed entry for a user who is online in a room. It reuses the inherited work-card binding
 * and adds a sing button that routes to that room. bindData unpacks the online entry into a
 * FeedWorkInfo for the parent and caches the room and work info that the click handler reads
 * later. onClick first lets the parent handle the tap. For the sing button it then applies a
 * fast-click guard, checks the room url, reports the click with the user id and routes through
 * ARouter. A separate helper asks the room service for entry before routing.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.room.service.RoomService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedOnlineWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;

public class OnlineWorkViewHolder extends WorkViewHolder implements View.OnClickListener {

    private final TextView singTv;

    private final TextView timeTv;

    /**
     * bindData sets and clears this together with roomWorkInfo, so a non-null roomWorkInfo always
     * comes with a non-null workInfo.
     */
    private WorkInfo workInfo;

    private FeedOnlineWorkInfo.RoomWorkInfo roomWorkInfo;

    protected FeedOnlineWorkInfo onlineWorkInfo;

    /**
     * Looked up once by route path when the class is initialised, and shared by every instance.
     */
    static RoomService sRoomService = (RoomService) ARouter.getInstance().build("/room/service/RoomService").navigation();


    public OnlineWorkViewHolder(View itemView) {
        super(itemView);
        singTv = itemView.findViewById(R.id.singTv);
        singTv.setVisibility(View.VISIBLE);
        singTv.setOnClickListener(this);
        timeTv = itemView.findViewById(R.id.timeTv);
    }

    public static OnlineWorkViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_feed_item_fellow, parent, false);
        return new OnlineWorkViewHolder(view);
    }

    public void bindData(FeedOnlineWorkInfo onlineWorkInfo, BaseRecyclerAdapter adapter) {
        this.onlineWorkInfo = onlineWorkInfo;

        // Returning early leaves roomWorkInfo and workInfo null.
        if (onlineWorkInfo == null || onlineWorkInfo.getRoomWorkInfo() == null || onlineWorkInfo.getRoomWorkInfo().getWorkInfo() == null) {
            roomWorkInfo = null;
            workInfo = null;
            return;
        }

        roomWorkInfo = onlineWorkInfo.getRoomWorkInfo();
        workInfo = onlineWorkInfo.getRoomWorkInfo().getWorkInfo();

        // The parent binds a FeedWorkInfo, so each bind copies the feed id, type and work info
        // into a new one.
        FeedWorkInfo feedWorkInfo = new FeedWorkInfo();
        feedWorkInfo.setFeedId(onlineWorkInfo.getFeedId());
        feedWorkInfo.setType(onlineWorkInfo.getType());
        feedWorkInfo.setWorkInfo(workInfo);

        super.bindData(feedWorkInfo, adapter);

        // After the parent binding has run, the button is shown again on each bind and both fixed
        // labels are set.
        singTv.setVisibility(View.VISIBLE);
        singTv.setText("找TA唱歌");
        timeTv.setText("在线");
    }

    @Override
    public void onClick(View v) {
        // The parent handles every tap first. Only the sing button gets the room routing below.
        super.onClick(v);
        if (v.getId() == R.id.singTv) {
            if (DeviceInfo.isFastClick()) {
                return;
            }

            // A missing room or blank room url ends the tap before it is reported or routed.
            if (roomWorkInfo == null || StringUtils.isBlank(roomWorkInfo.getRoomUrl())) {
                return;
            }

            // workInfo cannot be null here, because bindData set it in the same step as the
            // roomWorkInfo just checked.
            ActionNodeReport.reportClick(PageNames.getViewPagePath(itemView), "找他唱歌", MapUtil.toMap("puserid", workInfo.getUser().getUserid()));


            Uri uri = Uri.parse(roomWorkInfo.getRoomUrl());
            if (ValidationUtils.isNull(uri)) {
                return;
            }

            try {
                ARouter.getInstance().build(uri).navigation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the url and reads its sessionid query parameter, which is null if the url lacks one.
     * It then asks the room service for entry on behalf of userId. Navigation happens only in
     * onNext, so a request that fails never routes.
     */
    private void entryRoom(String url, String userId) {
        final Uri uri = Uri.parse(url);
        if (ValidationUtils.isNull(uri))
            return;

        final String sessionId = uri.getQueryParameter("sessionid");


        sRoomService.requestRoom(userId, sessionId).subscribe(new ErrorToastSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                try {
                    ARouter.getInstance().build(uri).navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
