package com.obtara.module.liveness.model;

import java.io.Serializable;

/**
 * How many face verifications the user has left today.
 */
public class AuthValidCount implements Serializable {
    private int cnt;

    public int getCnt() {
        return cnt;
    }
}
