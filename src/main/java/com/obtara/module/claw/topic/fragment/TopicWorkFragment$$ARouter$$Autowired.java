/*
 * Copies four values from the TopicWorkFragment's arguments Bundle into its annotated fields, each
 * read under the key named in its @Autowired annotation; ARouter runs inject when the fragment
 * calls ARouter.getInstance().inject(this).
 */
package com.obtara.module.claw.topic.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TopicWorkFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TopicWorkFragment substitute = (TopicWorkFragment)target;
    substitute.topicName = substitute.getArguments().getString("topicname");
    substitute.topicId = substitute.getArguments().getString("topicid");
    // Despite the key, this int holds the topic's work count.
    substitute.workNum = substitute.getArguments().getInt("workname");
    substitute.topicType = substitute.getArguments().getInt("topictype");
  }
}
