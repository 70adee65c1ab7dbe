/*
 * Exposes this module's messaging to other modules through the MessageService interface,
 * registered with ARouter under its route path. Each method forwards to one of the module's
 * singletons, such as ChatManager, AutoMergeCardMessageManager, UserRemindManager or
 * UserInfoCache, or opens a screen or dialog; the class holds no fields. handlePushBundle and
 * restoreMessage share one flow: they build a typed message from Bundle strings, serialize it to
 * text, and wrap it in a MessageEntry from the logged-in user. Each then stores it through
 * ChatMessagePresenter and only after that sends it with the stored id.
 */
package com.obtara.module.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.BlockNoticeMessage;
import com.obtara.common.service.im.bean.MergeNoticeMessage;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.im.bean.UserEvent;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.im.connection.ChatManager;
import com.obtara.module.im.connection.IMAndroidService;
import com.obtara.module.im.connection.UserRemindManager;
import com.obtara.module.im.message.controller.AutoMergeCardMessageManager;
import com.obtara.module.im.message.controller.BlockNoticeHandler;
import com.obtara.module.im.message.controller.ChatMessagePresenter;
import com.obtara.module.im.message.controller.MergeNoticeSender;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.dialog.CompleteInfoDialogFragment;
import com.obtara.module.im.message.fragment.MessageTabFragment;
import com.obtara.module.im.message.fragment.ShareChatFragment;
import com.obtara.module.im.message.models.ChatRoomMessage;
import com.obtara.module.im.message.models.ChatWorkMessage;
import com.obtara.module.im.message.models.MessagePersonWorkModel;
import com.obtara.module.im.message.models.MessageRoomModel;
import com.obtara.module.im.message.models.UserMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/im/service/IMService")
public class IMServiceImpl implements MessageService {

  @Override
  public void init(final Context context) {
  }

  @Override
  public UserEvent getUserEvent() {
    return UserEvent.getUserEvent();
  }

  @Override
  public void launchMessage(Context context, Bundle bundle) {
    CommonFragmentActivity.show(context, ShareChatFragment.class.getName(), bundle, true);
  }

  @Override
  public void deleteConversation(String userId) {
    // Passes the user id to ChatManager.startConnect; no conversation data is touched in this
    // method.
    ChatManager.getInstance().startConnect(userId);
  }

  @Override
  public void markRead(String userId) {
    // Calls only prepareChat on the auto-merge card manager for this user.
    AutoMergeCardMessageManager.getInstance().prepareChat(userId);
  }

  @Override
  public void onLogout() {
    // Calls ChatManager.reconnect; stopping the service and destroying ChatManager happen only in
    // initMessage.
    ChatManager.getInstance().reconnect();
  }

  @Override
  public void refresh() {
    // Starts the chat connection through ChatManager.connect.
    ChatManager.getInstance().connect();
  }

  private void sendPendingMessages() {
    // The disconnect runs on an io thread, so the caller returns at once; the subscriber supplies
    // no handlers and the emitter is never signalled.
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        ChatManager.getInstance().disconnect();
      }
    }).subscribeOn(Schedulers.io())
        .subscribe();
  }

  @Override
  public void pause() {
    sendPendingMessages();
    // Runs right after the disconnect is scheduled, without waiting for it, so caches may be
    // cleared before the connection has closed.
    UserMessageOpenHelper.clearCaches();
  }

  @Override
  public void resume() {
    // Asks UserRemindManager to refresh all of its remind data.
    UserRemindManager.getInstance().refreshAll();
  }

  @Override
  public Fragment getMessageFragment() {
    // Returns a new MessageTabFragment on every call; the caller attaches it.
    return new MessageTabFragment();
  }

  @Override
  public void handlePushBundle(Bundle bundle) {
    // Bundle.getString returns null for a missing key, so absent push fields become null message
    // fields instead of failing here.
    String workId = bundle.getString("workid");
    String songname = bundle.getString("songname");
    String username = bundle.getString("username");
    String worktitle = bundle.getString("worktitle");
    String cover = bundle.getString("cover");
    String targetId = bundle.getString("targetId");
    String headphoto = bundle.getString("headphoto");
    String partnerName = bundle.getString("partnername");
    String partnerPhoto = bundle.getString("partnerphoto");

    ChatWorkMessage workMessage = new ChatWorkMessage();
    workMessage.setWorkid(workId);
    workMessage.setUsername(username);
    workMessage.setSongname(songname);
    workMessage.setWorktitle(worktitle);
    workMessage.setCover(cover);
    workMessage.setHeadphoto(headphoto);
    workMessage.setPartnerName(partnerName);
    workMessage.setPartnerPhoto(partnerPhoto);
    String textContent = MessagePersonWorkModel.workMessageToString(workMessage, true);
    // The logged-in user is looked up through ARouter on each call; its id becomes the sender, and
    // its head photo and nickname fill the TopicMessage target fields below.
    UserBase userBase = ((LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation())
        .getLoginResult().getUser();
    // Type "1" with msgType userwork; restoreMessage sends type "1" with msgType liveroom.
    MessageEntry messageEntry = new MessageEntry.Builder().type("1")
        .msgType("userwork").textContent(textContent).sourceId(String.valueOf(userBase.getUserid())).targetId(targetId)
        .build();


    TopicMessage topicEntity = new TopicMessage(messageEntry);
    topicEntity.setTargetHeadPhoto(userBase.getHeadphoto());
    topicEntity.setTargetUserName(userBase.getNickname());
    // Stored as sending and read, and stamped in milliseconds since the epoch.
    topicEntity.setSendStatus(TopicMessage.STATE_SENDING);
    topicEntity.setReadStatus(TopicMessage.READ_ISREAD);
    topicEntity.setTimestamp(String.valueOf(System.currentTimeMillis()));

    // handleSentMessage must run first: it returns the stored entity, whose id is then passed to
    // sendEntry along with the entry and its type.
    topicEntity = ChatMessagePresenter.handleSentMessage(topicEntity);
    // All of this runs on the caller's thread, unlike restoreMessage.
    ChatManager.getInstance().sendEntry(messageEntry, topicEntity.getId(), messageEntry.getType(), true);
  }

  @Override
  public void restoreMessage(final Bundle bundle) {
    // Unlike handlePushBundle, this work runs on an io thread; an exception thrown inside
    // subscribe reaches ToastErrorObserver as onError.
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> e) throws Exception {
        String sessionId = bundle.getString("sessionid");
        String roomName = bundle.getString("roomname");
        String roomOwner = bundle.getString("ownername");
        String cover = bundle.getString("image");
        String roomUrl = bundle.getString("url");
        String targetId = bundle.getString("targetId");
        final UserBase targetUserBase = (UserBase) bundle.getSerializable("userinfo");
        // The target's UserBase from the bundle is cached only when the cache has nothing for
        // targetId, so an existing entry is kept.
        if (!UserInfoCache.getInstance().isUserCached(targetId)) {
          UserInfoCache.getInstance().insertUserBase(targetUserBase);
        }
        ChatRoomMessage roomMessage = new ChatRoomMessage();
        roomMessage.setSessionId(sessionId);
        roomMessage.setRoomName(roomName);
        roomMessage.setRoomOwner(roomOwner);
        roomMessage.setCover(cover);
        roomMessage.setRoomUrl(roomUrl);
        String textContent = MessageRoomModel.roomMessageToString(roomMessage, true);
        UserBase userBase = ((LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation())
            .getLoginResult().getUser();
        MessageEntry messageEntry = new MessageEntry.Builder().type("1")
            .msgType("liveroom").textContent(textContent).sourceId(String.valueOf(userBase.getUserid())).targetId(targetId)
            .build();


        TopicMessage topicEntity = new TopicMessage(messageEntry);
        topicEntity.setTargetHeadPhoto(userBase.getHeadphoto());
        topicEntity.setTargetUserName(userBase.getNickname());
        topicEntity.setSendStatus(TopicMessage.STATE_SENDING);
        topicEntity.setReadStatus(TopicMessage.READ_ISREAD);
        topicEntity.setTimestamp(String.valueOf(System.currentTimeMillis()));

        topicEntity = ChatMessagePresenter.handleSentMessage(topicEntity);
        ChatManager.getInstance().sendEntry(messageEntry, topicEntity.getId(),
            messageEntry.getType(), true);

      }
    }).subscribeOn(Schedulers.io()).subscribe(new ToastErrorObserver());
  }

  @Override
  public void cancelAutoMerge(AutoMergeMessage message, String workId) {
    // Sends the auto-merge play card for this message and work id through the card manager.
    AutoMergeCardMessageManager.getInstance().sendAutoMergePlayCard(message, workId);
  }

  @Override
  public void initMessage(Context context) {
    // Stops the background IMAndroidService first, then calls ChatManager.destroy.
    context.stopService(new Intent(context, IMAndroidService.class));
    ChatManager.getInstance().destroy();
  }

  @Override
  public void sendMessage(String userName, String userId, rx.functions.Action1 tAction) {
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/chat/chatActivity")
        .withString("userid", userId)
        .withString("pageType", "1")
        .navigation();
    // The callback runs as soon as navigation starts, not after the chat screen opens or any
    // message is sent.
    tAction.call("");
  }

  @Override
  public void showMessageDialog(FragmentActivity activity, final int flag,int num, int renqiCount) {
    Bundle bundle = new Bundle();
    // The ints are boxed into Serializable extras under flag, count and sex; renqiCount is the one
    // stored under sex.
    bundle.putSerializable("flag", flag);
    bundle.putSerializable("count", num);
    bundle.putSerializable("sex", renqiCount);
    CompleteInfoDialogFragment completeInfoDialogFragment = new CompleteInfoDialogFragment();
    completeInfoDialogFragment.setArguments(bundle);
    // Shown through the activity's support fragment manager with the tag ShowCompleteInfoDialog.
    completeInfoDialogFragment.show(activity.getSupportFragmentManager(), "ShowCompleteInfoDialog");
  }

  @Override
  public void handleAutoMerge(AutoMergeMessage message, String owner) {
    // Sends the auto-chorus card for this message and owner through the card manager.
    AutoMergeCardMessageManager.getInstance().sendAutoChorusCard(message, owner);
  }

  @Override
  public void showTopicMessage(TopicMessage message) {
    // A new DAO is built on each call; the message is wrapped as UserMessage and written with
    // update.
    TopicMessageDao<UserMessage> dao = new TopicMessageDao<>(UserMessage.class);
    UserMessage userMessage = new UserMessage(message);
    dao.getDao().update(userMessage);
  }

  @Override
  public void showMergeNotice(MergeNoticeMessage message) {
    // Creates a fresh MergeNoticeSender for each notice.
    new MergeNoticeSender().send(message);
  }

  @Override
  public void showBlockNotice(BlockNoticeMessage message) {
    // Creates a fresh BlockNoticeHandler for each notice and hands the message to it.
    BlockNoticeHandler blockNoticeHandler = new BlockNoticeHandler();
    blockNoticeHandler.handleBlockNotice(message);
  }
}
