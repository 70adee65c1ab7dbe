/*
 * Publish model for a merged work that came from an IM topic message. initData must run before
 * anything else, because it reads the topic message and the merged-message payload from the
 * Bundle, stamps the payload's type from the topic message and hands the payload to the inherited
 * record field. setWorkTitle writes straight into that payload. saveWorkId posts the new work id,
 * paired with the payload's message id, on the RxBus. It then rewrites the topic message's JSON
 * content with the published flag set and asks the IM service, found through ARouter, to show it
 * again.
 */
package com.tortavio.record.impublish.publish;

import android.os.Bundle;

import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.publish.LocalPublishModel;

public class ImMixPublishPresenter extends LocalPublishModel {
    private String topicName;
    private AutoMergeMessage autoMergeMessage;
    private TopicMessage topicMessage;
    private String originSource;

    public ImMixPublishPresenter() {
    }

    @Override
    public void setWorkTitle(String content) {
        autoMergeMessage.setWorkTitle(content);
    }

    @Override
    public void setLyric(String lyric) {
        this.originSource = lyric;
    }

    @Override
    public void saveWorkId(String workId) {
        // Posted before the topic message is touched, so listeners already have the work id even
        // if the JSON round trip below throws.
        RxBus.getInstance().post(new StringPair(workId, autoMergeMessage.getMessageId()));

        MessageService messageService = (MessageService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/im/service/IMService").navigation();
        // The stored content JSON is parsed again here instead of reusing autoMergeMessage, so the
        // content that is shown again differs from the stored one only by the published flag.
        AutoMergeMessage messageDB = AutoMergeMessage.fromJson(topicMessage.getContent());
        messageDB.setPublished(true);
        topicMessage.setContent(messageDB.transToJson());
        messageService.showTopicMessage(topicMessage);
    }

    @Override
    public String getCover() {
        return super.getCover();
    }

    @Override
    public float getCoverRatio() {
        // Fixed 1:1 cover ratio, whatever image was chosen.
        return 1;
    }

    public AutoMergeMessage getAutoMergeMessage() {
        return autoMergeMessage;
    }

    public TopicMessage getTopicMessage() {
        return topicMessage;
    }

    @Override
    public void initData(Bundle data) {
        topicMessage = (TopicMessage) data.getSerializable("key_message");
        autoMergeMessage = (AutoMergeMessage) data.getSerializable("key_data");
        // Both Bundle entries are required; if "key_data" is missing, this dereference throws a
        // NullPointerException.
        autoMergeMessage.setType(TopicMessage.getContentType(topicMessage));
        record = autoMergeMessage;
        originSource = data.getString("extra_statistic_record_origin_source");
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicName() {
        return topicName;
    }
}
