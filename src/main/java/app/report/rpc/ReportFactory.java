/*
 * Hands out report clients. Both create methods return null for a null context, otherwise the
 * shared ReportClientImpl or AsyncReportClientImpl singleton. The singleton's endpoint is fixed by
 * whichever call created it first.
 */
package app.report.rpc;

import android.content.Context;

import app.report.rpc.async.AsyncReportClient;
import app.report.rpc.async.AsyncReportClientImpl;

/**
 * factory to create client, depend on usage
 *
 */

public class ReportFactory {

	public static ReportClient createClient(final Context context, String endpoint) {
		if (context == null) return null;
		return ReportClientImpl.getInstance(context,endpoint);
	}

    public static String defaultKey() {
        return null;
    }

    public static AsyncReportClient createAsyncClient(final Context context, String endpoint){
        if (context == null) return null;
        return AsyncReportClientImpl.getInstance(context,endpoint);
    }

}
