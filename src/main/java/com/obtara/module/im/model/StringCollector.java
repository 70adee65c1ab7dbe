/*
 * Collects strings in insertion order; MessageSender fills one with a target id and posts it on
 * the event bus.
 */
package com.obtara.module.im.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StringCollector {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Duplicates and null items are kept; getItems returns the live list, not a copy.
     */
    private List<String> items;

    public StringCollector() {
        items = new ArrayList<>();
    }

    public void addItem(String item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 17683, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        items.add(item);
    }

    public List<String> getItems() {
        return items;
    }
}
