/*
 * Static entry points that return the report client or a data tracker for a context, or null when
 * the context is null.
 */
package app.report.upload;

import android.content.Context;

import app.report.tracker.DataTracker;
import app.report.tracker.DataTrackerClient;

public class ReportClientFactory
{
  public static ReportApi createClient(Context paramContext, String paramString)
  {
    if (paramContext == null) {
      return null;
    }
    // The string takes effect only on the first call, because ReportClient.getInstance keeps its
    // first instance.
    return ReportClient.getInstance(paramContext, paramString);
  }
  
  public static String getVersion()
  {
    return null;
  }
  
  public static DataTracker createDataTracker(Context paramContext, String paramString) {
    if (paramContext == null) {
      return null;
    }
    return DataTrackerClient.getInstance(paramContext, paramString);
  }
}
