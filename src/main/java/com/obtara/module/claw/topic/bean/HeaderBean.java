package com.obtara.module.claw.topic.bean;

import com.obtara.common.service.base.ITopicSong;

/**
 * First row of a topic's song list: the topic's introduction text above the songs.
 */
public class HeaderBean implements ITopicSong {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String getSongType() {
        return HEADER;
    }
}
