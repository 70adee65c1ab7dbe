/*
 * Pairs a TopicMessage with a string tag; both are final and set in the constructor.
 */
package com.obtara.module.im.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.im.bean.TopicMessage;

/**
 * 附带字符串标识的话题消息封装
 */
public class TopicEnvelope {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The tag has no getter, so only the message can be read back.
     */
    private final String tag;
    private final TopicMessage message;

    public TopicEnvelope(String tag, TopicMessage message) {
        this.tag = tag;
        this.message = message;
    }

    public TopicMessage getMessage() {
        return message;
    }

}
