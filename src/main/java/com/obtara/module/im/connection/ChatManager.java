/*
 * Singleton that binds the IM Android service, takes that service's connection and registers
 * itself as its listener, so live messages, history responses, send results and notifications
 * become events posted on LegacyRxBus. connect() must come first: it starts the bind and a
 * background HandlerThread, and history callbacks run on that thread. They are dropped while the
 * handler is null, which is before connect() and after the service disconnects. The bind is
 * asynchronous, so startConnect() stores its target while no connection exists, and
 * onServiceConnected replays it. Outgoing entries are wrapped in a send request and forwarded to
 * the connection. The result returns through onSendResult, which writes a status through the
 * message DAO and posts a MessageTag. Upload results from MessageManager either resend a message
 * or mark it failed, and destroy() releases the binding, thread, listener and connection.
 */
package com.obtara.module.im.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.im.bean.ChatRequestCallbackEvent;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.im.bean.UserEvent;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;
import com.obtara.module.im.R;
import com.obtara.module.im.model.MessageInfo;
import com.obtara.module.im.model.MessageRecord;
import com.obtara.module.im.model.MessageTag;
import com.obtara.module.im.message.controller.BaseChatMessageController;
import com.obtara.module.im.message.controller.MessageManager;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.db.MessageDaoFactory;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.BaseMessage;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.FamilyMessage;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.MessageRecordModel;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.obtara.module.im.message.models.TopicType;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.im.message.models.ZMQRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatManager implements ChatRequestListener {
  /**
   * Set true in the constructor and after every successful send result; while false, onSendResult
   * skips the delayed success snackbar. It is public, so outside code can turn it off.
   */
  public boolean sendEnabled;
  /**
   * Thread whose looper backs handler; created in connect() and quit in destroy().
   */
  private HandlerThread mThread;

  /**
   * Registered with MessageManager in connect() and removed in destroy(); it routes upload results
   * back into this manager.
   */
  private ChatMessageCallback callback = new ChatMessageCallback(this);
  /**
   * Every callback goes through the manager field, which the constructor reads once from
   * managerRef.
   */
  public static class ChatMessageCallback implements MessageManager.TopicMessageListener {
    WeakReference<ChatManager> managerRef;
    ChatManager manager;
    public ChatMessageCallback(ChatManager chatManager) {
      managerRef = new WeakReference<>(chatManager);
      manager = managerRef.get();
    }

    @Override
    public void onPhotoResult(TopicMessage msg, String type, int status, String zmqUrl) {
      MessagePhotoModel messagePhotoModel;
      if (zmqUrl.equals("0")) {
        messagePhotoModel = (MessagePhotoModel) BaseChatMessageController.normalizeMessage(msg);
      } else {
        messagePhotoModel = (MessagePhotoModel) BaseChatMessageController.normalizeMessage(msg);
      }
      // zmqUrl must be non-null because equals is called on it above. Status 1001 resends the
      // normalized photo as "chatImage", passing zmqUrl as the conversation type. Any other status
      // calls updateMessageStatus, which writes 201.
      if (status == 1001) {
        manager.resendMessage(msg.getId(), "chatImage", zmqUrl, messagePhotoModel);
      } else {
        manager.updateMessageStatus(zmqUrl, msg.getId());
      }
    }

    /**
     * Progress, reset and voice-result events need no action here.
     */
    @Override
    public void onProgress(TopicMessage msg, int status) {
    }

    @Override
    public void onPhotoReset(boolean isConnected) {
    }

    @Override
    public void onVoiceResult(TopicMessage message, String voiceId, int result) {
    }

    /** 101: the voice is uploaded, so its message is sent; otherwise it is marked failed. */
    @Override
    public void onVoiceSent(TopicMessage message, String voiceId, int result, String topicId,
        com.obtara.module.im.message.models.VoiceMessage voice, String voiceDbName) {
      if (result == 101) {
        manager.resendMessage(message.getId(), "voice", topicId,
            MessageVoiceModel.builderMessageVoiceModel(message, voice));
      } else {
        manager.updateMessageStatus(topicId, message.getId());
      }
    }
  }

  /**
   * True only while the service binding is live; it guards unbindService in destroy(), since the
   * platform rejects unbinding a connection that is not bound.
   */
  private boolean connected = false;

  /**
   * The holder class creates the instance on first call, and JVM class initialization makes that
   * creation happen once.
   */
  public static ChatManager getInstance() {
    return InstanceHolder.INSTANCE;
  }


  private void registerListener() {
    MessageManager.getInstance().addListener(callback);
  }

  private void unregisterListener() {
    MessageManager.getInstance().removeListener(callback);
  }

  private Handler handler;
  /**
   * Set in onServiceConnected and cleared in destroy(); every forwarding method checks it and does
   * nothing (or only logs) when it is null.
   */
  private ImConnection connection;

  public ImConnection getConnection() {
    return connection;
  }


  private LoginService loginService;

  /**
   * Keeps the binding and asks the existing connection to refresh; while unbound it only logs.
   */
  public void reconnect() {
    CLog.d("im-----ChatManager", "reConnect: ");
    if (connection != null) {
      connection.requestRefresh();
    } else {
      CLog.d("im-----ChatManager", "im-----ChatManager", "reconnect failed...");
    }
  }

  /**
   * Resolves LoginService once through its ARouter path; resendMessage later reads the logged-in
   * user id from it.
   */
  private ChatManager() {
    new ArrayList<>();
    connected = false;
    sendEnabled = true;
    loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService")
        .navigation();
  }

  /**
   * Clearing pendingConnectId keeps a later bind from logging in to a previous session's target.
   * Clearing connection makes every forwarding method a no-op until the next bind.
   */
  public void destroy() {
    CLog.d("im-----ChatManager", "destroy: ");
    if (connected) {
      ArmsUtils.getContext().unbindService(serviceConnection);
      connected = false;
    }

    if (mThread != null) {
      mThread.quit();
      mThread = null;
    }

    pendingConnectId = null;
    // the service's connection ends with it; a later login binds a new one
    connection = null;

    unregisterListener();
  }

  /**
   * Unlike destroy(), this leaves the binding, thread and listener in place and only tells the
   * connection to disconnect.
   */
  public void disconnect() {
    CLog.d("im-----ChatManager", "disConnect: ");
    if (connection != null) {
      connection.disconnect();
    } else {
      CLog.d("im-----ChatManager", "im-----ChatManager", "disconnect failed...");
    }
  }


  /**
   * Pair each call with destroy(). bindService returns before the service is connected, so
   * connection stays null until onServiceConnected runs.
   */
  public void connect() {
    final Context context = ArmsUtils.getContext();
    Intent intent = new Intent(context, IMAndroidService.class);
    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    mThread = new HandlerThread("chatManager");
    mThread.start();
    handler = new Handler(mThread.getLooper());

    registerListener();
  }

  private final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      IMAndroidService.LocalBinder binder = (IMAndroidService.LocalBinder) service;
      connection = binder.getService().getConnection();
      connection.setListener(ChatManager.this);
      // connection is now non-null, so a non-empty deferred target goes straight to
      // loginAndConnect.
      if (!TextUtils.isEmpty(pendingConnectId)) {
        startConnect(pendingConnectId);
      }
      connected = true;
      CLog.d("im-----ChatManager", "im-----ChatManager",
          "IMService bound");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // With handler null, onRequestCallback and onLoadMoreCallback drop their work; the
      // connection field is left as it was.
      connected = false;
      if (handler != null) {
        handler = null;
      }
      CLog.d("im-----ChatManager", "im-----ChatManager",
          "IMService unbound");
    }
  };


  private void dispatchMessage(String targetId, TopicMessage msg) {
    final MessageRecord event = new MessageRecord(targetId, msg);
    LegacyRxBus.getInstance().post(event);
  }

  private void dispatchEvent(String loadType, String targetId,
      List<? extends TopicMessage> messageList) {
    final ChatRequestCallbackEvent event = new ChatRequestCallbackEvent(loadType, targetId,
        messageList);
    LegacyRxBus.getInstance().post(event);
  }

  /**
   * Unlike dispatchEvent, this builds the event with targetId before loadType and also attaches
   * sourceId.
   */
  private void dispatchRequestCallback(String targetId, String sourceId, String loadType,
      List<? extends TopicMessage> messageList) {
    final ChatRequestCallbackEvent event = new ChatRequestCallbackEvent(targetId, loadType,
        messageList);
    event.setSourceId(sourceId);
    LegacyRxBus.getInstance().post(event);
  }


  /**
   * An empty target is also stored as pending, but onServiceConnected skips empty ids, so it is
   * never replayed. Example: startConnect("42") before binding stores "42", and the later
   * onServiceConnected calls loginAndConnect("42").
   */
  public void startConnect(String targetId) {
    CLog.d("im-----ChatManager", "startConnect: ");
    if (connection != null && !TextUtils.isEmpty(targetId)) {
      connection.loginAndConnect(targetId);
    } else {
      CLog.d("im-----ChatManager", "im-----ChatManager",
          "cannot start connect...");
      pendingConnectId = targetId;
    }
  }

  private String pendingConnectId;

  private void dispatchSystemMessage(String imgurl, String des, String title, String charttype) {
    final MessageInfo event = new MessageInfo(imgurl, des, title, charttype);
    LegacyRxBus.getInstance().post(event);
  }


  /**
   * Posts straight to the bus on the calling thread, without going through handler.
   */
  @Override
  public void onMessage(String targetId, TopicMessage msg) {
    dispatchMessage(targetId, msg);
  }


  /**
   * The type argument is unused. Work moves to the background thread because the family lookup
   * reads the database. Unread counters are raised per topic type first; the list is then prepared
   * and posted.
   */
  @Override
  public void onRequestCallback(final String type, final String targetId, final String sourceId,
      final List<TopicMessage> messageList) {
    if (handler == null) {
      return;
    }

    handler.post(new Runnable() {
      @Override
      public void run() {
        Context context = ArmsUtils.getContext();
        if (!ValidationUtils.isEmptyCollection(messageList)) {
          for (TopicMessage message : messageList) {
            // A family chat counts only when its family row exists, the role is not 4, keepquiet
            // is exactly "0" and the message is unread (readed status 0).
            if (message.getType() == TopicType.COMMON_CHAT.getValue()) {
              FamilyInfo info = findFamilyInfo(message.getTargetid());
              if (!ValidationUtils.isNull(info) && !isFamilyRoleFour(info) && !TextUtils
                  .isEmpty(info.getKeepquiet()) && info.getKeepquiet().equals("0")
                  && message.getReadedStatus() == 0) {
                UserEvent.getUserEvent().incrementLocalFamilyMessage();
              }
            } else if (message.getType() == TopicType.CLUB_CHAT.getValue()) {
              // Club chat messages are counted whatever their read status.
              UserEvent.getUserEvent().incrementLocalClubMessage();
            } else if (message.getType() == TopicType.USERS_CHAT.getValue()) {
              int contentType = TopicMessage.getContentType(message);
              if (contentType != -1 && message.getReadedStatus() == 0) {
                UserEvent.getUserEvent().incrementLocalUserMessage();
              }
              // The notification is shown whether or not the message was read, whenever no
              // activity is active and the preference is nonzero.
              if (!ArmsUtils.isActivityActive()) {
                int state = AppPrefs.getPrefs().getInt("pref_receive_message_state", 0);
                if (state != 0) {
                  ChatNotificationManager.showNotification(
                      context
                      , context.getString(R.string.im_app_name_real), message.getTargetUserName()
                      , message.getSourceid(), "");
                }
              }
            } else if (message.getType() == TopicType.GREET.getValue() && message
                .getReadedStatus() == 0) {
              UserEvent.getUserEvent().incrementLocalHelloMessage();
              if (!ArmsUtils.isActivityActive()) {
                int state = AppPrefs.getPrefs().getInt("pref_receive_message_state", 0);
                // Greets notify only for preference value 1. Example: with value 2 a user chat
                // notifies but a greet does not.
                if (state == 1) {
                  ChatNotificationManager.showNotification(
                      context
                      , context.getString(R.string.im_app_name_real), null
                      , message.getSourceid(), "");
                }
              }
            }
          }
        }
        // Thread CPU time around prepareMessages, used only for the performance log.
        long time = SystemClock.currentThreadTimeMillis();
        CLog.d("im-----ChatManager", "performance onRequestCallback(). start....");
        List<TopicMessage> messages = BaseChatMessageController.prepareMessages(messageList);
        long time2 = SystemClock.currentThreadTimeMillis();
        CLog.d("im-----ChatManager",
            "performance onRequestCallback(). targetId : " + targetId + ", messages size : "
                + messageList.size()
                + ", notify listener it cost time : " + (time2 - time));
        // The event carries an empty loadType.
        dispatchRequestCallback(targetId, sourceId, "", messages);

      }

      // Loads every family row and scans them in order for a matching familyid. It returns null
      // when there is none, and the timing log is reached only on that miss path.
      private FamilyInfo findFamilyInfo(String familyId) {
        long t1 = System.currentTimeMillis();
        FamilyInfo info = null;
        List<FamilyInfo> familyInfoList = UserMessageOpenHelper
            .getInstance(ArmsUtils.getContext()).getFamilyInfoDao().queryForAll();
        if (!ValidationUtils.isEmptyCollection(familyInfoList)) {
          for (FamilyInfo indo : familyInfoList) {
            String fid = indo.getFamilyid();
            if (fid != null && fid.equals(familyId)) {
              return indo;
            }
          }
        }
        long t2 = System.currentTimeMillis();
        long costTime = t2 - t1;
        CLog.v("time", "getFamilyInfo t2 -t1 " + costTime);

        return info;
      }

      private boolean isFamilyRoleFour(FamilyInfo info) {
        return info.getRoleinfamily() == 4;
      }
    });

  }

  /**
   * loadType must be non-null. "1" is ignored, and work is dropped while handler is null. Each
   * message is prepared one by one on the background thread and posted with "zmq_loadmore".
   */
  @Override
  public void onLoadMoreCallback(final String loadType, final String targetId,
      final List<TopicMessage> messageList) {
    if (!loadType.equals("1")) {
      if (handler != null) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            List<TopicMessage> messages = new ArrayList<>();
            if (messageList != null) {
              for (TopicMessage message : messageList) {
                CLog.v("", "onZmqReqMoreCallback---" + message.getContent());
                TopicMessage msg = BaseChatMessageController.prepareMessage(message);
                messages.add(msg);
              }
            }

            if (messages.size() > 20) {
              messages.subList(messages.size() - 21, messages.size() - 1);
            }

            dispatchEvent(targetId, "zmq_loadmore", messages);
          }
        });
      }
    }

  }

  /**
   * A positive sendStatus gives 200 and anything else gives 201. The DAO for msgType then stores
   * that status and sendStatus for targetId, parsed to a long with 0 as the fallback. Example:
   * sendStatus 17 writes (targetId, 200, 17) and posts MessageTag(targetId, 17, 200).
   */
  @Override
  public void onSendResult(String msgType, String targetId, long sendStatus) {
    int status = 0;
    if (sendStatus > 0) {
      status = 200;
      // The success snackbar appears on the main thread after one second. pendingTime is cleared
      // at once, so it fires only once per sendEntry(..., true).
      if (pendingTime != -1 && sendEnabled) {
        rx.Observable.timer(1L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new rx.functions.Action1<Object>() {
              @Override
              public void call(Object o) {
                SnackbarUtils.showSuccess("");
              }
            });
        pendingTime = -1;
      }
      sendEnabled = true;
      CLog.v("", "TopicMessage send success!!" + status);
    } else {
      status = 201;
    }
    TopicMessageDao<?> dao = MessageDaoFactory.getDaoByType(msgType);
    String result = dao.updateSendStatusAndLastId(ParseUtils.parseLongOrZero(targetId), status,
        sendStatus);
    if (!TextUtils.isEmpty(result)) {
    }
    notifySendStatus(targetId, sendStatus, status);
  }

  /**
   * Shows a failure snackbar if a send result was being awaited, then posts the notification
   * details as a MessageInfo.
   */
  @Override
  public void onNotify(String imgurl, String des, String title, String charttype) {
    if (pendingTime != -1) {
      SnackbarUtils.showFailure("");
      pendingTime = -1;
    }
    this.dispatchSystemMessage(imgurl, des, title, charttype);
  }

  /**
   * Set only by sendEntry; cleared by whichever comes first, a successful onSendResult or
   * onNotify.
   */
  long pendingTime = -1;//等待发送结果提示的消息id，-1 表示无

  /**
   * 发送请求
   *
   * @param entry     发送的消息实体
   * @param ts        消息id
   * @param conType   会话类型
   * @param isPending 是否在发送结果返回时提示
   */
  public void sendEntry(MessageEntry entry, long ts, String conType, boolean isPending) {
    if (isPending) {
      pendingTime = ts;
    } else {
      pendingTime = -1;
    }
    onSendMessage(entry);
    // User-chat entries (type "1") have their target added to the pending set of the filter
    // returned by ChatUserFilter.getInstance().
    if (entry != null && entry.getType().equals("1")) {
      ChatUserFilter.getInstance().addPending(entry.targetid);
    }
    MessageBuilder builder = new MessageBuilder();
    builder.withAction("send");
    builder.withType(conType);
    builder.validateSend();
    builder.addEntry(entry);
    // ts is stored on the message as its database id.
    builder.withIdInDb(ts);
    sendZmqRequest(builder.getMessage());
  }

  /**
   * function: zmq 发送请求
   */
  public void sendZmqRequest(BaseMessage message) {
    //zmq组合请求消息
    ZMQRequest request = new ZMQRequest();//zmq请求
    // The host comes from the current server config on every send, with port 5555. The request is
    // discarded when no connection is bound.
    String url = "tcp://" + ServerConfigManager.getConfig().getGroupzmqhost() + ":5555";
    request.setUrl(url);
    request.setZmqMessage(message);//message实体对象

    if (connection != null) {
      connection.sendRequest(request);
    }

  }

  /**
   * 将会话状态交给连接处理
   *
   * @param targetId 会话id
   * @param status   状态
   */
  public void setChatState(String targetId, boolean status) {
    if (connection != null) {
      connection.deleteMessage(targetId, status);
    }
  }

  /** Leaves the sessions' topics (MQTT unsubscribe). */
  public void removeSessions(String[] topics) {
    // No-op while unbound.
    if (connection != null) {
      connection.unsubscribe(topics);
    }
  }

  /**
   * Posts (targetId, ts, status) for listeners tracking send state.
   */
  private void notifySendStatus(String targetId, long ts, int status) {
    MessageTag event = new MessageTag(targetId, ts, status);
    LegacyRxBus.getInstance().post(event);
  }

  /**
   * 将消息标记为发送失败并通知
   */
  private void updateMessageStatus(String conType, long ts) {
    // conType must be non-null. Status 201 is written twice: once through the factory DAO for
    // conType, and again through a FamilyMessage DAO for "0" or a UserMessage DAO otherwise.
    // Example: conType "1" with ts 99 updates both DAOs for row 99 and posts MessageTag("99", 0,
    // 201).
    TopicMessageDao<?> dao = MessageDaoFactory.getDaoByType(conType);
    dao.updateSendStatus(ts, 201);
    if (conType.equals("0")) {
      dao = new TopicMessageDao<FamilyMessage>(FamilyMessage.class);
    } else {
      dao = new TopicMessageDao<UserMessage>(UserMessage.class);
    }
    dao.updateSendStatus(ts, 201);
    notifySendStatus(String.valueOf(ts), 0, 201);
  }

  protected void onSendMessage(MessageEntry entry) {
  }

  /**
   * Sends without arming pendingTime, so no result snackbar appears.
   */
  public void sendMessage(MessageEntry entry, long ts, String conType) {
    sendEntry(entry, ts, conType, false);
  }

  /**
   * 重发消息
   *
   * @param entryId   id
   * @param entryType 消息类型
   * @param conType   会话类型
   * @param message   母体message
   */
  private void resendMessage(long entryId, String entryType, String conType,
      TopicMessage message) {
    // entryType decides which model the message is cast to and serialized from, so the two must
    // match. An unknown type leaves the text empty. The new entry takes its source from the
    // logged-in user and its target from the original message, and is sent under the same id.
    if (message == null) {
      return;
    }

    String textContent = "";
    if (entryType.equals("voice")) {
      MessageVoiceModel messageModel = (MessageVoiceModel) message;
      textContent = MessageVoiceModel.voiceMessageToString(messageModel.getVoiceMessage(), true);

    } else if (entryType.equals("localsong")) {
      MessageRecordModel messageModel = (MessageRecordModel) message;
      textContent = MessageRecordModel.recordMessageToString(messageModel.getRecordMessage(), true);

    } else if (entryType.equals("chatImage")) {
      MessagePhotoModel messageModel = (MessagePhotoModel) message;
      textContent = MessagePhotoModel.photoMessageToString(messageModel.getPhotoMessage(), true);
    }

    //重新组合entry对象
    UserBase userBase = loginService.getLoginResult().getUser();
    MessageEntry newEntry = new MessageEntry.Builder()
        .type(conType)
        .msgType(entryType)
        .textContent(textContent)
        .sourceId(userBase.getUserid() + "")
        .targetId(message.getTargetid()).build();

    onSendMessage(newEntry);

    sendMessage(newEntry, entryId, conType);
  }

  private static class InstanceHolder {

    private static final ChatManager INSTANCE = new ChatManager();
  }

}
