/*
 * Formats and parses dates for display: fixed-pattern formatting and parsing, a compact
 * current-date stamp, and relative Chinese labels for today's time, yesterday, a weekday or a
 * month and day, often with a day-period word from getDayPeriod. formatDate and formatRelativeTime
 * create a new SimpleDateFormatThreadSafe on each call, while parseDateTime and formatTimestamp
 * build plain SimpleDateFormat objects.
 */
package com.obtara.common.res.utils;

import com.obtara.common.sdk.utils.SimpleDateFormatThreadSafe;
import com.obtara.common.sdk.utils.StringUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

  /**
   * 是否是未来日期
   */
  public static boolean isFutureDate(int year, int month, int day) {
    // Both dates keep the current time of day, so only the date part is changed. The month is
    // 0-based as in Date.setMonth, so month 11 is December, and out-of-range days roll over into
    // the next month.
    Date date = new Date();
    Date targetDate = new Date();
    targetDate.setYear(year - 1900);
    targetDate.setMonth(month);
    targetDate.setDate(day);
    return (targetDate.getTime() - date.getTime()) > 0;
  }


  /**
   * 获取时间文本形式
   *
   * @param date 日期对象
   * @param format 格式
   * @return 时间字符串
   */
  public static String formatDate(Date date, String format) {
    SimpleDateFormat sdf = new SimpleDateFormatThreadSafe(format);
    return sdf.format(date);
  }


  public static String getCurrentDateString() {
    GregorianCalendar gc = new GregorianCalendar();
    // The month is made 1-based and padded to two digits, e.g. month index 2 gives "03"; the day
    // is padded to two digits as well, and the year follows as a plain number.
    return gc.get(Calendar.YEAR)
        + String.format("%02d", gc.get(Calendar.MONTH) + 1)
        + String.format("%02d", gc.get(Calendar.DATE));
  }

  /**
   * 获取时间 格式 如 昨天 星期一 12:00  11月11日
   *
   * @param calendar 时间
   * @param showTime 是否展示时间
   * @return displayData String    时间字符串
   */
  public static String formatRelativeTime(Calendar calendar, boolean showTime) {
    String displayData;
    Calendar today = Calendar.getInstance();
    // A different calendar year shows only year and month, whatever showTime says.
    if (today.get(Calendar.YEAR) != (calendar.get(Calendar.YEAR))) {
      SimpleDateFormat fmt = new SimpleDateFormatThreadSafe("yyyy年MM月");
      displayData = fmt.format(calendar.getTime());
    } else {
      SimpleDateFormat fmt = new SimpleDateFormatThreadSafe("HH:mm");
      // Within the same year, days are compared by DAY_OF_YEAR. A yesterday that falls across a
      // new year therefore takes the year branch above instead.
      if (today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {

        StringBuilder stringBuilder = new StringBuilder();
        // For today, the period word appears only when showTime is set, but the space and HH:mm
        // time are always appended. Without showTime the result is therefore something like "
        // 09:30".
        if (showTime) {
          stringBuilder.append(getDayPeriod(calendar));
        }

        stringBuilder.append(' ').append(fmt.format(calendar.getTime()));

        displayData = stringBuilder.toString();
      } else if (today.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) == 1) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getDayPeriod(calendar));
        if (showTime) {
          stringBuilder.append(' ').append(fmt.format(calendar.getTime()));
        }
        displayData = "昨天 " + stringBuilder.toString();
      } else {
        // Week numbers come from each Calendar's own first-day-of-week settings, so the same two
        // dates can fall into different weeks under different locales.
        if (today.get(Calendar.WEEK_OF_YEAR) == calendar.get(Calendar.WEEK_OF_YEAR)) {
          StringBuilder stringBuilder = new StringBuilder("星期");
          switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
              stringBuilder.append("天 ");
              break;
            case Calendar.MONDAY:
              stringBuilder.append("一 ");
              break;
            case Calendar.TUESDAY:
              stringBuilder.append("二 ");
              break;
            case Calendar.WEDNESDAY:
              stringBuilder.append("三 ");
              break;
            case Calendar.THURSDAY:
              stringBuilder.append("四 ");
              break;
            case Calendar.FRIDAY:
              stringBuilder.append("五 ");
              break;
            case Calendar.SATURDAY:
              stringBuilder.append("六 ");
              break;
            default:
              break;
          }
          stringBuilder.append(getDayPeriod(calendar));

          if (showTime) {
            stringBuilder.append(' ').append(fmt.format(calendar.getTime()));
          }
          displayData = stringBuilder.toString();
        } else {
          // Older dates in the same year show month and day. With showTime, the period word
          // follows directly with no space, then a space and the time.
          displayData = new SimpleDateFormatThreadSafe("MM月dd日").format(calendar.getTime());

          StringBuilder stringBuilder = new StringBuilder(displayData);

          if (showTime) {
            stringBuilder.append(getDayPeriod(calendar));
            stringBuilder.append(' ').append(fmt.format(calendar.getTime()));
          }

          displayData = stringBuilder.toString();
        }
      }
    }
    return displayData;
  }

  /**
   * Maps HOUR_OF_DAY to a period word in five ranges: 0–5, 6–11, 12, 13–18 and 19–23. For example,
   * hour 12 gives 中午 and hour 18 gives 下午.
   */
  private static String getDayPeriod(Calendar calendar) {
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    String dayPeriod;
    if (hour >= 0 && hour < 6) {
      dayPeriod = "凌晨";
    } else if (hour >= 6 && hour < 12) {
      dayPeriod = "上午";
    } else if (hour >= 12 && hour < 13) {
      dayPeriod = "中午";
    } else if (hour >= 13 && hour < 19) {
      dayPeriod = "下午";
    } else {
      dayPeriod = "晚上";
    }
    return dayPeriod;
  }

  /**
   * Blank input returns the current time. Otherwise the ParsePosition overload parses "yyyy-MM-dd
   * HH:mm" from the start, returns null instead of throwing when the text does not match, and
   * ignores any text after the pattern.
   */
  public static Date parseDateTime(String date) {
    if (StringUtils.isBlank(date)) {
      return new Date();
    }
    ParsePosition pos = new ParsePosition(0);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return sdf.parse(date, pos);
  }

  /**
   * Treats the timestamp as epoch milliseconds in the default time zone and uses the same pattern
   * as parseDateTime, so values round-trip to the minute.
   */
  public static String formatTimestamp(long timestamp) {
    Date date = new Date(timestamp);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return sdf.format(date);
  }
}
