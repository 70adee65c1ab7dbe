/*
 * Fills SearchUserActivity's mKeyword field from the "keyword" string extra of its intent when
 * ARouter injects into it. The target must be a SearchUserActivity or the cast fails, and a
 * missing extra leaves mKeyword null.
 */
package com.obtara.module.claw.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchUserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    com.obtara.module.claw.search.SearchUserActivity substitute = (com.obtara.module.claw.search.SearchUserActivity)target;
    substitute.mKeyword = substitute.getIntent().getStringExtra("keyword");
  }
}
