package androidx.databinding.adapters;

import android.widget.SeekBar;

/** Stand-in for data binding's SeekBarBindingAdapter (runtime not served). */
public class SeekBarBindingAdapter {
    public static void setProgress(SeekBar view, int progress) {
        if (progress != view.getProgress()) {
            view.setProgress(progress);
        }
    }
}
