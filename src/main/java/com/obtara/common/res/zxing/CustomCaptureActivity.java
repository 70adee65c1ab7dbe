package com.obtara.common.res.zxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * The QR-code scan screen the feed's scan button opens (IntentIntegrator.setCaptureActivity).
 * Scanning needs the camera preview of the zxing scanner library, which is not part of this build:
 * the screen closes at once with no result, as when the user backs out of the scanner.
 */
public class CustomCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
