/*
 * Fills the router-injected fields of PersonalMainFragment. inject reads the string arguments
 * userid, clksrc, index and workid from the fragment's arguments bundle, and looks up the login
 * and Weex services by their route paths. The target must be a PersonalMainFragment whose
 * arguments are already set. It is reached through ARouter's inject call in the fragment's
 * onCreate.
 */
package com.obtara.module.claw.personal.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.weex.WeexService;

public class PersonalMainFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonalMainFragment substitute = (PersonalMainFragment)target;
    substitute.mUserId = substitute.getArguments().getString("userid");
    substitute.mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    substitute.clksrc = substitute.getArguments().getString("clksrc");
    substitute.index = substitute.getArguments().getString("index");
    substitute.weexService = (WeexService) ARouter.getInstance().build("/weex/service/WeexService").navigation();

    substitute.workid = substitute.getArguments().getString("workid");
  }
}
