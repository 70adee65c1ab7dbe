/*
 * Formats one log record as a line with a level letter, local date-time with milliseconds, thread
 * name, tag and message. When a Throwable is given, its stack trace follows.
 */
package app.logging;

import android.text.format.Time;
import android.util.Log;

public final class LogFormatter {
	public static final LogFormatter INSTANCE = new LogFormatter();

	public String format(int logLevel, Thread th, long t, String tag, String msg, Throwable tw) {
		// Milliseconds are padded to three digits, so 7 ms gives ".007" and 45 ms gives ".045".
		long m = t % 1000L;
		Time tz = new Time();
		tz.set(t);
		StringBuilder builder = new StringBuilder();
		builder.append(levelName(logLevel)).append('/');
		builder.append(tz.format("%Y-%m-%d %H:%M:%S")).append('.');
		if (m < 10L) {
			builder.append("00");
		} else if (m < 100L) {
			builder.append('0');
		}
		builder.append(m).append(' ');
		builder.append('[');
		if (th == null) {
			builder.append("N/A");
		} else {
			builder.append(th.getName());
		}
		builder.append(']');
		builder.append('[').append(tag).append(']');
		builder.append(' ');
		builder.append(msg).append('\n');
		if (tw != null) {
			builder.append("* Exception : \n");
			String s0 = Log.getStackTraceString(tw);
			builder.append(s0).append('\n');
		}
		return builder.toString();
	}

	// levels are bit flags: 1, 2, 4, 8, 16, 32
	public final String levelName(int level) {
		// Only the exact single-bit values map to a letter. Combined flags or any other value give
		// "-".
		switch(level) {
		case 1:
			return "V";
		case 2:
			return "D";
		case 4:
			return "I";
		case 8:
			return "W";
		case 16:
			return "E";
		case 32:
			return "A";
		default:
			return "-";
		}
	}
}
