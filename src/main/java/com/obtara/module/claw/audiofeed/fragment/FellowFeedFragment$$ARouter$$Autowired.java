/*
 * Injects a FellowFeedFragment: it obtains the SerializationService, then resolves the
 * ShareService registered at the share route path through ARouter and assigns it to the fragment's
 * package-visible shareService field.
 */
package com.obtara.module.claw.audiofeed.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.share.service.ShareService;

public class FellowFeedFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FellowFeedFragment substitute = (FellowFeedFragment)target;
    substitute.shareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
  }
}
