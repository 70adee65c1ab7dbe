/*
 * Model for one recorded take. It extends RecordBase with the song info, a PlaySingDraft holding
 * the local media paths, and a lazily created RecordExtra that stores the mode. The mode drives
 * the cover ratio, the file availability check and drum detection, while duration falls back to
 * the draft's vocal duration. The media setters build a HybridSource on the draft that lists
 * gif/mp4 or image materials. toJson fills the inherited JSON string fields from song, extra and
 * draft with the shared Gson, and toObject rebuilds those objects from the strings.
 */
package com.obtara.module.play.mvp.model;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.newplayer.HybridSource;
import com.tortavio.songstudio.newplayer.HybridSourceEntity;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 录制Model
 */
public class Record extends RecordBase {
    private static final long serialVersionUID = -3372683968216415020L;

    private PlaySingSongInfo song;

    private int progress;

    /**
     * Created on the first getExtra call, so getExtra never returns null.
     */
    private RecordExtra extra;

    public void setExtra(RecordExtra extra) {
        this.extra = extra;
    }

    private PlaySingDraft playSingDraft;

    private String publishSource;

    private String recordOriginSource;

    private String fileId;

    /**
     * 上传进度
     */
    private int uploadProgress;

    public Record setPlaySingDraft(PlaySingDraft playSingDraft) {
        this.playSingDraft = playSingDraft;
        return this;
    }

    public PlaySingDraft getPlaySingDraft() {
        return playSingDraft;
    }

    public PlaySingSongInfo getSong() {
        return song;
    }

    public void setSong(PlaySingSongInfo song) {
        this.song = song;
    }

    /**
     * 以 recordId 判断是否为同一唱次
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }

        // Exact class comparison, so an instance of a subclass never equals a Record; beyond that,
        // only recordId decides equality.
        Class cla = o.getClass();
        if (Record.class != cla) {
            return false;
        }

        Record record = (Record) o;
        return this.recordId == record.recordId;
    }

    /**
     * 封面宽高比例，按锁唱模式区分
     */
    @Override
    public float getCoverRatio() {
        // Modes 1, 2, 103 and 203 get the 0.8 ratio; every other mode, including 0 when no mode
        // was set, gets 4:3.
        int playSingMode = getPlaySingMode();
        if ((playSingMode == 1
                || playSingMode == 2
                || playSingMode == 103
                || playSingMode == 203)) {
            return 0.8F;
        }
        return 1.3333334F;
    }

    /**
     * duration 为 0 时取草稿中的人声时长 {@link PlaySingDraft#getmVocalDuration}
     */
    public float getDuration() {
        // Example: duration 0 with a draft vocal duration of 42.5 returns 42.5; a nonzero duration
        // is returned as is, and with no draft 0 is returned.
        if (duration == 0 && playSingDraft != null) {
            return playSingDraft.getmVocalDuration();
        }
        return duration;
    }

    /**
     * 首次使用的时候进行初始化
     */
    @NonNull
    public RecordExtra getExtra() {
        if (extra == null) {
            extra = new RecordExtra();
        }
        return extra;
    }

    public String getFormatDurationTime() {
        // The float duration is truncated to a whole long before formatting, so 42.9 is formatted
        // as 42.
        return StringUtils.formatDuration((long) getDuration());
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPublishSource() {
        return publishSource;
    }

    @Override
    public void setPublishSource(String publishSource) {
        this.publishSource = publishSource;
    }

    public String getRecordOriginSource() {
        // Reads the draft's value, not the local field; without a draft it returns null even after
        // setRecordOriginSource.
        if (this.playSingDraft != null) {
            return this.playSingDraft.getRecordOriginSource();
        }
        return null;
    }

    public void setRecordOriginSource(String recordOriginSource) {
        // Writes to the draft when one exists, and to the local field in every case.
        if (this.playSingDraft != null) {
            this.playSingDraft.setRecordOriginSource(recordOriginSource);
        }
        this.recordOriginSource = recordOriginSource;
    }

    /**
     * 是否为唱次
     */
    public boolean isPlaySing() {
        RecordExtra extra = getExtra();
        if (extra == null) {
            return false;
        }
        return extra.isPlaySing();
    }

    /**
     * 录制所需的本地文件是否齐全
     */
    @Override
    public boolean isRecordAvailable() {
        if (song == null) {
            return false;
        }
        if (playSingDraft == null) {
            return false;
        }
        if (extra == null) {
            extra = new RecordExtra();
        }
        int playSingMode = getPlaySingMode();

        // The original vocal wav may be missing only in mode 104; every other mode requires it.
        if (!AppFileUtil.isNonEmptyFile(playSingDraft.getmOriVocalWavPath())) {
            if (playSingMode != 104) {
                return false;
            }
        }
        //伴奏判断
        if (!AppFileUtil.isNonEmptyFile(playSingDraft.getmOriAccomWavPath())) {
            return false;
        }

        // Modes 1 and 2 also need the mp4; for them the result is whether that file is non-empty.
        if (playSingMode == 1 || playSingMode == 2) {
            return AppFileUtil.isNonEmptyFile(playSingDraft.getmOriMp4Path());
        }
        return true;
    }

    /**
     * 设置锁唱模式
     *
     * @param playSingMode
     */
    public void setPlaySingMode(int playSingMode) {
        // The mode is stored first because getCoverRatio reads it back; the draft then saves the
        // ratio for the new mode.
        getExtra().setPlaySingMode(playSingMode);
        if (playSingDraft != null) {
            // 锁唱模式有可能修改封面比例，这里保存设置的封面比例
            playSingDraft.setCoverRatio(getCoverRatio());
        }
    }

    /**
     * 获取锁唱模式
     */
    @Override
    public int getPlaySingMode() {
        RecordExtra extra = getExtra();
        if (extra == null) {
            return 0;
        }
        return extra.getPlaySingMode();
    }

    public void setDuration(float duration) {
        this.duration = duration;
        // Also copies the value into the draft, so playSingDraft must be set before this is
        // called.
        playSingDraft.setmVocalDuration(duration);
    }

    /**
     * 是否有本地鼓谱文件
     */
    public boolean hasLocalDrumWork() {
        // Needs a draft; mode 104 always reports false, even when drum tracks exist.
        boolean localDrum = ValidationUtils.getSize(getPlaySingDraft().getPlaysingDrumTrackList()) > 0;
        return getPlaySingMode() != 104 && localDrum;
    }

    public void setGifMp4ResourcePath(String gifPath, int sum) {
        // The gif path and an empty HybridSource are stored on the draft before sum is checked, so
        // a call with sum 0 or less still leaves them set while showing the failure snackbar.
        getPlaySingDraft().setGifPath(gifPath);
        HybridSource playSingSource = getPlaySingDraft().getmPlaysingHybridSource();
        if (playSingSource == null) {
            playSingSource = new HybridSource();
            getPlaySingDraft().setmPlaysingHybridSource(playSingSource);
        }

        List<HybridSourceEntity> playSingList = new ArrayList<>();
        if (sum <= 0) {
            SnackbarUtils.showFailure("当前素材不可用，请重新选择");
            return;
        }
        /**
         * 类型为MP4
         */
        HybridSourceEntity imageEntity = new HybridSourceEntity();
        imageEntity.fileType = 101;
        imageEntity.url = gifPath;
        // Duration is sum times one million, so sum 3 gives 3000000; the entity is a single 960 by
        // 720 material of file type 101.
        imageEntity.duration = sum * 1000 * 1000;
        imageEntity.width = 960;
        imageEntity.height = 720;

        playSingList.add(imageEntity);
        // Work duration is getDuration() times 1000, truncated, so 12.5 gives 12500; the new list
        // replaces any earlier materials.
        playSingSource.workDuration = (long) (getDuration() * 1000);
        playSingSource.materials = playSingList;
    }

    /**
     * 设置拼接Mp4资源信息
     *
     * @param pathList
     */
    public void setImageResourcePaths(List<ImageBean> pathList) {
        getPlaySingDraft().setPicResourceList(pathList);
        HybridSource playSingSource = getPlaySingDraft().getmPlaysingHybridSource();
        if (playSingSource == null) {
            playSingSource = new HybridSource();
            getPlaySingDraft().setmPlaysingHybridSource(playSingSource);
        }

        List<HybridSourceEntity> playSingList = new ArrayList<>();
        // Adds one material per picked image in list order, each with zero duration and
        // timestamps; an empty list leaves the materials empty.
        for (int i = 0; i < pathList.size(); i++) {
            /**
             * 图片类型
             */
            HybridSourceEntity imageEntity = new HybridSourceEntity();
            imageEntity.fileType = 102;
            imageEntity.url = pathList.get(i).getImagePath();
            imageEntity.duration = 0;
            imageEntity.ts_start = 0;
            imageEntity.ts_end = 0;
            imageEntity.width = 960;
            imageEntity.height = 720;

            playSingList.add(imageEntity);
        }
        playSingSource.workDuration = (long) (getDuration() * 1000);
        playSingSource.materials = playSingList;
    }

    @Override
    public void toJson() {
        // Only non-null objects are serialized; a null object leaves the previous JSON string in
        // place.
        if (song != null) {
            songJson = GlobalConfig.getGson().toJson(song);
        }
        if (extra != null) {
            extraJson = GlobalConfig.getGson().toJson(extra);
        }
        if (playSingDraft != null) {
            draftJson = GlobalConfig.getGson().toJson(playSingDraft);
        }
    }

    @Override
    public void toObject() {
        // Mirrors toJson: each object is rebuilt only when its JSON string is present, and
        // otherwise the current object is kept.
        if (songJson != null) {
            song = GlobalConfig.getGson().fromJson(songJson, PlaySingSongInfo.class);
        }
        if (extraJson != null) {
            extra = GlobalConfig.getGson().fromJson(extraJson, RecordExtra.class);
        }
        if (draftJson != null) {
            playSingDraft = GlobalConfig.getGson().fromJson(draftJson, PlaySingDraft.class);
        }
    }

    @Override
    public PlaySingDraft getDraft() {
        return playSingDraft;
    }
}
