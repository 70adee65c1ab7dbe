/*
 * Base of a chain of handlers: each subclass handles a message and may forward it to nextHandler.
 */
package com.obtara.module.im.connection;

/**
 * @Desc : 消息处理类
 */
public abstract class MessageHandler {

    protected MessageHandler nextHandler;

    public abstract void handle(String command, Object object);

    /**
     * Returns next rather than this, so a.setNextHandler(b).setNextHandler(c) links a to b to c.
     */
    public MessageHandler setNextHandler(MessageHandler next) {
        this.nextHandler = next;
        return next;
    }
}
