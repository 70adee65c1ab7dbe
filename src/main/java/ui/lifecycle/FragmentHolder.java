/*
 * Holds a fragment and hands it out only while it is attached to an activity that is not
 * finishing. onDestroy drops the reference and calls subscription.a() when a subscription is set.
 */
package ui.lifecycle;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import rx.subscriptions.b;

public class FragmentHolder<T extends Fragment> extends ComponentBase {

    private T fragment;

    private b subscription;

    public FragmentHolder(T fragment) {
        this.fragment = fragment;
    }

    public T getFragment() {
        return fragment;
    }

    public T getLiveFragment() throws RuntimeException {
        if (fragment == null) {
            return null;
        }
        Activity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached.
        return activity == null || activity.isFinishing() ? null : fragment;
    }

    public void onDestroy() {
        fragment = null;
        if (subscription != null){
            subscription.a();
        }
    }
}
