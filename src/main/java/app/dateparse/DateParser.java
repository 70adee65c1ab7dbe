/*
 * Joins three dash-separated date parts into one long for comparing dates; blank or malformed
 * input gives 0.
 */
package app.dateparse;

import com.obtara.common.sdk.utils.ValidationUtils;

/**
 * 字符串转long
 */
public class DateParser {
    public static long parseDateToLong(String date){
        if (ValidationUtils.isBlank(date) || date == "") return 0;
        String[] s = date.trim().split("-");
        if (s.length != 3) return 0;
        return Long.parseLong(s[0] + s[1] + s[2]);
    }
}
