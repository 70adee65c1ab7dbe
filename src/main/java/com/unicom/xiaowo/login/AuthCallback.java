package com.unicom.xiaowo.login;

/**
 * 结果回调，这里只回调string类型
 */
public interface AuthCallback {
    /**
     * @param result 结果字符串
     */
    void onResult(String result);

}
