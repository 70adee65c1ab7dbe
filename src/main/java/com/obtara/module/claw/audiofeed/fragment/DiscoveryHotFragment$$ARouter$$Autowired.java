/*
 * Fills DiscoveryHotFragment's shareService by building the ARouter route
 * "/share/service/ShareService" and casting the result. The target passed to inject must be a
 * DiscoveryHotFragment.
 */
package com.obtara.module.claw.audiofeed.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.share.service.ShareService;

public class DiscoveryHotFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DiscoveryHotFragment substitute = (DiscoveryHotFragment)target;
    substitute.shareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
  }
}
