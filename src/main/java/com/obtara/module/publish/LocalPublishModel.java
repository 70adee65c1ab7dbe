/*
 * Abstract base for publish models that keep their data in the protected record field, which
 * subclasses must fill before setRecordTime or saveToDatabase run, because both use it without a
 * null check. getCover reads the draft's cover and otherwise returns a bundled asset. The lyric
 * and song-id methods return empty defaults for subclasses to override. ValueHolder and StringPair
 * are small carriers set only through their constructors.
 */
package com.obtara.module.publish;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.record.db.RecordOpenHelper;

public abstract class LocalPublishModel implements PublishModel {
   protected RecordBase record;

    @Override
    public void setRecordTime(long recordTime) {
        record.setRecordtime(recordTime);
    }

    @Override
    public String getCover() {
        if (null != record && null != record.getDraft() && !TextUtils.isEmpty(record.getDraft().getCover())) {
            return record.getDraft().getCover();
        }
        // Used when the record, its draft or the draft's cover is null or empty.
        return "file:///android_asset/claw_bg_default_cover.png";
    }

    public static class ValueHolder {
        private String value;

        public ValueHolder(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public void onDestroy() {

    }

    public static class StringPair {
        private String first;
        private String second;

        public StringPair(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public String getSecond() {
            return second;
        }
    }

    @Override
    public void saveToDatabase(Context context) {
        RecordOpenHelper.getInstance(context).updateRecord(record);
    }

    @Override
    public boolean hasRandomLyric() {
       return false;
    }

    @Override
    public String getSimpleLyric() {
        return "";
    }

    @Override
    public String getSongId() {
        return null;
    }
}
