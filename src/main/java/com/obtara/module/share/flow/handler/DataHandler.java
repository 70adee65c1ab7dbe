/*
 * Chain step that runs the strategy's asynchronous share preparation and forwards the session to
 * the next handler only from the success callback. On failure it only logs, so the chain stops
 * there and later steps such as display never run.
 */
package com.obtara.module.share.flow.handler;

import com.jess.arms.utils.CLog;
import com.obtara.module.share.flow.ShareController;
import com.obtara.module.share.flow.ShareSession;
import com.obtara.module.share.flow.strategy.ShareStrategy;

public class DataHandler extends ShareHandler {

    public DataHandler(ShareStrategy source) {
        super(source);
    }

    @Override
    public void handle(final ShareSession session) {
        source.share(new ShareStrategy.ShareCallback() {
            @Override
            public void onFailure() {
                CLog.d(ShareController.TAG, "处理分享数据失败");
            }

            @Override
            public void onSuccess(Object o) {
                CLog.d(ShareController.TAG, "处理分享数据成功");
                // Forwarding happens on whatever thread the strategy calls onSuccess from, so the
                // next handler must not assume it runs before handle returns.
                next.handle(session);
            }
        });


    }
}
