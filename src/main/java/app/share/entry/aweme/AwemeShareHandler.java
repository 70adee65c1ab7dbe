package app.share.entry.aweme;

import android.content.Context;

/**
 * Subclass that only fixes the package name it reports and passes the context to the base class
 * unchanged.
 */
public class AwemeShareHandler extends com.bytedance.sdk.open.aweme.b.b {

    public AwemeShareHandler(Context applicationContext) {
            super(applicationContext);
        }

        @Override
        public String getPackageName() {
            return "com.ss.android.ugc.aweme";
        }

}
