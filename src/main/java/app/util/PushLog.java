/*
 * Logging entry points for push code; both methods discard their message.
 */
package app.util;

// 推送日志，当前不输出
public class PushLog {


    public static void info(String msg) {
    }

    public static void debug(String msg) {
    }
}
