/*
 * Turns a chat message's type and raw content into the one-line preview text shown for it.
 * getDisplayText is the only public entry point: plain text is checked for marker substrings,
 * fixed types return a bracketed label, and structured types go to a private helper. Each helper
 * parses the content as JSON and appends one field after a label. The helpers that use org.json
 * catch their own JSONException, so they return partial or empty text rather than throwing. Truth
 * types are delegated to TruthMessageParser, and merge types to the bean classes' fromJson.
 */
package com.obtara.module.im.connection;

import android.text.TextUtils;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.MergeNoticeMessage;
import com.obtara.module.im.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息格式化
 */
public class ChatMessageFormatter {
    /**
     * Lazily created on the first getInstance call; the class holds no other state, so every
     * caller shares one stateless formatter.
     */
    private static ChatMessageFormatter instance;

    private ChatMessageFormatter() {
    }

    public static ChatMessageFormatter getInstance() {
        if (null == instance) {
            instance = new ChatMessageFormatter();
        }
        return instance;
    }

    /**
     * Shared by the localsong, userwork and duet types: msgType picks the label, then a space and
     * the songname field follow. Any other msgType gets no label, only the space and name. A
     * missing songname makes get throw, which is caught, so the result is the label plus a
     * trailing space.
     */
    private String getSongShareText(String content, String msgType) {
        StringBuilder textBuilder = new StringBuilder();
        if (msgType.equals("localsong")) {
            textBuilder.append("[本地歌曲]");
        } else if (msgType.equals("userwork")) {
            textBuilder.append("[作品分享]");
        } else if (msgType.equals("duet")) {
            textBuilder.append("[合唱分享]");
        }
        textBuilder.append(" ");
        try {
            JSONObject json = new JSONObject(content);
            textBuilder.append(json.get("songname"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }

    /**
     * 名片分享
     */
    private String getUserCardText(String content) {
        // optString yields an empty string for a missing nickname, so only invalid JSON reaches
        // the catch; either way the label and space are kept.
        StringBuilder sb = new StringBuilder("[个人主页]");
        sb.append(" ");
        try {
            JSONObject json = new JSONObject(content);
            sb.append(json.optString("nickname"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 家族分享
     */
    private String getClubText(String content) {
        StringBuilder sb = new StringBuilder("[家族]");
        sb.append(" ");
        try {
            JSONObject json = new JSONObject(content);
            // get throws when clubcontent is absent; the catch keeps the label and space as the
            // result.
            sb.append(json.get("clubcontent"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 富文本分享
     */
    private String getRichText(String content) {
        // Returns the text field as is, with no label; invalid JSON or a missing text field
        // returns a fixed fallback string instead of an empty one.
        try {
            JSONObject json = new JSONObject(content);
            return json.getString("text");
        } catch (JSONException e) {
            e.printStackTrace();
            return "送礼消息";
        }
    }

    /**
     * The link label is added only when customaction is non-empty, and customtitle is appended
     * only when non-empty. If both are missing, or the JSON is invalid, the result is an empty
     * string; the catch here logs nothing.
     */
    private String getCustomText(String content) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject json = new JSONObject(content);
            String customTitle = json.optString("customtitle");
            String customAction = json.optString("customaction");
            if (!TextUtils.isEmpty(customAction)) {
                sb.append("[链接]");
                sb.append(" ");
            }
            if (!TextUtils.isEmpty(customTitle)) {
                sb.append(customTitle);
            }
        } catch (JSONException e) {

        }
        return sb.toString();
    }

    private String getPlaylistText(String content) {
        StringBuilder textBuilder = new StringBuilder("[歌单分享]");
        textBuilder.append(" ");
        try {
            JSONObject json = new JSONObject(content);
            // title is read with get, so a missing title is caught and leaves the label and space.
            textBuilder.append(json.get("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }

    /**
     * Wraps topicname in a fixed sentence. The opening phrase is appended before getString runs,
     * so a missing topicname yields that phrase alone, while invalid JSON yields an empty string.
     */
    private String getTopicText(String content) {
        StringBuilder textBuilder = new StringBuilder();
        try {
            JSONObject json = new JSONObject(content);
            textBuilder.append("分享了话题“#");
            textBuilder.append(json.getString("topicname"));
            textBuilder.append("”，这里有很多精彩内容，快来看看吧>>");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }

    private String getPostText(String content) {
        StringBuilder textBuilder = new StringBuilder("[帖子]");
        textBuilder.append(" ");
        try {
            JSONObject json = new JSONObject(content);
            textBuilder.append(json.get("posttitle"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }

    /**
     * content is never read; every easylive message shows only the label and a space.
     */
    private String getEasyLiveText(String content) {
        StringBuilder textBuilder = new StringBuilder("[直播分享]");
        textBuilder.append(" ");
        return textBuilder.toString();
    }

    private String getWorkSetText(String content) {
        StringBuilder textBuilder = new StringBuilder("[群作品集]");
        textBuilder.append(" ");
        try {
            JSONObject json = new JSONObject(content);
            textBuilder.append(json.get("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }

    private String getWishCardText(String content) {
        StringBuilder textBuilder = new StringBuilder("[留声卡]");
        textBuilder.append(" ");
        try {
            JSONObject json = new JSONObject(content);
            textBuilder.append(json.get("wishcardtitle"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }

    /**
     * No label: the result is the usertitle field alone, or empty when the field is missing or the
     * JSON is invalid.
     */
    private String getIntroduceText(String content) {
        StringBuilder textBuilder = new StringBuilder();
        try {
            JSONObject j = new JSONObject(content);
            textBuilder.append(j.optString("usertitle"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return textBuilder.toString();
    }

    private String getShortVideoText(String content) {
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("[短视频]");
        textBuilder.append(" ");
        try {
            JSONObject json = new JSONObject(content);
            // getString throws for a missing songname; the catch leaves the label and a space.
            String songname = json.getString("songname");
            if (!StringUtils.isBlank(songname)) {
                // A blank name or this fixed placeholder literal is left out, so such a song shows
                // just the label and a trailing space.
                if (!songname.equals("无音乐")) {
                    textBuilder.append(songname);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }

    private String getLiveRoomText(String content) {
        StringBuilder textBuilder = new StringBuilder();
        // The label is added before parsing, so it survives a parse failure; no space separates it
        // from ownername.
        textBuilder.append("[包房分享]");
        try {
            JSONObject json = new JSONObject(content);
            String nickname = json.getString("ownername");
            textBuilder.append(nickname).append(" 邀请你一起来聊天");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }

    /**
     * 动态分享
     */
    private String getMomentText(String content) {
        StringBuilder textBuilder = new StringBuilder();
        try {
            JSONObject obsJson = new JSONObject(content);
            // The label is appended before getString is evaluated, so a missing nickname leaves
            // the label alone, while invalid JSON gives an empty string.
            textBuilder.append("[动态分享]").append(obsJson.getString("nickname"));
            textBuilder.append("的动态");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return textBuilder.toString();
    }

    /**
     * 合成卡片
     */
    private String getMergeMomentText(String content){
        // No try/catch here: parsing is left to AutoMergeMessage.fromJson and its result is used
        // directly. The syntheticPlay type also uses this helper.
        return "[自动合成卡]" + AutoMergeMessage.fromJson(content).getOwnName() + "的动态";
    }

    /**
     * 发表消息
     */
    private String getMergePublishedText(String content){
        return "[自动合成卡]" + MergeNoticeMessage.fromJson(content).getPublisherNickName() + "发布成功消息";
    }
    /**
     * 根据消息类型，得到需要显示的内容字符串
     */
    public String getDisplayText(String content, String msgType) {
        if (StringUtils.isBlank(msgType) || msgType.equals("text")) {
            if (!TextUtils.isEmpty(content)) {
                if (content.contains("ДΘΠ"))
                    content = "[包房分享]";
                else if (content.contains("ΘΠД"))
                    content = "[聚会分享]";
                else if (content.contains("http"))
                    content = "[链接]" + content;
            }
            return content;
        }
        // From here msgType is non-blank and matched exactly and case-sensitively; the first equal
        // branch returns.
        if (msgType.equals("emopa")) {
            return "[表情动画]";
        }
        if (msgType.equals("chatImage")) {
            return "[图片]";
        }
        if (msgType.equals("localsong")) {
            return getSongShareText(content, msgType);
        }
        if (msgType.equals("forward")) {
            return "转发";
        }
        if (msgType.equals("voice")) {
            return "[语音]";
        }
        if (msgType.equals("userwork")) {
            return getSongShareText(content, msgType);
        }
        if (msgType.equals("duet")) {
            return getSongShareText(content, msgType);
        }
        if (msgType.equals("custom")) {
            return getCustomText(content);
        }
        if (msgType.equals("newplaylist")) {
            return getPlaylistText(content);
        }
        if (msgType.equals("truth")) {
            return TruthMessageParser.getTruthQuestionText(content);
        }
        if (msgType.equals("truthanswer")) {
            return TruthMessageParser.getTruthAnswerContent(content);
        }
        if (msgType.equals("usercard")) {
            return getUserCardText(content);
        }
        if (msgType.equals("introduce")) {
            return getIntroduceText(content);
        }
        if (msgType.equals("wishcard")) {
            return getWishCardText(content);
        }
        if (msgType.equals("easylive")) {
            return getEasyLiveText(content);
        }
        if (msgType.equals("workset")) {
            return getWorkSetText(content);
        }
        if (msgType.equals("postpage")) {
            return getPostText(content);
        }
        if (msgType.equals("shortvideo")) {
            return getShortVideoText(content);
        }
        if (msgType.equals("club")) {
            return getClubText(content);
        }
        if (msgType.equals("richtext")) {
            return getRichText(content);
        }
        if (msgType.equals("systemerror")) {
            return "[系统消息]";
        }
        if (msgType.equals("liveroom")) {
            return getLiveRoomText(content);
        }
        if (msgType.equals("topic")) {
            return getTopicText(content);
        }
        if (msgType.equals("moment")) {
            return getMomentText(content);
        }
        if (msgType.equals("synthetic")) {
            return getMergeMomentText(content);
        }
        if (msgType.equals("syntheticPublished")) {
            return getMergePublishedText(content);
        }

        // syntheticPlay reuses the synthetic formatter, so both types show the same preview text.
        if (msgType.equals("syntheticPlay")){
            return getMergeMomentText(content);
        }
        // Any unmatched type falls through to a localized string resource, read through the
        // application context that ArmsUtils provides.
        return ArmsUtils.getContext().getString(R.string.im_chat_msg_unsupport);
    }
}
