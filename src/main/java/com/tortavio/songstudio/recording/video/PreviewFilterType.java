/*
 * Lists the preview filters, each with a numeric code and a display label. The codes are not
 * contiguous and do not follow declaration order, so ordinal() and getValue() differ.
 */
package com.tortavio.songstudio.recording.video;

import com.meituan.robust.ChangeQuickRedirect;

public enum PreviewFilterType {
    PREVIEW_ORIGIN(0, "自然"),
    PREVIEW_BLUECRYSTAL(9, "小清新"),
    PREVIEW_SEPIA(13, "复古"),
    PREVIEW_ELEGANT(18, "优雅"),
    PREVIEW_JAPANESE(19, "日系"),
    PREVIEW_COOL(20, "清凉"),
    PREVIEW_GRAYSCALE(22, "黑白"),
    PREVIEW_TIANJING(23, "恬静"),
    PREVIEW_XIANGYABAI(24, "象牙白"),
    PREVIEW_ZHUOBIELIN(25, "卓别林"),
    PREVIEW_DANYA(26, "淡雅"),
    PREVIEW_YINGCAOSE(27, "樱草色"),
    PREVIEW_YANZHI(28, "胭脂"),
    PREVIEW_BUDING(29, "布丁"),
    PREVIEW_BAOHE(30, "饱和"),
    PREVIEW_SENXI(31, "森系"),
    PREVIEW_MENGJING(32, "梦境"),
    PREVIEW_MEIWEI(33, "美味"),
    PREVIEW_VIGNETTE(10001, "晕影"),
    PREVIEW_THIN_FACE(10011, "瘦脸"),
    PREVIEW_WHITENING(10012, "美肤"),
    PREVIEW_SENSETIME(2000, "SENSETIME"),
    PREVIEW_MIRROR2(20001, "mirror2"),
    PREVIEW_MIRROR4(20002, "mirror4"),
    PREVIEW_COLOR_CUBE(20003, "color_cube_mapping"),
    PREVIEW_BLACK_MAGIC(20004, "black_magic"),
    PREVIEW_CLARITY(30001, "清晰");

    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private int value;

    private PreviewFilterType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Returns the label given to the constructor, not Enum.name(); for example, PREVIEW_MIRROR2
     * gives "mirror2".
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the numeric code, not the ordinal; for example, PREVIEW_SEPIA gives 13 while its
     * ordinal is 2.
     */
    public int getValue() {
        return this.value;
    }
}
