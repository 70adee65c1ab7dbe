/*
 * Turns a VolleyError into a string for the user by checking its class in a fixed order.
 * ActionError text comes first, then timeouts, then server or auth failures, whose body may hold a
 * JSON error field. Network and no-connection failures come next, and anything else gets a generic
 * message. getActionErrorText gives the ActionError text, or an empty string for any other
 * throwable.
 */
package com.android.volley.error;

import android.content.Context;

import com.android.volley.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.utils.GlobalConfig;

import java.util.Map;

public class ErrorMessages {
    public static String getErrorMessage(Context context, VolleyError error) {
        if (error instanceof ActionError) {
            return ((ActionError) error).getErrorText();
        }

        // 对Timeout错误进行提示
        if (error instanceof TimeoutError) {
            return context.getString(R.string.network_error);
        }

        if (isServerOrAuthError(error)) {
            return buildErrorMessage(context, error);
        } else if (isNetworkError(error)) {
            // NoConnectionError extends NetworkError, so both arrive here. A 502 gets the
            // wap-specific text only when NetworkUtils reports a wap-type configuration, and every
            // other case gets the plain no-internet text.
            if (error.networkResponse != null) {
                if (error.networkResponse.statusCode == 502 && NetworkUtils.isWapType(GlobalConfig.sdkVersion)) {
                    return context.getString(R.string.no_internet_wap);
                }
            }
            return context.getString(R.string.no_internet);
        } else {
            return context.getString(R.string.generic_error);
        }
    }

    private static boolean isServerOrAuthError(Object error) {
        return error instanceof ServerError
                || error instanceof AuthFailureError;

    }

    public static String getActionErrorText(Throwable throwable) {
        if (throwable instanceof ActionError) {
            return ((ActionError) throwable).getErrorText();
        } else {
            return "";
        }
    }

    private static boolean isNetworkError(Object error) {
        return error instanceof NetworkError
                || error instanceof NoConnectionError;
    }

    private static String buildErrorMessage(Context context, Object error) {
        VolleyError volleyError = (VolleyError) error;
        if (volleyError.networkResponse != null) {
            int statusCode = ((VolleyError) error).networkResponse.statusCode;
            // Only 401, 422 and 404 bodies are read for a message, and any other status that has a
            // response maps to the timeout string.
            switch (statusCode) {
                case 401:
                case 422:
                case 404:
                    try {
                        // The body is decoded with the platform default charset and parsed as a
                        // flat string map. For example, a body of {"error":"bad token"} yields
                        // "bad token", while a body that is not such a map throws and is caught
                        // below.
                        String json = new String(
                                ((VolleyError) error).networkResponse.data);

                        Map<String,String> savedError = new Gson()
                                .fromJson(json,
                                        new TypeToken<Map<String, String>>() {
                                        }
                                                .getType());
                        if (savedError != null && savedError.containsKey("error")) {
                            return savedError.get("error");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Reached when parsing fails or no error key is present. The result is the
                    // exception message, which is null for errors built only from a response.
                    return ((VolleyError) error).getMessage();
            }
            return context.getString(R.string.error_timeout);
        } else  {
            return context.getString(R.string.generic_error);
        }
    }
}
