package com.mobile.auth.gatewayauth.model;

/** Stand-in for a request model of the carrier sign-in SDK (closed): only its signer names it. */
public class VaildRequest {
}
