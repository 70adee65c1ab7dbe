/*
 * Carries a playlist's title and two string lists, set once by the constructor and exposed only
 * through getters.
 */
package com.obtara.module.im.message.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class PlaylistInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> firstList;

    private List<String> secondList;

    private String title;

    /**
     * Stores the given list references and title as passed, with no copy or null check, so later
     * changes to a caller's list show through the getters.
     */
    public PlaylistInfo(List<String> firstList, List<String> secondList, boolean hasSecond, String title) {
        this.firstList = firstList;
        this.secondList = secondList;
        this.title = title;
    }

    public List<String> getSecondList() {
        return this.secondList;
    }

    public List<String> getFirstList() {
        return this.firstList;
    }

    public String getTitle() {
        return this.title;
    }
}
