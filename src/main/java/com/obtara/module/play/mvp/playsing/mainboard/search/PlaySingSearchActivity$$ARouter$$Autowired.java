/*
 * Copies the "keyword" intent extra into PlaySingSearchActivity.mKeyword when ARouter injection
 * runs on that activity. The target is cast to PlaySingSearchActivity, so any other target throws.
 * It also looks up the serialization service through ARouter.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlaySingSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlaySingSearchActivity substitute = (PlaySingSearchActivity)target;
    substitute.mKeyword = substitute.getIntent().getStringExtra("keyword");
  }
}
