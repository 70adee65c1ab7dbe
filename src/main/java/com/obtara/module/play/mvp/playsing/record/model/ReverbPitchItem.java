/*
 * Serializable entry for one audio effect in a selectable list. It carries a kind, resource ids
 * for background, tip text and image, selected and enabled flags, an audio style, an optional file
 * path and an optional VIP effect. The shorter constructors chain into the seven-argument one,
 * passing -1 for the image id and, in the five-argument form, a null path. isVipEffect is computed
 * from the style each time it is called.
 */
package com.obtara.module.play.mvp.playsing.record.model;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.obtara.module.play.mvp.playsing.record.complete.vipeffect.model.VipEffect;

import java.io.Serializable;

public class ReverbPitchItem implements Serializable {
    private static final long serialVersionUID = 9072745863077692171L;

    /**
     * Each kind carries a display name and an int value; the values 0 to 5 follow declaration
     * order, but getValue returns the stored number, not the ordinal.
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

    /**
     * Public and defaulting to TIP, so an item made with the no-argument constructor reports TIP
     * until the field is assigned directly.
     */
    public ReverbPitchType type = ReverbPitchType.TIP;

    /**
     * 展示背景图片资源id
     */
    protected int bgResourceId;

    /**
     * 音效描述文字资源id
     */
    protected int tipResourceId;

    /**
     * 音效图片资源id
     */
    protected int drawablwResourceId;

    /**
     * 是否被选中
     */
    protected boolean isSelected;
    private AudioEffectStyleEnum songStyleEnum;
    private String filePath;
    private VipEffect vipEffect;


    /**
     * No constructor sets this flag, so every item starts disabled (false) until setEnable is
     * called.
     */
    protected boolean isEnable;

    /**
     * Leaves the resource ids at 0, the type at TIP, and the style, path and VIP effect at null.
     */
    public ReverbPitchItem() {
    }

    public int getBgResourceId() {
        return bgResourceId;
    }

    public int getDrawablwResourceId() {
        return drawablwResourceId;
    }


    public boolean isEnable() {
        return isEnable;
    }

    public String getFilePath() {
        return filePath;
    }

    public AudioEffectStyleEnum getSongStyleEnum() {
        return songStyleEnum;
    }

    public int getTipResourceId() {
        return tipResourceId;
    }

    public ReverbPitchType getType() {
        return type;
    }

    public VipEffect getVipEffect() {
        return vipEffect;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * True only for the AUTOMIX and SURROUND styles; a null style, for example from the
     * no-argument constructor, gives false.
     */
    public boolean isVipEffect() {
        return getSongStyleEnum() == AudioEffectStyleEnum.AUTOMIX || getSongStyleEnum() == AudioEffectStyleEnum.SURROUND;
    }

    public void setBgResourceId(int bgResourceId) {
        this.bgResourceId = bgResourceId;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSongStyleEnum(AudioEffectStyleEnum songStyleEnum) {
        this.songStyleEnum = songStyleEnum;
    }

    /**
     * Returns this, so the call can be chained directly after a constructor.
     */
    public ReverbPitchItem setVipEffect(VipEffect vipEffect) {
        this.vipEffect = vipEffect;
        return this;
    }


    /**
     * 构造函数 用于展示在列表中的多个音效
     *
     * @param bgResourceId    图片资源id
     * @param tipResourceId   描述性文字资源id
     * @param type            音效种类
     * @param isSelected      是否默认选中
     * @param songStyleEnum
     * @param filePath
     */
    public ReverbPitchItem(int bgResourceId, int tipResourceId, ReverbPitchType type, boolean isSelected, AudioEffectStyleEnum songStyleEnum, String filePath) {
        // Passes -1 as the image resource id, marking that no image was given.
        this(bgResourceId, tipResourceId, -1, type, isSelected, songStyleEnum, filePath);
    }

    /**
     * 构造函数 用于展示在列表中的多个音效
     *
     * @param bgResourceId    图片资源id
     * @param tipResourceId   描述性文字资源id
     * @param type            音效种类
     * @param isSelected      是否默认选中
     * @param songStyleEnum
     */
    public ReverbPitchItem(int bgResourceId, int tipResourceId, ReverbPitchType type, boolean isSelected, AudioEffectStyleEnum songStyleEnum) {
        // Same as the six-argument form but with a null file path.
        this(bgResourceId, tipResourceId, -1, type, isSelected, songStyleEnum, null);
    }

    /**
     * 构造函数 用于展示在列表中的多个音效
     *
     * @param bgResourceId          图片资源id
     * @param tipResourceId         描述性文字资源id
     * @param drawablwResourceId    音效的样图或者小图
     * @param type           音效种类
     * @param isSelected     是否默认选中
     * @param filePath
     * @param songStyleEnum
     */
    public ReverbPitchItem(int bgResourceId, int tipResourceId, int drawablwResourceId, ReverbPitchType type, boolean isSelected, AudioEffectStyleEnum songStyleEnum, String filePath) {
        // Assigns every field except isEnable and vipEffect, which keep their defaults of false
        // and null.
        this.bgResourceId = bgResourceId;
        this.tipResourceId = tipResourceId;
        this.drawablwResourceId = drawablwResourceId;
        this.type = type;
        this.isSelected = isSelected;
        this.songStyleEnum = songStyleEnum;
        this.filePath = filePath;
    }
}
