/*
 * Fills PlaySingSongSocialFragment's shareService field when inject is called, resolving the route
 * path /share/service/ShareService through the ARouter singleton and casting the result.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.share.service.ShareService;

public class PlaySingSongSocialFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a PlaySingSongSocialFragment, or the cast throws ClassCastException.
    PlaySingSongSocialFragment substitute = (PlaySingSongSocialFragment)target;
    substitute.shareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
  }
}
