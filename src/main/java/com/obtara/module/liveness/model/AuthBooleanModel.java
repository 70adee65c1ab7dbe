package com.obtara.module.liveness.model;

import java.io.Serializable;

/**
 * The server's yes/no answer to a verification call (credit used, manual audit accepted).
 */
public class AuthBooleanModel implements Serializable {
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
