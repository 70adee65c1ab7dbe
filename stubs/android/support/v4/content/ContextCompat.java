package android.support.v4.content;

import android.content.Context;

/** Stand-in for the old support library's ContextCompat (Google's repository only): the member Chuck uses. */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
