/*
 * Turns a year-month-day birthday into a person's age in whole years, measured against the device
 * clock. It gives an empty string when the text can't be split into three numbers or when the age
 * would be negative.
 */
package app.lib.birthday.age;

import java.util.Calendar;

/**
 * Age shown beside a birthday ("yyyy-MM-dd"): "18岁"; "" when the date can't be read.
 */
public final class AgeUtils {
    private AgeUtils() {
    }

    public static String getAgeText(String birthday) {
        if (birthday == null) {
            return "";
        }
        // Only the outer spaces are trimmed, so a part with spaces inside makes parseInt throw,
        // and the catch returns "".
        String[] parts = birthday.trim().split("-");
        if (parts.length != 3) {
            return "";
        }
        try {
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            // Calendar months count from 0, so 1 is added to compare with the parsed month.
            int nowMonth = now.get(Calendar.MONTH) + 1;
            // The age drops by one when this year's birthday is still ahead: born month 6 day 15,
            // checked on month 6 day 14, gives the year difference minus one.
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return age < 0 ? "" : age + "岁";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
