/*
 * Holds a Fragment weakly. getFragment returns the referent as is, while getActiveFragment also
 * checks its host activity.
 */
package com.obtara.module.play.weakref;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class FragmentRef<T extends Fragment> extends WeakRefBase {

    private WeakReference<T> fragmentRef;

    public FragmentRef(T fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public T getFragment() {
        return fragmentRef.get();
    }

    /**
     * Returns null when the fragment was collected, has no activity, or its activity is finishing.
     */
    public T getActiveFragment() throws RuntimeException {
        T fragment = fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return fragment;
    }
}
