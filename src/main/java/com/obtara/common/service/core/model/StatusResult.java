/*
 * Pairs a status code with a message. Both are set once in the constructor and have no setters.
 */
package com.obtara.common.service.core.model;

public class StatusResult {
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
