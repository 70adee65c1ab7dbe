/*
 * Wraps a fragment and gives it out through getActiveFragment only while its activity exists and
 * is not finishing. onDestroy drops the fragment and clears any held subscriptions.
 */
package app.ui.holder;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import rx.subscriptions.CompositeSubscription;

public class FragmentHolder<T extends Fragment> extends BaseHolder {
    private T fragment;
    private CompositeSubscription subscriptions;


    public FragmentHolder(T fragment) {
        this.fragment = fragment;
    }

    public T getFragment() {
        return fragment;
    }

    public T getActiveFragment() throws RuntimeException {
        if (fragment == null) {
            return null;
        }
        // getActivity returns null when the fragment is detached, which also yields null.
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            return fragment;
        }
        return null;
    }


    public void onDestroy() {
        // After this, both getters return null.
        fragment = null;
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }
}
