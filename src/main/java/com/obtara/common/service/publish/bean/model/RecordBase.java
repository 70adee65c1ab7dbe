/*
 * ORMLite entity for the records table holding a draft record: ids, type, state, save time, song
 * and extra JSON and the project id. The DraftBase object is not a column and is persisted only
 * through the draftJson column (playSingDraftJson). So toJson must run before saving and toObject
 * after loading, or the stored JSON is stale or getDraft stays null. The cover ratio is derived
 * from getPlaySingMode, which returns 0 here.
 */
package com.obtara.common.service.publish.bean.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.service.publish.bean.type.RecordState;
import com.obtara.common.service.publish.bean.type.SectionListItem;
import com.obtara.common.service.storage.DirectoryHelper;

import java.io.File;

@DatabaseTable(tableName = "records")
public class RecordBase implements SectionListItem, Cloneable {

    /**
     * Has no ORMLite annotation, so it is never stored; isRecordAvailable reports whether it has
     * been set or rebuilt by toObject.
     */
    protected DraftBase draftBase;

    /**
     * Assigned by the database on insert, so a new record needs no id before it is created.
     */
    @DatabaseField(canBeNull = false, generatedId = true, uniqueCombo = true)
    protected int recordId; //草稿编号

    @DatabaseField(columnName = "playSingDraftJson")
    protected String draftJson; // draft JSON

    /**
     * The database default of 0 equals TYPE_PLAY_SING.
     */
    @DatabaseField(defaultValue = "0")
    private int type;           //草稿类型

    @DatabaseField
    private int workid;         //作品ID

    @DatabaseField
    protected String songJson;       //緩存歌曲的信息

    @DatabaseField
    private long recordtime;    //草稿保存的时间

    @DatabaseField
    private int isPrivate;      //是否私密

    @DatabaseField
    protected String extraJson;   //额外字段

    @DatabaseField
    private int userid;         //用户ID

    @DatabaseField
    private int state = RecordState.SAVE.getValue(); //草稿状态

    @DatabaseField
    private int ktvMode;

    @DatabaseField(columnName = "playSingProjectId")
    private String projectId;

    protected float duration;

    public static final int TYPE_PLAY_SING = 0;
    public static final int TYPE_KTV = 1;

    public void setPublishSource(String projectId) {
    }

    public int getPlaySingMode() {
        return 0;
    }

    /**
     * Returns 0.8 for modes 1, 2, 103 and 203, and 1.3333334 otherwise; with this class's
     * getPlaySingMode returning 0, the result is 1.3333334.
     */
    public float getCoverRatio() {
        final int playSingMode = getPlaySingMode();
        if (playSingMode == 1
                || playSingMode == 2
                || playSingMode == 103
                || playSingMode == 203) {
            return 0.8F;
        } else {
            return 1.3333334F;
        }
    }

    public DraftBase getDraft() {
        return draftBase;
    }

    public String getDraftJson() {
        return draftJson;
    }

    /**
     * Returns the same item type for every record, whatever its type or state.
     */
    @Override
    public int getItemType() {
        return 1280;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getKtvMode() {
        return ktvMode;
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * Computed on each call from the current projectId rather than cached.
     */
    public File getProjectRootPath() {
        return DirectoryHelper.getProjectSubDir(getProjectId());
    }

    public int getRecordId() {
        return recordId;
    }

    public boolean isRecordAvailable() {
        return draftBase != null;
    }

    public long getRecordtime() {
        return recordtime;
    }

    public String getSongJson() {
        return songJson;
    }


    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getUserid() {
        return userid;
    }

    public int getWorkid() {
        return workid;
    }

    public void setDraft(DraftBase entity) {
        this.draftBase = entity;
    }

    public void setDraftJson(String draft) {
        this.draftJson = draft;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setKtvMode(int ktvMode) {
        this.ktvMode = ktvMode;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    /**
     * Returns this so the call can be chained, unlike the other setters.
     */
    public RecordBase setRecordtime(long recordtime) {
        this.recordtime = recordtime;
        return this;
    }

    public void setSongJson(String songJson) {
        this.songJson = songJson;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setWorkid(int workid) {
        this.workid = workid;
    }

    /**
     * Serializes only when a draft is set; with a null draft, the previous draftJson is kept
     * rather than cleared.
     */
    public void toJson() {
        if (draftBase != null) {
            draftJson = GlobalConfig.getGson().toJson(draftBase);
        }
    }

    /**
     * Replaces the current draft with a new DraftBase, never a subclass; a null draftJson leaves
     * the existing draft untouched.
     */
    public void toObject() {
        if (draftJson != null) {
            draftBase = GlobalConfig.getGson().fromJson(draftJson, DraftBase.class);
        }
    }
}
