/*
 * Checks the date helpers behind the birthday picker's start date. DateSplitter turns "yyyy-MM-dd"
 * into {year, zero-based month, day}, DateParser reads the same form into a yyyyMMdd long, and
 * DateRangeSelector.chooseDate(min, max, current) picks the date to show, or null when none
 * applies.
 */
package app.daterange;

import app.dateparse.DateParser;
import app.datesplit.DateSplitter;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The birthday picker's start date: "yyyy-MM-dd" split into {year, zero-based month, day}, kept
 * inside the allowed range.
 */
public class DateRangeSelectorTest {

    @Test
    public void aDateIsSplitWithAZeroBasedMonthAndParsedAsDigits() {
        // March becomes 2 because the month is zero-based. Spaces around the date are trimmed, and
        // a date without its day, or a blank string, gives null.
        assertArrayEquals(new Integer[]{2021, 2, 7}, DateSplitter.splitDate("2021-03-07"));
        assertArrayEquals(new Integer[]{1999, 11, 31}, DateSplitter.splitDate(" 1999-12-31 "));
        assertNull(DateSplitter.splitDate("2021-03"));
        assertNull(DateSplitter.splitDate(" "));
        // "2021-03-07" reads as 20210307, while a string without dashes cannot be read and gives
        // 0.
        assertEquals(20210307L, DateParser.parseDateToLong("2021-03-07"));
        assertEquals(0L, DateParser.parseDateToLong("20210307"));
    }

    @Test
    public void withBothBoundsADateOutsideFallsBackToTheMaximum() {
        Integer[] max = {2005, 11, 31};
        assertArrayEquals(new Integer[]{1990, 5, 1}, DateRangeSelector.chooseDate("1900-01-01", "2005-12-31", "1990-06-01"));
        assertArrayEquals(max, DateRangeSelector.chooseDate("1900-01-01", "2005-12-31", "2010-01-01"));
        // A date below the minimum also falls back to the maximum, not to the nearer bound. A
        // blank current date does the same.
        assertArrayEquals(max, DateRangeSelector.chooseDate("1900-01-01", "2005-12-31", "1899-12-31"));
        assertArrayEquals(max, DateRangeSelector.chooseDate("1900-01-01", "2005-12-31", ""));
    }

    @Test
    public void withOneBoundOrNoneTheCurrentDateIsKeptWhereItMay() {
        // With only a minimum, a current date before it gives null rather than the minimum, and so
        // does a missing current date.
        assertNull(DateRangeSelector.chooseDate("2000-01-01", "", "1999-12-31"));
        assertNull(DateRangeSelector.chooseDate("2000-01-01", null, null));
        assertArrayEquals(new Integer[]{2001, 0, 1}, DateRangeSelector.chooseDate("2000-01-01", null, "2001-01-01"));
        // With only a maximum, a later date becomes the maximum. A blank minimum counts as no
        // minimum, and a missing current date also gives the maximum.
        assertArrayEquals(new Integer[]{2005, 11, 31}, DateRangeSelector.chooseDate(null, "2005-12-31", "2006-01-01"));
        assertArrayEquals(new Integer[]{2005, 11, 31}, DateRangeSelector.chooseDate("", "2005-12-31", null));
        // A leap day inside the range is kept as it is. With no bounds at all the current date is
        // kept, and with no current date either the result is null.
        assertArrayEquals(new Integer[]{2004, 1, 29}, DateRangeSelector.chooseDate(null, "2005-12-31", "2004-02-29"));
        assertArrayEquals(new Integer[]{2004, 1, 29}, DateRangeSelector.chooseDate(null, null, "2004-02-29"));
        assertNull(DateRangeSelector.chooseDate(null, null, null));
    }
}
