/*
 * Reads type, error code and message from a Douyin result's extras.
 */
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/** Stand-in (Douyin open SDK): a result from the Douyin app (type 2: sign-in, 4: share). */
public class BaseResp {
    public static final String KEY_TYPE = "_bytedance_params_type";
    public static final String KEY_ERROR_CODE = "_bytedance_params_error_code";
    public static final String KEY_ERROR_MSG = "_bytedance_params_error_msg";
    public int errorCode;
    public String errorMsg;
    private final int type;

    public BaseResp(Bundle extras) {
        type = extras.getInt(KEY_TYPE);
        errorCode = extras.getInt(KEY_ERROR_CODE);
        errorMsg = extras.getString(KEY_ERROR_MSG);
    }

    public int getType() {
        return type;
    }
}
