/*
 * Contract for a blocking report call and a log upload; ReportClientImpl implements it over RPC
 * services.
 */
package app.report.rpc;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface ReportClient {

    public DataReportResult report(DataReportRequest reportRequest) throws InterruptedException;

    public boolean uploadLog(String logContent) throws JSONException;
}
