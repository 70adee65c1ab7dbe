package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Stand-in for Sensors Analytics' auto-track hooks (SDK not served). The SDK's build plugin
 * puts these calls into click handlers and after WebView loads; here they record nothing.
 */
public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
    }

    public static void loadUrl2(WebView webView, String url) {
    }

    public static void loadUrl2(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
    }

    public static void loadDataWithBaseURL2(WebView webView, String baseUrl, String data, String mimeType,
                                            String encoding, String historyUrl) {
    }
}
