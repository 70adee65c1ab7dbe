/*
 * Lets message code show red dots for messages and notices, or update both together.
 */
package com.obtara.common.service.callback;

/**
 * 消息依赖
 */

public interface RedPointCallback {
    void showMessageRedPoint();

    void showNoticeRedPoint();

    void updateMsgRemind(boolean message, boolean notice);
}
