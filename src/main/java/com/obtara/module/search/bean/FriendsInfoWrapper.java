/*
 * Wraps a list of friend search results in one data field; the list stays null until setData is
 * called.
 */
package com.obtara.module.search.bean;

import java.io.Serializable;
import java.util.List;

public class FriendsInfoWrapper implements Serializable {
    private List<FriendsInfo> data;

    public List<FriendsInfo> getData() {
        return data;
    }

    public void setData(List<FriendsInfo> data) {
        this.data = data;
    }
}
