package app.report.util;

/**
 * Helpers of the report client.
 */
public class ReportUtils {

    /** Null, empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
