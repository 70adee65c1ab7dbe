/*
 * Appends shared request parameters to a URL, signs it with the logged-in user's id and token,
 * and, for URLs that name the main host and carry an "ac=" parameter, encrypts everything after
 * the host and rewrites it as an "/api/v2" request. Control runs from
 * ApiUrlSigner.rewriteUrl(String) into appendSignature, which calls the private
 * rewriteUrl(StringBuilder), which calls isApiUrl. The static loginService and random are shared
 * by every call. Each method first asks PatchProxy, and when a patch reports support its result
 * replaces the method body.
 */
package com.obtara.module.core.api;

import android.net.Uri;
import android.text.TextUtils;

import com.tortavio.utils.SuperChecker;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.res.toast.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

/**
 * The base rewriteUrl() hands back the URL it was given; only ApiUrlSigner below adds parameters, a
 * signature and rewriting.
 */
public class UrlSigner implements com.android.volley.toolbox.UrlRewriter {
    /**
     * Robust patch redirect; while it is unset or reports no support, the methods run their own
     * bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Random random = new Random();

    /**
     * Looked up once from ARouter when the class loads; it can be null, so appendSignature checks
     * it before reading the user id and token.
     */
    private static LoginService loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation();

    @Override
    public String rewriteUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 15826, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        normalizeUrl(url);

        return url;
    }

    public static String normalizeUrl(String rawParams) {
        return rawParams;
    }

    public static class ApiUrlSigner extends UrlSigner {
        private static final String TAG = "c$a";
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Mutates urlBuffer in place; rewriteUrl(String) ignores the return value and relies on
         * the builder holding the final URL.
         */
        public static String appendSignature(StringBuilder urlBuffer) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{urlBuffer}, null, changeQuickRedirect, true, 15828, new Class[]{StringBuilder.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            String userId = "", token = "";
            // When the service is missing, neither value is filled in; when it exists, an empty id
            // or token is sent as "0".
            if (loginService != null) {
                userId = TextUtils.isEmpty(loginService.getUserId()) ? "0" : String.valueOf(loginService.getUserId());
                token = TextUtils.isEmpty(loginService.getToken()) ? "0" : loginService.getToken();
            }
            // The signature covers the URL only as it stood before "&secret" and "&_userinfo" were
            // appended.
            String sig = SuperChecker.encodeString(userId, token, urlBuffer.toString());

            try {
                // If UTF-8 encoding throws, the secret parameter is left off and the failure is
                // only logged.
                urlBuffer.append("&secret=" + URLEncoder.encode(sig, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CLog.d(TAG, e.getMessage());
            }
            urlBuffer.append("&_userinfo=" + random.nextInt());

            return rewriteUrl(urlBuffer);
        }

        private static boolean isApiUrl(String urlPath) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{urlPath}, null, changeQuickRedirect, true, 15830, new Class[]{String.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Both substrings may appear anywhere in the URL, query included.
            return urlPath.contains("mainhost.example") && urlPath.contains("ac=");
        }

        @Override
        public String rewriteUrl(String url) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 15827, new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            StringBuilder sb = new StringBuilder(url);
            sb.append(HttpApi.toQueryString(HttpApi.allParams()));
            // URLs containing the live host get the shared parameters but no signature, no random
            // value and no encryption.
            if (!url.contains("livehost.example")) {
                ApiUrlSigner.appendSignature(sb);
            }
            return super.rewriteUrl(sb.toString());
        }

        private static String rewriteUrl(StringBuilder urlBuffer) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{urlBuffer}, null, changeQuickRedirect, true, 15829, new Class[]{StringBuilder.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            String url = urlBuffer.toString();
            if (isApiUrl(url)) {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                String host = uri.getHost();
                String scheme = uri.getScheme();
                String newUrl;
                if (!TextUtils.isEmpty(path)) {
                    int idx = url.indexOf(path);
                    if (idx >= 0) {
                        String finalUrl = url.substring(idx + 1);
                        finalUrl = com.android.volley.s.URLParamsEncrypt.getInstance().encrypt(finalUrl);
                        if (!TextUtils.isEmpty(finalUrl)) {
                            newUrl = scheme + "://" + host + "/api/v2" + "?" + finalUrl;
                            // Overwrites the caller's builder so that rewriteUrl(String), which
                            // discards this return value, still sends the encrypted URL.
                            urlBuffer.replace(0, urlBuffer.length(), newUrl);
                            return newUrl;
                        }
                    }
                }

            } else {
                if (SdkConfig.logEnabled) {
                    ToastUtils.show(url + "未走KK加密");
                }
            }
            // Reached when the path is empty, the path is not found, or encryption returns empty;
            // the URL and builder then stay unencrypted.
            return url;
        }

    }
}
