/*
 * Fills NoticePlayFragment's route fields from its argument Bundle when ARouter injects it: the
 * target is cast, and each field is read with getString under its own key.
 */
package com.obtara.module.claw.audiofeed.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NoticePlayFragment$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        NoticePlayFragment substitute = (NoticePlayFragment) target;
        // getArguments() is used without a null check, so the fragment must have arguments; a key
        // that is absent leaves that field null.
        substitute.workid = substitute.getArguments().getString("workid");
        substitute.commentid = substitute.getArguments().getString("commentid");
        substitute.shouldshowcomment = substitute.getArguments().getString("shouldshowcomment");
        substitute.shouldshowlike = substitute.getArguments().getString("shouldshowlike");
        substitute.clksrc = substitute.getArguments().getString("clksrc");
    }
}
