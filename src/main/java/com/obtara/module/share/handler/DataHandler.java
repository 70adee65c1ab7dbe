/*
 * Chain step that asks the strategy to prepare its share data and moves the chain on only from the
 * success callback. On failure it logs and stops, so no later handler runs for that state.
 */
package com.obtara.module.share.handler;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.share.controller.ShareController;
import com.obtara.module.share.controller.ShareState;
import com.obtara.module.share.controller.strategy.ShareStrategy;

public class DataHandler extends ShareHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DataHandler(ShareStrategy source) {
        super(source);
    }

    @Override
    public void handle(final ShareState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 28964, new Class[]{ShareState.class}, Void.TYPE).isSupported) {
            return;
        }
        // handle returns at once. The next handler runs whenever prepare calls onSuccess, which
        // may be later, so the state is captured as final for the callback.
        source.prepare(new ShareStrategy.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28965, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                CLog.d(ShareController.TAG, "处理分享数据成功");
                // The obj passed to onSuccess is ignored. Only the state given to handle is
                // forwarded.
                nextHandler.handle(state);
            }

            @Override
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28966, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                CLog.d(ShareController.TAG, "处理分享数据失败");
            }
        });
    }
}
