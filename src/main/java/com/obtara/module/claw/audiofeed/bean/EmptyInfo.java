/*
 * Card bean whose feed type is always the fixed IEMPTY constant.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

public class EmptyInfo extends AbsCardBean {
    @Override
    public int getFeedType() {
        return IEMPTY;
    }
}
