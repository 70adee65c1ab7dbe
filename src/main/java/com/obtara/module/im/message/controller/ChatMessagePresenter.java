/*
 * Drives one chat screen. It reads this conversation's stored messages on an IO thread, marks them
 * read and hands them to the ChatActivity on the main thread. It also builds, stores and sends
 * what the user composes: text, moment and work cards, and images. The base controller calls back
 * into it through the MessageEventListener that init registers, for composed sends, fetched
 * batches, send-status tags and room events. UI work re-reads the activity from activityHolder and
 * stops when isAlive rejects it. Group and private chats share the code: chatType gives "0" or
 * "1", and that value picks both the DAO and each entry's type.
 */
package com.obtara.module.im.message.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.im.bean.ChatRequestCallbackEvent;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.publish.bean.model.PlayModeMapper;
import com.obtara.common.service.publish.bean.model.WorkPartnerUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.message.activity.ChatActivity;
import com.obtara.module.im.message.bean.MatchSimilarity;
import com.obtara.module.im.message.db.MessageDaoFactory;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.models.FamilyMessage;
import com.obtara.module.im.message.models.ChatDynamicMessage;
import com.obtara.module.im.message.models.ChatMomentUpinfoBean;
import com.obtara.module.im.message.models.ChatSimilarityMessage;
import com.obtara.module.im.message.models.ChatWorkMessage;
import com.obtara.module.im.message.models.MessageDynamicModel;
import com.obtara.module.im.message.models.MessagePersonWorkModel;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.MessageSimilarityModel;
import com.obtara.module.im.message.models.Photo;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.im.model.MessageInfo;
import com.obtara.module.im.model.MessageRecord;
import com.obtara.module.im.model.MessageTag;
import com.obtara.module.im.model.SendRequestEvent;
import com.obtara.module.im.util.ValueHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func2;

/**
 * Acts as its own MessageEventListener, so every event the base controller dispatches lands in the
 * overrides below.
 */
public class ChatMessagePresenter extends BaseChatMessageController implements BaseChatMessageController.MessageEventListener {
  /**
   * Supplied by the creator. It runs the 800 ms delayed refreshes after a send and receives the
   * what-301 status messages built in onStatusEvent.
   */
  private Handler handler;
  /**
   * Passed unchanged into each SendRequestEvent this presenter posts.
   */
  private String nickname;
  /**
   * Starts true and is only ever set to false, once a loaded history message turns out to be one
   * the user sent. If it is still true after loading, the face view is initialised.
   */
  private boolean noReceivedYet = true;

  public ChatMessagePresenter(ValueHolder<ChatActivity> activityHolder, String mSessionid, String nickname,
      Handler handler) {
    super(activityHolder);
    // sessionId is the base controller's field. Every DAO query, filter and entry target in this
    // class reads it.
    this.sessionId = mSessionid;
    this.nickname = nickname;
    this.handler = handler;
  }

  /**
   * Loads the conversation's recent stored messages on the IO scheduler, marks each read in
   * memory, normalises it, and posts the whole batch to the activity in one main-thread runnable.
   * The database read flag is written afterwards.
   */
  private void unsubscribeAll() {
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> e) throws Exception {
        TopicMessageDao dao = messageDao();
        final List<TopicMessage> list = dao.getRecentMessages(sessionId);
        // With no stored messages only the face view is set up, and no read status is written.
        if (list == null || list.size() == 0) {
          CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
              ChatActivity activity = activityHolder.getValue();
              if (activityHolder.isAlive(activity)) {
                activity.initChatFaceView();
              }
            }
          });
          return;
        }
        loadHistoryMessages(sessionId, dao);
        // The returned list is ignored, so the loop relies on the order that sortMessages leaves
        // in list itself.
        sortMessages(list);
        // Messages are collected first and posted together, so the activity receives the whole
        // batch before the single updateUI call.
        final List<TopicMessage> messages = new ArrayList<>(list.size());
        for (TopicMessage model : list) {
          model.setReadStatus(TopicMessage.READ_ISREAD);
          TopicMessage msg = normalizeMessage(model);
          messages.add(msg);
          if (noReceivedYet && model.isMeSend()) {
            noReceivedYet = false;
          }
        }
        CommonUtils.postToMainThread(new Runnable() {
          @Override
          public void run() {
            ChatActivity activity = activityHolder.getValue();
            // The runnable runs later, so the activity is fetched again here and checked, rather
            // than captured from the IO thread.
            if (!activityHolder.isAlive(activity)) {
              return;
            }

            for (TopicMessage message : messages) {
              activity.addModelToData(message);
            }
            activity.updateUI();
            if (noReceivedYet) {
              activityHolder.getValue().initChatFaceView();
            }
          }
        });
        // Runs on the IO thread straight after posting, so it does not wait for the runnable to
        // add the messages.
        dao.updateReadStatus(sessionId, 1);
      }
    })
        .subscribeOn(Schedulers.io())
        .subscribe(new ToastErrorObserver());
  }


  /**
   * Zips the match similarity for this session with the logged-in user's profile. Once both have
   * emitted, it combines them into a ChatSimilarityMessage and inserts it as a "similarity" entry
   * at the top of the chat list.
   */
  private void subscribeMessageEvents() {
    LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService")
        .navigation();

    rx.Observable
        .zip(ServiceLocator.getInstance().getService(ImApi.class).getMatchSimilarity(sessionId), ServiceLocator
                .getInstance()
                .getService(ImApi.class).getUserInfo(loginService.getUserId()),
            new Func2<MatchSimilarity, UserInfo, ChatSimilarityMessage>() {
              @Override
              public ChatSimilarityMessage call(MatchSimilarity matchSimilarity, UserInfo userInfo) {
                ChatSimilarityMessage chatSimilarityMessage = new ChatSimilarityMessage();
                chatSimilarityMessage.setUserInfo(userInfo);
                // If the user's birthday is empty or no gender is set, the second similarity item
                // is removed from the fetched list. For example, three items with no birthday
                // leave the original items 0 and 2.
                if (ValidationUtils.isNotEmptyCollection(matchSimilarity.getContent()) && matchSimilarity.getContent()
                    .size() >= 2 && (TextUtils.isEmpty(userInfo.getBirthday()) || userInfo.noGender())) {
                  matchSimilarity.getContent().remove(1);
                }
                chatSimilarityMessage.setContent(matchSimilarity.getContent());
                return chatSimilarityMessage;
              }
            })
        .subscribe(new ErrorToastSubscriber<ChatSimilarityMessage>() {
          @Override
          public void onNext(ChatSimilarityMessage chatSimilarityMessage) {
            super.onNext(chatSimilarityMessage);
            // An empty or missing content list adds no card.
            if (ValidationUtils.isEmptyCollection(chatSimilarityMessage.getContent())) {
              return;
            }
            MessageSimilarityModel messageEntry = new MessageSimilarityModel();
            messageEntry.setMsgtype("similarity");
            messageEntry.setSourceid(sessionId);
            // The timestamp is the current time in milliseconds, stored as a string.
            messageEntry.setTimestamp(System.currentTimeMillis() + "");
            messageEntry.setChatSimilarityMessage(chatSimilarityMessage);

            final ChatActivity activity = activityHolder.getValue();
            if (!activityHolder.isAlive(activity)) {
              return;
            }
            // Index 0 places the card above all loaded messages.
            activity.addModelToData(messageEntry, 0);
            activity.updateUI();
          }

        });
  }

  /**
   * Reloads stored history and then requests the similarity card. Both run asynchronously, so
   * their UI updates can arrive in either order.
   */
  @Override
  public void onRefresh() {
    unsubscribeAll();
    subscribeMessageEvents();
  }

  @Override
  public void init() {
    // Registers this presenter as the listener only after the base setup has run.
    super.init();
    setCallback(this);
  }

  @Override
  public void release() {
    super.release();
  }

  /**
   * Builds an "emopa" entry whose text is the given id. It stores the entry as sending, shows it,
   * sends it through onEntryUpdated and posts a SendRequestEvent carrying the same text.
   */
  @Override
  public void onMessageDeleted(String messageId) {
    LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService")
        .navigation();
    UserBase baseUser = loginService.getLoginResult().getUser();
    MessageEntry entry = new MessageEntry.Builder()
        .type(chatType())
        .msgType("emopa")
        .textContent(messageId)
        .sourceId(String.valueOf(baseUser.getUserid()))
        .targetId(sessionId)
        .build();
    // onEntryChanged runs here on the bare entry, and again inside onEntryUpdated below.
    onEntryChanged(entry);
    TopicMessage message = new TopicMessage(entry);
    // The sender's own photo and nickname are written into the target fields.
    message.setTargetHeadPhoto(baseUser.getHeadphoto());
    message.setTargetUserName(baseUser.getNickname());
    message.setSendStatus(TopicMessage.STATE_SENDING);
    message.setReadStatus(TopicMessage.READ_ISREAD);
    message.setTimestamp(String.valueOf(System.currentTimeMillis()));
    // If the result is null, the list add and the send are skipped, but the delayed refresh and
    // the bus event still happen.
    TopicMessage msg = saveSentMessage(message);
    final ChatActivity activity = activityHolder.getValue();
    // When the screen is gone, the message stays stored but is neither shown nor sent.
    if (!activityHolder.isAlive(activity)) {
      return;
    }
    if (!ValidationUtils.isNull(msg)) {
      activity.addModelToData(msg);
    }
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        activity.updateUI();
      }
    }, 800);
    if (!ValidationUtils.isNull(msg)) {
      // Passes the stored row id and the entry type on, in that order, as onEntryUpdated's second
      // and third arguments.
      onEntryUpdated(entry, msg.getId(), entry.getType());
    }
    LegacyRxBus.getInstance().post(new SendRequestEvent(messageId, sessionId, nickname));
  }

  /**
   * Follows the same steps as onMessageDeleted, but sends reason as a "text" entry and puts reason
   * in the SendRequestEvent.
   */
  @Override
  public void onUserRemoved(String reason) {
    LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService")
        .navigation();
    UserBase baseUser = loginService.getLoginResult().getUser();
    MessageEntry entry = new MessageEntry.Builder()
        .type(chatType())
        .msgType("text")
        .textContent(reason)
        .sourceId(String.valueOf(baseUser.getUserid()))
        .targetId(sessionId)
        .build();
    onEntryChanged(entry);
    TopicMessage message = new TopicMessage(entry);
    message.setTargetHeadPhoto(baseUser.getHeadphoto());
    message.setTargetUserName(baseUser.getNickname());
    message.setSendStatus(TopicMessage.STATE_SENDING);
    message.setReadStatus(TopicMessage.READ_ISREAD);
    message.setTimestamp(String.valueOf(System.currentTimeMillis()));
    TopicMessage msg = saveSentMessage(message);
    final ChatActivity activity = activityHolder.getValue();
    if (!activityHolder.isAlive(activity)) {
      return;
    }
    if (!ValidationUtils.isNull(msg)) {
      activity.addModelToData(msg);
    }
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        activity.updateUI();
      }
    }, 800);
    if (!ValidationUtils.isNull(msg)) {
      onEntryUpdated(entry, msg.getId(), entry.getType());
    }
    LegacyRxBus.getInstance().post(new SendRequestEvent(reason, sessionId, nickname));
  }

  /**
   * Returns the same list instance it received, after the base sort has run on it.
   */
  @Override
  protected <T extends TopicMessage> List<T> sortMessages(List<T> results) {
    super.sortMessages(results);
    return results;
  }

  /**
   * Sends a moment card. It copies the work's id and author into a ChatDynamicMessage, adds the
   * moment's text, referenced work and photos when present, serialises the card as the entry text
   * and sends a "moment" entry.
   */
  @Override
  public void onWorkSelected(WorkInfo work) {
    ChatDynamicMessage builderWorkModel = new ChatDynamicMessage();
    builderWorkModel.setWorkId(work.getWorkid());
    builderWorkModel.setNickname(work.getUser().getNickname());
    builderWorkModel.setHeadphoto(work.getUser().getHeadphoto());

    // A work with no user moment yields a card with only the work id, nickname and head photo.
    if (work.getUserMoment() != null) {
      builderWorkModel.setText(work.getUserMoment().getText());
    }

    if (work.getUserMoment() != null && work.getUserMoment().getWorkInfo() != null) {
      builderWorkModel.setReferworkId(work.getUserMoment().getWorkInfo().getWorkid());
      builderWorkModel.setWorkcover(work.getUserMoment().getWorkInfo().getMiddleCover());
      builderWorkModel.setWorkname(work.getUserMoment().getWorkInfo().getSong().getName());
      builderWorkModel.setAuthorname(work.getUserMoment().getWorkInfo().getUser().getNickname());
    }

    // Photos are set only when the moment's list has at least one entry.
    if (work.getUserMoment() != null && ValidationUtils.isNotEmptyCollection(work.getUserMoment().getPhotoList())) {
      builderWorkModel.setImages(work.getUserMoment().getPhotoList());
    }

    LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService")
        .navigation();
    UserBase baseUser = loginService.getLoginResult().getUser();
    String textContent = MessageDynamicModel.dynamicMessageToString(builderWorkModel);
    MessageEntry entry = new MessageEntry.Builder()
        .type(chatType())
        .msgType("moment")
        .textContent(textContent)
        .sourceId(String.valueOf(baseUser.getUserid()))
        .targetId(sessionId)
        .build();
    TopicMessage message = new TopicMessage(entry);
    message.setTargetHeadPhoto(baseUser.getHeadphoto());
    message.setTargetUserName(baseUser.getNickname());
    message.setSendStatus(TopicMessage.STATE_SENDING);
    message.setReadStatus(TopicMessage.READ_ISREAD);
    message.setTimestamp(String.valueOf(System.currentTimeMillis()));
    // The stored row replaces message, and builderMessageDynamicModel then turns it into the
    // display model carrying the card.
    message = saveSentMessage(message);
    message = MessageDynamicModel.builderMessageDynamicModel(message, builderWorkModel);
    final ChatActivity activity = activityHolder.getValue();
    if (!activityHolder.isAlive(activity)) {
      return;
    }
    if (!ValidationUtils.isNull(message)) {
      activity.addModelToData(message);
    }
    // Unlike onMessageDeleted, this sends through imManager.sendEntry directly and skips
    // onEntryChanged.
    imManager.sendEntry(entry, message.getId(), entry.getType(), true);
  }

  /**
   * Sends a "userwork" card built from the work's id, title, author, song and cover. It is then
   * stored, shown and sent the same way as onWorkSelected.
   */
  @Override
  public void onWorkRemoved(WorkInfo work) {
    ChatWorkMessage builderWorkModel = new ChatWorkMessage();
    builderWorkModel.setWorkid(work.getWorkid());
    builderWorkModel.setWorktitle(work.getTitle());
    builderWorkModel.setUsername(work.getUser().getNickname());
    builderWorkModel.setSongname(work.getSong().getName());
    builderWorkModel.setCover(work.getMiddleCover());
    builderWorkModel.setHeadphoto(work.getUser().getHeadphoto());
    UserBase baseUserInfo = null;
    // Relay works look in getPlayPartner and chorus works in getKtvPartner, and only when that
    // list has two or more users. findPartnerUser receives the list and the author's id. A solo
    // work, or a relay with one partner, leaves the partner fields unset.
    if (PlayModeMapper.isRelayMode(work.getPlayType()) && work.getPlayPartner().size() >= 2) {
      baseUserInfo = WorkPartnerUtils.findPartnerUser(work.getPlayPartner(), work.getUser().getUserid());
    } else if (PlayModeMapper.isChorusMode(work.getPlayType()) && work.getKtvPartner().size() >= 2) {
      baseUserInfo = WorkPartnerUtils.findPartnerUser(work.getKtvPartner(), work.getUser().getUserid());
    }
    if (baseUserInfo != null) {
      builderWorkModel.setPartnerPhoto(baseUserInfo.getHeadphoto());
      builderWorkModel.setPartnerName(baseUserInfo.getNickname());
    }
    LoginService loginService = (LoginService) ARouter.getInstance()
        .build("/login/service/LoginService")
        .navigation();
    UserBase baseUser = loginService.getLoginResult().getUser();
    String textContent = MessagePersonWorkModel.workMessageToString(builderWorkModel, true);
    MessageEntry entry = new MessageEntry.Builder()
        .type(chatType())
        .msgType("userwork")
        .textContent(textContent)
        .sourceId(String.valueOf(baseUser.getUserid()))
        .targetId(sessionId)
        .build();
    TopicMessage message = new TopicMessage(entry);
    message.setTargetHeadPhoto(baseUser.getHeadphoto());
    message.setTargetUserName(baseUser.getNickname());
    message.setSendStatus(TopicMessage.STATE_SENDING);
    message.setReadStatus(TopicMessage.READ_ISREAD);
    message.setTimestamp(String.valueOf(System.currentTimeMillis()));
    message = saveSentMessage(message);
    message = MessagePersonWorkModel.builderMessageWorkModel(message, builderWorkModel);
    final ChatActivity activity = activityHolder.getValue();
    if (!activityHolder.isAlive(activity)) {
      return;
    }
    if (!ValidationUtils.isNull(message)) {
      activity.addModelToData(message);
    }
    imManager.sendEntry(entry, message.getId(), entry.getType(), true);
  }

  @Override
  public void onPushMessage(long timeStamp, String msgType, String content, long extra) {
    // timeStamp, content and extra become loadHistoryFromDb's pNext, sourceId and pSessionUpdate;
    // msgType is not passed on.
    this.loadHistoryFromDb(timeStamp, content, extra);
  }

  /**
   * Loads an older page with getMessagesBeforeId(pNext, sessionId, pSessionUpdate) on the IO
   * scheduler and hands it to addModelToDataMore on the main thread. An empty page instead clears
   * the inherited enabled flag.
   */
  private void loadHistoryFromDb(final long pNext, String sourceId, final long pSessionUpdate) {
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> e) throws Exception {
        TopicMessageDao dao = messageDao();

        final List<TopicMessage> msgs = dao.getMessagesBeforeId(pNext, sessionId, pSessionUpdate);
        if (msgs != null && msgs.size() > 0) {
          // On this path the read flag is written before the UI update is posted.
          dao.updateReadStatus(sessionId, 1);

          sortMessages(msgs);
          final List<TopicMessage> messages = new ArrayList<TopicMessage>();
          for (TopicMessage msg : msgs) {
            msg.setReadStatus(TopicMessage.READ_ISREAD);
            messages.add(normalizeMessage(msg));
          }
          CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
              final ChatActivity activity = activityHolder.getValue();
              if (!activityHolder.isAlive(activity)) {
                return;
              }
              // loading is cleared only inside the runnables, after the alive check, so it stays
              // set if the activity has gone.
              loading = false;
              activity.addModelToDataMore(messages);

              if (messages.size() > 0) {
                // While the activity is scrolling to the first unread message, it jumps by the
                // page's row count and then leaves that mode. Otherwise updateMoreUI receives the
                // count: 20 loaded rows pass 20.
                if (activity.isUnreadMsgScrolling()) {
                  activity.fastScrollToFirstUnreadMsg(messages.size());
                  activity.stopUnreadMsgScrolling();
                } else {
                  activity.updateMoreUI(messages.size());
                }
              } else {
                activity.updateMoreUI(messages.size());
              }
            }
          });
        } else {
          CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
              final ChatActivity activity = activityHolder.getValue();
              if (!activityHolder.isAlive(activity)) {
                return;
              }
              // An empty page sets enabled to false and reports 0 rows.
              enabled = false;
              loading = false;
              activity.updateMoreUI(0);
            }
          });
        }
      }
    })
        .subscribeOn(Schedulers.io())
        .subscribe(new ToastErrorObserver());
  }

  /** True in a group's chat (page type "0"), whose messages have the type "0"; a private one's are "1". */
  public boolean isFamilyChat() {
    ChatActivity activity = activityHolder.getValue();
    return activity != null && activity.isFamilyChat();
  }

  /**
   * With no activity held, isFamilyChat is false, so "1" is used.
   */
  private String chatType() {
    return isFamilyChat() ? "0" : "1";
  }

  /** The conversation's messages: a group's in the family table, a private chat's in the user one. */
  private TopicMessageDao messageDao() {
    return MessageDaoFactory.getDaoByType(chatType());
  }

  /** Stores a message the user sends in this chat (a group's as FamilyMessage, see handleSentMessage). */
  public TopicMessage saveSentMessage(TopicMessage message) {
    if (!isFamilyChat()) {
      // A private chat is stored as a UserMessage through the shared static helper.
      return handleSentMessage(message);
    }
    return new TopicMessageDao<FamilyMessage>(FamilyMessage.class).createIfAbsent(new FamilyMessage(message));
  }

  /**
   * Static, so code without a chat screen, such as MergeNoticeSender, can store a private message.
   * It returns what createIfAbsent gives back, cast to UserMessage.
   */
  public static UserMessage handleSentMessage(TopicMessage message) {
    TopicMessageDao dao = new TopicMessageDao(UserMessage.class);
    UserMessage userMessage = new UserMessage(message);
    userMessage = (UserMessage) dao.createIfAbsent(userMessage);
    return userMessage;
  }

  /**
   * Builds a "chatImage" entry and a Photo from the picked image and the upload key and token. It
   * stores the message and passes the display model, the file and the key and token to
   * MessageManager.sendPhoto.
   */
  @Override
  public void onImageUploaded(ImageBean image, File file,
      ChatMomentUpinfoBean info, boolean isForUpload) {
    final ChatActivity activity = activityHolder.getValue();
    // Checked before anything else, so nothing is stored when the screen is gone.
    if (!activityHolder.isAlive(activity)) {
      return;
    }
    LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService")
        .navigation();
    UserBase baseUser = loginService.getLoginResult().getUser();
    MessageEntry entry = new MessageEntry.Builder()
        .type(chatType())
        .msgType("chatImage")
        .sourceId(String.valueOf(baseUser.getUserid()))
        .targetId(sessionId)
        .build();
    onEntryChanged(entry);

    final Photo photo = new Photo(image.getImagePath());
    photo.setChatPhotoid(image.getImageId());
    photo.setUrl(image.getImageUrl());
    photo.setWidth(image.getWidth());
    photo.setHeight(image.getHeight());
    photo.setKey(info.getKey());
    photo.setToken(info.getToken());

    final TopicMessage message = new TopicMessage(entry);
    message.setTargetHeadPhoto(baseUser.getHeadphoto());
    message.setTargetUserName(baseUser.getNickname());
    message.setSendStatus(TopicMessage.STATE_SENDING);
    message.setReadStatus(TopicMessage.READ_ISREAD);
    message.setTimestamp(String.valueOf(System.currentTimeMillis()));
    message.setUrl(image.getImageUrl());
    MessagePhotoModel.builderTopicMessage(message, photo, false);
    // The model that is shown and sent is the one builderMessagePhotoModel returns. message itself
    // is what gets stored.
    final TopicMessage messageClone = MessagePhotoModel.builderMessagePhotoModel(message, photo);
    TopicMessage msgFetched = saveSentMessage(message);
    // If storing fails, the display model is marked failed and not sent, but it is still added to
    // the list.
    if (ValidationUtils.isNull(msgFetched)) {
      messageClone.setSendStatus(TopicMessage.STATE_FAILED);
    } else {
      // The stored row id is copied onto the display model before it goes to sendPhoto.
      messageClone.setId(msgFetched.getId());
      MessageManager.getInstance()
          .sendPhoto(messageClone, photo, true, chatType(), file, info.getKey(),
              info.getToken(),
              isForUpload);
    }
    if (!ValidationUtils.isNull(messageClone)) {
      activity.addModelToData(messageClone);
    }
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        activity.updateUI();
      }
    }, 800);
  }

  /**
   * The send paths call this with a row id in sessionTime and the entry type in pId. It runs
   * onEntryChanged and forwards all three values to imManager.sendMessage.
   */
  @Override
  public void onEntryUpdated(MessageEntry entry, long sessionTime, String pId) {
    onEntryChanged(entry);
    imManager.sendMessage(entry, sessionTime, pId);
  }

  /**
   * Accepts a fetched batch only when its target is this group (group chat) or the logged-in user
   * (private chat). It keeps messages belonging to this session, then shows them and writes their
   * read status.
   */
  @Override
  public void onRequestCallback(ChatRequestCallbackEvent event) {
    final String targetId = event.getTargetId();
    final String curId = event.getAction();
    final List<TopicMessage> msgModels = (List<TopicMessage>) event.getMessages();
    final ChatActivity activity = activityHolder.getValue();
    if (!activityHolder.isAlive(activity)) {
      return;
    }
    LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService")
        .navigation();
    boolean group = isFamilyChat();
    // A target mismatch or a missing list only clears loading.
    if (!(group ? sessionId : loginService.getUserId()).equals(targetId) || msgModels == null) {
      loading = false;
      return;
    }
    CLog.d("IM_CALLBACK", "onChatMessage---" + msgModels.size());
    List<TopicMessage> messages = new ArrayList<>();
    for (TopicMessage msgModel : msgModels) {
      // Group messages are matched on their target id, private ones on their source id.
      if (sessionId.equals(group ? msgModel.getTargetid() : msgModel.getSourceid())) {
        messages.add(msgModel);
      }
    }
    if (messages.isEmpty()) {
      loading = false;
      return;
    }
    sortMessages(messages);
    final List<TopicMessage> newMessages = new ArrayList<>();
    // An empty action marks new incoming messages. Only then are they normalised, reported and
    // added. Any other action adds nothing and just refreshes.
    final boolean curContains = "".equals(curId);
    if (curId.equals("")) {
      if (ValidationUtils.isNotEmptyCollection(messages)) {
        for (TopicMessage message : messages) {
          newMessages.add(normalizeMessage(message));
        }
      }
      notifyIncomingMessages(newMessages);
    }
    final TopicMessageDao dao = messageDao();
    CommonUtils.postToMainThread(new Runnable() {
      @Override
      public void run() {
        final ChatActivity activity = activityHolder.getValue();
        if (!activityHolder.isAlive(activity)) {
          return;
        }
        for (TopicMessage message : newMessages) {
          message.setReadStatus(TopicMessage.READ_ISREAD);
          activity.addModelToData(message);
        }
        loading = false;
        // An empty action with the list at its bottom calls updateUI(); every other case calls
        // updateUI(false).
        if (curContains && activity.getChatListView() != null && activity.getChatListView()
            .isAtBottom()) {
          activity.updateUI();
        } else {
          activity.updateUI(false);
        }
      }
    });
    // In a private chat the read flag is written for the event's source id, in a group chat for
    // sessionId.
    dao.updateReadStatus(group ? sessionId : event.getSourceId(), 1);
  }

  /**
   * Turns a send-status tag into a handler message: what 301, arg1 the tag name through
   * ParseUtils.parseIntOrZero, arg2 the status, and obj the time autoboxed as a Long.
   */
  @Override
  public void onStatusEvent(MessageTag tag) {
    final int status = tag.getType();
    final String id = tag.getName();
    final long remain = tag.getTime();
    CLog.v("", "onSendCallback--- Personal --" + status);
    final ChatActivity activity = activityHolder.getValue();
    if (!activityHolder.isAlive(activity)) {
      return;
    }
    // A pending hello conversation is deleted from the private-message table and the flag cleared,
    // so this happens on the first status event only.
    if (activity.isHello) {
      TopicMessageDao dao = new TopicMessageDao(UserMessage.class);
      dao.deleteConversation(sessionId);
      activity.isHello = false;
    }
    final Message message = new Message();
    message.what = 301;
    message.arg1 = ParseUtils.parseIntOrZero(id);
    message.arg2 = status;
    message.obj = remain;

    CommonUtils.postToMainThread(new Runnable() {
      @Override
      public void run() {
        // The message goes to the handler only if one was supplied.
        if (handler != null) {
          handler.sendMessage(message);
        }
      }
    });
  }

  /**
   * Takes a subtype from getAvatarUrl and JSON text from getWorkId. Subtype "0", in any letter
   * case, is ignored. Otherwise the "error" field is read, and the alert is decided on the main
   * thread.
   */
  @Override
  public void onRoomEvent(MessageInfo messageInfo) {
    String subType = messageInfo.getAvatarUrl();
    String content = messageInfo.getWorkId();
    if (subType.equalsIgnoreCase("0")) {
      return;
    }
    try {
      JSONObject object = new JSONObject(content);
      final String errorMessage = object.getString("error");
      CommonUtils.postToMainThread(new Runnable() {
        @Override
        public void run() {
          final ChatActivity activity = activityHolder.getValue();
          if (!activityHolder.isAlive(activity)) {
            return;
          }
          if (!errorMessage.contains("") && !errorMessage.contains("用户没有获取这个群组消息的权限")) {
            activity.showAlertDialog(errorMessage);
          }
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onSessionEvent(MessageRecord event) {
  }

  @Override
  public void onCardMessageSent(String adCode, String status, long fee, int sec, ArrayMap<String, String> clickUrls) {

  }

}
