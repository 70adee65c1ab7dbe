/*
 * Exposes a page type string and the first and last message ids.
 */
package com.obtara.module.im.message.roomchat;

public interface MessagePageInfo {
    long getFirstMessageId();

    long getLastId();

    String getPageType();
}
