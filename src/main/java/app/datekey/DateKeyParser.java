/*
 * Turns a yyyy-MM-dd string into a comparable number by concatenating its three dash-separated
 * parts.
 */
package app.datekey;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;

public class DateKeyParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    // "2016-11-03" -> 20161103
    public static long parseDateKey(String dateString) {
        Object[] changeQuickRedirectArr = {dateString};
        PatchProxyResult proxyResult = PatchProxy.proxy(changeQuickRedirectArr, null, changeQuickRedirect, true, 11284, new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        } else if (CommonUtils.isBlank(dateString) || dateString == "") {
            return 0;
        } else {
            // The trimmed string must split into exactly three parts, or 0 is returned. For
            // example, " 2016-11-03 " gives 20161103, and a non-numeric part makes Long.parseLong
            // throw NumberFormatException.
            String[] dateParts = dateString.trim().split("-");
            if (dateParts.length != 3) {
                return 0;
            }
            return Long.parseLong(dateParts[0] + dateParts[1] + dateParts[2]);
        }
    }
}
