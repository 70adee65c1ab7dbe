package ui.lifecycle;

import android.app.Activity;

public class ActivityHolder<T extends Activity> extends ComponentBase {

    private T activity;

    public ActivityHolder(T activity) {
        this.activity = activity;
    }


    /**
     * @return null if the activity is null or finishing
     */
    @Deprecated
    public T getActivity() throws RuntimeException {
        // Callers must null-check the result, because a finishing activity is reported as null.
        return (activity == null || activity.isFinishing()) ? null : activity;
    }

}
