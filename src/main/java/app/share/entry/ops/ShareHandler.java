/*
 * Contract for share handlers: send a request, report support and installation, and handle a
 * response intent.
 */
package app.share.entry.ops;

import android.content.Intent;

public interface ShareHandler {

    /**
     * 发起一次分享请求
     *
     * @param request 请求参数
     */
    boolean sendRequest(com.bytedance.sdk.open.aweme.d.a request);

    boolean isSupported();

    boolean isInstalled();

    boolean handleResponse(Intent intent, com.bytedance.sdk.open.aweme.c.a.a handler);
}
