/*
 * Builds the string-to-string parameter map for a room request from a room id, play mode, click
 * source and owner.
 */
package com.obtara.module.room.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class RoomParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Map<String, String> buildParams(int roomid, int playmode, String clksrc, String owner){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomid, playmode, clksrc, owner}, null,
                changeQuickRedirect, true, 25289, new Class[]{int.class, int.class, String.class, String.class},
                Map.class);
        if(result.isSupported){
            return (Map) result.result;
        }
        // Each call returns a new HashMap, so callers may change it. The ints are converted with
        // String.valueOf, so roomid 1024 becomes "1024", while clksrc and owner are stored as
        // given, null included.
        Map<String, String> params = new HashMap<>();
        params.put("roomid", String.valueOf(roomid));
        params.put("playmode", String.valueOf(playmode));
        params.put("clksrc", clksrc);
        params.put("owner", owner);
        return params;
    }
}
