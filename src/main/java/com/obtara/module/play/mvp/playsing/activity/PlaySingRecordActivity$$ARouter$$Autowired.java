/*
 * ARouter injector that copies the launching intent's extras into PlaySingRecordActivity's fields
 * and obtains a LoginService by route path. String and serializable extras overwrite their fields,
 * with null when missing, while boolean and int extras fall back to the field's current value, so
 * those fields' initial values act as defaults. It needs the activity's intent to be set before
 * inject is called.
 */
package com.obtara.module.play.mvp.playsing.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.LoginService;

public class PlaySingRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlaySingRecordActivity substitute = (PlaySingRecordActivity) target;
    // The login service comes from the router by path, not from the intent.
    substitute.mLoginService = (LoginService)ARouter.getInstance().build("/login/service/LoginService").navigation();
    substitute.mSongId = substitute.getIntent().getStringExtra("songid");
    substitute.mFromHome = substitute.getIntent().getStringExtra("key_from_home");
    substitute.mUsePlaySingConfigUrl = substitute.getIntent().getStringExtra("extra_playsing_config_url");
    substitute.mUsePlaySingConfigObj = (com.obtara.common.service.claw.bean.PlaySingConfig)substitute.getIntent().getSerializableExtra("extra_playsing_config");
    substitute.mUsePlaySingConfigBool = substitute.getIntent().getBooleanExtra("extra_playsing_use_config", substitute.mUsePlaySingConfigBool);
    // The magic guide's gotoPlay writes its trace mode under this key, so that mode becomes
    // mPlayType here.
    substitute.mPlayType = substitute.getIntent().getIntExtra("extra_playsing_mode", substitute.mPlayType);
    substitute.mNeedAutoSing = substitute.getIntent().getBooleanExtra("extra_playsing_need_auto_sing", substitute.mNeedAutoSing);
    substitute.mRecordOriginSource = substitute.getIntent().getStringExtra("extra_statistic_record_origin_source");
    substitute.instrumentId = substitute.getIntent().getStringExtra("instrumentid");
    substitute.isFromTeenagerModel = substitute.getIntent().getBooleanExtra("extra_playsing_is_teenager_model", substitute.isFromTeenagerModel);
  }
}
