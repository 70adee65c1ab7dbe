/*
 * Rewrites each outgoing URL before it is sent. The base rewriter returns the URL unchanged.
 * SignatureUrlSigner, which ApiClient installs on its HTTP stack, appends BaseApi's auth and
 * device parameters. Except for URLs containing the partner host string, it then adds a secret
 * computed from user id, token and the URL so far, plus a random _userinfo value. Outside debug
 * builds, URLs on the API or media hosts are further replaced by an encrypted /api/v2 form.
 */
package com.obtara.module.core.api.base;

import android.net.Uri;
import android.text.TextUtils;

import com.tortavio.utils.SuperChecker;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.service.login.service.LoginService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class UrlSigner implements com.android.volley.toolbox.UrlRewriter {
    public static Random random = new Random();
    private static LoginService loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation();

    public String rewriteUrl(String originalUrl) {
        return UrlSigner.normalizeUrl(originalUrl);
    }

    public static String normalizeUrl(String originalUrl) {
        return originalUrl;
    }


    public static class SignatureUrlSigner extends UrlSigner {
        private static final String TAG = "c$a";

        public static String appendSignature(StringBuilder result) {
            String userId = "";
            String token = "";

            if (loginService != null) {
                // A missing user id or token becomes "0". If the login service is absent, both
                // stay empty strings.
                userId = TextUtils.isEmpty(loginService.getUserId()) ? "0" : String.valueOf(loginService.getUserId());
                token = !TextUtils.isEmpty(loginService.getToken()) ? loginService.getToken() : "0";
            }

            // The secret covers the URL as it is at this point, so the _userinfo value appended
            // after it is not part of the input.
            String temp = SuperChecker.encodeString(userId, token, result.toString());

            try {
                result.append("&secret=" + URLEncoder.encode(temp, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CLog.d(TAG, e.getMessage());
            }

            // A random int, possibly negative, e.g. &_userinfo=-42.
            result.append("&_userinfo=" + random.nextInt());
            if (!GlobalConfig.isDebug) {
                // The argument is still the caller's builder. The replace inside rewriteApiUrl is
                // what carries the rewrite back, because rewriteUrl() reads its builder rather than this
                // return value.
                result = new StringBuilder(rewriteApiUrl(result));
            }
            return result.toString();
        }

        public String rewriteUrl(String originalUrl) {
            StringBuilder result = new StringBuilder(originalUrl);
            result.append(BaseApi.toQueryString(BaseApi.getAllParams()));
            if (!originalUrl.contains("partner.example")) {
                appendSignature(result);
            }
            originalUrl = result.toString();
            super.rewriteUrl(originalUrl);
            return originalUrl;
        }

        private static String rewriteApiUrl(StringBuilder result) {

            String encryptedResult = result.toString();
            if (encryptedResult.startsWith("http://api.service.example") || encryptedResult.startsWith("https://api.service.example") || encryptedResult.startsWith("https://media.service.example")) {
                Uri originUri = Uri.parse(encryptedResult);
                String path = originUri.getPath();
                String host = originUri.getHost();
                String scheme = originUri.getScheme();
                if (!TextUtils.isEmpty(path)) {
                    // Everything after the path's leading slash becomes the encrypted query. For
                    // path /index.php followed by ?ac=x&v=1, q is index.php?ac=x&v=1.
                    int idx = encryptedResult.indexOf(path);
                    if (idx >= 0) {
                        String q = encryptedResult.substring(idx + 1);
                        String encodeAction = com.android.volley.s.URLParamsEncrypt.getInstance().encrypt(q);
                        // An empty encryption result leaves the URL as it was.
                        if (!TextUtils.isEmpty(encodeAction)) {
                            encryptedResult = scheme + "://" + host + "/api/v2?" + encodeAction;
                            result.replace(0, result.length(), encryptedResult);
                        }
                    }
                }
            }

            return encryptedResult;
        }
    }
}
