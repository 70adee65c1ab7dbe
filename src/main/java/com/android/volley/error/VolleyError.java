/*
 * Base exception for request failures, holding the optional network response, a raw response
 * string, an error log and a numeric errorType. Every constructor calls the overridable init
 * before assigning networkResponse, so each subclass sets its own errorType there. toastError
 * shows the ErrorMessages text as a short toast unless the error matches one of two access codes.
 */
package com.android.volley.error;

import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.jess.arms.utils.ArmsUtils;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;
    public String responseString;
    private String errorLog;
    /**
     * @see -1: 网络异常
     * @see -2: 服务器繁忙
     * @see -3: 请求超时
     * @see -4：连接超时
     * @see -5：响应解析错误
     */
    public int errorType;

    public VolleyError() {
        init();
        networkResponse = null;
    }

    /**
     * Runs inside each constructor while the object is still being built, so an override must not
     * rely on subclass fields, which are not yet initialised at that point.
     */
    public void init() {
        errorType = 0;
    }

    public VolleyError(NetworkResponse response) {
        init();
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        init();
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        init();
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        init();
        networkResponse = null;
    }

    public String getErrorLog() {
        return errorLog;
    }

    public void setErrorLog(String errorLog) {
        this.errorLog = errorLog;
    }

    public void toastError() {
        // Two checks suppress the toast. The first is a resolved message equal to
        // ACCESS_TOKEN_INVALID, as an ActionError's text can be. The second is a raw message
        // matching either code regardless of case. In every other case the ErrorMessages text is
        // shown using the application context.
        if ("ACCESS_TOKEN_INVALID".equals(
                ErrorMessages.getErrorMessage(ArmsUtils.getContext(), this))) {
            // 忽略ACCESS_TOKEN_INVALID
            return;
        }

        if ("ACCESS_TOKEN_INVALID".equalsIgnoreCase(getMessage())
                || "ACCESS_USER_FORBIDDEN".equalsIgnoreCase(
                getMessage())) {
            // 这两种错误码不弹提示
        } else {
            Toast.makeText(ArmsUtils.getContext(),
                    ErrorMessages.getErrorMessage(ArmsUtils.getContext(),
                            this), Toast.LENGTH_SHORT).show();
        }
    }
}
