/*
 * Derives the star sign from the last two dash-separated numbers, so "yyyy-MM-dd" and "MM-dd" are
 * read alike.
 */
package common.lib.util.date;

/**
 * The star sign (星座) of a birthday written "yyyy-MM-dd" (or "MM-dd" at its end); "" when it
 * can't be read.
 */
public final class Constellation {
    /**
     * START_DAY[m-1] is the first day of month m that belongs to the next sign, and NAMES repeats
     * its first sign at index 12 so that late December wraps around.
     */
    private static final int[] START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    private Constellation() {
    }

    public static String fromBirthday(String birthday) {
        if (birthday == null) {
            return "";
        }
        String[] parts = birthday.trim().split("-");
        if (parts.length < 2) {
            return "";
        }
        try {
            int month = Integer.parseInt(parts[parts.length - 2]);
            int day = Integer.parseInt(parts[parts.length - 1]);
            if (month < 1 || month > 12 || day < 1 || day > 31) {
                return "";
            }
            // For example, "1990-03-25" gives month 3 and day 25, which is at least START_DAY[2] =
            // 21, so NAMES[3] "白羊座"; "01-10" gives day 10, below 20, so NAMES[0]. Any day from 1
            // to 31 is accepted whatever the month.
            return day < START_DAY[month - 1] ? NAMES[month - 1] : NAMES[month];
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
