/*
 * Pairs a code with a message, both set only in the constructor; with getters but no setters,
 * neither changes afterward.
 */
package com.obtara.common.service.status;

import com.meituan.robust.ChangeQuickRedirect;

public class StatusResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private String message;

    public StatusResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
