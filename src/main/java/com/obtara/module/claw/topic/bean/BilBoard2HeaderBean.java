/*
 * Card bean whose only behaviour is reporting the ITOPICBOARDRULE feed type to the card framework.
 */
package com.obtara.module.claw.topic.bean;

import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

public class BilBoard2HeaderBean extends AbsCardBean {
    @Override
    public int getFeedType() {
        return ITOPICBOARDRULE;
    }
}
