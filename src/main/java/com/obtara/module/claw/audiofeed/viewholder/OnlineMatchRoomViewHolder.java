/*
 * Shows a fixed quick-match feed card that, when tapped, asks the server for a random room session
 * and routes to that room's url. A tap disables the card and its label until the request ends,
 * whether it succeeds or fails, so a second tap cannot start another request. The result must have
 * a session, room info and a non-blank url before the click is reported and navigation runs.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedOnlineWorkInfo;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;

import rx.functions.Action0;

public class OnlineMatchRoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ImageView image;

    private final TextView matchRoomTv;

    /**
     * Replaced on every bindData call, including with null, so a recycled holder does not keep an
     * older item.
     */
    protected FeedOnlineWorkInfo onlineWorkInfo;

    public OnlineMatchRoomViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        matchRoomTv = itemView.findViewById(R.id.matchRoomTv);
        // The whole card is the click target, and onClick does not check which view was tapped.
        itemView.setOnClickListener(this);
    }

    public static OnlineMatchRoomViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_feed_item_match_room, parent, false);
        return new OnlineMatchRoomViewHolder(view);
    }

    /**
     * Only the logo is bound here. A null item is still stored before the early return, and the
     * image is left as it was.
     */
    public void bindData(FeedOnlineWorkInfo onlineWorkInfo, BaseRecyclerAdapter adapter) {
        this.onlineWorkInfo = onlineWorkInfo;

        if (onlineWorkInfo == null) {
            return;
        }

        image.setImageResource(R.drawable.claw_match_room_logo);
    }

    @Override
    public void onClick(View v) {
        // Both views are disabled before the request starts, so repeated taps cannot fire while it
        // is in flight.
        matchRoomTv.setEnabled(false);
        itemView.setEnabled(false);

        WorkApi.getRandomRoom()
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        matchRoomTv.setEnabled(true);
                        itemView.setEnabled(true);
                    }
                })
                .subscribe(new ErrorToastSubscriber<SessionInfo>(true) {
                    @Override
                    public void onNext(SessionInfo sessionInfo) {
                        // A missing session, missing room info or blank url ends here quietly,
                        // with no report and no navigation.
                        if (ValidationUtils.isNull(sessionInfo) || ValidationUtils.isNull(sessionInfo.getRoomInfo()) || StringUtils.isBlank(sessionInfo.getRoomInfo().getRoomUrl())) {
                            return;
                        }

                        // The click is reported only after the result has passed validation.
                        ActionNodeReport.reportClick(PageNames.getViewPagePath(itemView), "快速匹配");

                        Uri uri = Uri.parse(sessionInfo.getRoomInfo().getRoomUrl());
                        if (ValidationUtils.isNull(uri)) {
                            return;
                        }
                        // A routing failure is printed instead of thrown, so a bad url does not
                        // escape the subscriber callback.
                        try {
                            ARouter.getInstance().build(uri).navigation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
