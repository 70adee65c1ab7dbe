/*
 * Holds the same list-entry data as the room reverb item classes, but its effect style uses
 * AudioEffectStyleEnum from the imported audioeffect package. Each public constructor forwards to
 * the private one with a drawable ID of -1. Only the background ID, style, selected flag and
 * enabled flag can change after construction; the public type field can also be reassigned
 * directly. The item is Serializable, so every non-static field must hold a serializable value for
 * writing to work.
 */
package com.obtara.module.room.song.model;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;

import java.io.Serializable;

/**
 * 混响、音效数据实体
 */
public class RoomReverbPitchItem implements Serializable {
    private static final long serialVersionUID = 9072745863077692171L;
    /**
     * 类型
     * 0:变声；1:中间提示框； 2:混响； 3:自由混响； 4:自动和声; 5: 我的音效
     */
    public ReverbPitchType type = ReverbPitchType.TIP;
    /**
     * 背景资源ID
     */
    protected int bgResourceId;
    /**
     * 文字tip资源ID
     */
    protected int tipResourceId;
    /**
     * 图片资源drawable
     */
    protected int drawablwResourceId;
    /**
     * 是否被选中
     */
    protected boolean isSelected;
    /**
     * 是否可用
     */
    protected boolean isEnable;
    /**
     * 音效/混响枚举类型
     */
    private AudioEffectStyleEnum songStyleEnum;
    /**
     * Set only through a constructor; the five-argument form leaves it null.
     */
    private String filePath;

    /**
     * Produces a TIP item with zero resource IDs, both flags false, and no style or path.
     */
    public RoomReverbPitchItem() {
    }

    public int getBgResourceId() {
        return bgResourceId;
    }

    public int getDrawablwResourceId() {
        return drawablwResourceId;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public AudioEffectStyleEnum getSongStyleEnum() {
        return this.songStyleEnum;
    }

    public int getTipResourceId() {
        return tipResourceId;
    }

    public ReverbPitchType getType() {
        return type;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBgResourceId(int bgResourceId) {
        this.bgResourceId = bgResourceId;
    }

    /**
     * The only way isEnable becomes true, since no constructor assigns it.
     */
    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSongStyleEnum(AudioEffectStyleEnum paramSongStyleEnum) {
        this.songStyleEnum = paramSongStyleEnum;
    }

    /**
     * Fixes the drawable ID at -1; the private constructor is the only one that takes a real
     * drawable ID.
     */
    public RoomReverbPitchItem(int bgResourceId, int tipResourceId,
                               ReverbPitchType type, boolean isSelected, AudioEffectStyleEnum songStyleEnum,
                               String filePath) {
        this(bgResourceId, tipResourceId, -1, type, isSelected, songStyleEnum, filePath);
    }

    public RoomReverbPitchItem(int bgResourceId, int tipResourceId,
                               ReverbPitchType type, boolean isSelected, AudioEffectStyleEnum songStyleEnum) {
        // Delegates with a null file path.
        this(bgResourceId, tipResourceId, -1, type, isSelected, songStyleEnum, null);
    }

    /**
     * Every field but isEnable is taken from the arguments.
     */
    private RoomReverbPitchItem(int bgResourceId, int tipResourceId, int drawablwResourceId,
                                ReverbPitchType type, boolean isSelected, AudioEffectStyleEnum songStyleEnum,
                                String filePath) {
        this.bgResourceId = bgResourceId;
        this.tipResourceId = tipResourceId;
        this.drawablwResourceId = drawablwResourceId;
        this.type = type;
        this.isSelected = isSelected;
        this.songStyleEnum = songStyleEnum;
        this.filePath = filePath;
    }

    /**
     * Each constant pairs a Chinese label with the code listed on the type field. The codes run 0
     * to 5 in declaration order, so value and ordinal() agree.
     */
    public enum ReverbPitchType {
        PITCH("变声", 0),
        TIP("中间提示框", 1),
        REVERB("混响", 2),
        FREE("自由混响", 3),
        AUTO("自动和声", 4),
        MINE("我的音效", 5);


        private String name;
        private int value;

        ReverbPitchType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }
}
