/*
 * Opens the KTV room screen for a session through ARouter: it looks up the login service by route
 * path to get the owner id, then passes the room and session data as extras to the "/room/ktv"
 * route.
 */
package com.obtara.common.service.room;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SessionInfo;

public class KtvRoomNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void openKtvRoom(SessionInfo session) {
        if (PatchProxy.proxy(new Object[]{session}, null, changeQuickRedirect, true, 11092,
                new Class[]{SessionInfo.class}, void.class).isSupported) {
            return;
        }
        // The route must resolve to a LoginService, and session and its room info are dereferenced
        // unchecked, so all three must be non-null.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        ARouter.getInstance().build("/room/ktv")
                .withInt("sessionid", session.getRoomInfo().getSessionId())
                .withString("owner", loginService.getUserId())
                .withString("src", "createroom")
                .withSerializable("extra_room_create", session)
                .withInt("playmode", session.getRoomInfo().getPlayMode())
                .navigation();
    }
}
