package com.bytedance.sdk.open.aweme.common.model;

/** Stand-in (Douyin open SDK): a request from the Douyin app. */
public class BaseReq {
}
