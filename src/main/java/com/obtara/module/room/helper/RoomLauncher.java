/*
 * Opens a room screen through ARouter, choosing the route from the room URL's play-mode mapping
 * and passing the session id, the logged-in user as owner, the full SessionInfo and its play mode.
 */
package com.obtara.module.room.helper;

import android.net.Uri;

import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.components.navigation.SchemeRouterMapping;

import com.alibaba.android.arouter.launcher.ARouter;

public class RoomLauncher {
    public static void launchRoom(SessionInfo info) {
        String roomPath = SchemeRouterMapping.getPlayModePath(Uri.parse(info.getRoomInfo().getRoomUrl()));
        // The login service is looked up by route path and must resolve, since its user id is read
        // without a check.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        ARouter.getInstance().build(roomPath)
                .withInt("sessionid", info.getRoomInfo().getSessionId())
                .withString("ownerid", loginService.getUserId())
                .withString("src", "createroom")
                .withSerializable("extra_room_create", info)
                .withInt("playmode", info.getRoomInfo().getPlayMode())
                .navigation();
    }
}
