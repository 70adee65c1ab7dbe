package com.obtara.module.claw.personal.model;

import java.io.Serializable;

/**
 * The server's ticket for a report about to be filed (report.report.prepareReport).
 */
public class PrepareReportModel implements Serializable {
    private String requestid;

    public String getRequestid() {
        return requestid;
    }
}
