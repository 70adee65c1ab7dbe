package com.obtara.module.im.group.bean;

import java.io.Serializable;

/** Upload slot for a group avatar: storage key and upload token. */
public class UploadAvatorBean implements Serializable {
    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
