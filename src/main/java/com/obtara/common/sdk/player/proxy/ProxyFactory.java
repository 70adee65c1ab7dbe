/*
 * Builds JDK dynamic proxies that stand in for an interface as null objects: every method does
 * nothing and returns zero, false or null. createOrDefault keeps a real implementation when one is
 * given.
 */
package com.obtara.common.sdk.player.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 创建接口对应的动态代理实现类,
 * 如果没有提供实现，则使用默认的Handler进行方法分发, 返回默认值或空方法;
 */
public class ProxyFactory {

    /**
     * The class must be an interface or Proxy.newProxyInstance throws; each call returns a new
     * proxy with its own handler.
     */
    public static <T> T create(Class<T> source) {

        //noinspection unchecked
        return (T) Proxy.newProxyInstance(source.getClassLoader(), new Class[]{source}, defaultHandler());

    }

    public static <T> T createOrDefault(T source, Class<T> clazz) {
        return source == null ? create(clazz) : source;
    }

    /**
     * 默认的 InvocationHandler: 返回值为基本类型时返回对应的零值, 否则返回 null;
     */
    private static InvocationHandler defaultHandler() {

        return new InvocationHandler() {
            // Calls to equals, hashCode and toString on a proxy also land here, so it equals
            // nothing, hashes to 0 and its toString returns null.
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                if (method == null) {
                    return null;
                }

                // void.class counts as primitive, so void methods reach the final return 0, whose
                // value the proxy discards.
                Class<?> returnType = method.getReturnType();

                // 如果 代理对应的方法的返回值方法, 有值类型, 则返回一个 基本类型的值;
                if (returnType.isPrimitive()) {
                    // Each zero is boxed as the exact wrapper type, because returning an Integer
                    // for a short method would make the proxy throw ClassCastException.
                    if (returnType.equals(int.class)) {
                        return 0;
                    }
                    if (returnType.equals(short.class)) {
                        return (short) 0;
                    }
                    if (returnType.equals(long.class)) {
                        return 0L;
                    }
                    if (returnType.equals(double.class)) {
                        return 0D;
                    }
                    if (returnType.equals(float.class)) {
                        return 0F;
                    }
                    if (returnType.equals(boolean.class)) {
                        return false;
                    }
                    if (returnType.equals(byte.class)) {
                        return (byte) 0;
                    }
                    if (returnType.equals(char.class)) {
                        return (char) 0;
                    }

                    return 0;
                }

                return null;
            }
        };
    }

}
