/*
 * Supplies TLS pieces for HTTPS clients: a socket factory whose SSLContext holds one trust
 * manager, a hostname verifier, and that trust manager itself. The trust manager forwards every
 * certificate check to the platform's default X509 trust manager, and the verifier forwards to
 * HttpsURLConnection's default verifier, so both accept what the platform accepts. Each public
 * static method first goes through PatchProxy. getSslSocketFactory and createTrustManager each
 * build a new TrustAllManager, so two calls yield distinct instances.
 */
package com.obtara.common.sdk.ssl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @Description: 使用系统默认的ssl证书与主机名校验
 */
public class SslTrustHelper {
    /**
     * Static, and passed with a null receiver and the static flag set because every method here is
     * static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SSLSocketFactory getSslSocketFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9594, new Class[0], SSLSocketFactory.class);
        if (result.isSupported) {
            return (SSLSocketFactory) result.result;
        }
        try {
            // Any failure from getInstance or init is wrapped in a RuntimeException, so callers
            // handle no checked exception.
            SSLContext sslcontext = SSLContext.getInstance("SSL");
            sslcontext.init(null, createTrustManagers(), new SecureRandom());
            return sslcontext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    public static HostnameVerifier allowAllHostnameVerifier() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9596, new Class[0], HostnameVerifier.class);
        if (result.isSupported) {
            return (HostnameVerifier) result.result;
        }
        // The default verifier is fetched on each verify call, so a later
        // HttpsURLConnection.setDefaultHostnameVerifier change takes effect.
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        };
    }

    public static X509TrustManager createTrustManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9597, new Class[0], X509TrustManager.class);
        if (result.isSupported) {
            return (X509TrustManager) result.result;
        }
        // Each call constructs a fresh delegate from TrustManagerFactory, which may throw
        // IllegalStateException.
        return new TrustAllManager();
    }

    private static TrustManager[] createTrustManagers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9595, new Class[0], TrustManager[].class);
        if (result.isSupported) {
            return (TrustManager[]) result.result;
        }
        return new TrustManager[]{createTrustManager()};
    }

    /**
     * All three overrides forward to delegate, so a CertificateException from the platform check
     * propagates unchanged to the caller.
     */
    public final static class TrustAllManager implements X509TrustManager {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final X509TrustManager delegate;

        /**
         * Private, so instances come only through createTrustManager.
         */
        private TrustAllManager() {
            delegate = defaultTrustManager();
        }

        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Passing a null KeyStore makes the factory use the system default trust store;
                // the first X509TrustManager found is returned.
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            // Reached only when the factory returns no X509TrustManager at all.
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }
    }

}
