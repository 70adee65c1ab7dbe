/*
 * Serializable holder for a moment created from chat: a list of photo ids and a list of upload
 * info entries. Both lists start null, and nothing ties their sizes together.
 */
package com.obtara.module.im.message.models;

import java.io.Serializable;
import java.util.List;

public class ChatCreateMomentBean implements Serializable {

    private static final long serialVersionUID = 4927261894330150327L;

    private List<String> photoids;
    private List<ChatMomentUpinfoBean> upinfos;

    public List<String> getPhotoids() {
        return photoids;
    }

    public List<ChatMomentUpinfoBean> getUpinfos() {
        return upinfos;
    }

    public void setPhotoids(List<String> photoids) {
        this.photoids = photoids;
    }

    public void setUpinfos(List<ChatMomentUpinfoBean> upinfos) {
        this.upinfos = upinfos;
    }
}
