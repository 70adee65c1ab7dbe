/*
 * Chat message entry whose public fields Gson maps to and from JSON; code here creates instances
 * only through the nested Builder. The Builder pre-fills sourceid with the logged-in user's id
 * from LoginService. Each builder setter then writes one field and returns the builder for
 * chaining, and build hands back the entry. DataType holds the named type strings.
 */
package com.obtara.common.service.im.bean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.login.service.LoginService;

import java.io.Serializable;
import java.util.List;

public class MessageEntry implements Serializable {


    /**
     * Fixed Java serialization id; changing it breaks deserialization of entries serialized
     * earlier.
     */
    private static final long serialVersionUID = -8452571244091740400L;

    public String type;

    public String msgtype;

    public String msgid;

    public long lastid;

    /**
     * The only field with an explicit key: JSON errorlastid fills the camel-case errorLastId,
     * while the other fields already match their keys by name.
     */
    @SerializedName(value = "errorlastid")
    public long errorLastId;

    public String targetid;

    public String sourceid;

    public String content;

    public String image;

    public String url;

    public String timestamp;

    public String extra;

    public List<String> referids;

    public String skinid;

    /**
     * 消息是否需要提示@
     */
    public int isAtBySomeone;

    /**
     * Private, so outside code must go through Builder; Gson can still call this no-argument
     * constructor by reflection when parsing.
     */
    private MessageEntry() {
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public String getImage() {
        return image;
    }

    public int getIsAtBySomeone() {
        return isAtBySomeone;
    }

    public long getLastid() {
        return lastid;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getTargetid() {
        return targetid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setIsAtBySomeone(int isAtBySomeone) {
        this.isAtBySomeone = isAtBySomeone;
    }

    /**
     * Omits errorLastId, so two entries that differ only there print the same.
     */
    @Override
    public String toString() {
        return "MessageEntry{" +
                "type='" + type + '\'' +
                ", msgtype='" + msgtype + '\'' +
                ", msgid='" + msgid + '\'' +
                ", lastid=" + lastid +
                ", targetid='" + targetid + '\'' +
                ", sourceid='" + sourceid + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", extra='" + extra + '\'' +
                ", referids=" + referids +
                ", skinid='" + skinid + '\'' +
                ", isAtBySomeone=" + isAtBySomeone +
                '}';
    }

    /**
     * 消息内容的详细类型
     */
    public interface DataType {
        String black = "black";
        String custom = "custom";
        String emopa = "emopa";
        String forward = "forward";
        String workset = "workset";
        String introduce = "introduce";
        String cmd = "cmd";
        String chorusSong = "duet";
        String userwork = "userwork";
        String localsong = "localsong";
        String topic = "topic";
        String easylive = "easylive";
        String secureTip = "securetip";
        String clubcmd = "clubcmd";
        String club = "club";
        String liveroom = "liveroom";
        String text = "text";
        String image = "chatImage";
        String voice = "voice";
        String moment = "moment";
        String usercard = "usercard";
        String richtext = "richtext";
        String truth = "truth";
        String similarity = "similarity";
        String postpage = "postpage";
        String shortvideo = "shortvideo";
        /**
         * Holds the same value as liveroom, so both constants match the same incoming type, and a
         * switch cannot use both as case labels.
         */
        String room = "liveroom";
        String playlist = "newplaylist";
        String liveroomsysmsg = "liveroomsystemmessage";
        String familycmd = "familycmd";
        String synthetic = "synthetic";
        String syntheticPlay = "syntheticPlay";
        String systemerror = "systemerror";
        String syntheticPublished = "syntheticPublished";
        String truthanswer = "truthanswer";
        String wishcard = "wishcard";
    }

    public static final class Builder {
        /**
         * The single entry that every call on this builder writes to.
         */
        private MessageEntry mMessageEntry;

        public Builder() {
            mMessageEntry = new MessageEntry();
            // Looks up LoginService by its ARouter path, so ARouter must be initialised and the
            // service registered at that path before a Builder is made; sourceId() can overwrite
            // the value afterwards.
            mMessageEntry.sourceid = ((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).getUserId();
        }

        /**
         * Returns the same instance each time without copying, so setters called after build()
         * still change the entry already handed out.
         */
        public MessageEntry build() {
            return mMessageEntry;
        }

        public MessageEntry.Builder msgType(String msgType) {
            mMessageEntry.msgtype = msgType;
            return this;
        }

        /**
         * Keeps the given list itself, not a copy.
         */
        public MessageEntry.Builder referids(List<String> referids) {
            mMessageEntry.referids = referids;
            return this;
        }

        public MessageEntry.Builder skinid(String skinid) {
            mMessageEntry.skinid = skinid;
            return this;
        }

        /**
         * 设置消息发送源
         *
         * @param sourceId sourceId
         */
        public MessageEntry.Builder sourceId(String sourceId) {
            // Overrides the logged-in user id pre-filled by the constructor; passing null clears
            // it.
            mMessageEntry.sourceid = sourceId;
            return this;
        }

        /**
         * 设置消息target
         *
         * @param targetId targetId
         */
        public MessageEntry.Builder targetId(String targetId) {
            mMessageEntry.targetid = targetId;
            return this;
        }

        /**
         * 设置消息内容
         *
         * @param content content
         */
        public MessageEntry.Builder textContent(String content) {
            mMessageEntry.content = content;
            return this;
        }

        /**
         * Sets the type field, which is separate from the msgtype field set by msgType().
         */
        public MessageEntry.Builder type(String s) {
            mMessageEntry.type = s;
            return this;
        }
    }
}
