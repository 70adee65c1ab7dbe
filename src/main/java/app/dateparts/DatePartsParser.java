/*
 * Splits a yyyy-MM-dd string into an Integer array of year, zero-based month and day. Blank input,
 * or anything that is not three dash-separated parts, returns null.
 */
package app.dateparts;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;

public class DatePartsParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Integer[] parseDateParts(String dateString) {
        Object[] changeQuickRedirectArr = {dateString};
        PatchProxyResult proxyResult = PatchProxy.proxy(changeQuickRedirectArr, null, changeQuickRedirect, true, 11285, new Class[]{String.class}, Integer[].class);
        if (proxyResult.isSupported) {
            return (Integer[]) proxyResult.result;
        }
        String[] dateParts;
        int year;
        int month;
        int day;
        if (!CommonUtils.isBlank(dateString)) {
            if (!dateString.equals("")) {
                dateParts = dateString.trim().split("-");
                if (dateParts.length != 3) {
                    return null;
                }
                year = Integer.parseInt(dateParts[0]);
                // One leading zero is dropped before parsing, so "03" is parsed as "3". An empty
                // part makes charAt(0) throw, and a non-numeric part makes parseInt throw.
                if (dateParts[1].charAt(0) == '0') {
                    month = Integer.parseInt(dateParts[1].substring(1));
                } else {
                    month = Integer.parseInt(dateParts[1]);
                }
                if (dateParts[2].charAt(0) == '0') {
                    day = Integer.parseInt(dateParts[2].substring(1));
                } else {
                    day = Integer.parseInt(dateParts[2]);
                }
                // The month is lowered by one to its zero-based form, so "2016-11-03" gives {2016,
                // 10, 3}.
                return new Integer[]{year, Integer.valueOf(month - 1), day};
            }
        }
        return null;
    }
}
