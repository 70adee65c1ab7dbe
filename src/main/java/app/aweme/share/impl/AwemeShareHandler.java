package app.aweme.share.impl;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.client.AwemeClient;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import app.aweme.share.api.ShareHandler;

/**
 * The handler ShareManager.createHandler hands out: the app checks ask the Douyin package
 * (AwemeShareApi), results and share requests go to the open API.
 */
public class AwemeShareHandler implements ShareHandler {
    private final AwemeShareApi appCheck;
    private final DouYinOpenApi api;
    /** The sign-in launcher; ShareHandler declares no sign-in call. */
    private final AwemeClient client;

    public AwemeShareHandler(Activity activity, DouYinOpenApi api, AwemeClient client) {
        this.appCheck = new AwemeShareApi(activity);
        this.api = api;
        this.client = client;
    }

    @Override
    public boolean isAppInstalled() {
        return appCheck.isAppInstalled();
    }

    @Override
    public boolean isSupported() {
        return appCheck.isAppSupportShare();
    }

    @Override
    public boolean handleIntent(Intent data, IApiEventHandler callback) {
        return api.handleIntent(data, callback);
    }

    /** A request goes out only to a Douyin that supports sharing. */
    @Override
    public boolean sendRequest(Share.Request request) {
        return isSupported() && api.share(request);
    }
}
