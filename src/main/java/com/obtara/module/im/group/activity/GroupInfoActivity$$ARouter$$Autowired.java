/*
 * Copies the "groupid" intent extra into a GroupInfoActivity's groupId field when ARouter injects
 * it; inject first looks up the serialization service, though no field here uses it.
 */
package com.obtara.module.im.group.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupInfoActivity$$ARouter$$Autowired implements ISyringe {

  public static ChangeQuickRedirect changeQuickRedirect;
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When a Robust patch redirect is installed and reports that it supports this call, it
    // replaces the whole body.
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 15973,
        new Class[]{Object.class}, void.class).isSupported) {
      return;
    }
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupInfoActivity substitute = (GroupInfoActivity)target;

    substitute.groupId = substitute.getIntent().getStringExtra("groupid");
    
  }
}
