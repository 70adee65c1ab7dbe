/*
 * Copies two navigation extras from the fragment's arguments into PlaySingChorusRecordFragment
 * before its fields are used: the serialized WorkInfo under "extra_playsing_work_info" and the
 * origin-source string under "extra_statistic_record_origin_source". A SerializationService is
 * also fetched from ARouter on each inject.
 */
package com.obtara.module.play.mvp.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.obtara.common.service.claw.bean.WorkInfo;

import com.alibaba.android.arouter.launcher.ARouter;

public class PlaySingChorusRecordFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlaySingChorusRecordFragment substitute = (PlaySingChorusRecordFragment)target;
    substitute.mWorkInfo = (WorkInfo) substitute.getArguments().getSerializable("extra_playsing_work_info");
    substitute.mRecordOriginSource = substitute.getArguments().getString("extra_statistic_record_origin_source");
  }
}
