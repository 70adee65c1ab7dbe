/*
 * Filters topic messages before the next handler. A greet-type message whose content mentions one
 * of the pattern's platform names is replaced by null, and other messages pass through unchanged.
 * The handler always forwards, so downstream handlers receive null both for rejected greetings and
 * for a null input.
 */
package com.obtara.module.im.connection;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.models.TopicType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 群种话题消息过滤
 */
public class TopicMessageFilter extends MessageHandler {

    private Pattern sensitivePattern;

    public TopicMessageFilter() {
        // The pattern is case-insensitive and used with find, so a match anywhere in the text
        // counts, e.g. "add my QQ" or "WeiXin:abc".
        sensitivePattern = Pattern.compile("(微信|weixin|qq)+", Pattern.CASE_INSENSITIVE);
    }

    @Override
    public void handle(String command, Object message) {
        // Stays null unless the message passes, so a rejected greeting reaches the next handler as
        // null.
        TopicMessage topicMessage = null;
        if (null != message) {
            TopicMessage messageTemp = (TopicMessage) message;
            //招呼消息
            if (messageTemp.getType() == TopicType.GREET.getValue()) {
                String content = messageTemp.getContent();
                Matcher matcher = sensitivePattern.matcher(content);
                if (!matcher.find()) {
                    topicMessage = messageTemp;
                }
            } else {
                topicMessage = messageTemp;
            }
        }
        if (null != nextHandler) {
            nextHandler.handle(command, topicMessage);
        }
    }
}
