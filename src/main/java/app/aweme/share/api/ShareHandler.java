/*
 * Share operations: install and support checks, passing result intents to an event callback, and
 * sending share requests.
 */
package app.aweme.share.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public interface ShareHandler {
   boolean isAppInstalled();

   boolean isSupported();

   boolean handleIntent(Intent data, IApiEventHandler callback);

   boolean sendRequest(Share.Request request);

}
