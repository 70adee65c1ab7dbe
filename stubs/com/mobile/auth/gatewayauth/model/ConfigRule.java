package com.mobile.auth.gatewayauth.model;

/** Stand-in for the carrier sign-in SDK's switch rules (the SDK is closed): no rule is set. */
public class ConfigRule {
}
