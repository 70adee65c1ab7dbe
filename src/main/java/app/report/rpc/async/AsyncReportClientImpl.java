/*
 * Adapts ReportParams to the RPC request model, runs it through the shared synchronous
 * ReportClient and converts the reply back. The caller is blocked for the whole round trip, and
 * log uploads pass straight through.
 */
package app.report.rpc.async;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import app.report.rpc.ReportClient;
import app.report.rpc.ReportFactory;
import app.report.rpc.model.ReportConverter;
import app.report.rpc.model.ReportParams;
import app.report.rpc.model.ReportResult;

import org.json.JSONException;

public class AsyncReportClientImpl implements AsyncReportClient {

    private static ReportClient syncClient;
    private static AsyncReportClient instance;

    public static AsyncReportClient getInstance(final Context context,String endpoint) {
        if (context == null) return null;
        // Only the first call with a non-null context builds the client, so its endpoint is the
        // one used. syncClient is the same ReportClientImpl singleton that
        // ReportFactory.createClient returns.
        if (instance == null) {
            syncClient = ReportFactory.createClient(context,endpoint);
            instance = new AsyncReportClientImpl();
        }
        return instance;
    }

    @Override
    public ReportResult report(ReportParams params) throws InterruptedException {
        DataReportRequest request = ReportConverter.toRequest(params);
        // Blocks until the synchronous client returns; its result is null when that client's wait
        // runs out.
        DataReportResult reportResult = syncClient.report(request);
        return ReportConverter.toResult(reportResult);
    }

    @Override
    public boolean uploadLog(String logContent) throws JSONException {
        return syncClient.uploadLog(logContent);
    }
}
