/*
 * Describes an emotion package. Gson fills it from JSON field names, and ORMLite stores it in
 * table "emopa" with pname as the key. Fields without a DatabaseField annotation are not stored in
 * the table: the icon descriptions, member price, download flags, progress and tab type. All file
 * paths are built from EmotionManager's base path plus pname. TabType names the tabs of the
 * emotion panel and the rows and columns each tab uses.
 */
package com.obtara.common.res.emoji.module;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 表情包信息
 */
@SuppressWarnings("unused")
@DatabaseTable(tableName = "emopa")
public class EmotionPackage implements Serializable {
    /**
     * Fields that carry both annotations are read from JSON and stored as table columns.
     */
    @SerializedName("number")
    @DatabaseField
    private int number;

    @SerializedName("isnew")
    @DatabaseField
    private boolean isnew;
    @SerializedName("name")
    @DatabaseField
    private String name;
    @SerializedName("designer")
    @DatabaseField
    private String designer;
    @SerializedName("designer_desc")
    @DatabaseField
    private String designer_desc;
    /**
     * pname is the table's primary key and also the package's directory name under the base path.
     */
    @SerializedName(value = "pname")
    @DatabaseField(id = true)
    private String pname;
    @SerializedName(value = "desc")
    @DatabaseField
    private String desc;
    /**
     * Starts as an empty list, so index lookups work before any descriptions are set.
     */
    private ArrayList<String> iconDescs = new ArrayList<String>();

    private static final long serialVersionUID = 1L;
    @SerializedName(value = "price_desc")
    @DatabaseField
    private String price_desc;
    /**
     * Read from JSON but has no DatabaseField annotation, so it is not stored in the table.
     */
    @SerializedName(value = "member_price_desc")
    private String member_price_desc;

    @SerializedName(value = "coins")
    @DatabaseField
    private String coins;
    /**
     * These download flags, like progress, are not columns, so an object read from the table
     * starts with false and 0.
     */
    private boolean isDownloaded;
    private boolean isDownloading;
    /**
     * 下载进度条进度
     */
    private int progress;
    /**
     * Not a column. The no-arg constructor sets it to TAB_CUSTOM.
     */
    private TabType mType;

    public EmotionPackage() {
        mType = TabType.TAB_CUSTOM;
    }

    public EmotionPackage(TabType type) {
        mType = type;
    }

    public EmotionPackage(TabType type, boolean isnew) {
        this(type);
        this.isnew = isnew;
    }

    public boolean isNew() {
        return isnew;
    }

    public TabType getTabType() {
        return mType;
    }

    public String getName() {
        return name;
    }

    public String getDesigner() {
        return designer;
    }

    public String getDesignerDesc() {
        return designer_desc;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public void setDesignerDesc(String designerDesc) {
        this.designer_desc = designerDesc;
    }

    public String getPname() {
        return pname;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconDescByIndex(int index) {
        // An index past the end returns an empty string: with three descriptions, index 3 returns
        // "".
        if (iconDescs.size() > index) {
            return iconDescs.get(index);
        }
        return "";
    }

    public boolean isIconDescEmpty() {
        return ValidationUtils.isEmptyCollection(iconDescs);
    }

    public void setIconDescs(ArrayList<String> iconDescs) {
        this.iconDescs = iconDescs;
    }

    /**
     * 获取安装目录
     *
     * @return package absolute path
     */
    public String getPackBasePath() {
        // No separator is added between the two parts, so the result is a subdirectory only when
        // the base path ends with one.
        return EmotionManager.getInstance().getBasePath() + pname;
    }

    /**
     * 获取表情包安装文件的绝对路径
     *
     * @return package file absolute path
     */
    public String getPackagePath() {
        // With base "/x/emo/" and pname "p1" this gives "/x/emo/p1/motionpackage".
        return getPackBasePath() + "/motionpackage";
    }

    public String getBannerImagePath() {
        return getPackBasePath() + "/banner.jpg";
    }

    public String getIntroImagePath() {
        return getPackBasePath() + "/intro.jpg";
    }

    public String getIcon() {
        return getPackBasePath() + "/logo.png";
    }
    /**
     * 表情包Icon本地路径
     *
     * @return 表情包Icon本地路径
     */
    public String getLocalIcon() {
        // Unlike getIcon, this path comes from EmotionManager.resolveFilePath instead of being
        // joined onto getPackBasePath.
        return EmotionManager.resolveFilePath(pname, "logo.png");
    }

    /**
     * 表情包描述文件本地路径
     *
     * @return 表情包描述文件本地路径
     */
    public String getLocalPackageDesPath() {
        return EmotionManager.resolveFilePath(pname, "emopaname");
    }

    public String getPackageDesPath() {
        return getPackBasePath() + "/emopaname";
    }

    public String getCoins() {
        return coins;
    }

    /**
     * 表情面板tab类型
     */
    public enum TabType {
        /**
         * rows times columns gives the cells per tab: TAB_EMOJI holds 5 × 7 = 35 and TAB_STORE has
         * none. TAB_CLAW_ALL_EMOJI and TAB_CLAW_RECENT_EMOJI share the same eType string, so eType
         * alone cannot tell them apart.
         */
        TAB_STORE("tab_store", 0, 0), TAB_RECENTLY("tab_recently", 5, 4), TAB_EMOJI("tab_emoji", 5, 7),
        TAB_SYMBOL("tab_symbol", 5, 3), TAB_CUSTOM("tab_emote", 2, 4),
        TAB_CLAW_ALL_EMOJI("tab_claw_emoji", 3, 7),
        TAB_CLAW_RECENT_EMOJI("tab_claw_emoji", 3, 7),
        TAB_CLAW_COLLECT("tab_claw_collect", 2, 4), TAB_CLAW_STORE("tab_claw_store", 2, 4), TAB_CLAW_CAT("tab_claw_cat", 2, 4);

        public String eType;
        public int rows;
        public int columns;

        TabType(String eType, int rows, int columns) {
            this.eType = eType;
            this.rows = rows;
            this.columns = columns;
        }
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public String getMember_price_desc() {
        return member_price_desc;
    }

    public void setMember_price_desc(String member_price_desc) {
        this.member_price_desc = member_price_desc;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }
}
