package com.obtara.module.claw.personal.model;

import java.io.Serializable;

/**
 * One reason offered in the report sheet (report.report.getReportList): its id, its label, and
 * edit = 1 when the reporter writes the reason in a text box.
 */
public class ReportTypeModel implements Serializable {
    private int id;
    private int type;
    private String name;
    private int edit;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getEdit() {
        return edit;
    }
}
