/*
 * Keeps a strong reference to an activity for as long as the holder lives. getActivity returns
 * null once that activity is finishing, so callers must handle null.
 */
package app.ui.holder;

import android.app.Activity;

public class ActivityHolder<T extends Activity> extends BaseHolder {
    private T activity;

    public ActivityHolder(T activity) {
        this.activity = activity;
    }

    /**
     * Activity 为空或正在结束时返回 null。
     */
    @Deprecated
    public T getActivity() throws RuntimeException {
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }


}
