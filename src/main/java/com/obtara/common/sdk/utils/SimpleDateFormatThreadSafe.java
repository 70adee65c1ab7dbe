/*
 * Gives each thread its own SimpleDateFormat while presenting one SimpleDateFormat object. Every
 * overridden method fetches the calling thread's copy from threadLocal and forwards to it. Each
 * copy is built lazily, on a thread's first call, from the arguments passed to this object's
 * constructor. Configuration calls such as applyPattern, setTimeZone or setLenient change only the
 * calling thread's copy, so a thread that never made them keeps the constructor's settings. The
 * superclass state set up by super(...) is not read by any of the overridden methods.
 */
package com.obtara.common.sdk.utils;

import java.text.AttributedCharacterIterator;
import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SimpleDateFormatThreadSafe extends SimpleDateFormat {
    /**
     * Each constructor installs an initialValue that builds a thread's copy from that
     * constructor's own arguments.
     */
    ThreadLocal<SimpleDateFormat> threadLocal;

    /**
     * Each thread's copy uses the default pattern and default locale.
     */
    public SimpleDateFormatThreadSafe() {
        super();
        threadLocal = new ThreadLocal<SimpleDateFormat>() {

            @Override
            protected SimpleDateFormat initialValue() {

                return new SimpleDateFormat();
            }
        };
    }

    /**
     * @see java.text.SimpleDateFormat#applyLocalizedPattern(java.lang.String)
     */
    public void applyLocalizedPattern(String format) {
        threadLocal.get().applyLocalizedPattern(format);
    }

    /**
     * @see java.text.SimpleDateFormat#applyPattern(java.lang.String)
     */
    public void applyPattern(String format) {
        // Changes the pattern of the calling thread's copy only; other threads keep the
        // constructor's pattern.
        threadLocal.get().applyPattern(format);
    }

    /**
     * @see java.text.SimpleDateFormat#clone()
     */
    public Object clone() {
        // Returns a clone of the calling thread's plain SimpleDateFormat, so the clone is not
        // per-thread.
        return threadLocal.get().clone();
    }

    /**
     * @see java.text.SimpleDateFormat#equals(java.lang.Object)
     */
    public boolean equals(Object value) {
        // Compares the calling thread's copy, not this object, with value.
        return threadLocal.get().equals(value);
    }

    /**
     * @see java.text.SimpleDateFormat#format(java.util.Date, java.lang.StringBuffer,
     * java.text.FieldPosition)
     */
    public StringBuffer format(Date date, StringBuffer buffer, FieldPosition field) {
        // DateFormat's final format(Date) goes through this method, so it also formats with the
        // calling thread's copy.
        return threadLocal.get().format(date, buffer, field);
    }

    /**
     * @see java.text.SimpleDateFormat#formatToCharacterIterator(java.lang.Object)
     */
    public AttributedCharacterIterator formatToCharacterIterator(Object object) {
        return threadLocal.get().formatToCharacterIterator(object);
    }

    /**
     * @see java.text.SimpleDateFormat#get2DigitYearStart()
     */
    public Date get2DigitYearStart() {
        return threadLocal.get().get2DigitYearStart();
    }

    /**
     * @see java.text.SimpleDateFormat#getCalendar()
     */
    public Calendar getCalendar() {
        // The returned Calendar belongs to the calling thread's copy; changing it affects only
        // that thread's formatting.
        return threadLocal.get().getCalendar();
    }

    /**
     * @see java.text.SimpleDateFormat#getDateFormatSymbols()
     */
    public DateFormatSymbols getDateFormatSymbols() {
        return threadLocal.get().getDateFormatSymbols();
    }

    /**
     * @see java.text.SimpleDateFormat#getNumberFormat()
     */
    public NumberFormat getNumberFormat() {
        return threadLocal.get().getNumberFormat();
    }

    /**
     * @see java.text.SimpleDateFormat#getTimeZone()
     */
    public TimeZone getTimeZone() {
        return threadLocal.get().getTimeZone();
    }

    /**
     * @see java.text.SimpleDateFormat#hashCode()
     */
    public int hashCode() {
        return threadLocal.get().hashCode();
    }

    /**
     * @see java.text.SimpleDateFormat#isLenient()
     */
    public boolean isLenient() {
        return threadLocal.get().isLenient();
    }

    /**
     * @see java.text.SimpleDateFormat#parse(java.lang.String)
     */
    public Date parse(String string) throws ParseException {
        // Throws ParseException when no date can be parsed from the start of the string.
        return threadLocal.get().parse(string);
    }

    /**
     * @see java.text.SimpleDateFormat#parseObject(java.lang.String)
     */
    public Object parseObject(String string) throws ParseException {
        return threadLocal.get().parseObject(string);
    }

    /**
     * @see java.text.SimpleDateFormat#set2DigitYearStart(java.util.Date)
     */
    public void set2DigitYearStart(Date date) {
        threadLocal.get().set2DigitYearStart(date);
    }

    /**
     * @see java.text.SimpleDateFormat#setCalendar(java.util.Calendar)
     */
    public void setCalendar(Calendar calendar) {
        threadLocal.get().setCalendar(calendar);
    }

    /**
     * @see java.text.SimpleDateFormat#setDateFormatSymbols(java.text.DateFormatSymbols)
     */
    public void setDateFormatSymbols(DateFormatSymbols value) {
        threadLocal.get().setDateFormatSymbols(value);
    }

    /**
     * @see java.text.SimpleDateFormat#setLenient(boolean)
     */
    public void setLenient(boolean value) {
        threadLocal.get().setLenient(value);
    }

    /**
     * @see java.text.SimpleDateFormat#setNumberFormat(java.text.NumberFormat)
     */
    public void setNumberFormat(NumberFormat format) {
        threadLocal.get().setNumberFormat(format);
    }

    /**
     * @see java.text.SimpleDateFormat#setTimeZone(java.util.TimeZone)
     */
    public void setTimeZone(TimeZone timezone) {
        // Sets the zone of the calling thread's copy only; other threads keep the default zone.
        threadLocal.get().setTimeZone(timezone);
    }

    /**
     * @see java.text.SimpleDateFormat#toLocalizedPattern()
     */
    public String toLocalizedPattern() {
        return threadLocal.get().toLocalizedPattern();
    }

    /**
     * @see java.text.SimpleDateFormat#toPattern()
     */
    public String toPattern() {
        return threadLocal.get().toPattern();
    }

    /**
     * @see java.text.SimpleDateFormat#toString()
     */
    public String toString() {
        return threadLocal.get().toString();
    }

    /**
     * @see java.text.DateFormat#parse(java.lang.String, java.text.ParsePosition)
     */
    public Date parse(String format, ParsePosition location) {
        // Returns null on failure and sets the error index of location instead of throwing.
        return threadLocal.get().parse(format, location);
    }

    /**
     * @see java.text.DateFormat#parseObject(java.lang.String, java.text.ParsePosition)
     */
    public Object parseObject(String string, ParsePosition position) {
        return threadLocal.get().parseObject(string, position);
    }

    private static final long serialVersionUID = 5448371898056188202L;

    public SimpleDateFormatThreadSafe(final String format) {
        // Copies use the given pattern with the default locale; an invalid pattern throws from
        // super(format) before threadLocal is assigned.
        super(format);
        this.threadLocal = new ThreadLocal<SimpleDateFormat>() {

            @Override
            protected SimpleDateFormat initialValue() {

                return new SimpleDateFormat(format);
            }
        };

    }

    public SimpleDateFormatThreadSafe(final String format, final DateFormatSymbols symbols) {
        // Every copy is built from the pattern and symbols passed here.
        super(format, symbols);
        this.threadLocal = new ThreadLocal<SimpleDateFormat>() {

            @Override
            protected SimpleDateFormat initialValue() {

                return new SimpleDateFormat(format, symbols);
            }
        };

    }

    public SimpleDateFormatThreadSafe(final String format, final Locale locale) {
        // Every copy uses the given pattern and locale; a null pattern or locale throws from super
        // before threadLocal is set.
        super(format, locale);
        this.threadLocal = new ThreadLocal<SimpleDateFormat>() {

            @Override
            protected SimpleDateFormat initialValue() {

                return new SimpleDateFormat(format, locale);
            }
        };

    }

}
