/*
 * Injects a MatchFriendFragment: it obtains the SerializationService, then resolves the
 * LoginService and MessageService through ARouter by their route paths and assigns them to the
 * fragment's package-visible fields.
 */
package com.obtara.module.claw.audiofeed.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.service.LoginService;

public class MatchFriendFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MatchFriendFragment substitute = (MatchFriendFragment)target;
    substitute.mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    // The IM service route path is assigned to the field typed as MessageService, matching the
    // @Autowired name on mMessageService.
    substitute.mMessageService = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
  }
}
