/*
 * Fills the autowired fields of a FeedWrapperFragment when ARouter injects it: it looks up the
 * serialization service, then resolves the path "/weex/service/WeexService" and casts the result
 * into the fragment's weexService field.
 */
package com.obtara.module.claw.audiofeed.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.weex.WeexService;

public class FeedWrapperFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeedWrapperFragment substitute = (FeedWrapperFragment)target;
    substitute.weexService = (WeexService) ARouter.getInstance().build("/weex/service/WeexService").navigation();
  }
}
