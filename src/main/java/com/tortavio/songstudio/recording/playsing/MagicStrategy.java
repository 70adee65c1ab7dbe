/*
 * Plain data holder describing one interaction event: an event type, a body part, a timestamp, an
 * id and nine String-keyed maps of ParamVal. Constant groups for event types, body parts and key
 * strings are nested here, but the fields are plain ints and Strings, so the class never checks
 * values against them. Every setter stores its argument and returns this, so a caller can build
 * the object in one chained expression and then read it back through the getters. The maps are
 * kept by reference, never copied, and they stay null until their setter is called.
 */
package com.tortavio.songstudio.recording.playsing;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

public class MagicStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are int constants inside an interface, not an enum. Because setClientEventType takes a
     * plain int, values outside 0..8 are stored without complaint. The field's default of 0 equals
     * CET_NULL.
     */
    static public interface TagClientEventType {
        public static final int CET_NULL = 0; // 无触发时的event
        public static final int CET_DETECTED = 1; // 特征点检测到人
        public static final int CET_DISAPPEAR = 2; // 特征点未检测到人
        public static final int CET_CORRECTGESTURE = 3; // 手势动作
        public static final int CET_SPECIALTARGET = 4; // 出现了特定的动作
        public static final int CET_SPECIALTRIGGERED = 5; // 出现了特定的动作后的反馈的Event
        public static final int CET_TARGETDISAPPEAR = 6; // 看不到特定的动作画面
        public static final int CET_TRACK = 7; // 开始出现动作track
        public static final int CET_TRACKTRIGGERED = 8; // 出现了动作track之后Event
    }

    /**
     * There is no 0 entry here. bodyPartType starts at HAND (1), so a fresh object already reports
     * HAND.
     */
    static public interface TagBodyPartsType {
        public static final int HAND = 1; // 手
        public static final int FACE = 2; // 脸
    }

    /**
     * A map sees the string value as the key, not the constant name, so keys compare by their
     * exact text, spaces included.
     */
    static public interface ParamValKey {
        // Common Key
        public static final String MTC_COMMON_RESOURCE_PATH = "magic tanchang common resource path";
        public static final String MTC_COMMON_RESOURCE_TYPE = "magic tanchang common resource type";
        public static final String MTC_COMMON_VALUE = "magic tanchang common value";
        public static final String MTC_COMMON_FILTER_UNIQUE_NAME = "magic tanchang common filter unique name";
        public static final String MTC_COMMON_SHOW_POS = "magic tanchang common show pos";
        public static final String MTC_COMMON_ANGLE = "magic tanchang common angle";
        public static final String MTC_COMMON_RECT_WIDTH_RATIO = "magic tanchang common rect width ratio";
        public static final String MTC_COMMON_RECT_MID_POINT_POS = "magic tanchang common rect midPoint position";
        public static final String MTC_COMMON_FILTER_SEQUENCE_IN = "magic tanchang common filter sequence in";
        public static final String MTC_COMMON_FILTER_SEQUENCE_OUT = "magic tanchang common filter sequence out";
        public static final String MTC_COMMON_FRAME_WIDTH = "magic tanchang common frame width";

        /**
         * There are nine UI_ITEM constants, whose names match the nine item maps below, but no
         * code in this class ties a key to a map.
         */
        public static final String MTC_COMMON_UI_ITEM_LIGHT = "magic tanchang common ui item light"; // MUI 控件灯状态
        public static final String MTC_COMMON_UI_ITEM_TRACK = "magic tanchang common ui item track"; // MUI 控件动作轨迹
        public static final String MTC_COMMON_UI_ITEM_BORDER = "magic tanchang common ui item border"; // MUI 控件目标边框
        public static final String MTC_COMMON_UI_ITEM_COUNT = "magic tanchang common ui item count"; // MUI 控件倒数计时
        public static final String MTC_COMMON_UI_ITEM_EASTEREGG = "magic tanchang common ui item easter egg"; // MUI 控件彩蛋
        public static final String MTC_COMMON_UI_ITEM_CHORD = "magic tanchang common ui item chord"; // MUI 控件 和弦状态
        public static final String MTC_COMMON_UI_ITEM_TARGET = "magic tanchang common ui item target"; // MUI 控件目标画面
        public static final String MTC_COMMON_UI_ITEM_GESTURE = "magic tanchang common ui item gesture"; // MUI 控件手势
        public static final String MTC_COMMON_UI_ITEM_DETECTOR = "magic tanchang common ui item detector"; // MUI 控件检测框

        // Chord Key
        public static final String MTC_CURRENT_CHORD_NAME = "magic tanchang currect time chord name"; // 目前需要显示的和弦名称

        // 纯PNG Sequence Key
        public static final String MTC_PNG_SEQUENCE_SPECIAL_MODE = "magic tanchang pngsequence special mode"; // PNG Sequence的特殊模式
        public static final String MTC_PNG_SEQUENCE_HFLIP = "magic tanchang pngsequence hflip"; // PNG Sequence是否水平翻转
        /**
         * The constants carry no type information. Whether a key's value sits in the int, string,
         * position or path slot of ParamVal is left to the code that fills the map.
         */
        public static final String MTC_PNG_SEQUENCE_SPECIAL_NUM = "magic tanchang pngsequence special num"; // PNG Sequence的特殊模式触发的数量
    }

    /**
     * Starts at 0, i.e. CET_NULL, until setClientEventType is called.
     */
    private int clientEventType = 0; // 当前的事件类型（列表参见TagClientEventType）
    private int bodyPartType = TagBodyPartsType.HAND; // 人体部件类型（列表参见TagBodyPartsType）
    /**
     * A float holds whole numbers exactly only up to 16,777,216. For example, 16777217 stored here
     * reads back as 16777216.
     */
    private float timeStamp = 0;
    private int id = 0;

    /**
     * All nine maps start null, so each getter returns null until the matching setter has run.
     */
    private HashMap<String, ParamVal> itemLightMap; // UI层：灯状态
    private HashMap<String, ParamVal> itemTrackMap; // UI层：动作track
    private HashMap<String, ParamVal> itemBorderMap; // UI层：border状态
    private HashMap<String, ParamVal> itemCountMap; // UI层：倒数计时状态
    private HashMap<String, ParamVal> itemEasterEggMap; // UI层：彩蛋
    private HashMap<String, ParamVal> itemChordMap; // UI层：和弦相关信息
    private HashMap<String, ParamVal> itemTargetMap; // UI层：目标画面的信息
    private HashMap<String, ParamVal> itemGestureMap; // UI层：手势
    private HashMap<String, ParamVal> itemDetectorMap; // UI层：检测框

    public int getBodyPartType() {
        return bodyPartType;
    }

    public int getClientEventType() {
        return clientEventType;
    }

    public int getId() {
        return id;
    }

    /**
     * These getters return the stored map itself, so a caller's put or remove changes the map that
     * every other holder of this object sees.
     */
    public HashMap<String, ParamVal> getItemBorderMap() {
        return itemBorderMap;
    }

    public HashMap<String, ParamVal> getItemChordMap() {
        return itemChordMap;
    }

    public HashMap<String, ParamVal> getItemCountMap() {
        return itemCountMap;
    }

    public HashMap<String, ParamVal> getItemDetectorMap() {
        return itemDetectorMap;
    }

    public HashMap<String, ParamVal> getItemEasterEggMap() {
        return itemEasterEggMap;
    }

    public HashMap<String, ParamVal> getItemGestureMap() {
        return itemGestureMap;
    }

    public HashMap<String, ParamVal> getItemLightMap() {
        return itemLightMap;
    }

    public HashMap<String, ParamVal> getItemTargetMap() {
        return itemTargetMap;
    }

    public HashMap<String, ParamVal> getItemTrackMap() {
        return itemTrackMap;
    }

    public float getTimeStamp() {
        return timeStamp;
    }

    /**
     * Returning this allows chains such as new
     * MagicStrategy().setClientEventType(TagClientEventType.CET_DETECTED).setBodyPartType(TagBodyPartsType.FACE).setId(3).
     */
    public MagicStrategy setBodyPartType(int bodyPartType) {
        this.bodyPartType = bodyPartType;
        return this;
    }

    public MagicStrategy setClientEventType(int clientEventType) {
        this.clientEventType = clientEventType;
        return this;
    }

    public MagicStrategy setId(final int id) {
        this.id = id;
        return this;
    }

    /**
     * The caller's map is kept by reference, so later edits to it show through getItemBorderMap.
     * Passing null puts the field back to its starting state.
     */
    public MagicStrategy setItemBorderMap(HashMap<String, ParamVal> itemBorderMap) {
        this.itemBorderMap = itemBorderMap;
        return this;
    }

    public MagicStrategy setItemChordMap(HashMap<String, ParamVal> itemChordMap) {
        this.itemChordMap = itemChordMap;
        return this;
    }

    public MagicStrategy setItemCountMap(HashMap<String, ParamVal> itemCountMap) {
        this.itemCountMap = itemCountMap;
        return this;
    }

    public MagicStrategy setItemDetectorMap(HashMap<String, ParamVal> itemDetectorMap) {

        this.itemDetectorMap = itemDetectorMap;
        return this;
    }

    public MagicStrategy setItemEasterEggMap(HashMap<String, ParamVal> itemEasterEggMap) {
        this.itemEasterEggMap = itemEasterEggMap;
        return this;
    }

    public MagicStrategy setItemGestureMap(HashMap<String, ParamVal> itemGestureMap) {
        this.itemGestureMap = itemGestureMap;
        return this;
    }

    public MagicStrategy setItemLightMap(HashMap<String, ParamVal> itemLightMap) {
        this.itemLightMap = itemLightMap;
        return this;
    }

    public MagicStrategy setItemTargetMap(HashMap<String, ParamVal> itemTargetMap) {
        this.itemTargetMap = itemTargetMap;
        return this;
    }

    public MagicStrategy setItemTrackMap(HashMap<String, ParamVal> itemTrackMap) {
        this.itemTrackMap = itemTrackMap;
        return this;
    }

    /**
     * No unit or range is enforced; any float, including a negative one, is stored.
     */
    public MagicStrategy setTimeStamp(final float timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }
}
