package app.aweme.share.api;

import android.content.Intent;

/**
 * Instances come from ShareManager.createHandler after a valid config is set.
 */
public interface ShareHandler {
   boolean isAppInstalled();

   boolean isSupported();

   boolean handleIntent(Intent data, com.bytedance.sdk.open.aweme.c.a.a callback);

   boolean sendRequest(com.bytedance.sdk.open.aweme.d.a request);

}
