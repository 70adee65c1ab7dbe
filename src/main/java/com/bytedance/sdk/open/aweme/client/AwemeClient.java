/*
 * Builds an explicit Intent for another installed app's entry activity and starts it from the
 * stored Context. launchAweme first validates its inputs. It then reads the target's declared SDK
 * version through AwemeUtils.getSdkVersion and copies the auth request into the Bundle only when
 * that version is 3 or more. After that it adds the caller's key, package, SDK version, default
 * entry, extras and open-SDK identity, and calls startActivity.
 */
package com.bytedance.sdk.open.aweme.client;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.handler.RequestDispatcher;
import com.bytedance.sdk.open.aweme.util.AwemeUtils;

import java.util.ArrayList;
import java.util.List;

public class AwemeClient {

    private Context context;
    private List<RequestDispatcher> dispatchers;
    private String clientKey;

    public AwemeClient(Context context, final String clientKey) {
        this.dispatchers = new ArrayList<RequestDispatcher>();
        this.context = context;
        this.clientKey = clientKey;

        dispatchers.add(new AwemeDispatcher());
    }

    /**
     * Returns false on an empty package name, a null request or context, an invalid request, or
     * when startActivity throws; returns true once the Intent has been handed to the system.
     */
    public boolean launchAweme(String callerEntry, String awemePackageName,
                               String sdkName, AwemeAuthRequest authRequest,
                               String versionEntry, String openSdkName,
                               String openSdkVersion) {

        if (TextUtils.isEmpty(awemePackageName)) {
            return false;
        }

        if (authRequest == null) {
            return false;
        }

        if (this.context == null) {
            return false;
        }

        if (!authRequest.isValid()) {
            return false;
        }

        Bundle requestBundle = new Bundle();

        // versionEntry is joined to the package name to name the activity whose metadata holds the
        // version; a result of -1 (package not installed, no such activity, no metadata) skips
        // fillBundle.
        int sdkVersion = AwemeUtils.getSdkVersion(this.context, awemePackageName, versionEntry);
        if (sdkVersion >= 3) {
            authRequest.fillBundle(requestBundle);
        }

        // Written after fillBundle, so these keys overwrite any same-named keys the request put
        // there.
        requestBundle.putString("_aweme_open_sdk_params_client_key", this.clientKey);
        requestBundle.putString("_aweme_open_sdk_params_caller_package", this.context.getPackageName());
        requestBundle.putString("_aweme_open_sdk_params_caller_sdk_version", "1");

        if (TextUtils.isEmpty(authRequest.callerLocalEntry)) {
            // Default entry used when the request names none, e.g. package "com.app" with
            // callerEntry "Entry" gives "com.app.Entry".
            requestBundle.putString("_aweme_open_sdk_params_caller_local_entry", this.context.getPackageName() + "." + callerEntry);
        }

        Bundle extraBundle = authRequest.extras;
        if (extraBundle != null) {
            // 包装在自己的 extras 中
            requestBundle.putBundle("_bytedance_params_extra", extraBundle);
        }
        requestBundle.putString("_aweme_params_caller_open_sdk_name", openSdkName);
        requestBundle.putString("_aweme_params_caller_open_sdk_version", openSdkVersion);

        Intent intent = new Intent();
        // The activity class is a fixed prefix plus sdkName; awemePackageName only picks the
        // package that owns it.
        intent.setComponent(new ComponentName(awemePackageName, buildActivityName(awemePackageName, sdkName)));
        intent.putExtras(requestBundle);

        // 非 Activity 的 context 启动 Activity 时需要加 FLAG_ACTIVITY_NEW_TASK
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        try {
            this.context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private String buildActivityName(String packageName, String name) {
        return "com.ss.android.ugc.aweme." + name;
    }

}
