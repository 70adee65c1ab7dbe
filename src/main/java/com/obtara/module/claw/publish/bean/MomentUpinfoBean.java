package com.obtara.module.claw.publish.bean;

import java.io.Serializable;

/**
 * Upload credential for one photo of a moment: the storage key the file goes under and the
 * upload token.
 */
public class MomentUpinfoBean implements Serializable {
    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
