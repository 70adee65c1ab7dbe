/*
 * An ARouter service registered at "/ktv/service/KtvService" that lets other modules open this
 * module's screens by path, without a compile-time dependency on its activities. launch opens the
 * completed MV record screen for a saved draft, and init does nothing.
 */
package com.obtara.module.ktv.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.ktv.service.KtvService;

@Route(path = "/ktv/service/KtvService")
public class KtvServiceImpl implements KtvService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {

    }

    @Override
    public void launch(Activity activity, int recordId, String songName) {
        // recordId is boxed for the proxy's argument array; if the redirect handles the call, no
        // screen is opened here.
        if (PatchProxy.proxy(new Object[]{activity, new Integer(recordId), songName}, this, changeQuickRedirect, false, 18660, new Class[]{Activity.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CompleteMVRecordActivity.showActivityFromDraft(activity, recordId, songName);

    }
}
