/*
 * Feed entry built on FeedBase whose output type is always "song".
 */
package com.obtara.module.play.bean;

import com.obtara.common.service.base.FeedBase;

public class FeedBean extends FeedBase implements FeedObject {
    
    @Override
    public String getOutType() {
        return "song";
    }
}
