package com.obtara.module.room.mvp.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obtara.common.res.room.RoomState;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.api.HttpApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 房间内webView通用处理类
 */

public class RoomWebController {

    public static ChangeQuickRedirect changeQuickRedirect;
    private WebView webView;

    /**
     * URLs already loaded through loadUrl or registered by page script; loadUrl skips any URL
     * found here. The shown code only adds entries, so loadUrl loads each distinct final URL at
     * most once per controller.
     */
    private List<String> loadedUrls = new ArrayList<>(1);

    private Context context;
    private boolean allowExtraHost = false;
    /**
     * Written by onPageStarted on the UI thread and read by getDefaultParams on the JavaScript
     * bridge thread; volatile makes the latest write visible to that thread.
     */
    private volatile String currentPageUrl;

    @SuppressLint("SetJavaScriptEnabled")
    public void init(final FrameLayout containerParent, FragmentActivity activity) {
        // When the Robust patch proxy handles the call, no WebView is created, and the other
        // methods depend on webView being set here.
        if (PatchProxy.proxy(new Object[]{containerParent, activity}, this, changeQuickRedirect, false, 27125, new Class[]{FrameLayout.class, FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = activity;
        webView = new WebView(activity.createConfigurationContext(new Configuration()));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);// 使用localStorage则必须打开
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.clearView();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // This setting exists only from API 21; ALWAYS_ALLOW lets an HTTPS page load HTTP
            // subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        containerParent.addView(webView);
        containerParent.setBackgroundColor(Color.TRANSPARENT);

        // Registered before any page is loaded, so the first page can already call the bridge.
        addJsBridge();

        webView.setWebViewClient(new WebViewClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded as each page starts, so getDefaultParams checks the page now loading
                // rather than the last URL passed to loadUrl.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, request}, this, changeQuickRedirect, false, 27130, new Class[]{WebView.class, WebResourceRequest.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // A URL containing clawWebViewClose() hides the whole container; returning false
                // lets the WebView go on to load that URL itself.
                if (!CommonUtils.isNull(request.getUrl()) && request.getUrl().toString().contains("clawWebViewClose()")) {
                    containerParent.setVisibility(View.GONE);
                    return false;
                }
                // Every other non-null URL goes to loadUrl and returns true, so the WebView does
                // not navigate by itself. loadUrl may route the URL to ARouter, add parameters to
                // it, or ignore it because it was already loaded.
                if (!CommonUtils.isNull(request.getUrl())) {
                    loadUrl(request.getUrl().toString());
                    return true;
                }
                return false;
            }
        });
    }

    public void addJsBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int version = Build.VERSION.SDK_INT;
        if (version >= 16) {
            // Page script sees the bridge as the global object tortavioCaller.
            webView.addJavascriptInterface(new JsBridge(), "tortavioCaller");
        }
    }

    public void loadRoom(SessionInfo sessionInfo) {
        if (PatchProxy.proxy(new Object[]{sessionInfo}, this, changeQuickRedirect, false, 27127, new Class[]{SessionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without session or room info the bare URL loads. For example, session id 123 gives
        // room-h5?roomid=123, and loadUrl then appends the app parameters with &.
        String roomUrl = "https://room.app-site.example/baofang/room-h5";
        if (!CommonUtils.isNull(sessionInfo) && !CommonUtils.isNull(sessionInfo.getRoomInfo())) {
            roomUrl += "?roomid=" + sessionInfo.getRoomInfo().getSessionId();
        }
        loadUrl(roomUrl);
    }

    /**
     * An inner class, so its methods reach the owning controller's loadedUrls, currentPageUrl and
     * allowExtraHost; WebView calls these methods on a background thread.
     */
    public class JsBridge {

        public static ChangeQuickRedirect changeQuickRedirect;

        @JavascriptInterface
        public void addUrlCache(String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 27131, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Null or empty URLs are ignored. A URL added here is later skipped by loadUrl, and a
            // duplicate is stored again because the list is not checked first.
            if (!TextUtils.isEmpty(url)) {
                loadedUrls.add(url);
            }
        }

        @JavascriptInterface
        public String getDefaultParams() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27132, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            // Read once, so the null check and the parse use the same value even if onPageStarted
            // changes the field meanwhile.
            String pageUrl = currentPageUrl;
            String pageHost = pageUrl != null ? Uri.parse(pageUrl).getHost() : null;
            // Returns an empty JSON object unless the host is app-site.example or a subdomain of
            // it, or partner-site.example when allowExtraHost is set. A null URL, or one without a
            // host, gives a null host and so {}.
            if (!isHostOf(pageHost, "app-site.example")
                    && !(allowExtraHost && isHostOf(pageHost, "partner-site.example"))) {
                return "{}";
            }
            return new Gson().toJson(HttpApi.allParams());
        }
    }

    /**
     * Case-insensitive match of the domain itself or any subdomain. For app-site.example,
     * Room.App-Site.example and a.app-site.example match, but xapp-site.example does not, because
     * the suffix must begin with a dot. The domain argument must be lowercase.
     */
    private static boolean isHostOf(String host, String domain) {
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(java.util.Locale.ROOT);
        return lowerHost.equals(domain) || lowerHost.endsWith("." + domain);
    }

    private void loadUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 27128, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("claw://")) {
            try {
                ARouter.getInstance().build(Uri.parse(url)).navigation(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        Uri parsedUri = Uri.parse(url);
        String parsedHost = parsedUri != null ? parsedUri.getHost() : null;
        boolean partnerHost = allowExtraHost && isHostOf(parsedHost, "partner-site.example");
        boolean appHost = isHostOf(parsedHost, "app-site.example");
        if (partnerHost || appHost) {
            // Partner hosts always get the parameters. App hosts get them only when the URL lacks
            // ac=android, so a URL that already went through this step does not get them twice.
            if (partnerHost || (appHost && !url.contains("ac=android"))) {
                //如果包全局参数
                StringBuilder baseParamsUrl = new StringBuilder(url);
                baseParamsUrl.append(baseParamsUrl.indexOf("?") != -1 || baseParamsUrl.indexOf("&") != -1 ? "&" : "?")
                        .append("ac=android")
                        .append(HttpApi.queryString())
                        .append("&device=" + Build.BRAND + Build.MODEL);
                url = baseParamsUrl.toString();
            }
        }
        // Checked against the URL after the parameters are added, so it matches entries stored by
        // earlier calls.
        if (!loadedUrls.contains(url)) {
            Map<String, String> extraHeaders = new HashMap<>(1);
            // Sends the current page as Referer when there is one; the first load has none.
            if (webView.getUrl() != null) {
                extraHeaders.put("Referer", webView.getUrl());
            }
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                // For a wx.tenpay.com URL with a prepay_id parameter, loads a small HTML page
                // whose script redirects to the URL, with the current page as base URL.
                if (host.contains("wx.tenpay.com") && queryParameterNames.contains("prepay_id")) {
                    //微信支付
                    String baseUrl = webView.getUrl();
                    String data = "<script>window.location.href=\"" + url + "\";</script>";
                    webView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
                    // Each WebView load here is paired with the matching
                    // SensorsDataAutoTrackHelper call using the same arguments.
                    SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, baseUrl, data, "text/html", "utf-8", null);
                } else {
                    webView.loadUrl(url, extraHeaders);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, url, extraHeaders);
                    Log.d("roomH5", url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                webView.loadUrl(url, extraHeaders);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url, extraHeaders);
                Log.d("roomH5", url);

            }
            // Recorded after every path, including the payment redirect and the fallback, so this
            // final URL is not loaded again.
            loadedUrls.add(url);
        }
    }
}
