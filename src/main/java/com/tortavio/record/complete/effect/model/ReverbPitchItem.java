/*
 * A Serializable model of one reverb or pitch option, holding background, drawable and tip
 * resource ids, selection and enable flags, a category, a style enum, an optional file path and a
 * VIP effect. The shorter constructors chain into the seven-argument one. isVipEffect works out
 * VIP status from the style enum unless a Robust patch takes over.
 */
package com.tortavio.record.complete.effect.model;

import com.tortavio.record.complete.vipeffect.model.VipEffect;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class ReverbPitchItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Items made with the no-arg constructor keep TIP; the full constructor overwrites it with the
     * argument, even when that is null.
     */
    public ReverbPitchType type = ReverbPitchType.TIP;  // 默认是 tip 类型
    protected int bgResourceId;
    protected int drawablwResourceId;
    protected boolean isEnable;
    protected int tipResourceId;
    protected boolean isSelected;
    private String filePath;
    /**
     * This field is not transient, so serializing an item with a non-null value needs VipEffect to
     * be Serializable at runtime, or writeObject throws NotSerializableException.
     */
    private VipEffect vipEffect;

    /**
     * Changing this id makes items serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 9072745863077692171L;

    public int getBgResourceId() {
        return bgResourceId;
    }

    public int getDrawablwResourceId() {
        return drawablwResourceId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public int getTipResourceId() {
        return tipResourceId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    private AudioEffectStyleEnum songStyleEnum;

    public void setSongStyleEnum(AudioEffectStyleEnum songStyleEnum) {
        this.songStyleEnum = songStyleEnum;
    }

    public AudioEffectStyleEnum getSongStyleEnum() {
        return songStyleEnum;
    }


    /**
     * Returns this so the call can be chained onto a constructor, as in new
     * ReverbPitchItem(...).setVipEffect(v).
     */
    public ReverbPitchItem setVipEffect(VipEffect vipEffect) {
        this.vipEffect = vipEffect;
        return this;
    }

    public VipEffect getVipEffect() {
        return vipEffect;
    }


    public ReverbPitchType getType() {
        return type;
    }


    public ReverbPitchItem() {

    }

    public ReverbPitchItem(int bgResourceId, int tipResourceId, ReverbPitchType type, boolean isSelected, AudioEffectStyleEnum songStyleEnum, String filePath) {
        // Passes -1 as the drawable resource id, so getDrawablwResourceId returns -1 for items
        // built this way.
        this(bgResourceId, tipResourceId, -1, type, isSelected, songStyleEnum, filePath);
    }

    public ReverbPitchItem(int bgResourceId, int tipResourceId, ReverbPitchType type, boolean isSelected, AudioEffectStyleEnum songStyleEnum) {
        this(bgResourceId, tipResourceId, -1, type, isSelected, songStyleEnum, null);
    }

    public ReverbPitchItem(int bgResourceId, int tipResourceId, int drawablwResourceId, ReverbPitchType type, boolean isSelected, AudioEffectStyleEnum songStyleEnum, String filePath) {
        this.bgResourceId = bgResourceId;
        this.tipResourceId = tipResourceId;
        this.drawablwResourceId = drawablwResourceId;
        this.type = type;
        this.isSelected = isSelected;
        this.songStyleEnum = songStyleEnum;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setBgResourceId(int bgResourceId) {
        this.bgResourceId = bgResourceId;
    }

    /**
     * No constructor sets this flag, so it stays false until setEnable(true) is called.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isVipEffect() {
        // If a Robust patch handles this method, its boxed result is returned and the style check
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2046, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // For example, a style of AUTOMIX or SURROUND gives true, while any other style, or null,
        // gives false.
        return getSongStyleEnum() == AudioEffectStyleEnum.AUTOMIX || getSongStyleEnum() == AudioEffectStyleEnum.SURROUND;
    }



    /**
     * 类别
     */
    public enum ReverbPitchType {
        /**
         * Each value matches the constant's declaration position, but getValue stays fixed if
         * constants are reordered, while ordinal() would change.
         */
        PITCH("变声", 0),
        TIP("中间提示框", 1),
        REVERB("混响", 2),
        FREE("自由混响", 3),
        AUTO("自动和声", 4),
        MINE("我的音效", 5);

        public static ChangeQuickRedirect changeQuickRedirect;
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
