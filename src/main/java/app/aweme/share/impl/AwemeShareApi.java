package app.aweme.share.impl;

import android.content.Context;

public class AwemeShareApi extends com.bytedance.sdk.open.aweme.b.b {
    public AwemeShareApi(Context context) {
        super(context);
    }

    /**
     * Returns a fixed target package name, overriding whatever the parent class returns.
     */
    @Override
    public String getPackageName() {
        return "com.ss.android.ugc.aweme";
    }
}
