/*
 * Fills RecordActivity's loginService when ARouter injects the activity: inject casts the target
 * to RecordActivity and looks the service up by the path /login/service/LoginService, the same
 * name that the field's @Autowired annotation carries.
 */
package com.obtara.module.play.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.LoginService;

public class RecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecordActivity substitute = (RecordActivity)target;
    substitute.loginService = (com.obtara.common.service.login.service.LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
  }
}
