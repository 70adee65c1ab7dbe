/*
 * A publish model backed by a local recording record. Only getCover, setRecordTime and saveRecord
 * touch the record. The other setters do nothing, and the other getters return fixed values. No
 * method here assigns record, so it must be set from outside before setRecordTime or saveRecord is
 * called.
 */
package com.obtara.module.publish;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.record.db.RecordOpenHelper;

public class RecordPublishModel implements PublishWorkModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared with subclasses. Null is tolerated only by getCover.
     */
    protected RecordBase record;

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean hasRandomLyric() {
        return false;
    }

    @Override
    public float getCoverRatio() {
        // Float division gives about 0.667. The int expression 2 / 3 would give 0.
        return 2f / 3;
    }

    @Override
    public String getSimpleLyric() {
        return "";
    }

    @Override
    public void setWorkId(String workId) {

    }

    @Override
    public String getCover() {
        // A patched result, when one is present, takes the place of the local lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25006, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Falls back to the bundled asset when the record or its draft is missing, or when the
        // cover is null or empty.
        if (record == null || record.getDraft() == null || TextUtils.isEmpty(record.getDraft().getCover())) {
            return "file:///android_asset/claw_bg_default_cover.png";
        }
        return record.getDraft().getCover();
    }

    @Override
    public void saveRecord(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 25003, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // 修改作品信息
        RecordOpenHelper.getInstance(context).updateRecord(record);
    }

    @Override
    public void setWorkTitle(String workTitle) {

    }

    @Override
    public void initData(Bundle arguments) {

    }

    @Override
    public void setRecordTime(long recordTime) {
        if (PatchProxy.proxy(new Object[]{new Long(recordTime)}, this, changeQuickRedirect, false, 25002, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Changes only the record in memory. saveRecord persists it.
        record.setRecordtime(recordTime);
    }

    @Override
    public void setLyricId(String lyricId) {

    }

    @Override
    public String getSongId() {
        return null;
    }

    /**
     * Holds two strings fixed at construction. Only the second one can be read.
     */
    public static class StringPairHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String first;
        private String second;

        public StringPairHolder(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public String getSecond() {
            return second;
        }
    }

    /**
     * Holds a single string set once at construction.
     */
    public static class StringHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String value;

        public StringHolder(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
