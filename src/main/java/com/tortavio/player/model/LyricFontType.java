/*
 * Lists the lyric font effects. Each constant carries a key, a display name, a font file name, a
 * VIP flag and three drawable resources. Lookups by key fall back to FONT_NULL. The font file name
 * produces both a file inside FileUtils2's font directory and a download address made from
 * URL_PREFIX plus the name; constants with a null file name return null for both. The setters
 * change the shared enum constants themselves.
 */
package com.tortavio.player.model;

import com.obtara.module.ktv.R;
import androidx.annotation.DrawableRes;

import com.tortavio.utils.FileUtils2;

import java.io.File;
import java.io.Serializable;

public enum LyricFontType implements Serializable {

    /**
     * FONT_NULL has a null key, so getFontTypeByKey reaches it only through the fallback paths,
     * never by matching.
     */
    FONT_NULL(null, "无", "", false, R.drawable.lrc_font_no, R.drawable.lrc_font_mini_no, R.drawable.lrc_font_no_preview),

    FONT_POPULAR("eff_01", "流行", "MFLiHei.otf", false, R.drawable.lrc_font_01, R.drawable.lrc_font_mini_01, R.drawable.lrc_font_01_preview),

    /**
     * A null file name makes getLocalFontFile and getUrl return null for this effect; FONT_GLIMMER
     * behaves the same way.
     */
    FONT_MODERN("eff_02", "现代", null, false, R.drawable.lrc_font_02, R.drawable.lrc_font_mini_02, R.drawable.lrc_font_02_preview),

    FONT_FASHION("eff_03", "潮流色彩", "MFFangHei.ttf", false, R.drawable.lrc_font_03, R.drawable.lrc_font_mini_03, R.drawable.lrc_font_03_preview),

    FONT_GLIMMER("eff_04", "微光", null, false, R.drawable.lrc_font_04, R.drawable.lrc_font_mini_04, R.drawable.lrc_font_04_preview),

    FONT_COOL("eff_05", "COOL", "MFFangHei.ttf", false, R.drawable.lrc_font_05, R.drawable.lrc_font_mini_05, R.drawable.lrc_font_05_preview),

    FONT_NEON("eff_06", "幻彩霓虹", "MFSuBai.ttf", false, R.drawable.lrc_font_06, R.drawable.lrc_font_mini_06, R.drawable.lrc_font_06_preview),

    FONT_CANDY("eff_07", "糖果丁丁", "MFDingDing.otf", false, R.drawable.lrc_font_07, R.drawable.lrc_font_mini_07, R.drawable.lrc_font_07_preview),

    ;

    /**
     * key is the identifier that getFontTypeByKey and isLyricEffectChanged compare, for example
     * eff_01.
     */
    private String key;
    /**
     * 字体系列名称
     */
    private String description;
    /**
     * 字体文件名
     */
    private String fontFileName;
    private boolean isVipExclusive;
    @DrawableRes
    private int drawableId;
    @DrawableRes
    private int drawableMiniId;
    @DrawableRes
    private int preViewDrawableId;

    /**
     * getUrl appends the font file name directly to this prefix.
     */
    private static final String URL_PREFIX = "http://cdn.example/cache/font/";

    LyricFontType(String key, String description, String fontFileName, boolean isVipExclusive,
                  @DrawableRes int drawableId, @DrawableRes int drawableMiniId, @DrawableRes int preViewDrawableId) {
        this.key = key;
        this.description = description;
        this.fontFileName = fontFileName;
        this.isVipExclusive = isVipExclusive;
        this.drawableId = drawableId;
        this.drawableMiniId = drawableMiniId;
        this.preViewDrawableId = preViewDrawableId;

    }

    /**
     * Does a linear scan over values() using equals. A null or unmatched key returns FONT_NULL.
     */
    public static LyricFontType getFontTypeByKey(String key) {
        if (key == null) {
            return FONT_NULL;
        }
        for (LyricFontType value : values()) {
            if (key.equals(value.getKey())) {
                return value;
            }
        }
        return FONT_NULL;
    }

    //判断歌词字体特效是否发生变化，null和""都视为"无"字体
    public static boolean isLyricEffectChanged(String curFontKey, String newFontKey) {
        // null and "" both count as no effect. Traced: (null, "") -> false; ("", null) -> false;
        // ("eff_01", "eff_01") -> false; ("eff_01", null) -> true; (null, "eff_02") -> true.
        if (newFontKey == null && (curFontKey == null || curFontKey.equals(""))) {//新旧都是"无"字体
            return false;
        } else if ("".equals(newFontKey) && (curFontKey == null || curFontKey.equals(""))) {//新旧都是"无"字体
            return false;
        } else if (newFontKey != null && newFontKey.equals(curFontKey)) {//相同效果
            return false;
        } else {
            // Equal non-null keys have already returned, so this branch always yields true.
            return newFontKey == null || !newFontKey.equals(curFontKey);
        }
    }

    public String getDescription() {
        return description;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getDrawableMiniId() {
        return drawableMiniId;
    }

    public String getFontFileName() {
        return fontFileName;
    }

    public String getKey() {
        return key;
    }

    /**
     * 本地字体文件，没有字体文件名时返回null
     */
    public File getLocalFontFile() {
        // Constants without a font file have no local file.
        if (fontFileName == null) {
            return null;
        }
        // The result is only the expected path; its existence is not checked here.
        File fontDir = FileUtils2.getFontDir();
        return new File(fontDir, fontFileName);
    }

    public int getPreViewDrawableId() {
        return preViewDrawableId;
    }

    public String getUrl() {
        // For example, FONT_CANDY gives URL_PREFIX + "MFDingDing.otf".
        if (fontFileName == null) {
            return null;
        }
        return URL_PREFIX + getFontFileName();
    }

    public boolean isVipExclusive() {
        return isVipExclusive;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value seen by every
     * user for as long as the process runs.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setFontFileName(String fontFileName) {
        this.fontFileName = fontFileName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPreViewDrawableId(int preViewDrawableId) {
        this.preViewDrawableId = preViewDrawableId;
    }

    public void setVipExclusive(boolean vipExclusive) {
        isVipExclusive = vipExclusive;
    }
}
