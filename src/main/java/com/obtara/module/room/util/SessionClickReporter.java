/*
 * Sends one click report per list position for session rooms. setItems supplies the list, which
 * reportItemClick reads, so setItems must run first. reportedPositions marks each reported
 * position so it is skipped until a scroll resets it.
 */
package com.obtara.module.room.util;

import android.util.SparseBooleanArray;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.room.bean.SessionInfoBase;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.home.adapter.RoomItemWrapper;
import com.obtara.module.room.mvp.model.Follower;

import java.util.List;

public class SessionClickReporter {

    private SparseBooleanArray reportedPositions = new SparseBooleanArray();
    private List<?> items;

    public SessionClickReporter() {
        reportedPositions.clear();
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public void reportItemClick(int position, boolean isScrolling, String pageId, String key,
                                int sceneid, String cardid) {
        // While scrolling, the position's flag is cleared, so the same position can report again.
        if (isScrolling) {
            reportedPositions.put(position, false);
        }

        if (reportedPositions.get(position)) {
            return;
        }

        // Positions beyond the list are ignored. Only RoomItemWrapper entries wrapping a
        // SessionInfo produce a report and set the flag.
        if (position < items.size() && items.get(position) instanceof RoomItemWrapper) {
            RoomItemWrapper roomItem = (RoomItemWrapper) items.get(position);
            if (roomItem.getRealItem() instanceof SessionInfo) {
                SessionInfoBase sessionInfo = (SessionInfo) roomItem.getRealItem();
                // Sends op 1, the owner's user id as card_id, cardid as card_type, sceneid as loc
                // and position as line.
                ActionNodeReport.reportClick(pageId, key, MapUtil.toMap("op", 1),
                        MapUtil.toMap("card_id", sessionInfo.getOwner().getUserid()),
                        MapUtil.toMap("card_type", cardid), MapUtil.toMap("loc", sceneid),
                        MapUtil.toMap("line", position));
                reportedPositions.put(position, true);
            } else if (roomItem.getRealItem() instanceof Follower) {
                Follower realItem = (Follower) roomItem.getRealItem();
            }
        }
    }
}
