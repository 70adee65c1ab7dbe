package com.obtara.module.im.message.bean;

import java.io.Serializable;

/** One chat message sent along with a report: time (seconds), sender, content or media url, kind. */
public class ReportBean implements Serializable {
    private final String time;
    private final String userid;
    private final String content;
    private final String type;
    private String messageid;

    public ReportBean(String time, String userid, String content, String type) {
        this.time = time;
        this.userid = userid;
        this.content = content;
        this.type = type;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }
}
