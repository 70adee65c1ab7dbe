/*
 * Card bean for the empty-state row of a feed, holding a drawable resource id and a message and
 * reporting the ITOPICEMPTY feed type. MonthBoardFragment checks for this type to decide its
 * footer text.
 */
package com.obtara.module.claw.topic.bean;

import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

public class TopicEmptyBean extends AbsCardBean {
    private int imageSrc;
    private String text;

    /**
     * The no-argument constructor leaves imageSrc at 0 and text at null, so the setters must fill
     * both.
     */
    public TopicEmptyBean() {
    }

    public int getImageSrc() {
        return imageSrc;
    }

    public String getText() {
        return text;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TopicEmptyBean(int imageSrc, String text) {
        this.imageSrc = imageSrc;
        this.text = text;
    }

    @Override
    public int getFeedType() {
        return ITOPICEMPTY;
    }
}
