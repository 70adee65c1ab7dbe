/*
 * Describes one pager page: the fragment class to create, its title, an optional tag and optional
 * arguments. Equality and hash use the title alone, which lets adapters find a page with a probe
 * that carries only a title. Every constructor delegates to the four-argument one.
 */
package com.obtara.module.core.component.architecture.pager.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class PagerInfo<T extends Class<? extends Fragment>> {
    public final T fragmentClass;
    public String title;
    public final Object tag;
    /**
     * Package-visible so adapters in this package can fill it in before createFragment passes it
     * on.
     */
    Bundle arguments;
    /**
     * 构造函数
     */
    public PagerInfo(T fragmentClass, String title) {
        this(fragmentClass, title, null, null);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact PagerInfo class, so subclasses are never equal; fragment class, tag
        // and arguments are ignored.
        if (null != obj && PagerInfo.class == obj.getClass()) {
            PagerInfo<T> info = (PagerInfo<T>) obj;
            return title != null ? title.equals(info.title) : info.title == null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return null != title ? title.hashCode() : 0;
    }

    /**
     * 构造函数
     */
    public PagerInfo(T fragmentClass, String title, Object tag) {
        this(fragmentClass, title, tag, null);
    }

    public Fragment createFragment(Context context) {
        // Makes a new fragment on each call and hands it this Bundle, possibly null, as its
        // arguments.
        return Fragment.instantiate(context, fragmentClass.getName(), arguments);
    }

    /**
     * 构造函数，带fragment传参
     */
    public PagerInfo(T fragmentClass, String title, Bundle args) {
        this(fragmentClass, title, null, args);
    }

    /**
     * 构造函数，带fragment传参
     */
    public PagerInfo(T fragmentClass, String title, Object tag, Bundle args) {
        this.fragmentClass = fragmentClass;
        this.title = title;
        this.tag = tag;
        this.arguments = args;
    }
}
