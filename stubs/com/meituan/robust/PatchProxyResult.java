package com.meituan.robust;

/** Stand-in for the Robust hot-fix runtime: whether a patch ran a method, and what it returned. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
