package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

/**
 * Stand-in for the HMS push messaging client. HMS Core is not installed here: topic calls finish
 * failed, as they do on such a phone.
 */
public class HmsMessaging {
    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public boolean isAutoInitEnabled() {
        return false;
    }

    public Task<Void> subscribe(String topic) {
        return new Task<>(new ApiException(907135000, "HMS Core is not installed"));
    }

    public Task<Void> unsubscribe(String topic) {
        return new Task<>(new ApiException(907135000, "HMS Core is not installed"));
    }
}
