/*
 * Holds one friend search result: a title, the user it points to and a search type. When Gson
 * parses it, the user is read from either the "userInfo" key or the "userBase" key.
 */
package com.obtara.module.search.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.claw.bean.UserInfo;

import java.io.Serializable;

public class FriendsInfo extends FeedBase implements Serializable {
    private static final long serialVersionUID = 9086513778024456381L;

    private String title;
    @SerializedName(value = "userInfo", alternate = "userBase")
    private UserInfo userInfo;
    private int searchType;
    /**
     * SearchFriendsFragment.report compares getSearchType with this value to pick its report
     * label; any other value counts as a followed user.
     */
    public static final int localType = 1;

    public int getSearchType() {
        return searchType;
    }

    public String getTitle() {
        return title;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
