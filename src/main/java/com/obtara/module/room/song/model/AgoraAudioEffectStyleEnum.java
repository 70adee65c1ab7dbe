package com.obtara.module.room.song.model;

public enum AgoraAudioEffectStyleEnum {

    ORIGINAL(0, "原声"), // 原声
    AGORA_POPULAR(1, "流行"), //流行
    AGORA_RNB(2, "R&B"), //R&B
    AGORA_ROCK(3, "摇滚"), //摇滚
    AGORA_HIPHOP(4, "嘻哈"), //嘻哈
    AGORA_VOCAL_CONCERT(5, "演唱会"), //演唱会
    AGORA_KTV(6, "KTV"), //KTV
    AGORA_STUDIO(7, "录音棚"), //录音棚

    /**
     * Ids stop being consecutive here, so from this constant on an id no longer equals the
     * ordinal. Convert with getId(), never ordinal().
     */
    AGORA_FX_KTV(1048577, "KTV（增强版）"), //KTV（增强版）, 0x100001
    AGORA_FX_VOCAL_CONCERT(1048578, "演唱会（增强版）"), //演唱会（增强版）, 0x100002
    AGORA_FX_SISTER(1048580, "小姐姐"), //小姐姐, 0x100004
    AGORA_FX_STUDIO(1048581, "录音棚（增强版）"), //录音棚（增强版）, 0x100005
    AGORA_FX_POPULAR(1048582, "流行（增强版）"), //流行（增强版）, 0x100006
    AGORA_FX_RNB(1048583, "R&B（增强版）"), //R&B（增强版）, 0x100007
    AGORA_FX_PHONOGRAPH(1048584, "留声机"),
    AGORA_VIRTUAL_STEREO(2097153, "虚拟立体声"), //虚拟立体声
    ;

    private int id;
    private String name;

    AgoraAudioEffectStyleEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * The RoomAgoraAudioEffectAdapter uses this as the visible label.
     */
    public String getName() {
        return name;
    }
}
