/*
 * Callback pair: onResult receives JSON data, and onError receives an error string.
 */
package com.mobile.auth.gatewayauth;

public interface AuthResultCallback {

    void onResult(String jsonData);

    void onError(String result);
}
