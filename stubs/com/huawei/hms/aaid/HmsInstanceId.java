package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/**
 * Stand-in for the HMS push token service. HMS Core is not installed here, so getting a token
 * fails as it does on such a phone.
 */
public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(907135000, "HMS Core is not installed");
    }
}
