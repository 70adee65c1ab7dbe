package app.report.upload;

import app.report.util.CommonUtil;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Runnable that performs one upload and publishes its outcome as its own result and through
 * ReportClient's static last result.
 */
public class UploadTask
          implements Runnable
{
  public final ReportClient client;
  public final DataReportRequest request;
  public volatile DataReportResult result = null;
  
  public UploadTask(ReportClient paramReportClient, DataReportRequest paramDataReportRequest)
  {
    this.client = paramReportClient;
    this.request = paramDataReportRequest;
  }
  
  /**
   * Always leaves a non-null result, so the wait loop in uploadReport ends early instead of
   * running out its budget.
   */
  @Override
  public void run()
  {
    try
    {
      this.result = ReportClient.setLastResult(ReportClient.getReportService(this.client).reportData(this.request));
      return;
    }
    catch (Throwable localThrowable)
    {
      ReportClient.setLastResult(new DataReportResult());
      ReportClient.getLastResult().success = false;
      DataReportResult failedResult = ReportClient.getLastResult();
      failedResult.resultCode = ("static data rpc upload error, " + CommonUtil.throwableToString(localThrowable));
      new StringBuilder().append("rpc failed:").append(CommonUtil.throwableToString(localThrowable));
      this.result = failedResult;
    }
  }
}
