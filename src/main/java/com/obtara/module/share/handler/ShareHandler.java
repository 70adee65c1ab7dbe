/*
 * Base link of the share handler chain: each handler keeps the ShareStrategy it reads from and the
 * handler to call next, and the default handle does nothing.
 */
package com.obtara.module.share.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.module.share.controller.ShareState;
import com.obtara.module.share.controller.strategy.ShareStrategy;

public class ShareHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected ShareHandler nextHandler;
    protected ShareStrategy source;

    public ShareHandler(ShareStrategy source) {
        this.source = source;
    }

    public void setNextHandler(ShareHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    public void handle(ShareState state) {

    }
}
