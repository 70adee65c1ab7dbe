/*
 * The contract for the data side of a work-publishing screen: it loads from arguments, takes the
 * title, lyric, work id and record time, supplies the cover, ratio, lyric and song id, and saves
 * through saveRecord.
 */
package com.obtara.module.publish;

import android.content.Context;
import android.os.Bundle;

import com.jess.arms.mvp.IModel;

public interface PublishWorkModel extends IModel {

    void setRecordTime(long recordTime);

    void saveRecord(Context context);

    void setWorkTitle(String workTitle);

    boolean hasRandomLyric();

    float getCoverRatio();

    void setLyricId(String lyricId);

    String getSimpleLyric();

    String getCover();

    String getSongId();

    void setWorkId(String workId);

    void initData(Bundle arguments);
}
