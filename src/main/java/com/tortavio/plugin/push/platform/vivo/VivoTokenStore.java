/*
 * Saves the vivo token into the private preferences file "vivo_token_sp"; commit writes it
 * synchronously before returning.
 */
package com.tortavio.plugin.push.platform.vivo;

import android.content.Context;

import app.process.util.ProcessNameHelper;

public class VivoTokenStore {
    public static void saveToken(String tokenPrefKey, String vivoToken) {
        ProcessNameHelper.getAppContext().getSharedPreferences("vivo_token_sp", Context.MODE_PRIVATE)
                .edit()
                .putString(tokenPrefKey, vivoToken)
                .commit();
    }
}
