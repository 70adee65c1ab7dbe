/*
 * Fills the ShareService field of a NewUploadView through ARouter. NewUploadView's constructor
 * calls ARouter.inject(this), which reaches inject here. The target is cast to NewUploadView, so
 * any other object fails with ClassCastException.
 */
package com.obtara.module.play.mvp.playsing.mainboard;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.share.service.ShareService;

public class NewUploadView$$ARouter$$Autowired implements ISyringe {

    public static ChangeQuickRedirect changeQuickRedirect;

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 21652, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        NewUploadView substitute = (NewUploadView) target;
        // The navigation result is cast and stored as is; NewUploadView checks it with isNotEmpty
        // before each share.
        substitute.shareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
    }
}
