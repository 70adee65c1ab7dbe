/*
 * Fills the loginService field of a PersonalMainInfoView when ARouter.inject is called on that
 * view, resolving the service by its route path and casting the result to LoginService.
 */
package com.obtara.module.claw.personal.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.LoginService;

public class PersonalMainInfoView$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonalMainInfoView substitute = (PersonalMainInfoView)target;
    // The path matches the name in the field's @Autowired annotation. The SerializationService
    // looked up first is only kept in this object's own field.
    substitute.loginService = (LoginService)ARouter.getInstance().build("/login/service/LoginService").navigation();
  }
}
