/*
 * Card bean for a board entry: it carries a list of FeedWorkInfo works and reports the
 * ITOPICBOARDR feed type, so the feed framework renders it as that card kind.
 */
package com.obtara.module.claw.topic.bean;

import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

import java.util.List;

public class BillBoardBean extends AbsCardBean {

    /**
     * Holds whatever list the setter was given; it stays null until setList is called.
     */
    private List<FeedWorkInfo> list;

    public List<FeedWorkInfo> getList() {
        return list;
    }

    public void setList(List<FeedWorkInfo> list) {
        this.list = list;
    }

    @Override
    public int getFeedType() {
        return ITOPICBOARDR;
    }
}
