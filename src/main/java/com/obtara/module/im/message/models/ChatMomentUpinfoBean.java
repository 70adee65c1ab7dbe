package com.obtara.module.im.message.models;

import java.io.Serializable;

/** Upload slot for one chat photo: the storage key and the upload token the server handed out. */
public class ChatMomentUpinfoBean implements Serializable {
    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
