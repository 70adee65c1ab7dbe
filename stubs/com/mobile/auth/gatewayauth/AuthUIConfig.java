package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier sign-in SDK's page settings (the SDK is closed and its library absent):
 * the page only holds one; the app styles its one-tap page through the Umeng stand-in.
 */
public class AuthUIConfig {
}
