/*
 * Stores one chat message as an ORMLite row in "message_base": server and local ids, sender,
 * receive time, content, a content type code, a chat type code, a read flag and a send state. The
 * constant groups give the codes: CHAT_TYPE_ for chatType, TYPE_ for chatContentType, READ_ for
 * isRead and STATE_ for state. The string constants hold key names and text markers.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 聊天信息的基类。
 */
@DatabaseTable(tableName = "message_base")
public class MessageBaseModel implements Serializable {
    private static final long serialVersionUID = 10000988899L;

    public static final int CHAT_TYPE_SINGLE = 100;
    public static final int CHAT_TYPE_GROUP = 200;

    // 消息内容信息
    public static final String MESSAGE_CONTENT = "content";

    public static final String MESSAGE_LENGTH_IN_SECONDS = "voicelength";

    public static final String MESSAGE_TYPE = "type";
    public static final String MESSAGE_PHOTOID = "photoid";
    public static final String MESSAGE_EMOPA = "emopa";
    public static final String MESSAGE_SIGN = "sign";
    public static final String MESSAGE_WORKID = "workid";
    public static final String MESSAGE_VOICEID = "voiceid";
    public static final String TIME_STAMP = "timestamp";
    //内容类型--文字
    public static final int TYPE_TEXT = 0;
    //内容类型--语音
    public static final int TYPE_VOICE = 1;
    //内容类型--图片
    public static final int TYPE_PHOTO = 2;
    //内容类型--歌曲
    public static final int TYPE_PERSON_WORK = 3;
    //内容类型--GIF
    public static final int TYPE_GIF = -1000;
    //本地录制的歌曲
    public static final int TYPE_LOCAL_RECORD = 4;
    //表情动画
    public static final String EMOTION_FLAG = "[表情动画]";
    public static final String VOICE_MESSAGE = "[语音]";
	public static final String JSON_VOICE_ID = "voice_id";
	public static final String JSON_VOICE_LENGTH = "voice_length";
	public static final String JSON_VOICE_LOCALFILE = "voice_local_file";

	public static final String JSON_PHOTO_ID = "photo_id";
	public static final String JSON_PHOTO_LOCALFILE = "photo_path";

	public static final String JSON_WORK_ID = "work_id";
	public static final String JSON_WORK_PATH = "work_path";

    /**
     * Private, so outside this class only READ_ISREAD is reachable by name; it is the starting
     * value of isRead.
     */
    private static final int READ_UNREAD = 0;
    public static final int READ_ISREAD = 1;

    /**
     * state has no initializer, so a new message has state 0, which is none of these codes until
     * setState is called.
     */
    public static final int STATE_SUCCESS = 200;
    public static final int STATE_FAILED = 201;
    public static final int STATE_SENDING = 202;

    // id号（自动生成）
    @DatabaseField(generatedId = true, canBeNull = false, index = true, uniqueCombo = true)
    private int id;

	@DatabaseField
	private long messageId;// 消息id号

	@DatabaseField
	private String msgId;// 消息的本地id号

	@DatabaseField
	private long senderUserId;// 发送者id号

	/**
	 * Set to the creation time in milliseconds since the epoch; a database load or the
	 * six-argument constructor replaces it.
	 */
	@DatabaseField
	private long receiveTime = System.currentTimeMillis();// 接收时间

	@DatabaseField
	private String content;// 内容

	@DatabaseField
	private int chatContentType;// 内容类型

	@DatabaseField
	private int chatType;// 聊天类型

	@DatabaseField
	private int isRead = READ_UNREAD;// 0未读 1已读

	@DatabaseField
	private int state;

	/**
	 * ORMLite needs this to build objects from rows; isRead starts unread and receiveTime at
	 * creation time.
	 */
	public MessageBaseModel(){
	}

    public static String getTableName() { return "message_base"; }

	public int getChatType()
	{
		return chatType;
	}

	public String getContent()
	{
		return content;
	}

	/**
	 * Reads chatContentType, so the accessor name and the ORMLite column, named after the field,
	 * differ; column queries must use "chatContentType".
	 */
	public int getContentType()
	{
		return chatContentType;
	}

	public int getId()
	{
		return id;
	}

	public int getIsRead()
	{
		return isRead;
	}

    public long getMessageId() {
		return messageId;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public long getSenderUserId() {
		return senderUserId;
	}

	public int getState() {
		return state;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentType(int chatContentType) {
		this.chatContentType = chatContentType;
	}

	public void setId(int id) {
		this.id = id;
	}

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setSenderUserId(long senderUserId) {
        this.senderUserId = senderUserId;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * id stays 0 until the database assigns one; msgId stays null, isRead unread and state 0.
     */
    public MessageBaseModel(long messageId, long senderUserId, long receiveTime, String content,
                            int chatContentType, int chatType) {
        this.messageId = messageId;
        this.senderUserId = senderUserId;
        this.receiveTime = receiveTime;
        this.content = content;
        this.chatContentType = chatContentType;
        this.chatType = chatType;
    }

    protected static <T extends MessageBaseModel> void copyMessageBaseModelInfo(T src, T dst) {

    }
}
