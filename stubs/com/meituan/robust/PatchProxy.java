package com.meituan.robust;

/**
 * Stand-in for the Robust hot-fix runtime (not served by any registry). Every patched method asks
 * it first whether a loaded patch replaces it; with no redirect installed the answer is no and the
 * method's own body runs.
 */
public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(args, current, redirect, isStatic, methodNumber, paramTypes, returnType)) {
            result.isSupported = true;
            result.result = accessDispatch(args, current, redirect, isStatic, methodNumber, paramTypes, returnType);
        }
        return result;
    }

    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                    int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupported(methodId(current, redirect, isStatic, methodNumber), withThis(args, current, isStatic));
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                        int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect == null ? null : redirect.accessDispatch(methodId(current, redirect, isStatic, methodNumber), withThis(args, current, isStatic));
    }

    public static void accessDispatchVoid(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                          int methodNumber, Class[] paramTypes, Class returnType) {
        accessDispatch(args, current, redirect, isStatic, methodNumber, paramTypes, returnType);
    }

    private static String methodId(Object current, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        String owner = current != null ? current.getClass().getName() : redirect.getClass().getName();
        return owner + ":" + methodNumber + ":" + isStatic;
    }

    /** A patch of an instance method gets the instance after the arguments. */
    private static Object[] withThis(Object[] args, Object current, boolean isStatic) {
        Object[] source = args == null ? new Object[0] : args;
        if (isStatic) {
            return source;
        }
        Object[] all = new Object[source.length + 1];
        System.arraycopy(source, 0, all, 0, source.length);
        all[source.length] = current;
        return all;
    }
}
