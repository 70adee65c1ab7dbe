package com.megvii.meglive_sdk.detect.fmp;

import android.app.Activity;

/** Stand-in for one of Megvii MegLive's own screens (the face SDK is not to be had): never shown here. */
public class FmpLivenessActivity extends Activity {
}
