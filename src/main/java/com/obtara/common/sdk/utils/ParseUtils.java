/*
 * Lenient parsers that turn text into an int, a long, epoch millis or a color, returning 0 or a
 * default instead of throwing. Also converts float and double to int by truncation.
 */
package com.obtara.common.sdk.utils;

import android.graphics.Color;

import com.obtara.common.sdk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ParseUtils {
    /**
     * SimpleDateFormat is not thread-safe, which is why parseDateToMillis is synchronized on this
     * shared instance. Parsing uses the device's default time zone.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static int parseIntOrZero(String string) {
        return parseIntOrDefault(string, 0);
    }

    public static long parseLongOrZero(String string) {
        if (StringUtils.isBlank(string)) {
            return 0;
        }

        try {
            // Surrounding whitespace is trimmed. Input such as "12a", or a value beyond the long
            // range, yields 0.
            return Long.parseLong(string.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static synchronized long parseDateToMillis(String string) {
        if (StringUtils.isBlank(string)) {
            return 0;
        }

        try {
            // The pattern must match from the start of the string, and parse ignores any text
            // after the seconds field.
            return dateFormat.parse(string).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }


    public static int parseIntOrDefault(String string, int defValue) {
        if (!StringUtils.isBlank(string)) {
            try {
                return Integer.parseInt(string.trim());
            } catch (Exception ignore) {
            }
        }
        return defValue;
    }

    public static int parseColorOrDefault(String string) {
        try {
            // Any failure, including null or an unknown format, falls back to a gray color
            // resource.
            return Color.parseColor(string);
        } catch (Exception e) {
            return ResourceUtils.getColor(R.color.imagepicker_text_gray);
        }
    }

    public static int floatToInt(float value) {
        // Truncates toward zero, so 2.9f gives 2 and -2.9f gives -2. NaN gives 0, and out-of-range
        // values clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
        return Float.valueOf(value).intValue();
    }

    public static int doubleToInt(double value) {
        return Double.valueOf(value).intValue();
    }

}
