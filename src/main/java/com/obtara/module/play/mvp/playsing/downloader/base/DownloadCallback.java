package com.obtara.module.play.mvp.playsing.downloader.base;

/**
 * 下载接口
 */

public interface DownloadCallback {
    //请求已加入下载队列
    void onRequestAdded(DownloadRequest downloadRequest);

    //下载进度
    void onDownloadProgress(int progress);

    //下载完成，返回数据
    void onSuccessResponse(Object data);

    //下载出错
    void onErrorResponse(int type);

    //下载取消
    void onDownloadCancel();
}
