/*
 * Holds a login session's token and validity flag, exposed only through getters.
 */
package com.obtara.claw.login.feature.quick.session;

public class QuickLoginSession {
    private boolean valid;
    private String token;

    public String getToken() {
        return token;
    }

    public boolean isValid() {
        return valid;
    }
}
