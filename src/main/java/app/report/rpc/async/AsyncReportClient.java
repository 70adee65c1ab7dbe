/*
 * Report contract that uses the app's own ReportParams and ReportResult types instead of the RPC
 * models.
 */
package app.report.rpc.async;

import app.report.rpc.model.ReportParams;
import app.report.rpc.model.ReportResult;

import org.json.JSONException;

public interface AsyncReportClient {
    ReportResult report(ReportParams params) throws InterruptedException;

    public boolean uploadLog(String logContent) throws JSONException;
}
