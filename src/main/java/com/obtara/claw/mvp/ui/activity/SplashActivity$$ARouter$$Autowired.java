/*
 * Injector that ARouter runs when SplashActivity calls inject(this). It fills the activity's
 * mPrivacyService by navigating to the provider registered at "/login/service/PrivacyService".
 */
package com.obtara.claw.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.PrivacyService;

public class SplashActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SplashActivity substitute = (SplashActivity)target;
    // Casts target, so it must be a SplashActivity. The field is left null if no provider answers
    // that path.
    substitute.mPrivacyService = (PrivacyService) ARouter.getInstance().build("/login/service/PrivacyService").navigation();
  }
}
