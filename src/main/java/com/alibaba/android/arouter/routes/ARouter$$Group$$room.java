/*
 * Fills ARouter's atlas with the room group's four routes: three activities and one service
 * provider. RouteIndex.provider also loads this table to find the service's entry by its declared
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;
import com.obtara.module.room.mvp.ui.activity.RoomPkActivity;
import com.obtara.module.room.pay.mvp.ui.activity.WalletActivity;
import com.obtara.module.room.service.RoomServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The route table of the room module's @Route classes (group "room"), as ARouter's compiler writes
 * one; the parameter types are its TypeKind ordinals (3 int, 8 String, 9 Serializable).
 */
public class ARouter$$Group$$room implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The KTV and PK routes share this one parameter-type map, so both accept the same extras with
    // the same types.
    Map<String, Integer> roomParams = new HashMap<String, Integer>();
    roomParams.put("extra_room_create", 9);
    roomParams.put("sessionid", 3);
    roomParams.put("ownerid", 8);
    roomParams.put("code", 8);
    roomParams.put("keyts", 8);
    roomParams.put("src", 8);
    roomParams.put("fromuid", 8);
    roomParams.put("playmode", 3);
    atlas.put("/room/ktv", RouteMeta.build(RouteType.ACTIVITY, RoomKTVActivity.class, "/room/ktv", "room", roomParams, -1, -2147483648));
    atlas.put("/room/pk", RouteMeta.build(RouteType.ACTIVITY, RoomPkActivity.class, "/room/pk", "room", roomParams, -1, -2147483648));
    // The wallet route declares no typed extras, hence null.
    atlas.put("/room/wallet", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/room/wallet", "room", null, -1, -2147483648));
    // The map key keeps its capital letters while the meta path is lower-case. RouteIndex.provider
    // looks up "/room/service/RoomService" as written, so it matches this key and rebuilds the
    // entry with that path.
    atlas.put("/room/service/RoomService", RouteMeta.build(RouteType.PROVIDER, RoomServiceImpl.class, "/room/service/roomservice", "room", null, -1, -2147483648));
  }
}
