/*
 * Sends data reports and log uploads through RPC service proxies that the constructor builds once
 * for the given endpoint. report() starts a ReportTask on a new thread and polls until the task
 * fills its result or the wait runs out. The task also stores the outcome in the shared static
 * lastResult. uploadLog calls the bug-track service on the caller's thread and reads its JSON
 * reply.
 */
package app.report.rpc;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import app.report.util.ReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * rpc client  for report
 */

public class ReportClientImpl implements ReportClient {


    private static ReportClientImpl instance;

    private w transport = null;
    private BugTrackMessageService bugTrackService = null;
    DataReportService reportService = null;
    /**
     * Most recent outcome written by any ReportTask; it is returned as-is when the report service
     * proxy is missing.
     */
    static volatile DataReportResult lastResult;


    /**
     * get instance of rpc client singleton
     */
    public static synchronized ReportClientImpl getInstance(final Context context,String endpoint) {
        // The context and endpoint matter only to the call that creates the instance. Later calls
        // get the same client whatever endpoint they pass.
        if (instance == null) {
            instance = new ReportClientImpl(context,endpoint);
        }
        return instance;
    }

    private  ReportClientImpl( Context context,String endpoint) {
        // Both service proxies come from the same transport and these endpoint options.
        aa urlOptions = new aa();
        urlOptions.a(endpoint);
        transport = new h_2(context);
        bugTrackService = transport.a(BugTrackMessageService.class, urlOptions);
        reportService = transport.a(DataReportService.class,urlOptions);
    }



    /**
     * Synchronized, so concurrent callers queue, and each waits for its own task in turn.
     */
    @Override
    public synchronized DataReportResult report(DataReportRequest reportRequest) throws InterruptedException {
        if(reportRequest==null) return null;
        if(reportService==null) return lastResult;
        // Cleared, but the loop below waits on this call's task, so a result that an older,
        // timed-out call's thread stores late is not taken as this one's.
        lastResult = null;
        ReportTask task = new ReportTask(this,reportRequest);
        new Thread(task).start();
        // 300000 counted down by 50 per 50 ms sleep gives about 6001 polls, a ceiling of roughly
        // 300 seconds. When the count runs out, null is returned because task.result is still
        // unset.
        int cnt = 6000* 50;
        while (task.result==null && cnt>=0) {
            Thread.sleep(50);
            cnt = cnt - 50;
        }
        return task.result;
    }


    @Override
    public boolean uploadLog(String logContent) throws JSONException {
        if(ReportUtils.isBlank(logContent)) return false;
        if (bugTrackService != null) {
            String logResult = null;
            // Any failure in the call is swallowed, leaving logResult null so the method returns
            // false.
            try {
                logResult = bugTrackService.logCollect(ReportUtils.buildLogPayload(logContent));
            } catch (Throwable e) {
                ;
            }
            String flag = "success";
            if (!ReportUtils.isBlank(logResult)) {
                // A non-empty reply must be JSON with a success field; a parse error or a missing
                // field raises JSONException to the caller.
                JSONObject bugJo = new JSONObject(logResult);
                return (boolean) bugJo.get(flag);
            }
        }
        return false;
    }


}
