/*
 * Holds a fragment weakly and offers two reads. One gives the raw referent; the other gives the
 * fragment only while its host activity exists and is not finishing.
 */
package com.obtara.module.play.ref;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class FragmentRef<T extends Fragment> extends BaseRef {
    private WeakReference<T> fragmentRef;

    public FragmentRef(T fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * May return a fragment that is detached or whose activity is finishing.
     */
    public T getFragment() {
        return fragmentRef.get();
    }

    public T getAttachedFragment() throws RuntimeException {
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {//获取不到返回null, 由调用方自行决定是否判空
            return null;
        }
        return (T) fragment;
    }

    public void onDestroy() {
    }
}
