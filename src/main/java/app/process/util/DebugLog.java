package app.process.util;

/**
 * Callers still build the message string before it is discarded.
 */
public class DebugLog {

	// Both methods intentionally do nothing.
	public static void logDebug(String msg) {
	}

	public static void logWarn(String msg) {
	}
	
}
