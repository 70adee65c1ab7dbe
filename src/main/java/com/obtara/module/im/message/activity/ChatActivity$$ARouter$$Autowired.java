/*
 * Copies launch extras from a ChatActivity's Intent into its fields: the string extras "userid",
 * "pageType", "key_popup_refer_info" and "workid" go into mMessageId, mPageType, popupType and
 * workId.
 */
package com.obtara.module.im.message.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.claw.bean.WorkInfo;

public class ChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target is cast without a check, so passing any other type throws ClassCastException.
    ChatActivity substitute = (ChatActivity)target;
    substitute.mMessageId = substitute.getIntent().getStringExtra("userid");
    substitute.mPageType = substitute.getIntent().getStringExtra("pageType");
    // Null when the extra is absent; a Serializable of another type fails the cast.
    substitute.workInfo = (com.obtara.common.service.claw.bean.WorkInfo) substitute.getIntent().getSerializableExtra("key_popup_work_info");
    substitute.popupType = substitute.getIntent().getStringExtra("key_popup_refer_info");
    substitute.workId = substitute.getIntent().getStringExtra("workid");
  }
}
