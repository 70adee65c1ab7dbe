/*
 * Splits a dash-separated date into {year, month - 1, day}, so the month is zero-based. Blank
 * input, or any part count other than three, gives null.
 */
package app.datesplit;

import com.obtara.common.sdk.utils.ValidationUtils;

/**
 * 日期转Integer[]
 */
public class DateSplitter {
    public static Integer[] splitDate(String date){
        if (ValidationUtils.isBlank(date) || date.equals("")) return null;
        String[] s = date.trim().split("-");
        if (s.length != 3) return null;
        int year = Integer.parseInt(s[0]);
        int month, day;
        if (s[1].charAt(0) == '0') month = Integer.parseInt(s[1].substring(1));
        else month = Integer.parseInt(s[1]);

        if (s[2].charAt(0) == '0') day = Integer.parseInt(s[2].substring(1));
        else day = Integer.parseInt(s[2]);

        // Example: parts 7, 03 and 5 give {7, 2, 5}.
        return new Integer[] {year, month - 1, day};
    }
}
