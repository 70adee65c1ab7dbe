/*
 * Injector for SchemeAppLinkActivity: inject copies the intent's "uri" string extra into the
 * activity's uri field, and routeIntent triggers it through ARouter.inject.
 */
package com.obtara.module.core.component.components.navigation;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SchemeAppLinkActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SchemeAppLinkActivity substitute = (SchemeAppLinkActivity)target;
    // Null when the extra is absent; routeIntent then looks for a push payload instead.
    substitute.uri = substitute.getIntent().getStringExtra("uri");
  }
}
