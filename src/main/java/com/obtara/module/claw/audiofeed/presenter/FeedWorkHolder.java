package com.obtara.module.claw.audiofeed.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

import java.util.List;

// Keeps the works of the last rank list request for the bill board page
public class FeedWorkHolder {
    public static List<FeedWorkInfo> works;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setWorks(List<FeedWorkInfo> list) {
        works = list;
    }

    public static List<FeedWorkInfo> getWorks() {
        return works;
    }

    public static void clearWorks() {
        works = null;
    }
}
