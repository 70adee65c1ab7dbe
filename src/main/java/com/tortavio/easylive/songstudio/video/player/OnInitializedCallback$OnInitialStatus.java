/*
 * Names the three outcomes an initialization can report: connected, failed to connect, or
 * CLINET_CANCEL.
 */
package com.tortavio.easylive.songstudio.video.player;

import com.meituan.robust.ChangeQuickRedirect;

public enum OnInitializedCallback$OnInitialStatus {
        CONNECT_SUCESS,  // 连接成功
        CONNECT_FAILED,  // 连接失败
        CLINET_CANCEL;   // 客户端取消连接
        public static ChangeQuickRedirect changeQuickRedirect;
    }
