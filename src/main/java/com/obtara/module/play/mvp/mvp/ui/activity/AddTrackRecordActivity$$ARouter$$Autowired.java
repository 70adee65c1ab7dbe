/*
 * Copies the launching intent's extras into the fields of an AddTrackRecordActivity when ARouter
 * injects it. Each field is read under a fixed key, so these keys must match the ones that callers
 * and the activity itself put into the intent.
 */
package com.obtara.module.play.mvp.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.module.play.mvp.model.Record;

public class AddTrackRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddTrackRecordActivity substitute = (AddTrackRecordActivity)target;
    // For int and boolean extras, the field's current value is passed as the default, so a missing
    // extra leaves the initial value in place. A missing String or Serializable extra sets the
    // field to null.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.workId = substitute.getIntent().getStringExtra("workid");
    substitute.mFromLocalData = substitute.getIntent().getBooleanExtra("extra_playsing_add_track_from_native_bool", substitute.mFromLocalData);
    substitute.mOriFromLocalData = substitute.getIntent().getBooleanExtra("extra_playsing_add_track_from_ori_source", substitute.mOriFromLocalData);
    substitute.mSongId = substitute.getIntent().getStringExtra("songid");
    substitute.mUsePlaySingConfigUrl = substitute.getIntent().getStringExtra("extra_playsing_config_url");
    // The plain cast throws ClassCastException if something other than a Record was stored under
    // this key.
    substitute.mRecord = (Record) substitute.getIntent().getSerializableExtra("extra_playsing_add_track_record_string");
  }
}
