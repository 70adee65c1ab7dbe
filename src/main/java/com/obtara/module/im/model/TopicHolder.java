/*
 * Wraps a single TopicMessage, set in the constructor and read through getMessage, with no setter.
 */
package com.obtara.module.im.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.im.bean.TopicMessage;

public class TopicHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TopicMessage message;

    public TopicHolder(TopicMessage message) {
        this.message = message;
    }

    public TopicMessage getMessage() {
        return message;
    }

}
