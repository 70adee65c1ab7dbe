/*
 * Carries a group invitation inside a topic message: a group id, a name, an avatar and the invite
 * text, stored under the JSON keys groupid, name, avatar and invitemsg. parseContentJson builds an
 * instance from a JSON string with Gson, using the SerializedName keys. topicMessageToString
 * writes the same four keys back by hand, so both directions match only while they share these
 * constants. Each method with logic first hands the call to PatchProxy and returns its result when
 * the redirect supports it.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

public class MessageGroupInviteModel extends TopicMessage implements Serializable {
	private static final String JSON_GROUPID = "groupid";
	private static final String JSON_NICKNAME = "name";
	private static final String JSON_AVATAR = "avatar";
	private static final String JSON_INVITEMSG = "invitemsg";
	/**
	 * Null until assigned; every PatchProxy.proxy call here receives it to decide whether the call
	 * is redirected.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@SerializedName(JSON_GROUPID)
	private String groupId;
	@SerializedName(JSON_NICKNAME)
	private String name;
	@SerializedName(JSON_AVATAR)
	private String avatar;
	@SerializedName(JSON_INVITEMSG)
	private String content;

	public static MessageGroupInviteModel parseContentJson(String json) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 17922,
				new Class[]{String.class}, MessageGroupInviteModel.class);
		if (result.isSupported) {
			return (MessageGroupInviteModel) result.result;
		}
		// Null or empty input returns null instead of throwing, but malformed JSON still makes
		// Gson throw.
		if (!TextUtils.isEmpty(json)) {
			return new Gson().fromJson(json, MessageGroupInviteModel.class);
		}
		return null;
	}

	public static String topicMessageToString(MessageGroupInviteModel messageGroupInviteModel) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{messageGroupInviteModel}, null, changeQuickRedirect, true, 17923,
				new Class[]{MessageGroupInviteModel.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// A null model yields null; null fields are stored as JSON null rather than being omitted.
		if (messageGroupInviteModel != null) {
			JsonObject messageObj = new JsonObject();
			messageObj.addProperty(JSON_GROUPID, messageGroupInviteModel.getGroupId());
			messageObj.addProperty(JSON_NICKNAME, messageGroupInviteModel.getName());
			messageObj.addProperty(JSON_AVATAR, messageGroupInviteModel.getAvatar());
			messageObj.addProperty(JSON_INVITEMSG, messageGroupInviteModel.getContent());
			return messageObj.toString();
		}
		return null;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Overrides the TopicMessage accessor, so the text read from invitemsg serves as this
	 * message's content.
	 */
	@Override
	public String getContent() {
		return content;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17924, new Class[0],
				String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return "MessageGroupInviteModel{" +
				"groupId='" + groupId + '\'' +
				", name='" + name + '\'' +
				", avatar='" + avatar + '\'' +
				", content='" + content + '\'' +
				'}';
	}
}
