/*
 * Keeps the message data behind a published work and responds to the parent model's callbacks.
 * initData reads the topic message, auto-merge message and origin source from a Bundle, then hands
 * the merge message to the inherited mergeMessage field. setWorkTitle and setWorkId dereference
 * those fields, so initData must run first. Each overridden method first calls PatchProxy.proxy
 * and returns early when its result reports isSupported.
 */
package com.tortavio.record.impublish.publish;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.module.publish.RecordPublishModel;

/**
 * 发布作品
 */
public class PublishWorkPresenter extends RecordPublishModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TopicMessage topicMessage;
    /**
     * 自动合成消息：包含一些合唱合成的信息
     */
    private AutoMergeMessage autoMergeMessage;
    private String workTitle;
    private String recordOriginSource;

    /**
     * Only this setter fills workTitle, which getWorkTitle returns; setWorkTitle writes the title
     * into autoMergeMessage instead.
     */
    public void setWorkTitle2(String workTitle) {
        this.workTitle = workTitle;
    }

    public AutoMergeMessage getAutoMergeMessage() {
        return autoMergeMessage;
    }

    public TopicMessage getTopicMessage() {
        return topicMessage;
    }

    @Override
    public String getCover2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2699, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return super.getCover2();
    }

    @Override
    public void setSimpleLyric(String simpleLyric) {
        this.recordOriginSource = simpleLyric;
    }

    @Override
    public void setWorkTitle(String workTitle) {
        if (PatchProxy.proxy(new Object[]{workTitle}, this, changeQuickRedirect, false, 2700, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requires autoMergeMessage to have been set by initData, otherwise this dereferences
        // null.
        autoMergeMessage.setWorkTitle(workTitle);
    }

    @Override
    public float getCoverRatio() {
        // A fixed ratio of 1, so the cover's width equals its height.
        return 1f;
    }

    @Override
    public void setWorkId(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 2701, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Subscribers receive the new work id paired with the merge message's id.
        FlowableEventBus.getInstance().post(new RecordPublishModel.StringPairHolder(workId, autoMergeMessage.getMessageId()));
        MessageService service = (MessageService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/im/service/IMService").navigation();
        // The published flag is set on a copy parsed from the topic's JSON content, not on the
        // autoMergeMessage field, and that copy is written back as JSON before the IM service
        // handles the topic message.
        AutoMergeMessage message = AutoMergeMessage.fromJson(topicMessage.getContent());
        message.setPublished(true);
        topicMessage.setContent(message.transToJson());
        service.handleTopicMessage(topicMessage);
    }

    public String getWorkTitle() {
        return workTitle;
    }

    @Override
    public void initData(Bundle bundle){
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2698, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a null bundle the fields keep whatever values they already had.
        if (bundle != null) {
            topicMessage = (TopicMessage) bundle.getSerializable("key_message");
            autoMergeMessage = (AutoMergeMessage) bundle.getSerializable("key_data");
            recordOriginSource = bundle.getString("extra_statistic_record_origin_source");
        }
        // The type is copied only when a topic message is present, so a bundle carrying
        // key_message also needs key_data.
        if (topicMessage != null) {
            autoMergeMessage.setType(TopicMessage.getContentType(topicMessage));
        }
        // Hands the same object to the parent model, even when it is null.
        mergeMessage = autoMergeMessage;
    }
}
