package com.obtara.module.play.mvp.playsing.downloader.base;

/**
 * 下载接口
 */

public interface DownloadCallback {
    //下载开始
    void onStart();

    //下载进度
    void onProgress(int progress);

    //下载完成
    void onComplete(DownloadRequest downloadRequest);

    //下载出错
    void onError(int type);

    //下载返回数据
    void onData(Object data);
}
