package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collection;

/**
 * Stand-in for zxing-android-embedded's IntentIntegrator (the camera scanner library is not
 * served): starts the given capture activity for a result with the scan options as extras.
 */
public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;
    public static final String QR_CODE = "QR_CODE";

    private final Activity activity;
    private Class<?> captureActivity;
    private Collection<String> formats;
    private boolean orientationLocked = true;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public IntentIntegrator setDesiredBarcodeFormats(String... formats) {
        this.formats = Arrays.asList(formats);
        return this;
    }

    public IntentIntegrator setOrientationLocked(boolean locked) {
        this.orientationLocked = locked;
        return this;
    }

    public IntentIntegrator setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public final void initiateScan() {
        // With no capture activity set, the library falls back to its own CaptureActivity; this
        // stub has no such default.
        Intent intent = new Intent(activity, captureActivity);
        intent.setAction("com.google.zxing.client.android.SCAN");
        if (formats != null) {
            intent.putExtra("SCAN_FORMATS", String.join(",", formats));
        }
        intent.putExtra("SCAN_ORIENTATION_LOCKED", orientationLocked);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
