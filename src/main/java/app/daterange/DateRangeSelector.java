/*
 * Picks the date to show as {year, zero-based month, day}. It shows the current date when that
 * date lies inside whichever of the min and max bounds are given. Otherwise it shows the max
 * bound, or null when there is nothing to fall back on. DateParser turns each string into a number
 * for comparison, and DateSplitter builds the returned parts.
 */
package app.daterange;

import app.dateparse.DateParser;
import app.datesplit.DateSplitter;
import com.obtara.common.sdk.utils.ValidationUtils;

/**
 * 日期选择器
 */
public class DateRangeSelector {
    public static Integer[] chooseDate(String minDate, String maxDate, String currentDate){
        // Blank dates parse to 0, but each of these numbers is only compared on branches where its
        // string was checked as non-blank.
        long start = DateParser.parseDateToLong(minDate);
        long end = DateParser.parseDateToLong(maxDate);
        long current = DateParser.parseDateToLong(currentDate);
        if (!ValidationUtils.isBlank(minDate) && !minDate.equals("")) {
            if (!ValidationUtils.isBlank(maxDate) && !maxDate.equals("")) {
                if (ValidationUtils.isBlank(currentDate) || currentDate.equals("")) {
                    return DateSplitter.splitDate(maxDate);
                } else {
                    if (current < start || current > end) {
                        return DateSplitter.splitDate(maxDate);
                    } else {
                        return DateSplitter.splitDate(currentDate);
                    }
                }
            } else {
                if (ValidationUtils.isBlank(currentDate) || currentDate.equals("")) {
                    // There is a lower bound and no current date, but no upper bound to fall back
                    // on, so the result is null.
                    return null;
                } else {
                    if (current < start) {
                        // A current date before the lower bound is rejected with null rather than
                        // replaced by a bound.
                        return null;
                    } else {
                        return DateSplitter.splitDate(currentDate);
                    }
                }
            }
        } else {
            if (!ValidationUtils.isBlank(maxDate) && !maxDate.equals("")) {
                if (ValidationUtils.isBlank(currentDate) || currentDate.equals("")) {
                    return DateSplitter.splitDate(maxDate);
                } else {
                    // With only an upper bound, a later current date is replaced by that bound.
                    if (current > end) {
                        return DateSplitter.splitDate(maxDate);
                    } else {
                        return DateSplitter.splitDate(currentDate);
                    }
                }
            } else {
                if (ValidationUtils.isBlank(currentDate) || currentDate.equals("")) {
                    return null;
                } else {
                    return DateSplitter.splitDate(currentDate);
                }
            }
        }
    }
}
