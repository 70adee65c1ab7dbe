/*
 * Lists the four states of an emotion package: to pay, to download, downloading and downloaded.
 */
package com.obtara.common.res.emoji.util;

/**
 * 表情包状态
 */
public enum PKG_STATE {
    TO_PAY, TO_DOWNLOAD, DOWNLOADING, HAS_DOWNLOAD
}
