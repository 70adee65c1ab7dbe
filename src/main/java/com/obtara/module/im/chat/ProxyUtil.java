/*
 * Reports whether an HTTP proxy is configured, by reading its host and port from the platform and
 * requiring both to be present.
 */
package com.obtara.module.im.chat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ProxyUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isProxySet(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 18345, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String proxyAddress;
        int proxyPort;
        // From API 14 on, the values come from the JVM system properties; older versions ask
        // android.net.Proxy with the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port becomes -1 and so counts as not set, while a non-numeric port string
            // makes Integer.parseInt throw NumberFormatException out of this method.
            if (portStr == null) {
                portStr = "-1";
            }
            proxyPort = Integer.parseInt(portStr);
        } else {
            proxyAddress = android.net.Proxy.getHost(context);
            proxyPort = android.net.Proxy.getPort(context);
        }
        // A host with port 8080 gives true; an empty host or port -1 gives false.
        return (TextUtils.isEmpty(proxyAddress) || proxyPort == -1) ? false : true;
    }

}
