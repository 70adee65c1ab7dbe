/*
 * Keeps one share configuration in a static field and builds share handlers from it for a host
 * activity.
 */
package app.share.entry;

import android.app.Activity;
import android.text.TextUtils;

import app.share.entry.aweme.AwemeShareHandlerImpl;
import app.share.entry.ops.ShareHandler;

import com.bytedance.sdk.open.aweme.d.d;

public class ShareManager {


    /**
     * Set only by setConfig, which rejects a null config or an empty key; until then it stays
     * null.
     */
    private static ShareConfig config;

    /**
     * @param config1 配置
     * @return 配置为 null 或 client key 为空时返回 false，其它情况下返回 true。
     */
    public static boolean setConfig(ShareConfig config1) {
        if (config1 == null || TextUtils.isEmpty(config1.appId)) {
            return false;
        } else {
            config = config1;
            return true;
        }
    }

    /**
     * 创建 handler
     */
    public static ShareHandler createHandler(Activity host) {

        // setConfig must have succeeded first, because with no config the read of config.appId
        // throws NullPointerException. Both objects below are built from the same host and app id.
        com.bytedance.sdk.open.aweme.a.a awemeApi =
                new com.bytedance.sdk.open.aweme.a.a(host, config.appId);


        d request = new d(host, config.appId);
        ShareHandler handler = new AwemeShareHandlerImpl(host, awemeApi, request);
        return handler;
    }


}
