/*
 * Callbacks a dispatcher invokes once a Bundle has become an auth or share request, plus one that
 * takes a raw Intent.
 */
package com.bytedance.sdk.open.aweme.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.core.model.AuthRequest;
import com.bytedance.sdk.open.aweme.core.model.ShareRequest;

/**
 * 处理授权结果、以及share结果
 */
public interface ResponseHandler {

    void handleAuthRequest(AuthRequest authRequest);

    void handleShareRequest(ShareRequest shareRequest);

    void handleIntent(Intent intent);

}
