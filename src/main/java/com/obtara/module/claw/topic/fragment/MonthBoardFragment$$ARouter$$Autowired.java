/*
 * Fills MonthBoardFragment's routed fields from its argument Bundle when ARouter.inject is called
 * on the fragment. The Bundle keys topic, topicid, text and workid map to topicName, topicId,
 * content and workId.
 */
package com.obtara.module.claw.topic.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MonthBoardFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looks up ARouter's SerializationService before the fields are assigned.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MonthBoardFragment substitute = (MonthBoardFragment)target;
    // Plain getString reads, so a key that is absent leaves the matching field null.
    substitute.topicName = substitute.getArguments().getString("topic");
    substitute.topicId = substitute.getArguments().getString("topicid");
    substitute.content = substitute.getArguments().getString("text");
    substitute.workId = substitute.getArguments().getString("workid");
  }
}
