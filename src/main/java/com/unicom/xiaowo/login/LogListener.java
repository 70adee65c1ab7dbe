package com.unicom.xiaowo.login;

public interface LogListener {

    /**
     * @param tag 日志标识
     * @param log 输出内容
     *            输出日志
     */
    void log(String tag, String log);

    /**
     * @param tag 日志标识
     * @param log 输出内容
     * @param e   输出异常消息
     *            输出错误信息
     */
    void logError(String tag, String log, Throwable e);

}
