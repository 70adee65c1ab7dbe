/*
 * Runnable that makes one blocking reportData call. It publishes the outcome in its own volatile
 * result, which ReportClientImpl.report polls, and in the owner's shared lastResult.
 */
package app.report.rpc;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import app.report.util.ReportUtils;

/**
 * 请求任务
 */
class ReportTask implements Runnable {

    final ReportClientImpl owner;
    final DataReportRequest request;
    volatile DataReportResult result;

    ReportTask(ReportClientImpl context,DataReportRequest request)
    {
        this.owner = context;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            result = owner.lastResult = owner.reportService.reportData(request);
        } catch (Throwable e) {
            owner.lastResult = new DataReportResult();
            owner.lastResult.success = false;
            owner.lastResult.resultCode = "static data rpc upload error, " + ReportUtils.throwableToString(e);
            new StringBuilder("rpc failed:").append(ReportUtils.throwableToString(e));
            result = owner.lastResult;
        }

    }
}
