/*
 * Base link of a chain of responsibility: each handler does its work, then may pass the key and
 * payload on to next.
 */
package com.obtara.module.im.im;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class MessageHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected MessageHandler next;

    public abstract void handle(String param, Object param1);

    /**
     * Returns the handler just linked, not this, so calls can extend the chain link by link.
     */
    public MessageHandler setNext(MessageHandler next) {
        this.next = next;
        return next;
    }
}
