/*
 * Fills TopicSongFragment's topicName from the topicname argument when ARouter.inject is called on
 * the fragment.
 */
package com.obtara.module.claw.topic.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TopicSongFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TopicSongFragment substitute = (TopicSongFragment)target;
    // If the fragment has no topicname argument, the field stays null.
    substitute.topicName = substitute.getArguments().getString("topicname");
  }
}
