/*
 * Fills the PK room activity's routed fields before they are read. The login service comes from
 * the router by path, and each intent extra is copied into the field of the same key. Int extras
 * keep the field's initializer when absent, and string or serializable extras become null when
 * missing.
 */
package com.obtara.module.room.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SessionInfo;

public class RoomPkActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RoomPkActivity substitute = (RoomPkActivity)target;
        substitute.mLoginService = (com.obtara.common.service.login.service.LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
substitute.mSessionInfo = (SessionInfo) substitute.getIntent().getSerializableExtra("extra_room_create");
// With no "sessionid" extra, sessionId keeps -1.
substitute.sessionId = substitute.getIntent().getIntExtra("sessionid", substitute.sessionId);
substitute.ownerId = substitute.getIntent().getStringExtra("ownerid");
substitute.code = substitute.getIntent().getStringExtra("code");
substitute.keyts = substitute.getIntent().getStringExtra("keyts");
substitute.src = substitute.getIntent().getStringExtra("src");
substitute.fromuid = substitute.getIntent().getStringExtra("fromuid");
// Without a "playmode" extra, playMode keeps its PK-type initializer.
substitute.playMode = substitute.getIntent().getIntExtra("playmode", substitute.playMode);
    }
}
