/*
 * Serializable pairing of a list of content strings with a UserInfo; both are null until set and
 * are not checked.
 */
package com.obtara.module.im.message.models;

import com.obtara.common.service.claw.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class ChatSimilarityMessage implements Serializable {
    private static final long serialVersionUID = -500499054499167743L;
    private List<String> content;
    private UserInfo userInfo;

    public List<String> getContent() {
        return content;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
