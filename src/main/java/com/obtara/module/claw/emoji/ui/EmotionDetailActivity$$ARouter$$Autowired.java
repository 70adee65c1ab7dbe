/*
 * When ARouter injects EmotionDetailActivity, copies two route extras into its fields: the
 * serialized package under "extra_emotion_pack" and the package name under
 * "extra_emotion_pack_name". A field becomes null when its extra is missing.
 */
package com.obtara.module.claw.emoji.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.res.emoji.module.EmotionPackage;

public class EmotionDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EmotionDetailActivity substitute = (EmotionDetailActivity)target;
    substitute.mEmotionPackage = (EmotionPackage) substitute.getIntent().getSerializableExtra("extra_emotion_pack");
    substitute.mEmotionPackageName = substitute.getIntent().getStringExtra("extra_emotion_pack_name");
  }
}
