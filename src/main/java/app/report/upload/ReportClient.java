/*
 * Sends data reports and log entries through two RPC service proxies that the constructor obtains
 * once from the same client and parameter object. uploadReport runs each report on a fresh thread
 * and blocks the caller while polling that thread's UploadTask for a result. logCollect calls its
 * service directly on the caller's thread and reads a success flag from the JSON reply.
 */
package app.report.upload;

import android.content.Context;

import app.report.util.CommonUtil;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton client behind ReportApi. The last result is static; each uploadReport call waits for
 * its own task's result.
 */
public class ReportClient
        implements ReportApi
{
  public static ReportClient instance = null;
  public BugTrackMessageService bugTrackService = null;
  /**
   * UploadTask writes it and each upload clears it at the start; volatile, so a write on an upload
   * thread is visible to other threads.
   */
  public static volatile DataReportResult lastResult = null;
  public DataReportService reportService = null;
  public w rpcClient = null;
  
  public ReportClient(Context paramContext, String paramString)
  {
    aa rpcParams = new aa();
    // The string is set on the parameter object before either service is created from it.
    rpcParams.a(paramString);
    h_2 defaultClient = new h_2(paramContext);
    this.rpcClient = defaultClient;
    this.bugTrackService = defaultClient.a(BugTrackMessageService.class, rpcParams);
    this.reportService = this.rpcClient.a(DataReportService.class, rpcParams);
  }
  
  public static DataReportService getReportService(ReportClient paramReportClient)
  {
    return paramReportClient.reportService;
  }
  
  public static DataReportResult getLastResult()
  {
    return lastResult;
  }
  
  public static DataReportResult setLastResult(DataReportResult paramDataReportResult)
  {
    lastResult = paramDataReportResult;
    return paramDataReportResult;
  }
  
  /**
   * The first call's context and string are kept; once the instance exists, later arguments are
   * ignored.
   */
  public static synchronized ReportClient getInstance(Context paramContext, String paramString)
  {
    if (instance == null) {
      instance = new ReportClient(paramContext, paramString);
    }
    return instance;
  }
  
  /**
   * Blocks for up to about 300000 ms and returns null if no result has arrived by then. A null
   * request returns null at once, and since the method is synchronized, concurrent callers wait
   * their turn.
   */
  @Override
  public synchronized DataReportResult uploadReport(DataReportRequest paramDataReportRequest)
          throws InterruptedException
  {
    if (paramDataReportRequest == null) {
      return null;
    }
    if (this.reportService != null)
    {
      // Wait budget in milliseconds; with 50 ms steps and the i >= 0 test, the loop can sleep up
      // to 6001 times before it gives up.
      int i = 300000;
      // The static result is cleared, but the wait reads this call's task, so a result that an
      // earlier, timed-out call's thread stores late is not taken as this one's.
      lastResult = null;
      UploadTask task = new UploadTask(this, paramDataReportRequest);
      new Thread(task).start();
      // wait for the upload thread, polling every 50 ms
      while ((task.result == null) && (i >= 0))
      {
        Thread.sleep(50L);
        i -= 50;
      }
      return task.result;
    }
    // Without a report service nothing is sent, and whatever the static field holds is returned.
    return lastResult;
  }
  
  /**
   * Returns false for blank input, a missing service, or a failed or blank reply, since exceptions
   * from the call itself are swallowed; a reply that is not JSON, or that lacks the success key,
   * throws JSONException.
   */
  @Override
  public boolean logCollect(String paramString)
          throws JSONException
  {
    if (CommonUtil.isBlank(paramString)) {
      return false;
    }
    boolean success = false;
    BugTrackMessageService service = this.bugTrackService;
    if (service != null)
    {
      String str = null;
      try
      {
        str = service.logCollect(CommonUtil.formatLogContent(paramString));
      }
      catch (Throwable localThrowable) {}
      if (!CommonUtil.isBlank(str))
      {
        success = (Boolean) new JSONObject(str).get("success");
      }
    }
    return success;
  }
}
