/*
 * Supplies the router injection step for VisitorsTabFragment. inject casts the target to that
 * fragment and copies its "userid" argument string into mUserId, after fetching the serialization
 * service from the router.
 */
package com.obtara.module.claw.personal.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VisitorsTabFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VisitorsTabFragment substitute = (VisitorsTabFragment)target;
    // This reads the key "userid", not the "key_user_id" key that VisitorsTabFragment reads first.
    substitute.mUserId = substitute.getArguments().getString("userid");
  }
}
