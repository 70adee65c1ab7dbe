/*
 * Performs ARouter field injection for RecommandPlayerComponent: inject casts the target and sets
 * its public weexService field from the route "/weex/service/WeexService".
 */
package com.obtara.module.claw.weex.componet;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.obtara.common.service.weex.WeexService;

import com.alibaba.android.arouter.launcher.ARouter;

public class RecommandPlayerComponent$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if any other object is passed as target.
    RecommandPlayerComponent substitute = (RecommandPlayerComponent)target;
    substitute.weexService = (WeexService) ARouter.getInstance().build("/weex/service/WeexService").navigation();
  }
}
