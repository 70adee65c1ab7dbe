package com.obtara.common.sdk.utils;

import android.graphics.Color;

import com.obtara.common.sdk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Number parser.
 */
public class NumberParser {

    /**
     * Dates are read in the device's default time zone, so one string can give different millis
     * across zones.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 解析color值，默认参数以#为开头
     */
    public static int parseColor(String colorString) {
        try {
            // Null or malformed input falls back to the gray resource color instead of throwing.
            return Color.parseColor(colorString);
        } catch (Exception e) {
            return ResourceUtils.getColor3(R.color.imagepicker_text_gray);
        }
    }

    /**
     * String to int
     * If the string is blank or cannot be formatted to int, return 0
     */
    public static int parseInt(String integerString) {
        return parseIntOrDefault(integerString, 0);
    }


    /**
     * String to long
     * If the string is blank or cannot be formatted to long, return 0L
     */
    public static long parseLong(String longString) {
        if (StringUtils2.isBlank(longString)) return 0L;
        try {
            // Values outside the long range, or with a decimal point, end up as 0L.
            return Long.parseLong(longString.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    public static long parseDate(String dateStr) {
        if (StringUtils2.isBlank(dateStr)) return 0L;
        try {
            // parse(String) ignores text after the pattern. A start that doesn't match gives 0.
            synchronized (dateFormat) {
                return dateFormat.parse(dateStr).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int parseIntOrDefault(String integerString, int defValue) {
        int ret = defValue;
        if (!StringUtils2.isBlank(integerString)) {
            try {
                // Overflow such as "3000000000" or "1.5" leaves defValue.
                ret = Integer.parseInt(integerString.trim());
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * float to int, dropping the fractional part: 14.5 to 14 and 14.4 to 14
     */
    public static int floatToInt(float f) {
        // The cast truncates toward zero: -14.5 gives -14, NaN gives 0, and out-of-range values
        // clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) Float.valueOf(f).floatValue();
    }

    /**
     * double to int, dropping the fractional part: 14.5 to 14 and 14.4 to 14
     */
    public static int doubleToInt(double d) {
        return (int) Double.valueOf(d).doubleValue();
    }

}
