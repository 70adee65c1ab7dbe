/*
 * Turns an incoming Bundle into a typed request and passes it to a ResponseHandler: type 3 builds
 * an AwemeAuthRequest, and type 4 builds an AwemeShareRequest.
 */
package com.bytedance.sdk.open.aweme.client;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.handler.RequestDispatcher;
import com.bytedance.sdk.open.aweme.handler.ResponseHandler;

/**
 * 解析来自抖音的response请求
 */
public class AwemeDispatcher implements RequestDispatcher {

    public AwemeDispatcher() {

    }

    /**
     * Returns true only when the type is 3 or 4 and the rebuilt request passes isValid. A null
     * bundle or handler, any other type, or an invalid request returns false and calls no handler
     * method.
     */
    @Override
    public boolean dispatch(int requestType, Bundle requestBundle,
                            ResponseHandler responseHandler) {

        if (requestBundle == null || responseHandler == null) {
            return false;
        }

        if (requestType == 3) {
            AwemeAuthRequest authRequest = new AwemeAuthRequest(requestBundle);
            if (authRequest.isValid()) {
                responseHandler.handleAuthRequest(authRequest);
                return true;
            }
        } else if (requestType == 4) {
            AwemeShareRequest shareRequest = new AwemeShareRequest(requestBundle);
            if (shareRequest.isValid()) {
                responseHandler.handleShareRequest(shareRequest);
                return true;
            }
        }
        return false;
    }

}
