/*
 * Wraps a set of string ids; getIds returns the very set that was passed in, so changes to it show
 * through.
 */
package com.obtara.module.im.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Set;

public class IdSet {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final Set<String> ids;

    public IdSet(Set<String> ids) {
        this.ids = ids;
    }

    public Set<String> getIds() {
        return ids;
    }
}
