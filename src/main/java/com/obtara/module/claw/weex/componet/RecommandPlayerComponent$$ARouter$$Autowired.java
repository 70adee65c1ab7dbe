package com.obtara.module.claw.weex.componet;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.obtara.common.service.weex.WeexService;

import e.a.a.a.b.a;

public class RecommandPlayerComponent$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a.b().a(SerializationService.class);
    RecommandPlayerComponent substitute = (RecommandPlayerComponent)target;
    substitute.weexService = (WeexService) a.b().a("/weex/service/WeexService").navigation();
  }
}
