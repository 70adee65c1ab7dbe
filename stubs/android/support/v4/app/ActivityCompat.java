package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the old support library's ActivityCompat (Google's repository only): the members
 * ARouter's activity navigation calls, handed to androidx's ActivityCompat/ContextCompat.
 */
public class ActivityCompat extends ContextCompat {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
