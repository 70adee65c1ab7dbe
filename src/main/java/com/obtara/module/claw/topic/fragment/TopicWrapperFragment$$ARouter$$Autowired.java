/*
 * Fills TopicWrapperFragment's fields when it asks ARouter to inject itself. The share, play and
 * Weex services are fetched by navigating to their route paths. Topic name, click source, song id
 * and initial tab index are read as strings from the fragment's arguments under their @Autowired
 * keys.
 */
package com.obtara.module.claw.topic.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.common.service.weex.WeexService;

public class TopicWrapperFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TopicWrapperFragment substitute = (TopicWrapperFragment)target;
    substitute.mShareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
    substitute.mPlayService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
    substitute.topicName = substitute.getArguments().getString("topicname");
    substitute.clksrc = substitute.getArguments().getString("clksrc");
    substitute.songId = substitute.getArguments().getString("songid");
    // index stays a String here, so the wrapper compares it with "0" to "4" as text.
    substitute.index = substitute.getArguments().getString("index");
    substitute.weexService = (WeexService) ARouter.getInstance().build("/weex/service/WeexService").navigation();
  }
}
