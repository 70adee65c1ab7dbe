/*
 * Data-layer contract behind the publish page: the presenter writes title, lyric, record time and
 * work id into it, and reads cover, cover ratio, song id and lyric for display.
 */
package com.obtara.module.publish;

import android.content.Context;
import android.os.Bundle;

import com.jess.arms.mvp.IModel;

/**
 * Description : 发布页面数据层接口
 */
public interface PublishModel extends IModel {

    float getCoverRatio();

    String getSongId();

    /**
     * 得到当前歌词
     */
    String getSimpleLyric();

    /**
     * 是否有随机歌词
     */
    boolean hasRandomLyric();

    /**
     * 获取封面
     */
    String getCover();

    void setWorkTitle(String workTitle);

    void setLyric(String lyric);

    /**
     * 保存作品ID
     */
    void saveWorkId(String workId);

    /**
     * 初始化数据源
     */
    void initData(Bundle savedInstanceState);

    /**
     * The presenter passes seconds since the epoch, not milliseconds.
     */
    void setRecordTime(long recordTime);

    /**
     * 保存录制内容到数据库
     */
    void saveToDatabase(Context context);

}
