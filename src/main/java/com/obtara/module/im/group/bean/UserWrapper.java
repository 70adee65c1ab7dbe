package com.obtara.module.im.group.bean;

import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

/** One pending join request: the user who asked to join. */
public class UserWrapper implements Serializable {
    private UserBase user;

    public UserBase getUser() {
        return user;
    }
}
