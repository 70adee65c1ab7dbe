/*
 * Turns raw IM callbacks into work for the ImManager: dispatchCallback picks a branch by numeric
 * code, send results are parsed from JSON and reported, and history batches are parsed, with
 * command messages acted on directly and all other messages pushed through a freshly built handler
 * chain that ends in a TopicBatchCollector. The chain is rebuilt per history batch because the
 * collector holds that batch's expected count, target and source. The ImManager callback and the
 * login service, looked up once by route path in the constructor, are shared by every step.
 */
package com.obtara.module.im.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.LoganUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.utils.DeviceInfo;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.status.StatusResult;
import com.obtara.common.service.im.bean.LoganCmdModel;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.message.db.MessageDaoFactory;

import org.json.JSONObject;

public class IMMessageDispatcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives results as numbered messages through sendMessage, handleMessage2 and
     * forwardMessage, and supplies the message sender placed in the chain.
     */
    private final ImManager callback;
    private LoginService loginService;

    IMMessageDispatcher(final ImManager callback) {
        // Resolved through the ARouter route path; the methods below call it without a null check.
        this.loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation();
        this.callback = callback;
    }

    /**
     * Codes 49, 51 and 52 expect a three-element String array of target id, source id and JSON
     * content, and 50 a two-element one; a null array, an array of another length or any other
     * code is dropped without effect. 51 and 52 differ only in the flag passed to handleHistory.
     */
    public void dispatchCallback(int what, Object data) {
        // When a patch redirect reports the call as supported it has already run, so the body
        // below is skipped.
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{what, data}, this, changeQuickRedirect, false, 16590, new Class[]{int.class, Object.class}, void.class);
        if (patchproxyresult.isSupported) {
            return;
        }
        switch (what) {
            case 49: {
                String[] results = (String[]) data;
                if (results != null && results.length == 3) {
                    handleSendResult(results[0], results[1], results[2]);
                }
            }
            break;
            case 51: {
                String[] results = (String[]) data;
                if (results != null && results.length == 3) {
                    handleHistory(results[0], results[1], results[2], false);
                }
            }
            break;

            case 52: {
                String[] results = (String[]) data;
                if (results != null && results.length == 3) {
                    handleHistory(results[0], results[1], results[2], true);
                }
            }
            break;

            case 50: {
                String[] results = (String[]) data;
                if (results != null && results.length == 2) {
                    ignoreMessage(results[0], results[1]);
                }
            }
            break;
        }
    }

    private void ignoreMessage(String sessionKey, String targetId) {
    }

    /**
     * Reads result from the send response: "ok" takes lastid and targetid from data, "timeout"
     * sets lastid to -1, and any other value leaves targetid empty and lastid 0, so nothing is
     * reported. Example: {"result":"ok","data":{"lastid":120,"targetid":"300"}} gives lastid 120
     * and targetid "300".
     */
    private void handleSendResult(String targetId, String sourceId, String content) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{targetId, sourceId, content}, this, changeQuickRedirect, false, 16591, new Class[]{String.class, String.class, String.class}, void.class);
        if (patchproxyresult.isSupported) {
            return;
        }
        CLog.d("IM_CALLBACK", "handleWSMessage send message!!");
        // Content must be a JSON object with a string result; malformed text, a non-object root or
        // a missing field throws here and nothing is reported.
        JsonObject sentObject = (JsonObject) new JsonParser().parse(content);

        long lastid = 0;
        String targetid = "";

        final String result = sentObject.get("result").getAsString();
        if (result.equals("ok")) {
            JsonObject data = sentObject.getAsJsonObject("data");
            lastid = data.get("lastid").getAsLong();
            targetid = data.get("targetid").getAsString();
            CLog.d("IM_CALLBACK", "send message lastid=" + lastid + " targetid=" + targetid);
        } else if (result.equals("timeout")) {
            lastid = -1;
        }

        // Reporting happens for a successful send that names a target or for a timeout; on timeout
        // targetid is still empty when it reaches the inner check.
        if (!TextUtils.isEmpty(targetid) || lastid == -1) {
            // Code 26 carries (targetid, lastid) when the target is not the logged-in user, or
            // when the target is the literal "26".
            if (!targetid.equals(String.valueOf(loginService.getUserId())) || targetid.equals("26")) {
                Pair<String, Long> pair2 = new Pair<String, Long>(targetid, lastid);
                callback.sendMessage(26, pair2);
            }

            // Code 5 goes out with the original source and target keys and the lastid, so a
            // timeout reaches the ImManager as lastid -1.
            String[] keys = new String[]{sourceId, targetId};
            Pair<String[], Long> pair = new Pair<>(keys, lastid);
            callback.handleMessage2(5, pair);
        }
    }

    /**
     * Parses a history response; any result other than "ok" drops the whole batch. The flag
     * chooses the chain: when true the ImManager's message sender is left out and forwardMessage
     * is not called after the batch.
     */
    private void handleHistory(String targetId, String sourceId, String content, boolean unnecessarySendUsersChat) {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[]{targetId, sourceId, content, unnecessarySendUsersChat ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16592, new Class[]{String.class, String.class, String.class, boolean.class}, void.class);
        if (patchproxyresult.isSupported) {
            return;
        }
        JsonObject sentObject = (JsonObject) new JsonParser().parse(content);
        String result = sentObject.get("result").getAsString();
        if (!result.equals("ok"))
            return;

        Gson gson = new Gson();
        JsonObject data = sentObject.getAsJsonObject("data");
        // hasmore arrives as a string; only "1" counts as true.
        boolean hasmore = data.get("hasmore").getAsString().equals("1");
        JsonArray msgs = data.getAsJsonArray("msgs");

        // With no msgs array nothing further happens, not even forwarding or saving a last id.
        if (msgs != null) {
            String latestSource = "";
            int size = msgs.size();
            int totalMsgs = 0;
            // First pass counts the entries that will enter the chain (all but cmd, familycmd and
            // clubcmd) so the collector knows when the batch is complete, and keeps the source id
            // of the last entry of any type. Example: types text, cmd, text give totalMsgs 2.
            for (int i = 0; i < size; i++) {
                MessageEntry entry = gson.fromJson(msgs.get(i), MessageEntry.class);
                latestSource = entry.sourceid;

                if (entry.getMsgtype().equals("cmd") ||
                    entry.getMsgtype().equals("familycmd") ||
                    entry.getMsgtype().equals("clubcmd")) {
                    continue;
                }

                totalMsgs++;
            }

            CLog.d("HTTP_D", "targetid=" + targetId + " time=" + System.currentTimeMillis());

            // Links run MessageReadHandler, then in the unflagged case the ImManager's sender,
            // then error report, topic router, topic filter and collector; each setNext ties one
            // link to the one after it.
            MessageReadHandler storeHandler = new MessageReadHandler();
            if (unnecessarySendUsersChat) {
                MessageHandler errorHandler = new ErrorReportHandler();
                storeHandler.setNext(errorHandler);
                MessageHandler routeHandler = new TopicRouter();
                errorHandler.setNext(routeHandler);
                MessageHandler filterHandler = new TopicFilterHandler();
                routeHandler.setNext(filterHandler);
                // The flag fills the collector's hasMore slot, so a flagged batch is reported with
                // code 4 and an unflagged one with 3, independent of the response's hasmore.
                filterHandler.setNext(new TopicBatchCollector(callback, targetId, latestSource, unnecessarySendUsersChat, totalMsgs));
            } else {
                // The sender instance comes from the ImManager and is relinked to a new error
                // handler on each unflagged batch.
                MessageHandler sendUsersChatHandler = callback.getMessageSender();
                storeHandler.setNext(sendUsersChatHandler);
                MessageHandler errorHandler = new ErrorReportHandler();
                sendUsersChatHandler.setNext(errorHandler);
                MessageHandler routeHandler = new TopicRouter();
                errorHandler.setNext(routeHandler);
                MessageHandler filterHandler = new TopicFilterHandler();
                routeHandler.setNext(filterHandler);
                filterHandler.setNext(new TopicBatchCollector(callback, targetId, latestSource, unnecessarySendUsersChat, totalMsgs));
            }

            long maxLastId = 0, lastId = 0;
            // Second pass parses each entry again, since the first pass kept only the count and
            // last source.
            for (int i = 0; i < size; i++) {
                final MessageEntry messageEntry = gson.fromJson(msgs.get(i), MessageEntry.class);
                //标记是否有人@我
                final String userId = loginService.getUserId();
                if (messageEntry.referids != null) {
                    for (String id : messageEntry.referids) {
                        if (userId != null && userId.equals(id)) {
                            messageEntry.isAtBySomeone = 1;
                        }
                    }
                }

                final String type = messageEntry.getMsgtype();
                // Both trackers are seeded from the first nonzero lastid, then keep the largest
                // and the smallest seen. Example: lastids 105, 101, 110 give maxLastId 110 and
                // lastId 101.
                maxLastId = maxLastId == 0 ? messageEntry.lastid : maxLastId;
                lastId = lastId == 0 ? messageEntry.lastid : lastId;
                if (messageEntry.lastid > maxLastId) {
                    maxLastId = messageEntry.lastid;
                }

                if (messageEntry.lastid < lastId) {
                    lastId = messageEntry.lastid;
                }

                // cmd entries are handled here, familycmd and clubcmd go to the ImManager as code
                // 6 or 7 keyed by target id, and every other type enters the chain keyed by
                // sourceId; only that last group was counted in totalMsgs, so the collector's
                // countdown matches.
                switch (type) {
                    case "cmd":
                        handleLogCommand(messageEntry);
                        break;
                    case "familycmd": {
                        TopicMessage topicMessage = new TopicMessage(messageEntry);
                        Pair<String, TopicMessage> pair = new Pair<>(messageEntry.getTargetid(), topicMessage);
                        callback.handleMessage2(6, pair);
                    }
                    break;
                    case "clubcmd": {
                        TopicMessage topicMessage = new TopicMessage(messageEntry);
                        Pair<String, TopicMessage> pair = new Pair<>(messageEntry.getTargetid(), topicMessage);
                        callback.handleMessage2(7, pair);
                    }
                    break;
                    default:
                        CLog.d("HTTP_D", "==================================" + messageEntry.toString());
                        storeHandler.handle(sourceId, messageEntry);
                        break;
                }
            }

            // Unflagged batches report the newest lastid back through forwardMessage.
            if (!unnecessarySendUsersChat) {
                callback.forwardMessage(sourceId, targetId, maxLastId);
            }

            //还有更多消息时保存最小 lastid
            if (hasmore && sourceId.equals("0")) {
                // Only for source "0" with more pages pending is the oldest lastid of this batch
                // saved per target, through the DAO chosen by source type.
                MessageDaoFactory.getDaoByType(sourceId).saveLastId(targetId, String.valueOf(lastId));
            }
        }

    }

    /**
     * 处理 cmd 类型的消息
     */
    private void handleLogCommand(MessageEntry messageEntry) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{messageEntry}, this, changeQuickRedirect, false, 16593, new Class[]{MessageEntry.class}, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        String content = messageEntry.getContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            String type = jsonObject.optString("type");
            switch (type) {
                case "chatMatching":
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    int action = dataObject.optInt("action");
                    String userId = dataObject.optString("userID");
                    FlowableEventBus.getInstance().post(new StatusResult(action, userId));
                    break;
                case "uploadLoganLog":
                    LoganUtil.setAppVersionName(DeviceInfo.getVersionName());
                    LoganUtil.setUserId(loginService.getUserId());
                    LoganCmdModel loganCmdModel = ArmsUtils.getGson().fromJson(content, LoganCmdModel.class);
                    if (loganCmdModel.getUploadLoganTime().equals("1")) {
                        LoganUtil.sendKtvLog(loganCmdModel.getLogDate());
                    } else {
                        SharedPreferences sharedPreferences = ArmsUtils.getContext().getSharedPreferences("loganInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("config_upload_logan_time", loganCmdModel.getUploadLoganTime());
                        editor.putString("config_upload_logan_date", loganCmdModel.getLogDate());
                        editor.putString("config_upload_logan_appVersionName", DeviceInfo.getVersionName());
                        editor.putString("config_upload_logan_userId", loginService.getUserId());
                        // commit writes synchronously, so the values are on disk before the method
                        // returns.
                        editor.commit();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

}
