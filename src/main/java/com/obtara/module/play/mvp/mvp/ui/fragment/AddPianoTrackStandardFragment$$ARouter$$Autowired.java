/*
 * Fills the fragment's route-injected fields when ARouter injection runs. The login and share
 * services are looked up by their route paths. The work info, record origin source and caf URL are
 * read from the fragment's argument Bundle under fixed keys. The fragment must already have its
 * arguments set, or the Bundle reads fail.
 */
package com.obtara.module.play.mvp.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.share.service.ShareService;

import com.alibaba.android.arouter.launcher.ARouter;

public class AddPianoTrackStandardFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddPianoTrackStandardFragment substitute = (AddPianoTrackStandardFragment)target;
    substitute.mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    substitute.mShareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
    // The key strings here must match the ones the opening screen writes into the Bundle; an
    // absent key leaves the field null.
    substitute.mWorkInfo = (WorkInfo) substitute.getArguments().getSerializable("extra_playsing_work_info");
    substitute.mRecordOriginSource = substitute.getArguments().getString("extra_statistic_record_origin_source");
    substitute.mCafUrl = substitute.getArguments().getString("extra_playsing_add_track_for_ta_caf_url_string");
  }
}
