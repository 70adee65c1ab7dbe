package app.report.upload;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * Contract for sending one data report and collecting one log entry; ReportClient implements it.
 */
public abstract interface ReportApi
{
  
  public abstract DataReportResult uploadReport(DataReportRequest paramDataReportRequest) throws InterruptedException;
  
  public abstract boolean logCollect(String paramString) throws JSONException;
}
