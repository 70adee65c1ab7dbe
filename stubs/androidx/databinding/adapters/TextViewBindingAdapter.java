package androidx.databinding.adapters;

import android.widget.TextView;

/** Stand-in for data binding's TextViewBindingAdapter (runtime not served). */
public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        // Compares only the characters, so text with new spans but equal characters is dropped;
        // the library compares Spanned text with equals.
        if (text == old || (text == null && old.length() == 0) || (text != null && text.toString().contentEquals(old))) {
            return;
        }
        view.setText(text);
    }
}
