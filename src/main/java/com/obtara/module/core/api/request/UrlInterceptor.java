/*
 * Rewrites request URLs before they are sent. The base rewriter returns each URL unchanged.
 * SecureUrlInterceptor appends the common user and device parameters and, for URLs not containing
 * "live.example", adds secret and _userinfo values built from the login state. When
 * JsonUtils.enabled is false, it then repacks URLs on the listed API hosts into a single /api/v2
 * query.
 */
package com.obtara.module.core.api.request;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortavio.utils.JNIUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.JsonUtils;
import com.obtara.common.service.login.service.LoginService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求注意：内部有操作V2处理
 */

public class UrlInterceptor implements com.android.volley.toolbox.UrlRewriter {

    /**
     * Resolved once, when the class loads. signRequest checks it for null and falls back to empty
     * strings.
     */
    private static LoginService loginService;

    static {
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    /**
     * Passes the URL through normalize. Subclasses finish by calling super.a, so they go through
     * the same step.
     */
    @Override
    public String a(String url) {

        return normalize(url);
    }

    /**
     * Currently returns the input as-is.
     */
    public static String normalize(String url) {
        return url;
    }


    /**
     * 安全域名拦截器 (请求通用处理如sign签名)
     */
    public static class SecureUrlInterceptor extends UrlInterceptor {
        private static final String TAG = "b$a";

        @Override
        public String a(String url) {
            StringBuilder signBuilder = new StringBuilder(url);
            signBuilder.append(BaseApi.encodeParams(BaseApi.getAllParams()));
            // URLs containing "live.example" get the common params but no secret, no _userinfo and
            // no V2 rewrite.
            if (!url.contains("live.example")) {
                signRequest(signBuilder);
            }
            String normalizeUrl = signBuilder.toString();
            return super.a(normalizeUrl);
        }

        public static String signRequest(StringBuilder signBuilder) {
            String curUId = "";
            String vtoken = "";
            if (loginService != null) {
                // An empty user id or session token is sent as "0". If loginService is null, both
                // stay "".
                curUId = TextUtils.isEmpty(loginService.getUserId()) ? "0" : String.valueOf(loginService.getUserId());
                vtoken = TextUtils.isEmpty(loginService.getSessionToken()) ? "0" : loginService.getSessionToken();
            }
            // The secret is computed over the URL plus common params before anything else is
            // appended.
            String tempS = JNIUtils.a(curUId, vtoken, signBuilder.toString());// 计算secret
            try {
                signBuilder.append("&secret=" + URLEncoder.encode(tempS, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CLog.d(TAG, e.getMessage());
            }

            // _userinfo is computed over the string that already includes the secret, so these two
            // appends must stay in this order.
            signBuilder.append("&_userinfo=" + JNIUtils.getUserInfo(signBuilder.toString(), curUId, vtoken));
            /**
             * 未开启时转换为V2请求结构
             */
            return JsonUtils.enabled ? signBuilder.toString() : rewriteToApiV2(signBuilder);
        }

        /**
         * 将非V2请求，转换为V2结构
         */
        private static String rewriteToApiV2(StringBuilder signBuilder) {
            String url = signBuilder.toString();
            // Any other URL prefix is returned unchanged.
            if (url.startsWith("http://api.service.example") || url.startsWith("https://api.service.example") || url.startsWith("https://cdn.service.example")) { //只对指定域名生效
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                String host = uri.getHost();
                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(path)) {
                    int pos;
                    if ((pos = url.indexOf(path)) >= 0) {
                        String queryString = signBuilder.substring(pos + 1);
                        String v2Packet = com.android.volley.s.URLParamsEncrypt.getInstance().encrypt(queryString); // 生成V2报文
                        // If encryption returns an empty string, the signed URL is returned
                        // unchanged.
                        if(!TextUtils.isEmpty(v2Packet)) {
                            url = scheme + "://" + host + "/api/v2" + "?" + v2Packet;
                            signBuilder.replace(0, signBuilder.length(), url);
                        }
                    }
                }
            }
            return url;
        }
    }
}
