package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

/**
 * Stand-in for Sensors Analytics' dynamic super properties (SDK not served): properties computed
 * at each event.
 */
public interface SensorsDataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
