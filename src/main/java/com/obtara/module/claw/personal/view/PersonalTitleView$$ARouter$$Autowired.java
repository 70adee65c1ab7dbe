/*
 * Fills the loginService field of a PersonalTitleView when ARouter.inject is called on that view,
 * resolving the service by its route path and casting it to LoginService.
 */
package com.obtara.module.claw.personal.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.LoginService;

public class PersonalTitleView$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonalTitleView substitute = (PersonalTitleView)target;
    // The path matches the name in the field's @Autowired annotation. The SerializationService
    // fetched first stays only in this object.
    substitute.loginService = (LoginService)ARouter.getInstance().build("/login/service/LoginService").navigation();
  }
}
