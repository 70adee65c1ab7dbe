package com.obtara.common.res.recommend.model;

import java.io.Serializable;
import java.util.List;

/** The ids among the asked users who are online now (user.user.isOnline). */
public class OnlineUidBean implements Serializable {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
