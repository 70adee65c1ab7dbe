package com.tortavio.record.recording.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 录制页的基类：歌曲资源下载的结果由 RecordDownloadListener 转到这里
 */
public abstract class CommonRecordFragmentActivity extends AppCompatActivity {

    /**
     * 下载失败
     */
    public abstract void displayDownloadFail(int errorCode);

    /**
     * 下载进度，0~100
     */
    public abstract void displayDownloadProgress(int progress, String savePath);

    /**
     * 歌曲的全部资源已下载
     */
    public abstract void processDownloadSuccess(String savePath);
}
