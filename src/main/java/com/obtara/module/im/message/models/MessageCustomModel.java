/*
 * Carries a CommonReportModel inside a chat message as a flat four-key JSON object.
 * customMessageToString builds that JSON and builderTopicMessage stores it in a message's content.
 * parseContentJson reads it back with org.json, and builderMessageReportModel wraps a received
 * message plus its report in a MessageCustomModel copy. The key constants are shared by both
 * directions, so renaming one changes the format for writer and reader alike.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageCustomModel extends TopicMessage implements Serializable {

    private static final long serialVersionUID = -3099940148939016597L;
    public static final String JSON_CUSTOM_TITLE = "customtitle";
    public static final String JSON_CUSTOM_CONTENT = "customcontent";
    public static final String JSON_CUSTOM_PHOTO = "customphoto";
    public static final String JSON_CUSTOM_ACTION = "customaction";

    /**
     * Private so that instances come only from builderMessageReportModel.
     */
    private MessageCustomModel() {

    }

    private CommonReportModel reportModel;

    /**
     * Always returns a new model. When either argument is null, the copy and report steps are
     * skipped, leaving an empty model rather than null.
     */
    public static MessageCustomModel builderMessageReportModel(TopicMessage message, CommonReportModel reportMessage) {
        MessageCustomModel msg = new MessageCustomModel();
        if (message != null && reportMessage != null) {
            copyTopicMessageInfo(message, msg);
            msg.setReportMessage(reportMessage);
        }
        return msg;
    }

    public static TopicMessage builderTopicMessage(TopicMessage message, CommonReportModel reportMessage) {
        if (message != null && reportMessage != null) {
            message.setContent(customMessageToString(reportMessage));
        }
        return message;
    }

    /**
     * Copies each listed base field by plain assignment. A TopicMessage field not listed here is
     * not carried onto the model.
     */
    private static void copyTopicMessageInfo(TopicMessage message, MessageCustomModel model) {
        model.id = message.id;
        model.content = message.content;
        model.msgid = message.msgid;
        model.timestamp = message.timestamp;
        model.targetid = message.targetid;
        model.msgtype = message.msgtype;
        model.type = message.type;
        model.sendStatus = message.sendStatus;
        model.readStatus = message.readStatus;
        model.extra = message.extra;
        model.sourceid = message.sourceid;
        model.lastId = message.lastId;
        model.image = message.image;
        model.url = message.url;
        model.targetHeadPhoto = message.targetHeadPhoto;
        model.targetUserName = message.targetUserName;
        model.skinid = message.skinid;
    }

    private void setReportMessage(CommonReportModel reportModel) {
        this.reportModel = reportModel;
    }

    public CommonReportModel getReportMessage() {
        return this.reportModel;
    }

    public static String customMessageToString(CommonReportModel report) {
        if (report != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(JSON_CUSTOM_TITLE, report.getTitle());
            // The customcontent key carries the report's update time, and parseContentJson maps it
            // back through setUpdatetime, so the two sides must stay paired.
            jsonObject.addProperty(JSON_CUSTOM_CONTENT, report.getUpdatetime());
            jsonObject.addProperty(JSON_CUSTOM_PHOTO, report.getImg());
            jsonObject.addProperty(JSON_CUSTOM_ACTION, report.getContentUrl());
            return jsonObject.toString();
        } else {
            return null;
        }
    }

    /**
     * Null or empty content gives null, and unparsable content gives an empty CommonReportModel.
     * Keys missing from valid JSON become empty strings through optString.
     */
    public static CommonReportModel parseContentJson(String content) {
        CommonReportModel report;
        if (!TextUtils.isEmpty(content)) {
            report = new CommonReportModel();
            try {
                JSONObject jsonObject = new JSONObject(content);
                report.setContentUrl(jsonObject.optString(JSON_CUSTOM_ACTION));
                report.setImg(jsonObject.optString(JSON_CUSTOM_PHOTO));
                report.setTitle(jsonObject.optString(JSON_CUSTOM_TITLE));
                report.setUpdatetime(jsonObject.optString(JSON_CUSTOM_CONTENT));
            } catch (Exception e) {
                e.printStackTrace();
                return new CommonReportModel();
            }
        } else {
            return null;
        }
        return report;
    }


}
