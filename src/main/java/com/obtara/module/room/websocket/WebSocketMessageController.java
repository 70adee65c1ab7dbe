/*
 * Parses incoming room push messages and hands them to one MessageHandler. It also wraps
 * WebSocketClient for connecting, pinging, closing and sending. Each received frame reaches
 * dispatchMessages, which expects an object holding a "result" array. For each element, the type
 * field picks a model class and an integer what code, Gson fills the model, and the handler
 * receives it synchronously. connect encrypts the user id and token into the query string and
 * opens the socket on the main thread. Outgoing chat and exit messages are built as JSON and
 * signed by WebSocketClient.sendText.
 */
package com.obtara.module.room.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.DesUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RankUpdate;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.gift.model.RoomGiftShowModel;
import com.obtara.module.room.publicchat.models.CloseRoomSummary;
import com.obtara.module.room.websocket.model.CreateVote;
import com.obtara.module.room.websocket.model.ForceExitRoom;
import com.obtara.module.room.websocket.model.MicRoomAcceptUser;
import com.obtara.module.room.websocket.model.MicRoomPunish;
import com.obtara.module.room.websocket.model.PkEndSingInfo;
import com.obtara.module.room.websocket.model.PkStageInfo;
import com.obtara.module.room.websocket.model.PkStartGameInfo;
import com.obtara.module.room.websocket.model.PkStartSingInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebSocketMessageController {

    private static WebSocketMessageController instance = new WebSocketMessageController();

    /**
     * Receives every parsed message; while it is null, dispatchMessage drops all incoming messages
     * and postSongMessage does nothing.
     */
    private MessageHandler handler;

    private WebSocketMessageController() {
    }

    public static WebSocketMessageController getInstance() {
        return instance;
    }

    /**
     * Detaches the listener held by WebSocketClient, so later open and error callbacks are not
     * reported to anyone.
     */
    private void clearListener() {
        WebSocketClient.getInstance().clearListener();
    }

    private void clearHandler() {
        this.handler = null;
    }

    public void setListener(WebSocketClient.ConnectionListener l) {
        WebSocketClient.getInstance().setListener(l);
    }

    //重启5秒一次的ping心跳
    public void restartPing() {
        // Stopping first clears the started flag and removes the pending task, so startPing always
        // schedules a fresh chain at the 5-second interval.
        stopPing();
        WebSocketClient.getInstance().startPing(5);//每隔5秒ping一次
    }

    public void connect(String wsurl, String userid, String token) {
        // Logs the current call stack at debug level under the connect tag; it is a trace, not an
        // error.
        CLog.d("connect wsuri", Log.getStackTraceString(new Throwable()));
        // The query is encrypted right away on the calling thread; only the socket connect itself
        // is posted.
        final String signature = buildQuery(userid, token);
        final String webSocketUrl = wsurl;
        // The connect is posted to the main looper, so it runs later on the main thread, and its
        // exceptions are only logged, never thrown to this caller.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            try {
                // The encrypted text is appended as the single param query argument, giving wsurl
                // followed by ?param= and the ciphertext.
                WebSocketClient.getInstance().connect(webSocketUrl + "?param=" + signature);
            } catch (Exception e) {
                Log.e("websocket", "connect exception" + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    public boolean isConnected() {
        return WebSocketClient.getInstance().isConnected();
    }

    public void setHandler(final MessageHandler h) {
        this.handler = h;
    }

    public void close(boolean isNotifyRemote) {
        // With isNotifyRemote true, the handler and listener are cleared before disconnecting, so
        // the close of this socket reaches neither. With false, both stay registered for a later
        // connect.
        if (isNotifyRemote) {
            clearHandler();
            clearListener();
        }
        stopPing();
        WebSocketClient.getInstance().disconnect();
    }

    /**
     * 关闭心跳
     */
    public void stopPing() {
        WebSocketClient.getInstance().stopPing();
    }

    private String buildQuery(String userid, String token) {
        // Builds a plain query such as &userid=42&token=abc&version=1.1.1, keeping the leading
        // ampersand, before it is encrypted.
        String signature = "&userid=" + userid;
        signature += "&token=" + token;
        signature += "&version=1.1.1";//添加版本号
        try {
            // The url-safe DES output can go straight into the URL; if encryption throws, null is
            // returned in place of a query.
            signature = DesUtils.encryptUrlSafe("YOUR_DES_KEY", signature);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return signature;
    }

    public void dispatchMessages(String socketM) {
        // Logging skips any frame that contains the seat-list or audience-count type names,
        // matched as substrings anywhere in the raw text.
        if (!socketM.contains("userlistmicseat") && !socketM.contains("audiencenumupdate")) {
            // 不打印麦序和观众人数更新消息
            CLog.d("websocket", socketM);
        }
        try {
            // The frame must be a JSON object whose result field is an array, and each element is
            // a separate message. An exception on any element ends the loop, so later elements of
            // the same frame are not dispatched.
            JSONArray messages = new JSONObject(socketM).getJSONArray("result");
            int messageCount = messages.length();
            for (int i = 0; i < messageCount; ++i) {
                // Passes the element's own text for Gson and the parsed object for reading its
                // type.
                dispatchMessage(messages.getJSONObject(i).toString(), messages.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchMessage(final String rawSocketMessage, final JSONObject jsonObject) {
        // Checked once per message; sendParsedMessage relies on this check and uses handler
        // without testing it again.
        if (handler == null)
            return;
        // A missing type gives an empty string, which falls through to default and is ignored.
        String type = jsonObject.optString("type");
        if (type == null)
            return;

        // Each type maps to a model class and a what code that the handler switches on. Several
        // types share a class, such as RoomMicBaseModel or MicUserModel, and are told apart only
        // by the code. Unknown types are dropped, and code 18 is left free for postSongMessage.
        switch (type) {
            //===============聊天消息===========
            case "publicchat":// 聊天模块
                sendParsedMessage(PublicChatModel.class, 1, rawSocketMessage);
                break;
            case "systemmessage":// 系统消息
                sendParsedMessage(SystemMessageModel.class, 5, rawSocketMessage);
                break;
            //===============点歌麦序部分===========
            case "readymicseat": // 老板点麦（邀请（准备上麦））
                sendParsedMessage(InviteOrAcceptMicModel.class, 8, rawSocketMessage);
                break;
            case "leavemicseat": // 下麦
                sendParsedMessage(RoomMicBaseModel.class, 9, rawSocketMessage);
                break;
            case "applymicseat": // 申请上麦
                sendParsedMessage(RoomMicBaseModel.class, 10, rawSocketMessage);
                break;
            case "succonmicseat": // 接受上麦（唱歌者成功上麦）
                sendParsedMessage(RoomMicBaseModel.class, 11, rawSocketMessage);
                break;
            case "joinroom": // 加入房间
                sendParsedMessage(RoomMicBaseModel.class, 12, rawSocketMessage);
                break;
            case "userlistmicseat": // 麦序列表 --  13
                // Codes 13 and 42 both parse into MicSeatList; only the code tells the handler
                // which seat system sent the list.
                sendParsedMessage(MicSeatList.class, 13, rawSocketMessage);
                break;
            case "changesong": // 切换歌曲 --  14
                sendParsedMessage(ChangeSong.class, 14, rawSocketMessage);
                break;
            case "mutemicseat": // 禁麦  --  15
                sendParsedMessage(MuteMicSeat.class, 15, rawSocketMessage);
                break;
            case "pleaseinviteonmicseat": // 邀请上麦 --  16
                sendParsedMessage(RoomMicBaseModel.class, 16, rawSocketMessage);
                break;
            case "startsing": // 开始演唱  --  17
                sendParsedMessage(StartSing.class, 17, rawSocketMessage);
                break;
            case "closeroom": // 关闭聊天室  --  19
                sendParsedMessage(CloseRoomModel.class, 19, rawSocketMessage);
                break;
            case "followuserinroom": // 用户被关注（个人的）  --  20
                sendParsedMessage(FollowUserInRoomModel.class, 20, rawSocketMessage);
                break;
            case "deletesong": // 删除歌曲--  21
                sendParsedMessage(DeleteSongOrWaitForSingModel.class, 21, rawSocketMessage);
                break;
            case "waitforsing": // 等待演唱--  22
                sendParsedMessage(DeleteSongOrWaitForSingModel.class, 22, rawSocketMessage);
                break;
            case "finishsing": // 挂麦（结束演唱）--  23
                sendParsedMessage(FinishSingModel.class, 23, rawSocketMessage);
                break;
            case "audiencenumupdate": // 观众人数更新--  24
                sendParsedMessage(AudienceNumUpdateModel.class, 24, rawSocketMessage);
                break;
            case "kickroomuser": // 踢人--  25
                sendParsedMessage(KickRoomUserModel.class, 25, rawSocketMessage);
                break;
            case "refuseonmicseat": // 拒绝上麦--  26
                sendParsedMessage(RoomMicBaseModel.class, 26, rawSocketMessage);
                break;
            //===============PK===========
            case "pk_startgame": // PK开始--  27
                sendParsedMessage(PkStartGameInfo.class, 27, rawSocketMessage);
                break;
            case "pk_changestage": // PK切换阶段--  28
                sendParsedMessage(PkStageInfo.class, 28, rawSocketMessage);
                break;
            case "pk_startsing": // PK开始唱歌--  29
                sendParsedMessage(PkStartSingInfo.class, 29, rawSocketMessage);
                break;
            case "pk_endsing": // PK结束唱歌--  30
                sendParsedMessage(PkEndSingInfo.class, 30, rawSocketMessage);
                break;
            //===============礼物===========
            case "givegift": // 赠送礼物--  31
                sendParsedMessage(GiveGiftModel.class, 31, rawSocketMessage);
                break;
            case "forceexitroom": // 强制退出房间--  32
                sendParsedMessage(ForceExitRoom.class, 32, rawSocketMessage);
                break;
            //===============打榜===========
            case "refreshsessioninfo": // session信息更新--  43
                // These take codes 43 and 44, above the mm_ block that follows, so codes are not
                // in switch order.
                sendParsedMessage(UpdateRoomInfo.class, 43, rawSocketMessage);
                break;
            case "rankupdatemsg": // 打榜--  44
                sendParsedMessage(RankUpdate.class, 44, rawSocketMessage);
                break;
            //===============分割MicRoom===========
            case "mm_muteseat": // 禁麦  --  33
                // The mm_ types use codes 33 to 42, apart from the 8 to 26 seat codes above;
                // mm_muteseat reuses MuteMicSeat with code 33 where mutemicseat uses 15.
                sendParsedMessage(MuteMicSeat.class, 33, rawSocketMessage);
                break;
            case "mm_acceptseat": // 接受邀请上麦  --  34
                sendParsedMessage(MicRoomAcceptUser.class, 34, rawSocketMessage);
                break;
            case "mm_refuseseat": // 拒绝接受邀请上麦  --  35
                sendParsedMessage(MicUserModel.class, 35, rawSocketMessage);
                break;
            case "mm_applyseat": // 申请上麦  --  36
                sendParsedMessage(MicUserModel.class, 36, rawSocketMessage);
                break;
            case "mm_joinseat": // 接受上麦  --  37
                sendParsedMessage(MicUserModel.class, 37, rawSocketMessage);
                break;
            case "mm_leaveseat": // 下麦  --  38
                sendParsedMessage(MicUserModel.class, 38, rawSocketMessage);
                break;
            case "mm_pleaseinviteseat": // 邀请上麦  --  39
                sendParsedMessage(MicUserModel.class, 39, rawSocketMessage);
                break;
            case "createvote": // 投票  --  40
                sendParsedMessage(CreateVote.class, 40, rawSocketMessage);
                break;
            case "punishmsg": // 惩罚  --  41
                sendParsedMessage(MicRoomPunish.class, 41, rawSocketMessage);
                break;
            case "mm_seatlist": // 麦位全量更新  --  42
                sendParsedMessage(MicSeatList.class, 42, rawSocketMessage);
                break;

            default:
                break;
        }
    }

    /**
     * Delivers a song locally as code 18, which no socket type uses. The bean is placed in obj as
     * given, without parsing, and a null song or missing handler means nothing is delivered.
     */
    public void postSongMessage(RoomSongBean song) {
        if (song == null) {
            return;
        }
        if (handler == null) {
            return;
        }
        Message m = handler.obtainMessage(18);
        m.obj = song;
        deliver(m);
    }

    private <T> T parseJson(String rawSocketMessage, Class<T> classOfT) {
        try {
            // A new Gson is built per call. Malformed JSON or a type mismatch returns null instead
            // of throwing, so one bad element does not end the dispatch loop.
            return new Gson().fromJson(rawSocketMessage, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private <T> void sendParsedMessage(Class<T> classOfT, int messageType, String rawSocketMessage) {
        // The message is obtained before parsing; when parsing gives null it is simply not
        // delivered.
        Message m = handler.obtainMessage(messageType);
        T obj = parseJson(rawSocketMessage, classOfT);
        if (!ValidationUtils.isNull(obj)) {
            m.obj = obj;
            deliver(m);
        }
    }

    private void deliver(Message msg) {
        // Calls handleMessage directly rather than sending, so handling runs synchronously on the
        // thread that called dispatchMessages, before this method returns.
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }

    /**
     * 发送聊天消息，有提及对象时附带mentionname和targetid
     */
    public void sendChatMessage(String mentionName, String targetId, String msgBody, String type) {
        // type comes from the caller, and mentionname is tested with StringUtils.isEmpty while
        // targetid is added as given. sendText signs the object text by trimming its closing
        // brace; on a closed socket the listener gets -1 and nothing is sent.
        JsonObject json = new JsonObject();
        json.addProperty("msgbody", msgBody);
        json.addProperty("type", type);
        if (!StringUtils.isEmpty(mentionName)) {
            json.addProperty("mentionname", mentionName);
            json.addProperty("targetid", targetId);
        }
        WebSocketClient.getInstance().sendText(json.toString());
    }

    /**
     * 发送退出房间消息
     */
    public void exitRoom(int sessionId) {
        // Produces {"type":"exitroom","sessionid":N}, with sessionid written as a JSON number.
        JsonObject json = new JsonObject();
        json.addProperty("type", "exitroom");
        json.addProperty("sessionid", sessionId);
        WebSocketClient.getInstance().sendText(json.toString());
    }

    /**
     * deliver calls its handleMessage directly; what holds the code chosen in dispatchMessage and
     * obj holds the parsed model.
     */
    public static class MessageHandler extends Handler {
    }

    /**
     * 公屏聊天消息
     */
    public static class PublicChatModel implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Filled by Gson from a publicchat element under code 1; fields without SerializedName
         * match JSON keys spelled exactly as the field names.
         */
        public String type;
        public RoomUserInfo userinfo;
        @SerializedName("msgbody")
        public String msgBody;
        @SerializedName("mentionname")
        public String mentionname;
        @SerializedName("targetid")
        public String targetId;
        @SerializedName("roomid")
        public int roomId;
    }

    /**
     * 房间收到的错误model
     */
    public static class ErrorModel implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * msg_body and msgbody are separate JSON keys mapped to separate fields, so Gson fills
         * whichever the payload carries.
         */
        @SerializedName("displaytype")
        public String displaytype;
        @SerializedName("msg_body")
        public String msg;
        @SerializedName("msgbody")
        public String msgbody;
        @SerializedName("angellevel")
        public int angellevel;
    }

    /**
     * 系统消息
     */
    public static class SystemMessageModel implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("type")
        public String type;
        @SerializedName("msg_body")
        public String msg;
        @SerializedName("angellevel")
        public int angellevel;
        /**
         * sessionid is a string here, unlike the int sessionId in the room models. msg_body and
         * msgbody are again two distinct keys.
         */
        @SerializedName("sessionid")
        public String sessionid;
        @SerializedName("msgbody")
        public String msgbody;
        @SerializedName("color")
        public String color;
    }

    /**
     * 老板点麦（邀请（准备上麦））
     */
    public static class InviteOrAcceptMicModel extends RoomMicBaseModel {
        private static final long serialVersionUID = 1L;
        /**
         * Adds invite fields to the base fields. targetid is an int here, while
         * FollowUserInRoomModel reads the same key as a string.
         */
        public int targetid;
        public String joinkey;
        public int joints;
        public int sourcetype;
    }

    /**
     * 房间中的基本model
     */
    public static class RoomMicBaseModel implements Serializable {
        /**
         * Parsed for joinroom, applymicseat, leavemicseat, succonmicseat, pleaseinviteonmicseat
         * and refuseonmicseat alike; only the what code separates these cases.
         */
        private static final long serialVersionUID = 1L;
        public String type;
        public String showmsg;
        @SerializedName("sessionid")
        public int sessionId;
        public RoomUserInfo userinfo;
    }

    /**
     * 关注（用户被关注（个人的）推送）
     */
    public static class FollowUserInRoomModel extends RoomMicBaseModel {
        private static final long serialVersionUID = 1L;
        @SerializedName("targetid")
        public String targetId;
    }

    /**
     * 挂麦（结束演唱）
     */
    public static class FinishSingModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String type;
        @SerializedName("sessionid")
        public int sessionId;
        @SerializedName("userid")
        public String userId;
    }

    /**
     * 观众人数更新
     */
    public static class AudienceNumUpdateModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String type;
        /**
         * num and list are read independently, and nothing here checks that the count matches the
         * list size.
         */
        @SerializedName("num")
        public int num;
        @SerializedName("list")
        public ArrayList<MicUserModel> audienceList;
    }

    /**
     * 踢人
     */
    public static class KickRoomUserModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String type;
        @SerializedName("sessionid")
        public int sessionId;
        @SerializedName("targetinfo")
        public RoomUserInfo targetInfo;
        public RoomUserInfo userinfo;
        /** 1: the kick is shown to the kicked user as showmsg */
        public int isshowmsg;
        public String showmsg;
    }

    /**
     * 删除歌曲或等待演唱
     */
    public static class DeleteSongOrWaitForSingModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String type;
        @SerializedName("sessionid")
        public int sessionId;
        @SerializedName("singsong")
        public RoomSongBean singSong;
        @SerializedName("userinfo")
        public RoomUserInfo userInfo;
    }

    /**
     * 禁麦
     */
    public static class MuteMicSeat implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Used for both code 15 and code 33. index, mute and ismuteself arrive as ints and are
         * stored unchanged.
         */
        public String type;
        @SerializedName("sessionid")
        public int sessionId;
        public int index;
        public int mute;
        @SerializedName("ismuteself")
        public int isMuteSelf;
        @SerializedName("userid")
        public String userId;
    }

    /**
     * 切歌
     */
    public static class ChangeSong implements Serializable {
        private static final long serialVersionUID = 8856609301641037995L;
        @SerializedName("type")
        public String type;
        @SerializedName("sessionid")
        public int sessionId;
        @SerializedName("micid")
        public int micId;
        @SerializedName("singsong")
        public RoomSongBean singSong;
        @SerializedName("userinfo")
        public RoomUserInfo userInfo;

        public ChangeSong() {
        }

        ;
    }

    /**
     * 开始演唱
     */
    public static class StartSing extends RoomMicBaseModel implements Serializable {
        /**
         * Extends RoomMicBaseModel, so type, showmsg, sessionid and userinfo are filled from the
         * same element as micid, segment and singsong.
         */
        private static final long serialVersionUID = -3963532649867430962L;
        @SerializedName("micid")
        public int micId;
        @SerializedName("segment")
        public int segment;
        @SerializedName("singsong")
        public RoomSongBean singSong;
    }

    /**
     * 赠送礼物推送
     */
    public static class GiveGiftModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String type;
        @SerializedName("sessionid")
        public int sessionId;
        public RoomUserInfo userinfo;
        @SerializedName("targetinfo")
        public RoomUserInfo targetInfo;
        public RoomGiftShowModel giftshow;
        public ArrayList<RoomGiftShowModel> giftlist;
        public int totalpoints;

        /**
         * True only when the other message is non-null, carries the same gift id, its gift is a
         * combo, and the sender and target user ids both match. Both messages must have giftshow
         * with gift info, userinfo and targetInfo set, since these are dereferenced without
         * checks.
         */
        public boolean isSameCombo(GiveGiftModel comparedMsg) {
            return comparedMsg != null && TextUtils.equals(comparedMsg.giftshow.getGiftinfo().getGiftid(), giftshow.getGiftinfo().getGiftid())
                    && comparedMsg.giftshow.getGiftinfo().isCombo() && TextUtils.equals(comparedMsg.userinfo.getUserid(), userinfo.getUserid())
                    && TextUtils.equals(comparedMsg.targetInfo.getUserid(), targetInfo.getUserid());
        }
    }

    /**
     * 更新session相关信息
     */
    public static class UpdateRoomInfo implements Serializable {
        private static final long serialVersionUID = -1723888610233570989L;
        public String type;
        /**
         * The whole session state for code 43 arrives nested under sessioninfo.
         */
        public SessionInfo sessioninfo;
    }

    /**
     * 关闭聊天室
     */
    public static class CloseRoomModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String type;
        public RoomUserInfo userinfo;
        @SerializedName("sessionid")
        public int sessionId;
        public CloseRoomSummary summary;
        /**
         * playmode is read as an int alongside the closing summary for code 19.
         */
        @SerializedName("playmode")
        public int playMode;
    }

    /**
     * 房间中的麦序列表
     */
    public static class MicSeatList implements Serializable {
        private static final long serialVersionUID = -3794255197743302485L;
        public String type;
        @SerializedName("sessionid")
        public int sessionId;
        /**
         * owner is filled separately from list, and both come from the same element for codes 13
         * and 42.
         */
        public MicUserModel owner;
        public List<MicUserModel> list;
    }

    /**
     * 申请上麦的用户id列表 (read by RoomMainMicView)
     */
    public static class ApplyMicSeatList implements Serializable {
        public List<String> applyids;
    }
}
