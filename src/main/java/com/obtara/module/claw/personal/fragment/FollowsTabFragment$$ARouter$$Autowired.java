/*
 * Fills a FollowsTabFragment's fields on ARouter injection: the user id comes from its "userid"
 * argument, and the login service is looked up by its route path.
 */
package com.obtara.module.claw.personal.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.LoginService;

public class FollowsTabFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FollowsTabFragment substitute = (FollowsTabFragment)target;
    // initAdapter later replaces this value with "key_user_id" when that argument is set and not
    // empty.
    substitute.mUserId = substitute.getArguments().getString("userid");
    substitute.mLoginService = (com.obtara.common.service.login.service.LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
  }
}
