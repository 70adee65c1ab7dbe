package androidx.databinding.adapters;

import android.view.View;

/** Stand-in for data binding's ViewBindingAdapter (runtime not served). */
public class ViewBindingAdapter {
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
