package com.tortavio.songstudio.video.player;

/**
 * Told once a preview player's native prepare has finished, with how it went.
 */
public interface OnInitializedCallback {

    void onInitialized(OnInitialStatus status);

    enum OnInitialStatus {
        CONNECT_SUCESS,  // 连接成功
        CONNECT_FAILED,  // 连接失败
        CLINET_CANCEL    // 客户端取消连接
    }
}
