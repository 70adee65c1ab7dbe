/*
 * SDK check helper subclass whose only change is a fixed target package name returned from
 * getPackageName.
 */
package app.aweme.share.impl;

import android.content.Context;

import com.bytedance.sdk.open.aweme.common.impl.BaseCheckHelperImpl;

public class AwemeShareApi extends BaseCheckHelperImpl {
    public AwemeShareApi(Context context) {
        super(context);
    }

    @Override
    public String getPackageName() {
        return "com.ss.android.ugc.aweme";
    }
}
