package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier sign-in SDK's token listener (the SDK is closed and its library absent):
 * the SDK's task runner only holds one.
 */
public interface TokenResultListener {
}
