/*
 * Turns chat events for one conversation into list entries on a ChatView, and saves and sends the
 * current user's outgoing messages. Local history is read from TopicMessageDao on an io-scheduler
 * thread and handed to the view through ThreadUtils.runOnUiThread; a similarity card is built from
 * two ImApi calls. Outgoing text, moment, work, voice and image messages follow one path: build a
 * MessageEntry from the logged-in user, wrap it in a TopicMessage, save it with ignoreMessage, add
 * it to the view, then send it with the saved id. The inherited conversationId, roomProvider,
 * paused and enabled fields are shared between the listener callbacks and the posted runnables.
 */
package com.obtara.module.im.message.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.ObjUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.event.RxEventBus;
import com.obtara.common.service.im.bean.ChatRequestCallbackEvent;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.publish.bean.model.PlayModes;
import com.obtara.common.service.publish.bean.model.WorkUtils;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.host.ViewReference;
import com.obtara.module.im.model.ChatSendEvent;
import com.obtara.module.im.model.MessageInfo;
import com.obtara.module.im.model.TimedPayload;
import com.obtara.module.im.model.TopicEnvelope;
import com.obtara.module.im.message.activity.ChatActivity;
import com.obtara.module.im.message.bean.MatchSimilarity;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.models.ChatDynamicMessage;
import com.obtara.module.im.message.models.ChatMomentUpinfoBean;
import com.obtara.module.im.message.models.ChatSimilarityMessage;
import com.obtara.module.im.message.models.ChatWorkMessage;
import com.obtara.module.im.message.models.MessageDynamicModel;
import com.obtara.module.im.message.models.MessagePersonWorkModel;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.MessageSimilarityModel;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.obtara.module.im.message.models.Photo;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.im.message.models.VoiceMessage;
import com.obtara.module.im.message.roomchat.ChatView;
import com.obtara.module.im.message.roomchat.RoomPrivateChatFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  会话内分发消息相关内容转化
 */
public class ChatMessagePresenter2 extends ChatMessageHandler implements ChatMessageHandler.MessageEventListener {
    /**
     * Shared by every instance and passed to each PatchProxy.proxy call. When a call reports
     * isSupported, the guarded method returns at once and skips its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts true and is cleared in unsubscribeAll as soon as a loaded message has isReceive == 1.
     * While it stays true, the face view is initialised after history is shown. Nothing in this
     * class sets it back to true.
     */
    private boolean noReceivedMessage = true;
    /**
     * Display name of the chat partner. It is only passed on in each ChatSendEvent.
     */
    private String targetName;
    /**
     * Receives the delayed updateUI runnables and the 301 status message from onChatTopicEvent.
     * onChatTopicEvent null-checks it, but the other callers do not.
     */
    private Handler uiHandler;

    /**
     * Sets the inherited conversationId after super(roomViewImpl), so the superclass constructor
     * cannot see it. Every DAO query and outgoing entry below uses this id as the target.
     */
    public ChatMessagePresenter2(ViewReference<ChatView> roomViewImpl, String conversationId, String targetName, Handler uIHandler) {
        super(roomViewImpl);
        this.conversationId = conversationId;
        this.targetName = targetName;
        this.uiHandler = uIHandler;
    }


    /**
     * Despite its name, this loads the conversation's recent local messages on an io thread and
     * pushes them to the view. With no stored messages it only initialises the face view. Called
     * first from onRefresh.
     */
    private void unsubscribeAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17422, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs subscribe on Schedulers.io(), so the DAO reads and parsing stay off the caller's
        // thread. View work is posted back through ThreadUtils.runOnUiThread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 17449, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A fresh DAO for UserMessage rows. It is created per call rather than kept in a
                // field.
                final TopicMessageDao<UserMessage> dao = new TopicMessageDao<>(UserMessage.class);
                List<UserMessage> messages = dao.getRecentMessages(conversationId);
                // A null list and an empty list are handled alike. Only the face view is
                // initialised, and the read-status update at the end is skipped.
                if (messages == null || messages.size() == 0) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ChatView view0 = ChatMessagePresenter2.this.roomProvider.getRef();
                            if (((ViewReference) ChatMessagePresenter2.this.roomProvider).isAlive(view0)) {
                                view0.initChatFaceView();
                            }
                        }
                    });
                    return;
                }
                // Receives the same DAO and conversation id before the recent list is sorted and
                // parsed.
                loadUnreadMessages(conversationId, dao);
                // Ordering comes from the superclass sortMessages through the override below, so
                // the view receives the messages in that order.
                messages = sortMessages(messages);
                final List<TopicMessage> parsed = new ArrayList<>(messages.size());
                // Each message is marked read in memory, converted with parseMessageContent, and
                // checked for isReceive == 1. One received message among, say, 20 sent ones is
                // enough to clear noReceivedMessage.
                for (UserMessage message : messages) {
                    message.setReadStatus(1);
                    parsed.add(parseMessageContent(message));
                    if (noReceivedMessage && message.getIsReceive() == 1) {
                        noReceivedMessage = false;
                    }
                }
                // parsed is final and complete before this runnable is posted. The UI thread
                // therefore only reads the finished list.
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17450, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The view is fetched again on the UI thread. It may have gone away while
                        // the io work ran, and isAlive guards against that.
                        ChatView view1 = ChatMessagePresenter2.this.roomProvider.getRef();
                        if (!((ViewReference) ChatMessagePresenter2.this.roomProvider).isAlive(view1)) {
                            return;
                        }
                        for (TopicMessage parsedMessage : parsed) {
                            view1.addModelToData(parsedMessage);
                        }
                        view1.updateUI();
                        // Reads the field after the loop above has finished on the io thread. The
                        // face view is shown only when none of the loaded messages was received.
                        if (noReceivedMessage) {
                            ChatMessagePresenter2.this.roomProvider.getRef().initChatFaceView();
                        }
                    }
                });
                // Persists read status for the whole conversation after the UI work is posted. The
                // in-memory copies were already set to 1 in the loop.
                dao.updateReadStatus(conversationId, 1);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ToastingObserver());
    }

    /**
     * Requests the match-similarity data for this conversation and the logged-in user's info. The
     * two results are combined through the Func2 below into a ChatSimilarityMessage, which is
     * placed into the view.
     */
    private void subscribeToImEvents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resolves the login service by its ARouter path. The same lookup repeats in every
        // outgoing-message method below.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // These two requests are passed to rx.d.a with the Func2, whose a method casts its two
        // arguments to MatchSimilarity and UserInfo in that order.
        rx.Observable matchSimilarity = ServiceLocator.getInstance().getService(ImApi.class).getMatchSimilarity(conversationId);
        rx.Observable userInfo = ServiceLocator.getInstance().getService(ImApi.class).getUserInfo(loginService.getUserId());
        rx.Observable value = rx.d.a(matchSimilarity, userInfo, new rx.functions.Func2() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object a(Object matchSimilarity, Object userInfo) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{matchSimilarity, userInfo}, this, changeQuickRedirect, false, 17454, new Class[]{Object.class, Object.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return toChatSimilarityMessage((MatchSimilarity) matchSimilarity, (UserInfo) userInfo);
            }

            // Attaches the user info and copies the similarity content list. It removes the second
            // entry when the list has at least two entries and the user's birthday is empty or the
            // user has no gender. For example, content [a, b, c] with an empty birthday becomes
            // [a, c].
            public ChatSimilarityMessage toChatSimilarityMessage(MatchSimilarity matchSimilarity, UserInfo userInfo) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{matchSimilarity, userInfo}, this, changeQuickRedirect, false, 17453, new Class[]{MatchSimilarity.class, UserInfo.class}, ChatSimilarityMessage.class);
                if (result.isSupported) {
                    return (ChatSimilarityMessage) result.result;
                }
                ChatSimilarityMessage message = new ChatSimilarityMessage();
                message.setUserInfo(userInfo);
                // Mutates the list inside matchSimilarity in place; no copy is made. With fewer
                // than two entries, nothing is removed.
                if (CommonUtils.isNotEmpty(matchSimilarity.getContent()) && matchSimilarity.getContent().size() >= 2) {
                    if (TextUtils.isEmpty(userInfo.getBirthday()) || userInfo.noGender()) {
                        matchSimilarity.getContent().remove(1);
                    }
                }
                message.setContent(matchSimilarity.getContent());
                return message;
            }
        });
        // Each combined value is cast to ChatSimilarityMessage and passed to handleSimilarity.
        value.subscribe(new ToastingSubscriber() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17452, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleSimilarity((ChatSimilarityMessage) o);
            }

            public void handleSimilarity(final ChatSimilarityMessage chatSimilarityMessage) {
                if (PatchProxy.proxy(new Object[]{chatSimilarityMessage}, this, changeQuickRedirect, false, 17451, new Class[]{ChatSimilarityMessage.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The superclass onNext still runs before the empty-content check, so it sees
                // every value, including empty ones.
                super.onNext(chatSimilarityMessage);
                // No card is added when the similarity content is empty or missing.
                if (CommonUtils.isEmptyCollection(chatSimilarityMessage.getContent())) {
                    return;
                }
                // The card is tagged msgtype "similarity" for this conversation, with the current
                // time in milliseconds as a string timestamp.
                MessageSimilarityModel model = new MessageSimilarityModel();
                model.setMsgtype("similarity");
                model.setSourceid(conversationId);
                model.setTimestamp(System.currentTimeMillis() + "");
                model.setChatSimilarityMessage(chatSimilarityMessage);
                final ChatView view = roomProvider.getRef();
                if (!((ViewReference) roomProvider).isAlive(view)) return;
                // Uses the two-argument addModelToData with 0, unlike the single-argument form
                // used for ordinary messages elsewhere.
                view.addModelToData(model, 0);
                view.updateUI();
            }
        });
    }

    /**
     * Both calls start asynchronous work, so the local history and the similarity card reach the
     * view independently.
     */
    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17421, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        unsubscribeAll();
        subscribeToImEvents();
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17414, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The superclass starts first. Only then is this presenter registered as the listener that
        // receives the callbacks below.
        super.start();
        registerListener(this);
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.stop();
    }

    /**
     * Sends newTitle as an "emopa" message from the logged-in user to conversationId. It saves,
     * shows, sends and announces the message in that order.
     */
    @Override
    public void onTopicChanged(String newTitle) {
        if (PatchProxy.proxy(new Object[]{newTitle}, this, changeQuickRedirect, false, 17418, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        UserBase self = loginService.getLoginResult().getUser();
        // Type "1" and sourceId equal to the logged-in user's id mark the message as outgoing.
        // targetId is the conversation.
        final MessageEntry messageEntry = new MessageEntry.Builder()
                .type("1").msgType("emopa")
                .textContent(newTitle).sourceId(String.valueOf(self.getUserid())).targetId(conversationId).build();
        // onMessageEntry runs here and runs again inside onEntryUpdate below, so it is called
        // twice for this entry.
        onMessageEntry(messageEntry);

        TopicMessage msg = new TopicMessage(messageEntry);
        msg.setTargetHeadPhoto(self.getHeadphoto());
        msg.setTargetUserName(self.getNickname());
        // Outgoing messages start with send status 202 and read status 1.
        msg.setSendStatus(202);
        msg.setReadStatus(1);
        msg.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // Saves a UserMessage copy. The returned row (possibly null) supplies the id used for
        // sending.
        final TopicMessage message = ignoreMessage(msg);
        final ChatView view = this.roomProvider.getRef();
        // If the view is gone, the method stops here. The message is already saved, but it is
        // neither sent nor announced.
        if (!((ViewReference) this.roomProvider).isAlive(view)) {
            return;
        }
        // A null save result means no list entry, no onEntryUpdate call, and no id to send with.
        if (!CommonUtils.isNull(message)) {
            view.addModelToData(message);
        }
        // The list refresh is delayed by 800 ms on uiHandler. It runs even when nothing was added.
        uiHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17448, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                view.updateUI();
            }
        }, 800);
        // Sends with the saved row's id and "1" as the targetId argument of onEntryUpdate.
        if (!CommonUtils.isNull(message)) {
            onEntryUpdate(messageEntry, message.getId(), "1");
        }
        // Announces the send with the text, conversation and partner name. This happens even when
        // the save returned null.
        RxEventBus.getInstance().post(new ChatSendEvent(newTitle, conversationId, targetName));
    }

    /**
     * Delegates to the superclass. The override exists so the call passes through the PatchProxy
     * guard.
     */
    @Override
    public <T extends TopicMessage> List<T> sortMessages(List<T> originalMsgs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originalMsgs}, this, changeQuickRedirect, false, 17415, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return super.sortMessages(originalMsgs);
    }

    /**
     * Same save-show-send flow as onTopicChanged, except the given name goes out as a "text"
     * message.
     */
    @Override
    public void onUserRemoved(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 17417, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        UserBase self = loginService.getLoginResult().getUser();
        final MessageEntry messageEntry = new MessageEntry.Builder()
                .type("1").msgType("text")
                .textContent(name).sourceId(String.valueOf(self.getUserid())).targetId(conversationId).build();
        onMessageEntry(messageEntry);

        TopicMessage msg = new TopicMessage(messageEntry);
        msg.setTargetHeadPhoto(self.getHeadphoto());
        msg.setTargetUserName(self.getNickname());
        msg.setSendStatus(202);
        msg.setReadStatus(1);
        msg.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // As in onTopicChanged, a null result skips adding the message to the view and skips
        // sending it.
        final TopicMessage message = ignoreMessage(msg);
        final ChatView view = this.roomProvider.getRef();
        if (!((ViewReference) this.roomProvider).isAlive(view)) {
            return;
        }
        if (!CommonUtils.isNull(message)) {
            view.addModelToData(message);
        }
        uiHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17441, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                view.updateUI();
            }
        }, 800);
        if (!CommonUtils.isNull(message)) {
            onEntryUpdate(messageEntry, message.getId(), "1");
        }
        // Posted even when the view was alive but the save failed.
        RxEventBus.getInstance().post(new ChatSendEvent(name, conversationId, targetName));
    }

    /**
     * Packs a shared work or moment into a ChatDynamicMessage, serialises it as "moment" text
     * content, saves it, shows it and sends it through imManager. Unlike the text senders, it does
     * not call onMessageEntry, schedule a delayed refresh or post a ChatSendEvent.
     */
    @Override
    public void onWorkShared(WorkInfo workInfo) {
        if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 17420, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatDynamicMessage message = new ChatDynamicMessage();
        message.setWorkId(workInfo.getWorkid());
        message.setNickname(workInfo.getUser().getNickname());
        message.setHeadphoto(workInfo.getUser().getHeadphoto());
        // Every moment-derived field is guarded by a null check on getUserMoment.
        // workInfo.getUser(), by contrast, must be non-null.
        if (workInfo.getUserMoment() != null) {
            message.setText(workInfo.getUserMoment().getText());
        }
        // The referenced work's song and user are read without checks once its work info is
        // present.
        if ((workInfo.getUserMoment() != null && workInfo.getUserMoment().getWorkInfo() != null)) {
            message.setReferworkId(workInfo.getUserMoment().getWorkInfo().getWorkid());
            message.setWorkcover(workInfo.getUserMoment().getWorkInfo().getMiddleCover());
            message.setWorkname(workInfo.getUserMoment().getWorkInfo().getSong().getName());
            message.setAuthorname(workInfo.getUserMoment().getWorkInfo().getUser().getNickname());
        }
        // Images are copied only when the moment's photo list is non-empty.
        if (workInfo.getUserMoment() != null && CommonUtils.isNotEmpty(workInfo.getUserMoment().getPhotoList())) {
            message.setImages(workInfo.getUserMoment().getPhotoList());
        }

        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        UserBase self = loginService.getLoginResult().getUser();
        // The serialised form goes into the entry's text content. The structured
        // ChatDynamicMessage is also attached to the view model below.
        String content = MessageDynamicModel.dynamicMessageToString(message);

        MessageEntry messageEntry = new MessageEntry.Builder()
                .type("1").msgType("moment")
                .textContent(content).sourceId(String.valueOf(self.getUserid())).targetId(conversationId).build();

        TopicMessage msg = new TopicMessage(messageEntry);
        msg.setTargetHeadPhoto(self.getHeadphoto());
        msg.setTargetUserName(self.getNickname());
        msg.setSendStatus(202);
        msg.setReadStatus(1);
        msg.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // The saved row, which may be null, is passed to builderMessageDynamicModel together with
        // the structured message. msg becomes whatever that builder returns.
        msg = MessageDynamicModel.builderMessageDynamicModel(ignoreMessage(msg), message);
        final ChatView view = roomProvider.getRef();
        // Returns before sending if the view is gone. The row has already been saved at this
        // point.
        if (!((ViewReference) roomProvider).isAlive(view)) {
            return;
        }

        if (!CommonUtils.isNull(msg)) {
            view.addModelToData(msg);
        }
        TopicMessage finalMsg = msg;
        if (!CommonUtils.isNull(finalMsg)) {
            // Sends with the saved id, the entry's own type and true as the final argument. This
            // only happens when the built model is non-null.
            imManager.sendMessage(messageEntry, finalMsg.getId(), messageEntry.getType(), true);
        }
    }

    /**
     * Packs a work into a ChatWorkMessage, adds the partner's photo and name where a partner is
     * found, serialises it as "userwork", then saves, shows and sends it like onWorkShared.
     */
    @Override
    public void onWorkRemoved(WorkInfo workInfo) {
        if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 17419, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatWorkMessage message = new ChatWorkMessage();
        message.setWorkid(workInfo.getWorkid());
        message.setWorktitle(workInfo.getTitle());
        message.setUsername(workInfo.getUser().getNickname());
        message.setSongname(workInfo.getSong().getName());
        message.setCover(workInfo.getMiddleCover());
        message.setHeadphoto(workInfo.getUser().getHeadphoto());

        // Stays null unless one of the two mode checks below finds another user.
        UserBase partner = null;
        // Solo mode searches playPartner, and partner mode searches ktvPartner. Each needs at
        // least two entries and is searched with the work owner's user id. A one-entry list gets
        // no partner fields.
        if (PlayModes.isSoloMode(workInfo.getPlayType()) && workInfo.getPlayPartner().size() >= 2) {
            partner = WorkUtils.findOtherUser(workInfo.getPlayPartner(), workInfo.getUser().getUserid());
        } else if (PlayModes.isPartnerMode(workInfo.getPlayType()) && workInfo.getKtvPartner().size() >= 2) {
            partner = WorkUtils.findOtherUser(workInfo.getKtvPartner(), workInfo.getUser().getUserid());
        }
        if (partner != null) {
            message.setPartnerPhoto(partner.getHeadphoto());
            message.setPartnerName(partner.getNickname());
        }

        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        UserBase self = loginService.getLoginResult().getUser();
        // The true flag is passed to workMessageToString alongside the message.
        String content = MessagePersonWorkModel.workMessageToString(message, true);

        MessageEntry messageEntry = new MessageEntry.Builder()
                .type("1").msgType("userwork")
                .textContent(content).sourceId(String.valueOf(self.getUserid())).targetId(conversationId).build();

        TopicMessage msg = new TopicMessage(messageEntry);
        msg.setTargetHeadPhoto(self.getHeadphoto());
        msg.setTargetUserName(self.getNickname());
        msg.setSendStatus(202);
        msg.setReadStatus(1);
        msg.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // As in onWorkShared, the builder receives the saved row, which may be null, and its
        // result decides whether anything is shown or sent.
        msg = MessagePersonWorkModel.builderMessageWorkModel(ignoreMessage(msg), message);
        final ChatView view = roomProvider.getRef();
        if (!((ViewReference) roomProvider).isAlive(view)) {
            return;
        }
        if (!CommonUtils.isNull(msg)) {
            view.addModelToData(msg);
        }
        TopicMessage finalMsg = msg;
        if (!CommonUtils.isNull(finalMsg)) {
            // Sent only when the model is non-null. When the view is gone, the method has already
            // returned before this point.
            imManager.sendMessage(messageEntry, finalMsg.getId(), messageEntry.getType(), true);
        }
    }

    /**
     * The action argument is not used. Only the id, user id and timestamp are passed on to
     * loadMessagesFrom.
     */
    @Override
    public void onRoomAction(long msgId, String action, String userId, long timestamp) {
        if (PatchProxy.proxy(new Object[]{new Long(msgId), action, userId, new Long(timestamp)}, this, changeQuickRedirect, false, 17425, new Class[]{Long.TYPE, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        loadMessagesFrom(msgId, userId, timestamp);
    }


    /**
     * Pages in older local messages before msgId and timestamp on an io thread, then hands them to
     * the view's load-more path.
     */
    private void loadMessagesFrom(long msgId, String userId, long timestamp) {
        if (PatchProxy.proxy(new Object[]{new Long(msgId), userId, new Long(timestamp)}, this, changeQuickRedirect, false, 17426, new Class[]{Long.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 17455, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                    return;
                }
                TopicMessageDao<UserMessage> messageDao = new TopicMessageDao<>(UserMessage.class);
                // Queries by message id, conversation and timestamp. Whatever ordering the query
                // returns is then re-sorted below.
                List<UserMessage> localMsgs = messageDao.getMessagesBeforeId(msgId, conversationId, timestamp);
                // With nothing older found, enabled and paused are cleared on the UI thread and
                // updateMoreUI(0) is called.
                if (localMsgs == null || localMsgs.size() <= 0) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17456, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            final ChatView view = roomProvider.getRef();
                            if (!((ViewReference) roomProvider).isAlive(view)) {
                                return;
                            }
                            // Both fields are inherited. They are written only on the UI thread
                            // inside these runnables.
                            enabled = false;
                            paused = false;
                            view.updateMoreUI(0);
                        }
                    });
                    return;
                }
                // Unlike unsubscribeAll, this marks the conversation read in storage before
                // parsing and before the UI update.
                messageDao.updateReadStatus(conversationId, 1);
                // Sorted before parsing, so msgList keeps the sorted order passed to
                // addModelToDataMore.
                localMsgs = sortMessages(localMsgs);
                final List<TopicMessage> msgList = new ArrayList<>();
                for (UserMessage message : localMsgs) {
                    message.setReadStatus(1);
                    msgList.add(parseMessageContent(message));
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17457, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        final ChatView view = roomProvider.getRef();
                        if (!((ViewReference) roomProvider).isAlive(view)) {
                            return;
                        }
                        // paused is cleared before the page is added, on every path that reaches a
                        // live view.
                        paused = false;
                        view.addModelToDataMore(msgList);
                        if (msgList.size() > 0) {
                            // While the view is scrolling to unread messages, it jumps by the page
                            // size and stops that scroll. For example, a page of 15 calls
                            // fastScrollToFirstUnreadMsg(15). Otherwise updateMoreUI gets the
                            // count.
                            if (view.isUnreadMsgScrolling()) {
                                view.fastScrollToFirstUnreadMsg(msgList.size());
                                view.stopUnreadMsgScrolling();
                            } else {
                                view.updateMoreUI(msgList.size());
                            }
                        } else {
                            view.updateMoreUI(msgList.size());
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ToastingObserver());
    }

    /**
     * Wraps the message in a UserMessage, stores it through a new DAO and returns what save
     * returns. Callers treat a null or empty result as a failed save. It is static, so the
     * PatchProxy call passes null as the instance and true as the static flag.
     */
    public static UserMessage ignoreMessage(TopicMessage message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 17424, new Class[]{TopicMessage.class}, UserMessage.class);
        if (result.isSupported) {
            return (UserMessage) result.result;
        }
        TopicMessageDao<UserMessage> dao = new TopicMessageDao<>(UserMessage.class);
        UserMessage userMessage = new UserMessage(message);
        return dao.save(userMessage);
    }

    /**
     * Builds an outgoing "voice" message from the recorded VoiceMessage, saves it, starts the
     * upload and send, and shows the bubble either way. A null msg returns at once.
     */
    @Override
    public void onVoicePlayed(final VoiceMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 17428, new Class[]{VoiceMessage.class}, Void.TYPE).isSupported || msg == null) {
            return;
        }
        final ChatView view = roomProvider.getRef();
        if (!((ViewReference) roomProvider).isAlive(view)) {
            return;
        }
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        UserBase self = loginService.getLoginResult().getUser();
        MessageEntry messageEntry = new MessageEntry.Builder()
                .type("1").msgType("voice")
                .sourceId(String.valueOf(self.getUserid())).targetId(conversationId).build();
        onMessageEntry(messageEntry);
        TopicMessage topicMessage = new TopicMessage(messageEntry);
        topicMessage.setReadStatus(1);
        topicMessage.setTargetHeadPhoto(self.getHeadphoto());
        topicMessage.setTargetUserName(self.getNickname());
        topicMessage.setSendStatus(202);
        topicMessage.setTimestamp(System.currentTimeMillis() + "");
        // Fills topicMessage from msg first. It is then used both for the view model and for the
        // saved row.
        MessageVoiceModel.builderTopicMessage(topicMessage, msg);
        TopicMessage voiceModel = MessageVoiceModel.builderMessageVoiceModel(topicMessage, msg);
        // Saving happens after the view model is built. The model is therefore created
        // independently of the save result.
        TopicMessage userMessage = ignoreMessage(topicMessage);
        // If saving failed, the bubble is shown with status 201 and nothing is uploaded. On
        // success, the model takes the saved row's id so later status updates match it.
        if (ObjUtil.isEmpty(userMessage)) {
            voiceModel.setSendStatus(201);
        } else {
            voiceModel.setId(userMessage.getId());
            // Upload and send go through the TopicMessageSender singleton with the saved row, its
            // msgtype and "1".
            TopicMessageSender.getInstance()
                    .uploadAndSendVoice(userMessage, msg, userMessage.getMsgtype(), "1");
        }
        // Added whether or not the save succeeded. A failed voice message still shows in the list.
        view.addModelToData(voiceModel);
        uiHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17458, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                view.updateUI();
            }
        }, 800);
    }

    /**
     * Builds an outgoing "chatImage" message from the picked image and its upload key and token,
     * saves it, hands it to TopicMessageSender.sendPhoto and shows it. upInfoBean must be
     * non-null.
     */
    @Override
    public void onImageUpload(ImageBean image, File file, ChatMomentUpinfoBean upInfoBean, boolean isFromAlbum) {
        // The boolean is boxed as a Byte of 1 or 0 in the proxy argument array.
        if (PatchProxy.proxy(new Object[]{image, file, upInfoBean, new Byte(isFromAlbum ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17432, new Class[]{ImageBean.class, File.class, ChatMomentUpinfoBean.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final ChatView view = roomProvider.getRef();
        if (!((ViewReference) roomProvider).isAlive(view)) {
            return;
        }
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        UserBase self = loginService.getLoginResult().getUser();
        final MessageEntry messageEntry = new MessageEntry.Builder()
                .type("1").msgType("chatImage")
                .sourceId(String.valueOf(self.getUserid())).targetId(conversationId).build();
        onMessageEntry(messageEntry);
        // The photo carries the local path, id, remote url, size, upload key and token. The same
        // key and token are also passed to sendPhoto separately.
        Photo photo = new Photo(image.getImagePath());
        photo.setChatPhotoid(image.getImageId());
        photo.setUrl(image.getImageUrl());
        photo.setWidth(image.getWidth());
        photo.setHeight(image.getHeight());
        photo.setKey(upInfoBean.getKey());
        photo.setToken(upInfoBean.getToken());

        TopicMessage msg = new TopicMessage(messageEntry);
        msg.setTargetHeadPhoto(self.getHeadphoto());
        msg.setTargetUserName(self.getNickname());
        msg.setSendStatus(202);
        msg.setReadStatus(1);
        msg.setTimestamp(String.valueOf(System.currentTimeMillis()));
        msg.setUrl(image.getImageUrl());
        // false is passed as the third argument when filling msg from the photo. The view model is
        // then built from the filled message.
        MessagePhotoModel.builderTopicMessage(msg, photo, false);
        TopicMessage photoModel = MessagePhotoModel.builderMessagePhotoModel(msg, photo);
        // Saved after the view model is built. As with voice, a failed save leaves the model at
        // status 201 and skips sending.
        final TopicMessage userMessage = ignoreMessage(msg);
        if (CommonUtils.isNull(userMessage)) {
            photoModel.setSendStatus(201);
        } else {
            photoModel.setId(userMessage.getId());
            // Sends with true, "1", the local file, key, token and the album flag.
            TopicMessageSender.getInstance()
                    .sendPhoto(photoModel, photo, true, "1", file, upInfoBean.getKey(), upInfoBean.getToken(), isFromAlbum);
        }
        if (!CommonUtils.isNull(photoModel)) {
            view.addModelToData(photoModel);
        }
        uiHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17442, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                view.updateUI();
            }
        }, 800);
    }

    @Override
    public void onEntryUpdate(MessageEntry messageEntry, long id, String targetId) {
        if (PatchProxy.proxy(new Object[]{messageEntry, new Long(id), targetId}, this, changeQuickRedirect, false, 17436, new Class[]{MessageEntry.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        onMessageEntry(messageEntry);
        imManager.sendMessage(messageEntry, id, targetId);
    }

    /**
     * Status changes are ignored here; nothing in the view is updated.
     */
    @Override
    public void onMessageStatus(TopicMessage message, int messageStatus) {

    }

    /**
     * Handles messages delivered for the logged-in user. It keeps those from this conversation,
     * adds them to the view and marks the stored rows read. paused is cleared on every path except
     * when the view is gone.
     */
    @Override
    public void onChatRequest(ChatRequestCallbackEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 17437, new Class[]{ChatRequestCallbackEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        final String targetId = event.getTargetId();
        final String action = event.getAction();
        final List<TopicMessage> messages = event.getMessages();
        final ChatView view = roomProvider.getRef();
        if (!((ViewReference) roomProvider).isAlive(view)) {
            return;
        }
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // Applies only when the event's targetId is the logged-in user's id and messages is
        // non-null. Otherwise only paused is cleared.
        if (loginService.getUserId().equals(targetId) && messages != null) {
            CLog.d("IM_CALLBACK", "onChatMessage---" + messages.size());
            List<TopicMessage> unreadMessages = new ArrayList<>();
            // Filters on sourceid equal to conversationId. Messages from other conversations in
            // the same event are dropped here.
            for (TopicMessage message : messages) {
                if (conversationId.equals(message.getSourceid())) {
                    unreadMessages.add(message);
                }
            }
            // Nothing from this conversation means no view update and no read-status write.
            if (unreadMessages.isEmpty()) {
                paused = false;
                return;
            }

            unreadMessages = ChatMessagePresenter2.this.sortMessages(unreadMessages);
            final List<TopicMessage> msgList = new ArrayList<>();
            // Only the "http_req" action parses messages into msgList. For any other action
            // msgList stays empty, and the UI runnable just clears paused and calls
            // updateUI(false).
            final boolean finalFromHttp = "http_req".equals(action);
            // For example, an "http_req" event carrying 3 messages, 2 from this conversation,
            // parses those 2, passes them to notifyUnreadMessages and later adds them to the view.
            if (action.equals("http_req")) {
                if (CommonUtils.isNotEmpty(unreadMessages)) {
                    for (TopicMessage unreadMessage : unreadMessages) {
                        msgList.add(parseMessageContent(unreadMessage));
                    }
                }
                notifyUnreadMessages(msgList);
            }

            // Created on the calling thread and used after the runnable is posted.
            final TopicMessageDao<UserMessage> dao = new TopicMessageDao<>(UserMessage.class);
            ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17445, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    final ChatView view = ChatMessagePresenter2.this.roomProvider.getRef();
                    if (!((ViewReference) ChatMessagePresenter2.this.roomProvider).isAlive(view)) {
                        return;
                    }
                    // Each message is marked read in memory as it is added.
                    for (TopicMessage msg : msgList) {
                        msg.setReadStatus(1);
                        view.addModelToData(msg);
                    }
                    paused = false;
                    // The plain updateUI is used only for HTTP results when the list exists and is
                    // at the bottom. Every other case calls updateUI(false).
                    if (finalFromHttp && view.getChatListView() != null && view.getChatListView().isAtBottom()) {
                        view.updateUI();
                    } else {
                        view.updateUI(false);
                    }
                }
            });

            // Marks rows read by the event's sourceId rather than by conversationId.
            dao.updateReadStatus(event.getSourceId(), 1);
        } else {
            paused = false;
        }
    }

    /**
     * Handles a send callback. The first callback after a greeting clears the view's isHello flag
     * and updates the greet type in storage. Every callback then forwards status, target and
     * timestamp to uiHandler as message 301.
     */
    @Override
    public void onChatTopicEvent(TimedPayload event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 17438, new Class[]{TimedPayload.class}, Void.TYPE).isSupported) {
            return;
        }
        final int status = event.getStatus();
        final String targetId = event.getTargetId();
        final long timeStamp = event.getTimestamp();
        CLog.v("im-----", "onSendCallback--- Personal --" + status);
        final ChatView view = roomProvider.getRef();
        if (!((ViewReference) roomProvider).isAlive(view)) {
            return;
        }
        // Only ChatActivity and RoomPrivateChatFragment views carry isHello. Any other ChatView
        // skips this step.
        if (view instanceof ChatActivity) {
            ChatActivity mActivity = (ChatActivity) view;
            if (mActivity.isHello) {
                TopicMessageDao<UserMessage> userMessageDao = new TopicMessageDao<UserMessage>(UserMessage.class);
                userMessageDao.updateGreetType(conversationId);
                mActivity.isHello = false;
            }
        } else if (view instanceof RoomPrivateChatFragment) {
            RoomPrivateChatFragment fragment = (RoomPrivateChatFragment) view;
            if (fragment.isHello) {
                TopicMessageDao<UserMessage> userMessageDao = new TopicMessageDao<UserMessage>(UserMessage.class);
                userMessageDao.updateGreetType(conversationId);
                fragment.isHello = false;
            }
        }

        // arg1 holds the targetId parsed by NumberParser, arg2 the status, and obj the boxed
        // timestamp. For example, targetId "12345" with status 1 gives arg1 12345 and arg2 1.
        final Message msg = new Message();
        msg.what = 301;
        msg.arg1 = NumberParser.parseInt(targetId);
        msg.arg2 = status;
        msg.obj = timeStamp;
        ThreadUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17446, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The send is skipped when no handler was supplied.
                if (uiHandler != null) {
                    uiHandler.sendMessage(msg);
                }
            }
        });

    }

    @Override
    public void onUserInfoLoaded(String userId, SparseArray<String> nickNames) {

    }

    @Override
    public void onGroupUpdated(String groupId, String userId, long messageId, int accessType, SparseArray<String> nickNames) {

    }

    @Override
    public void onChatRequestEvent(TopicEnvelope event) {

    }

    /**
     * Shows the server's error text from a chat-room event as an alert. Events titled "0" are
     * ignored, and so are two specific permission messages.
     */
    @Override
    public void onChatRoomEvent(MessageInfo event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 17439, new Class[]{MessageInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        String from = event.getTitle();
        String content = event.getUrl();
        // equalsIgnoreCase on the title needs it to be non-null.
        if (from.equalsIgnoreCase("0")) {
            return;
        }
        JSONObject obj = null;
        try {
            // The url field is parsed as the JSON body. getString("error") throws when the key is
            // missing, so no dialog is shown in that case.
            obj = new JSONObject(content);
            final String error = obj.getString("error");
            ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17447, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    final ChatView view = ChatMessagePresenter2.this.roomProvider.getRef();
                    if (!((ViewReference) ChatMessagePresenter2.this.roomProvider).isAlive(view)) {
                        return;
                    }
                    // Errors containing the authorisation-failed, please log in again text or the
                    // no-permission-for-this-group's-messages text are not shown. Any other error
                    // text opens a dialog.
                    if (!error.contains("用户授权失败，请重新登录") && !error.contains("用户没有获取这个群组消息的权限")) {
                        view.showAlertDialog(error);
                    }

                }
            });
        } catch (JSONException e) {
            // Parse failures are only printed. The event is otherwise dropped.
            e.printStackTrace();
        }
    }
}
