/*
 * ORMLite table del_common_report holding copies of CommonReportModel rows.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.table.DatabaseTable;

/**
 * @description 私信人-官方数据存放
 */
@DatabaseTable(tableName = "del_common_report")
public class DelCommonReportModel extends CommonReportModel {
    /**
     * Copies six properties through the setters; anything else stays at the defaults of a new
     * object.
     */
    public DelCommonReportModel(CommonReportModel data) {
        setContentUrl(data.getContentUrl());
        setImg(data.getImg());
        setIntro(data.getIntro());
        setMsgid(data.getMsgid());
        setTitle(data.getTitle());
        setUpdatetime(data.getUpdatetime());

    }

    /**
     * ORMLite needs a no-argument constructor to build rows.
     */
    public DelCommonReportModel() {

    }

    private static final long serialVersionUID = -1651772017996980305L;
}
