package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/** Stand-in (Douyin open SDK): receives requests and results from the Douyin app. */
public interface IApiEventHandler {
    void onReq(BaseReq request);

    void onResp(BaseResp response);

    void onErrorIntent(Intent intent);
}
