/*
 * Injects routed intent extras into WebViewActivity. inject casts the target and copies the
 * "customurl" string extra into mBase64CustomUrl, so it needs the activity's intent to be set
 * already.
 */
package com.obtara.claw.webview.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.mBase64CustomUrl = substitute.getIntent().getStringExtra("customurl");
  }
}
