/*
 * Sends a click report for a room card in a list, at most once per list position until a forced
 * report resets that position. The caller hands in the backing list with setItems before any
 * report. reportItemClick reads the entry at the clicked position. For wrapped session items, it
 * builds the report fields and marks the position in reportedItems.
 */
package com.obtara.module.room.util;

import android.util.SparseBooleanArray;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.home.adapter.RoomItemWrapper;
import com.obtara.module.room.mvp.model.Follower;

import java.util.List;
import java.util.Map;

/**
 * 按位置上报房间卡片点击，同一位置只上报一次（强制上报时重置）
 */

public class RoomItemClickReporter {
    /**
     * Maps a position to an already-reported flag. Positions never stored read as false, so they
     * count as not yet reported.
     */
    private SparseBooleanArray reportedItems = new SparseBooleanArray();
    private List<?> items;
    public void setItems(List<?> items) {
        this.items = items;
    }

    public RoomItemClickReporter() {
        reportedItems.clear();
    }

    /**
     * pos indexes into items and is also sent as line. loc and type pass through as loc and
     * card_type.
     */
    public void reportItemClick(int pos, boolean forceReport, String pageClName, String actionCl, int loc, String type) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(pos), new Byte(forceReport ? (byte) 1 : (byte) 0), pageClName, actionCl, new Integer(loc), type}, this, changeQuickRedirect, false, 28317, new Class[]{int.class, boolean.class, String.class, String.class, int.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Clearing the flag first lets a forced click pass the duplicate check below and report
        // again.
        if (forceReport) {
            reportedItems.put(pos, false);
        }

        if (reportedItems.get(pos)) {
            return;
        } else if (pos >= items.size()) {
            return;
        }

        Object o = items.get(pos);

        if (o instanceof RoomItemWrapper) {
            RoomItemWrapper item = (RoomItemWrapper) o;
            if (item.getRealItem() instanceof SessionInfo) {
                SessionInfo sessionInfo = (SessionInfo) item.getRealItem();
                // Each field goes into its own single-entry map: op is always 1, and card_id is
                // the session owner's user id.
                Map inMap = MapUtil.toMap("op", 1);
                Map chineseMap = MapUtil.toMap("card_id", sessionInfo.getOwner().getUserid());
                Map paramMap = MapUtil.toMap("card_type",  type);
                Map locMap = MapUtil.toMap("loc", loc);
                Map lineMap = MapUtil.toMap("line", pos);

                ActionNodeReport.reportClick(pageClName, actionCl, inMap, chineseMap, paramMap, locMap, lineMap);
                // Only reported session cards are marked, so clicks on other item types never
                // block a later report at that position.
                reportedItems.put(pos, true);
            } else if (item.getRealItem() instanceof Follower) {
                Follower follower = (Follower) item.getRealItem();

            }
        }
    }


    public static ChangeQuickRedirect changeQuickRedirect;
}
