/*
 * Keeps one share configuration and builds share handlers from it. setConfig rejects a null config
 * or an empty app id, returning false and keeping any earlier config. createHandler reads
 * config.appId, so a successful setConfig must come first.
 */
package app.aweme.share;

import android.app.Activity;
import android.text.TextUtils;

import app.aweme.share.api.ShareHandler;
import app.aweme.share.impl.AwemeShareHandler;

import com.bytedance.sdk.open.aweme.client.AwemeClient;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class ShareManager {
  private static ShareConfig config;

  public static boolean setConfig(ShareConfig cfg) {
    if (cfg == null || TextUtils.isEmpty(cfg.appId)) {
      return false;
    }
    config = cfg;
    return true;
  }

  public static ShareHandler createHandler(Activity activity) {
    DouYinOpenApi api = new DouYinOpenApi(activity, config.appId);
    AwemeClient client = new AwemeClient(activity,config.appId);
    return new AwemeShareHandler(activity, api,client);
  }
}
