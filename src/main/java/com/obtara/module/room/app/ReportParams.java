/*
 * Packs room id, play mode, click source and owner into a new string map under the keys roomid,
 * playmode, clksrc and owner; the two ints go through String.valueOf.
 */
package com.obtara.module.room.app;

import java.util.HashMap;
import java.util.Map;

public class ReportParams {
    public static Map<String, String> buildReportParams(int roomId, int playMode, String clickSrc, String owner) {
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("roomid", String.valueOf(roomId));
        reportParams.put("playmode", String.valueOf(playMode));
        reportParams.put("clksrc", clickSrc);
        reportParams.put("owner", owner);

        return reportParams;
    }
}
