/*
 * Maps a yyyy-MM-dd date to its Western zodiac sign name using only the month and day. Blank
 * input, or input that is not three parts, returns null.
 */
package app.zodiac;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;

public class ZodiacResolver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The array has thirteen entries because a day before the cutoff reads index month - 1 and a
     * later day reads index month. Capricorn at both ends covers early January and late December.
     */
    private static final String[] signNames = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    // first day of the following sign, per month
    private static final int[] cutoffDays = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String getZodiacSign(String dateString) {
        Object[] changeQuickRedirectArr = {dateString};
        PatchProxyResult proxyResult = PatchProxy.proxy(changeQuickRedirectArr, null, changeQuickRedirect, true, 18836, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String[] dateParts;
        int month;
        if (!CommonUtils.isBlank(dateString)) {
            if (!dateString.equals("")) {
                dateParts = dateString.trim().split("-");
                if (dateParts.length != 3) {
                    return null;
                }
                if (dateParts.length != 3) {
                    return null;
                }
                if (dateParts[1].charAt(0) == '0') {
                    month = Integer.parseInt(dateParts[1].substring(1));
                } else {
                    month = Integer.parseInt(dateParts[1]);
                }
                // For example, "1990-03-25" has month 3 and cutoff 21, and 25 is not below 21, so
                // signNames[3] is returned. "1990-12-25" reaches signNames[12], which is Capricorn
                // again.
                if (Integer.parseInt(dateParts[2].charAt(0) == '0' ? dateParts[2].substring(1) : dateParts[2]) < cutoffDays[month - 1]) {
                    return signNames[month - 1];
                }
                return signNames[month];
            }
        }
        return null;
    }
}
