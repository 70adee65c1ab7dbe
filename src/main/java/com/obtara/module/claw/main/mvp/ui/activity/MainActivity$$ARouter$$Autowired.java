/*
 * Copies the string extras "mainTab", "key" and "tab" from the target activity's current intent
 * into its matching fields whenever ARouter injection runs. An extra that is absent leaves its
 * field null, overwriting any earlier value.
 */
package com.obtara.module.claw.main.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.mainTab = substitute.getIntent().getStringExtra("mainTab");
    substitute.subTab = substitute.getIntent().getStringExtra("key");
    substitute.tab = substitute.getIntent().getStringExtra("tab");
  }
}
