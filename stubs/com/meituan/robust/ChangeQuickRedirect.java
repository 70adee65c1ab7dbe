package com.meituan.robust;

/**
 * Stand-in for the Robust hot-fix runtime (not served by any registry): the hook that a loaded
 * patch puts in a class's static changeQuickRedirect field. No patch is ever loaded here, so the
 * fields stay null and the original code runs.
 */
public interface ChangeQuickRedirect {
    /** Whether the patch replaces the method with this id ("class:number:static"). */
    boolean isSupported(String methodId, Object[] args);

    /** Runs the patched method and returns its result. */
    Object accessDispatch(String methodId, Object[] args);
}
