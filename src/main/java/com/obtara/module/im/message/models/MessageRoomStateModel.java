/*
 * Builds a room-state chat message from a topic message and a JSON payload. getModel first copies
 * the shared topic fields onto a new model, then reads the opener name and room URL from the JSON
 * into plain getter/setter fields.
 */
package com.obtara.module.im.message.models;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.im.bean.TopicMessage;

import org.json.JSONObject;

public class MessageRoomStateModel extends BaseTopicMessage {

    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    private String openerName;
    private String roomUrl;

    public String getOpenerName() {
        return openerName;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public void setOpenerName(String openerName) {
        this.openerName = openerName;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    public static MessageRoomStateModel getModel(TopicMessage msg, String json) {
        // When a patch is installed for this method, its result replaces the whole body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg, json}, null, changeQuickRedirect, true, 17954, new Class[]{TopicMessage.class, String.class}, MessageRoomStateModel.class);
        if (result.isSupported) {
            return (MessageRoomStateModel) result.result;
        }
        MessageRoomStateModel model = new MessageRoomStateModel();
        try {
            // Copying runs before parsing. If either step throws, the exception is caught and the
            // model is still returned, partly filled, but never null.
            copyTopicMessageInfo(msg, model);
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string rather than null when a key is missing, so both
            // fields stay non-null after a successful parse.
            model.setOpenerName(jsonObject.optString("openerName"));
            model.setRoomUrl(jsonObject.optString("roomUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
