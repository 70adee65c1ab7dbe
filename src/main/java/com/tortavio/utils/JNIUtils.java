/*
 * Loads the native library "suc" once at class initialisation and offers one call that
 * reflectively runs a method with three string arguments, returning its result as a string. The
 * class and method names are built from byte arrays in the static block. A failed library load is
 * only logged, so class initialisation still completes and the reflective call can still be
 * attempted.
 */
package com.tortavio.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import reflection.chain.core.util.Reflector;

public class JNIUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final byte[] classNameBytes = {
            0x63, 0x6F, 0x6D, 0x2E, 0x63, 0x68, 0x61, 0x6E, 0x67, 0x62, 0x61,
            0x2E, 0x75, 0x74, 0x69, 0x6C, 0x73, 0x2E, 0x53, 0x75, 0x70, 0x65,
            0x72, 0x43, 0x68, 0x65, 0x63, 0x6B, 0x65, 0x72
    };
    private static final byte[] methodNameBytes = {
            0x65, 0x6E, 0x63, 0x6F, 0x64, 0x65, 0x53, 0x74, 0x72, 0x69, 0x6E,
            0x67
    };
    private static String className;
    private static String methodName;
    static {
        try {
            // new String(byte[]) decodes with the platform default charset.
            className = new String(classNameBytes);
            methodName = new String(methodNameBytes);
            System.loadLibrary("suc");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            System.err.println("load jni problems.");
        }
    }

    /**
     * Static synchronized, so concurrent callers are serialised on the class object.
     */
    public static synchronized String  invokeReflective(String params1,String param2,String param3)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params1, param2, param3}, null, changeQuickRedirect, true, 6330,
                new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Class<?> cls = new Reflector().findClass(className);
        // A fresh Reflector is created for the lookup and again for the invocation, and toString()
        // is applied to whatever the call returns.
        return new Reflector().on(cls).invoke().method(methodName).call(params1,param2,param3).toString();
    }
}
