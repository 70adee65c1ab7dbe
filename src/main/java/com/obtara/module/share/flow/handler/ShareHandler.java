/*
 * Base link of a chain of responsibility. Each handler keeps the strategy it was built with and a
 * successor set through setNext, and each subclass decides whether and when to call next.handle.
 */
package com.obtara.module.share.flow.handler;

import com.obtara.module.share.flow.ShareSession;
import com.obtara.module.share.flow.strategy.ShareStrategy;

public class ShareHandler {
    protected ShareStrategy source;
    protected ShareHandler next;

    public ShareHandler(ShareStrategy source) {
        this.source = source;
    }

    public void setNext(ShareHandler handler) {
        next = handler;
    }

    /**
     * The default does nothing and forwards nothing, so a chain step that only calls super stops
     * nowhere but also adds no work.
     */
    public void handle(ShareSession session) {
    }
}
