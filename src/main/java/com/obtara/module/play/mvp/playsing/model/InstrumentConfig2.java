/*
 * Instrument configuration parsed with Gson, carrying display fields, lock and download state, and
 * the instrument's rhythm configurations. The list read from the rhythm key is the source:
 * generateAllRhythmList sorts it by each RhythmConfig's type into fingering, special, end, show
 * and loop lists, which the getters expose. Those per-type lists only reflect the current
 * allRhythmConfigList after generateAllRhythmList has run, so call it again after
 * setAllRhythmConfigList. The nested RhythmConfig holds one rhythm's id, type, speed, URLs and key
 * info, and two of them are equal when id and URL match.
 */
package com.obtara.module.play.mvp.playsing.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.KeyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 乐器配置类
 */
public class InstrumentConfig2 implements Serializable {

    /**
     * Values of RhythmConfig.type that generateAllRhythmList sorts on. 0 and 1 both go to the
     * fingering list, 2 to special, 3 to end, 4 to show, and 5 and 6 share the loop list.
     */
    public static final int RHYTHM_TYPE_FINGERING_0 = 0;    //指法大师
    public static final int RHYTHM_TYPE_FINGERING_1 = 1;    //指法大师
    public static final int RHYTHM_TYPE_SPECIAL = 2;        //特殊片区
    public static final int RHYTHM_TYPE_END = 3;       //逃生处
    public static final int RHYTHM_TYPE_SHOW = 4;       //演奏站
    public static final int RHYTHM_TYPE_LOOP = 5;       //轮训练习模式
    public static final int RHYTHM_TYPE_SOLO = 6; //按键解答模式


    private static final long serialVersionUID = -523916577473577339L;
    /**
     * Read from the instrumentid key, although the field is named id.
     */
    @SerializedName("instrumentid")
    private String id;
    /**
     * Without SerializedName, Gson maps it by the field name backgroundPic.
     */
    private String backgroundPic;//乐器背景图

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("name")
    private String name;

    public int getNeedUnlock() {
        return needUnlock;
    }

    public void setNeedUnlock(int needUnlock) {
        this.needUnlock = needUnlock;
    }

    @SerializedName("needUnlock")
    private int needUnlock;//等于1 表示锁住


    @SerializedName("smallIcon")
    private String smallIcon;
    @SerializedName("icon")
    private String icon;
    /**
     * Read from JSON and can be overwritten later with setDownloadProcess.
     */
    @SerializedName("downloadProcess")
    private int downloadProcess;
    @SerializedName("type")
    private String type;  //专属 vip 免费
    /**
     * Changed only through setLock; nothing in this class derives it from needUnlock.
     */
    private boolean isLock = false;
    /**
     * The per-type lists start empty, so their getters return a non-null list before
     * generateAllRhythmList runs, unless parsed data or a setter replaces them. Only fingering,
     * special and end have JSON keys; show and loop are filled only by generateAllRhythmList or
     * their setters.
     */
    @SerializedName("rhythmFingeringList")
    private List<RhythmConfig> rhythmFingeringList = new ArrayList<>();
    @SerializedName("rhythmSpecialList")
    private List<RhythmConfig> rhythmSpecialList = new ArrayList<>();
    @SerializedName("rhythmEndList")
    private List<RhythmConfig> rhythmEndList = new ArrayList<>();
    private List<InstrumentConfig2.RhythmConfig> rhythmShowList = new ArrayList<>();
    private List<InstrumentConfig2.RhythmConfig> rhythmLoopList = new ArrayList<>();

    /**
     * Source for generateAllRhythmList. It has no initializer and stays null when the rhythm key
     * is absent.
     */
    @SerializedName("rhythm")
    private List<RhythmConfig> allRhythmConfigList;
    /**
     * Public counter starting at 0; no code in this class changes it.
     */
    public int specialCount = 0;


    public int getDownloadProcess() {
        return downloadProcess;
    }

    public List<InstrumentConfig2.RhythmConfig> getRhythmFingeringList() {
        return rhythmFingeringList;
    }

    public List<InstrumentConfig2.RhythmConfig> getRhythmSpecialList() {
        return rhythmSpecialList;
    }

    public List<InstrumentConfig2.RhythmConfig> getRhythmEndList() {
        return rhythmEndList;
    }

    public String getId() {
        return id;
    }

    public void setDownloadProcess(int downloadProcess) {
        this.downloadProcess = downloadProcess;
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    //按类型把全部节奏配置分到各列表
    public void generateAllRhythmList() {
        // The fingering, special, end, show and loop lists are emptied first, so calling again
        // rebuilds them instead of appending.
        rhythmFingeringList.clear();
        rhythmSpecialList.clear();
        rhythmEndList.clear();
        rhythmShowList.clear();
        rhythmLoopList.clear();
        // A null or empty source list leaves all five lists empty. Entries keep their source
        // order, and a type outside 0 to 6 matches no case and is dropped. Example: types [0, 2,
        // 1, 6, 9] give fingering [1st, 3rd], special [2nd] and loop [4th], and the fifth entry
        // goes nowhere.
        if (allRhythmConfigList != null && allRhythmConfigList.size() > 0) {
            for (int i = 0; i < allRhythmConfigList.size(); i++) {
                InstrumentConfig2.RhythmConfig rhythmConfig = allRhythmConfigList.get(i);
                switch (rhythmConfig.getType()) {
                    case RHYTHM_TYPE_FINGERING_0:
                    case RHYTHM_TYPE_FINGERING_1:
                        rhythmFingeringList.add(rhythmConfig);
                        break;
                    case RHYTHM_TYPE_SPECIAL:
                        rhythmSpecialList.add(rhythmConfig);
                        break;
                    case RHYTHM_TYPE_END:
                        rhythmEndList.add(rhythmConfig);
                        break;
                    case RHYTHM_TYPE_SHOW:
                        rhythmShowList.add(rhythmConfig);
                        break;
                    case RHYTHM_TYPE_LOOP:
                    case RHYTHM_TYPE_SOLO:
                        rhythmLoopList.add(rhythmConfig);
                        break;

                }
            }
        }
    }

    public List<RhythmConfig> getAllRhythmConfigList() {
        return allRhythmConfigList;
    }

    /**
     * Replaces only the source list. The per-type lists keep their old contents until
     * generateAllRhythmList is called again.
     */
    public void setAllRhythmConfigList(List<RhythmConfig> allRhythmConfigList) {
        this.allRhythmConfigList = allRhythmConfigList;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<InstrumentConfig2.RhythmConfig> getRhythmShowList() {
        return rhythmShowList;
    }

    /**
     * generateAllRhythmList clears this list and refills it with type 4 entries.
     */
    public void setRhythmShowList(List<InstrumentConfig2.RhythmConfig> rhythmShowList) {
        // The list object is stored as given, so the caller's own list is the one emptied and
        // refilled. It must be non-null and support clear and add by then.
        this.rhythmShowList = rhythmShowList;
    }

    public List<InstrumentConfig2.RhythmConfig> getRhythmLoopList() {
        return rhythmLoopList;
    }

    public void setRhythmLoopList(List<InstrumentConfig2.RhythmConfig> rhythmLoopList) {
        // As with the show list, the stored object itself is emptied and refilled with type 5 and
        // 6 entries, so it must be non-null and mutable.
        this.rhythmLoopList = rhythmLoopList;
    }

    /**
     * One rhythm entry from the rhythm key; its type decides which per-type list it lands in.
     */
    public static class RhythmConfig implements Serializable {
        private static final long serialVersionUID = -6027107156614471045L;
        @SerializedName("detail")
        private String detail;
        @SerializedName("name")
        private String name;
        @SerializedName("rhythmid")
        private int rhythmId;
        @SerializedName("selectable")
        private int selectable;

        @SerializedName("type")
        private int type;

        @SerializedName("url")
        private String url;

        /**
         * Read from the beatJson key.
         */
        @SerializedName("beatJson")
        private String beatJsonUrl;

        @SerializedName("speed")
        private int speed;

        public int getRhythmId() {
            return rhythmId;
        }

        public void setRhythmId(int rhythmId) {
            this.rhythmId = rhythmId;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public int getSpeed() {
            return speed;
        }


        /**
         * Key infos come from the info key.
         */
        @SerializedName("info")
        private List<KeyInfo> keyInfos;

        public List<KeyInfo> getKeyInfos() {
            return keyInfos;
        }

        public void setKeyInfos(List<KeyInfo> keyInfos) {
            this.keyInfos = keyInfos;
        }

        public String getBeatJsonUrl() {
            return beatJsonUrl;
        }

        public void setBeatJsonUrl(String beatJsonUrl) {
            this.beatJsonUrl = beatJsonUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSelectable() {
            return selectable;
        }

        public void setSelectable(int selectable) {
            this.selectable = selectable;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            } else if (obj == null) {
                return false;
            } else if (RhythmConfig.class != obj.getClass()) {
                return false;
            }
            RhythmConfig rhythmConfig = (RhythmConfig) obj;
            // Two entries match when rhythmId is equal and ValidationUtils.isEqual accepts their
            // urls. Name, type, speed and the other fields are ignored.
            if (rhythmId != rhythmConfig.getRhythmId() || !ValidationUtils.isEqual(url, rhythmConfig.url)) {
                return false;
            }
            return true;
        }
    }
}
