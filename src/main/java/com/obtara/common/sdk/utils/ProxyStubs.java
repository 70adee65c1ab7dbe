/*
 * Builds do-nothing implementations of interfaces with java.lang.reflect.Proxy, so callers can
 * hold a stub instead of null. nonNullOrStub returns the given object or a fresh stub from
 * createStub. Every call on a stub is answered by the handler from createStubHandler, which
 * returns the zero value for a primitive return type and null for any other. Each call creates a
 * new proxy and a new handler.
 */
package com.obtara.common.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * @title:代理工具
 */
public class ProxyStubs {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * type must be an interface, because Proxy.newProxyInstance throws IllegalArgumentException
     * for a class. The proxy is defined in the interface's own class loader.
     */
    public static <T> T createStub(Class<T> type) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 10662, new Class[]{Class.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, createStubHandler());
    }

    /**
     * Lets callers invoke methods without null checks. When object is null, those calls silently
     * do nothing and return default values.
     */
    public static <T> T nonNullOrStub(T object, Class<T> type) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, type}, null, changeQuickRedirect, true, 10663, new Class[]{Object.class, Class.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        return object != null ? object : createStub(type);
    }

    private static InvocationHandler createStubHandler() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10664, new Class[0], InvocationHandler.class);
        if (patchProxyResult.isSupported) {
            return (InvocationHandler) patchProxyResult.result;
        }
        return new InvocationHandler() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{o, method, objects}, this, changeQuickRedirect, false, 10665, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result;
                }
                if (method == null) {
                    return null;
                }
                // handle common scenarios, provide the initial value for the non-void types.
                Class<?> returnType = method.getReturnType();
                // Each primitive type gets a value of its exact wrapper, because Proxy unboxes the
                // result against the declared return type; an Integer returned for a long method
                // would throw ClassCastException.
                if (returnType.isPrimitive()) {
                    if (returnType.equals(int.class)) {
                        return 0;
                    } else if (returnType.equals(short.class)) {
                        return (short) 0;
                    } else if (returnType.equals(long.class)) {
                        return (long) 0;
                    } else if (returnType.equals(double.class)) {
                        return (double) 0;
                    } else if (returnType.equals(float.class)) {
                        return (float) 0;
                    } else if (returnType.equals(boolean.class)) {
                        return false;
                    } else if (returnType.equals(byte.class)) {
                        return (byte) 0;
                    } else if (returnType.equals(char.class)) {
                        return (char) 0;
                    } else {
                        // Only void reaches this branch, since void.class.isPrimitive() is true.
                        // Proxy discards the returned value for void methods.
                        return 0;
                    }
                }
                // Any reference type, including boxed wrappers and String, gets null.
                return null;
            }
        };
    }
}
