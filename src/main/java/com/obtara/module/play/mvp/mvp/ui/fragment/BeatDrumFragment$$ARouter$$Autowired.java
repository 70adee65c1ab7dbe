/*
 * Fills BeatDrumFragment's routed fields when ARouter.inject is called. It looks up the login
 * service by route path and copies the work info and the origin-source string out of the
 * fragment's arguments bundle.
 */
package com.obtara.module.play.mvp.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;

public class BeatDrumFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BeatDrumFragment substitute = (BeatDrumFragment) target;
    substitute.mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    // getArguments() must be non-null here, and the keys read match the names in the fields'
    // @Autowired annotations.
    substitute.mWorkInfo = (WorkInfo) substitute.getArguments().getSerializable("extra_playsing_work_info");
    substitute.mRecordOriginSource = substitute.getArguments().getString("extra_statistic_record_origin_source");
  }
}
