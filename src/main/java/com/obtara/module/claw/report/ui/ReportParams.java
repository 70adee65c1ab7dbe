/*
 * Process-wide holder, created on first use, for three report values: a user id, content text and
 * a source. Each value is set and read on its own, starts as null and keeps its last value until
 * it is overwritten.
 */
package com.obtara.module.claw.report.ui;

public class ReportParams {

    private static ReportParams instance;

    private String userId;

    private String content;

    private String source;

    private ReportParams() {

    }

    public static ReportParams getInstance() {
        if (instance == null) {
            instance = new ReportParams();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }
}
