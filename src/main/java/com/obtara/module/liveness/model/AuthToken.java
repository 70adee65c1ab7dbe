package com.obtara.module.liveness.model;

import java.io.Serializable;

/**
 * Upload credential for the ID-card photo of a manual verification: storage key and upload token.
 */
public class AuthToken implements Serializable {
    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
