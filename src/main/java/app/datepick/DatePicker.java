/*
 * Chooses which date to show from a range and a current date, all given as yyyy-MM-dd strings.
 * Blank checks choose the case and DateKeyParser keys decide the order. DatePartsParser then turns
 * the chosen string into {year, zero-based month, day}, or the method returns null when nothing
 * fits.
 */
package app.datepick;

import app.datekey.DateKeyParser;
import app.dateparts.DatePartsParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;

/**
 * 选出可以显示的日期：
 * 1. 如果当前日期在日期区间则显示当前日期
 * 2. 如果当前日期未定义或不在日期区间内，则显示结束日期（如果结束日期存在）
 * 3. 日期区间为未定义则显示当前日期（如果当前日期存在）
 */
public class DatePicker {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 返回一个日期的 {year, month, day} 表示，调用方应注意，月份是从 0 开始的
    public static Integer[] pickDate(String from, String to, String cur) { //2016-11-03
        Object[] changeQuickRedirectArr = {from, to, cur};
        PatchProxyResult proxyResult = PatchProxy.proxy(changeQuickRedirectArr, null, changeQuickRedirect, true, 11282, new Class[]{String.class, String.class, String.class}, Integer[].class);
        if (proxyResult.isSupported) {
            return (Integer[]) proxyResult.result;
        }
        // All three keys are computed up front and a blank input yields 0. Each comparison below
        // uses only keys whose strings passed the non-blank check.
        long fromKey = DateKeyParser.parseDateKey(from);
        long toKey = DateKeyParser.parseDateKey(to);
        long curKey = DateKeyParser.parseDateKey(cur);
        if (CommonUtils.isBlank(from) || from.equals("")) {
            if (CommonUtils.isBlank(to) || to.equals("")) {
                if (CommonUtils.isBlank(cur) || cur.equals("")) {
                    return null;
                }
                return DatePartsParser.parseDateParts(cur);
            } else if (CommonUtils.isBlank(cur) || cur.equals("")) {
                return DatePartsParser.parseDateParts(to);
            } else {
                if (curKey <= toKey) {
                    return DatePartsParser.parseDateParts(cur);
                }
                return DatePartsParser.parseDateParts(to);
            }
        } else if (CommonUtils.isBlank(to) || to.equals("")) {
            if (CommonUtils.isBlank(cur) || cur.equals("")) {
                return null;
            } else if (curKey >= fromKey) {
                return DatePartsParser.parseDateParts(cur);
            } else {
                return null;
            }
        } else if (CommonUtils.isBlank(cur) || cur.equals("")) {
            return DatePartsParser.parseDateParts(to);
        } else {
            // Both bounds are inclusive. For example, from 2016-11-01, to 2016-11-30 and cur
            // 2016-12-05 give curKey 20161205 > toKey 20161130, so {2016, 10, 30} is returned.
            if (curKey < fromKey || curKey > toKey) {
                return DatePartsParser.parseDateParts(to);
            }
            return DatePartsParser.parseDateParts(cur);
        }
    }
}
