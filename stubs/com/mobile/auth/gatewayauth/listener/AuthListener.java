package com.mobile.auth.gatewayauth.listener;

/**
 * Stand-in for the carrier sign-in SDK's page listener (the SDK is closed and its library absent):
 * the page only holds one.
 */
public interface AuthListener {
}
