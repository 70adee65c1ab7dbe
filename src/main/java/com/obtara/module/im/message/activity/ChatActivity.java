/*
 * Runs the chat screen. initView injects the route extras and wires the views and a main-looper
 * Handler. initData then builds the adapter, the message presenter and the keyboard callbacks, and
 * loads either the group detail or the other user's name and block and like state, before asking
 * the presenter to refresh. The models list is the shared store of shown messages: the add methods
 * and the handler cases change it, and updateUI or updateMoreUI pass a copy to the list view.
 * onDestroy releases the collaborators before the holder is cleared.
 */
package com.obtara.module.im.message.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.widget.emotion.listener.EmotionCallback;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.widget.keyboard.ClawKeyBoardView;
import com.obtara.common.res.widget.keyboard.KeyBoardView;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picker.ImagePickerBuilder;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.connection.ChatManager;
import com.obtara.module.im.connection.ChatView;
import com.obtara.module.im.connection.PhotoSendCallback;
import com.obtara.module.im.connection.UserRemindManager;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.im.VoiceCallbackListener;
import com.obtara.module.im.message.activity.presenter.ChatInfoAccessor;
import com.obtara.module.im.message.activity.presenter.ChatPagePresenter;
import com.obtara.module.im.message.activity.presenter.EachOtherLikeOrNotPresenter;
import com.obtara.module.im.message.activity.presenter.IsBlockedOrNotPresenter;
import com.obtara.module.im.message.adapter.ChatAdapter;
import com.obtara.module.im.message.adapter.holder.MessagePhotoHolder;
import com.obtara.module.im.message.controller.ChatMessagePresenter;
import com.obtara.module.im.message.controller.MessageLoadCallback;
import com.obtara.module.im.message.controller.MessageManager;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.controller.VoicePlaybackController;
import com.obtara.module.im.message.db.MessageDaoFactory;
import com.obtara.module.im.message.models.ChatMomentUpinfoBean;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.obtara.module.im.message.models.VoiceMessage;
import com.obtara.module.im.message.view.ChatKeyBoardView;
import com.obtara.module.im.message.view.ChatListView;
import com.obtara.module.im.util.ValueHolder;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen (/chat/chatActivity): pageType "1" is a private chat with the user mMessageId,
 * "0" a group whose id is mMessageId. The message controller (ChatMessagePresenter) loads the
 * stored messages and hands sent and received ones to this screen through addModelToData and the
 * update methods; the keyboard sends text and voice, the picture button sends photos.
 */
@Route(path = "/chat/chatActivity")
public class ChatActivity extends BaseActivity implements ChatInfoAccessor.ChatInfoSource, ChatView,
        MessageLoadCallback, PhotoSendCallback {
    /**
     * Request code that onActivityResult matches to recognise the photo picker's answer.
     */
    private static final int REQUEST_PICTURE = 1001;

    /**
     * The Autowired fields are filled from the launching intent by ARouter's inject in initView.
     * This one is either the other user's id or the group id, depending on mPageType, and it is
     * the target id of every entry built here.
     */
    @Autowired(name = "userid")
    public String mMessageId;
    /**
     * Only "0" selects a group chat; any other value, null included, is treated as a private chat.
     */
    @Autowired(name = "pageType")
    public String mPageType;
    @Autowired(name = "key_popup_work_info")
    public WorkInfo workInfo;
    @Autowired(name = "key_popup_refer_info")
    public String popupType;
    @Autowired(name = "workid")
    public String workId;

    /** A greeting conversation: its stored greeting is dropped once the first reply is sent. */
    public boolean isHello;
    /**
     * Null until loadGroup's request succeeds, and it stays null in private chats.
     */
    public GroupDetailBean mGroupInfo;
    public View mGroupJoinLayout;
    public ChatMessagePresenter presenter;

    /**
     * Shown messages in display order: addModelToDataMore puts older ones at the front,
     * addModelToData appends by default, and every lookup by id scans this list.
     */
    private final List<TopicMessage> models = new ArrayList<>();
    /**
     * Passed to the presenter and the playback controller in place of the activity itself, and
     * cleared in onDestroy after they are released.
     */
    private final ValueHolder<ChatActivity> holder = new ValueHolder<>();
    private final LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    /**
     * Main-looper handler that dispatches to handleChatMessage; it is shared with the presenter
     * and returned by getHandler.
     */
    private Handler handler;
    private ChatListView chatListView;
    private ChatKeyBoardView keyBoardView;
    private ChatAdapter adapter;
    private VoicePlaybackController playController;
    private ChatPagePresenter pagePresenter;
    /**
     * Set by onUnreadMessagesLoaded when unread messages arrive and reset by
     * stopUnreadMsgScrolling.
     */
    private boolean unreadMsgScrolling;
    /**
     * Makes the first updateUI always ask the list to scroll to the end, even when the caller
     * passed false.
     */
    private boolean firstUpdate = true;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.im_chat_activity;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Fills mMessageId, mPageType and the other Autowired fields; everything below that reads
        // them depends on this having run.
        ARouter.getInstance().inject(this);
        holder.setValue(this);
        // handleChatMessage returns true for the what codes it handles and false for any other,
        // leaving those unhandled.
        handler = new Handler(Looper.getMainLooper(), this::handleChatMessage);
        chatListView = findViewById(R.id.im_chat_list_view);
        keyBoardView = findViewById(R.id.im_chat_keyboard);
        mGroupJoinLayout = findViewById(R.id.im_chat_group_join_layout);
        findViewById(R.id.im_chat_back).setOnClickListener(v -> finish());
        findViewById(R.id.im_chat_group_join_btn).setOnClickListener(v -> joinGroup());
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        playController = new VoicePlaybackController(holder);
        adapter = new ChatAdapter(this, this);
        chatListView.setAdapter(adapter);
        chatListView.setChatActivity(this);
        // The presenter shares the holder and the handler. setListener and setChatController
        // follow init, and onRefresh runs only after all the wiring below.
        presenter = new ChatMessagePresenter(holder, mMessageId, "", handler);
        presenter.init();
        presenter.setListener(this);
        chatListView.setChatController(presenter);
        // Publishes picked photos; onSendPhotosReady below is registered as its callback.
        pagePresenter = new ChatPagePresenter(this);
        pagePresenter.setmChatSendPhotosListener(this);
        keyBoardView.addListener(new EmotionCallback() {
            @Override
            public boolean onMessageCallBack(Editable s) {
                // Null, empty or whitespace-only input returns false and sends nothing.
                if (s == null || s.toString().trim().isEmpty()) {
                    return false;
                }
                presenter.onUserRemoved(s.toString());
                return true;
            }

            @Override
            public void onEmotionCallBack(EmotionItem emotionItem) {
                presenter.onMessageDeleted(emotionItem.getContent());
            }
        });
        // A finished recording goes straight to sendVoice.
        keyBoardView.setOnMsgSendCallBack(new VoiceCallbackListener() {
            @Override
            public void onVoiceCallBack(VoiceMessage voiceMessage) {
                sendVoice(voiceMessage);
            }
        });
        keyBoardView.setActionCallBack(new PictureAction());
        keyBoardView.setKeyBoardClickListener(new ClawKeyBoardView.KeyBoardListener() {
            @Override
            public void onPanelShown() {
            }

            @Override
            public void onPanelHidden() {
            }

            // Only the change to visible opens the picker; hiding the picture panel does nothing.
            @Override
            public void onPictureToggled(boolean visible) {
                if (visible) {
                    pickPictures();
                }
            }
        });
        // A group chat loads its detail (title and join bar). A private chat fetches the peer's
        // nickname on an io thread and switches back to the UI thread to set the title, then asks
        // the two presenters for block and mutual-like state.
        if (isFamilyChat()) {
            loadGroup();
        } else {
            // the other user's name heads the chat; kept in message.db, it names the conversation in the lists
            UserInfoCache.getInstance().loadUserInfo(mMessageId, user -> runOnUiThread(() ->
                    ((TextView) findViewById(R.id.im_chat_title)).setText(user.getNickname())));
            new IsBlockedOrNotPresenter(this, mMessageId).isBlockedOrNot();
            new EachOtherLikeOrNotPresenter(this, mMessageId).isEachOtherLikeOrNot();
        }
        // Runs last, once the listener, the list controller and the keyboard callbacks are all
        // set.
        presenter.onRefresh();
    }

    public boolean isFamilyChat() {
        return "0".equals(mPageType);
    }

    /** The conversation type of the messages: "0" a group's, "1" a private chat's. */
    private String chatType() {
        return isFamilyChat() ? "0" : "1";
    }

    private void loadGroup() {
        ((TextView) findViewById(R.id.im_chat_title)).setText(R.string.im_group_chat_title);
        // The title shows a fixed string until the detail arrives. On success it shows the group's
        // name, and the join bar appears only when the user's role equals the visitor role. On
        // error the stack trace is printed and the title and mGroupInfo stay as they were.
        ServiceLocator.getInstance().getService(ImApi.class).getGroupDetail(mMessageId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(detail -> {
                    mGroupInfo = detail;
                    ((TextView) findViewById(R.id.im_chat_title)).setText(detail.getGroup().getName());
                    mGroupJoinLayout.setVisibility(detail.getRole() == GroupRole.visitor.getValue() ? View.VISIBLE : View.GONE);
                }, Throwable::printStackTrace);
    }

    private void joinGroup() {
        // Applies to join the group this screen shows; GroupJoinSubscriber gets the result on the
        // main thread.
        ServiceLocator.getInstance().getService(ImApi.class).applyJoinGroup(mMessageId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new GroupJoinSubscriber(this, true));
    }

    /** A recorded clip: stored and shown at once, then uploaded and sent (see MessageManager). */
    private void sendVoice(VoiceMessage voice) {
        // Needs a logged-in user, since the user's id, nickname and head photo are read from the
        // login result.
        UserBase me = loginService.getLoginResult().getUser();
        // The entry carries the clip serialised with voiceMessageToString(voice, false), the
        // conversation type, the current user as source and mMessageId as target.
        MessageEntry entry = new MessageEntry.Builder().type(chatType()).msgType("voice")
                .textContent(MessageVoiceModel.voiceMessageToString(voice, false))
                .sourceId(String.valueOf(me.getUserid())).targetId(mMessageId).build();
        TopicMessage message = new TopicMessage(entry);
        message.setTargetHeadPhoto(me.getHeadphoto());
        message.setTargetUserName(me.getNickname());
        // Starts in the sending state and already read, stamped with the local clock in
        // milliseconds as a string.
        message.setSendStatus(TopicMessage.STATE_SENDING);
        message.setReadStatus(TopicMessage.READ_ISREAD);
        message.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // Stored before it is shown, so the shown model carries the saved message's id, which send
        // results look up through getModelById.
        TopicMessage saved = presenter.saveSentMessage(message);
        // Added and scrolled into view before the upload starts, so the clip is on screen while it
        // is still being sent.
        addModelToData(MessageVoiceModel.builderMessageVoiceModel(saved, voice));
        updateUI();
        MessageManager.getInstance().uploadAndSendVoice(saved, voice, chatType(), chatType());
    }

    @Override
    public void onSendPhotosReady(List<ImageBean> photos, List<File> compressedFiles, List<ChatMomentUpinfoBean> upMoments) {
        // Walks the three lists in step and stops at the shortest; with sizes 3, 3 and 2, only the
        // first two photos are handed to the presenter.
        for (int i = 0; i < photos.size() && i < compressedFiles.size() && i < upMoments.size(); i++) {
            presenter.onImageUploaded(photos.get(i), compressedFiles.get(i), upMoments.get(i), true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK and data is handled; a cancelled picker or an
        // empty or missing "ImageBeans" list sends nothing.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            List<ImageBean> images = data.getParcelableArrayListExtra("ImageBeans");
            if (images != null && !images.isEmpty()) {
                pagePresenter.publish(images, mMessageId);
            }
        }
    }

    private boolean handleChatMessage(Message msg) {
        switch (msg.what) {
            case 301: // send result: arg1 is the message id, arg2 its status
                // A send result for an id that is not shown, for example one already deleted, is
                // ignored.
                TopicMessage sent = getModelById(msg.arg1);
                if (sent != null) {
                    sent.setSendStatus(msg.arg2);
                    adapter.notifyDataSetChanged();
                }
                return true;
            case 103: // a photo was tapped
                MessagePhotoHolder photoHolder = (MessagePhotoHolder) msg.obj;
                // Collects only the photo models in display order and takes the tapped photo's
                // index within that sublist. With [text, photo A, text, photo B] and B tapped,
                // position is 1; if no id matches, the browser opens at 0.
                List<MessagePhotoModel> photos = new ArrayList<>();
                int position = 0;
                for (TopicMessage model : models) {
                    if (model instanceof MessagePhotoModel) {
                        if (model.getId() == photoHolder.messageId) {
                            position = photos.size();
                        }
                        photos.add((MessagePhotoModel) model);
                    }
                }
                ChatPhotoBrowerActivity.showActivity(this, photos, position);
                return true;
            case 90023478: // resend a failed message
                TopicMessage failed = (TopicMessage) msg.obj;
                // Rebuilds the entry from the failed message's type and content with the current
                // user as source. It passes the stored id so the result updates the same row, and
                // shows the sending state before the send is issued.
                MessageEntry entry = new MessageEntry.Builder().type(chatType()).msgType(failed.getMsgtype())
                        .textContent(failed.getContent()).sourceId(loginService.getUserId()).targetId(mMessageId).build();
                failed.setSendStatus(TopicMessage.STATE_SENDING);
                adapter.notifyDataSetChanged();
                ChatManager.getInstance().sendEntry(entry, failed.getId(), chatType(), true);
                return true;
            case 90022332: // delete a message
                TopicMessage removed = (TopicMessage) msg.obj;
                // Deleted from the table of this conversation type first, then removed from
                // models, and the adapter is given the updated list.
                MessageDaoFactory.getDaoByType(chatType()).getDao().deleteById((int) removed.getId());
                models.remove(getModelById(removed.getId()));
                adapter.setMessages(models);
                return true;
            default:
                return false;
        }
    }

    public void addModelToData(TopicMessage message) {
        // Appends at the end of the shown list.
        addModelToData(message, models.size());
    }

    /** Ignores a message already shown (same id). */
    public void addModelToData(TopicMessage message, int index) {
        // Null is ignored. Id 0 is never treated as already shown, so several unsaved messages can
        // all be added.
        if (message == null || (message.getId() != 0 && getModelById(message.getId()) != null)) {
            return;
        }
        // An index past the end is clamped to an append; index 10 on 4 messages inserts at 4.
        models.add(Math.min(index, models.size()), message);
    }

    /** Older messages go before the ones shown. */
    public void addModelToDataMore(List<TopicMessage> messages) {
        // Keeps only messages whose id is not shown yet, in their given order, and inserts them
        // all ahead of the current first message.
        List<TopicMessage> older = new ArrayList<>();
        for (TopicMessage message : messages) {
            if (getModelById(message.getId()) == null) {
                older.add(message);
            }
        }
        models.addAll(0, older);
    }

    public void updateUI() {
        updateUI(true);
    }

    public void updateUI(boolean scrollToEnd) {
        // The list view gets a copy, so later edits to models do not change the list object it was
        // given.
        chatListView.setMessages(new ArrayList<>(models), firstUpdate || scrollToEnd);
        firstUpdate = false;
        if (scrollToEnd) {
            // Selects the last row after the list has been set.
            chatListView.getListView().setSelection(models.size() - 1);
        }
    }

    public void updateMoreUI(int count) {
        // Passes a copy of the whole list together with the count given by the caller.
        chatListView.prependMessages(new ArrayList<>(models), count);
    }

    public ChatListView getChatListView() {
        return chatListView;
    }

    /** The chat opens on the keyboard; the emoji panel is the keyboard's. */
    public void initChatFaceView() {
    }

    public boolean isUnreadMsgScrolling() {
        return unreadMsgScrolling;
    }

    public void fastScrollToFirstUnreadMsg(int count) {
        // Turns the count into a zero-based row, clamped at 0: a count of 5 selects row 4, and 0
        // or 1 select row 0.
        chatListView.getListView().setSelection(Math.max(0, count - 1));
    }

    public void stopUnreadMsgScrolling() {
        unreadMsgScrolling = false;
    }

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** 1: the other user blocked this one, who then can't send. */
    public void isBlockedOrNotResult(Integer result) {
        // Only a result of 1 hides the keyboard and shows the blocked tip; null or any other value
        // leaves the screen unchanged.
        if (result != null && result == 1) {
            keyBoardView.setVisibility(View.GONE);
            findViewById(R.id.im_chat_blocked_tip).setVisibility(View.VISIBLE);
        }
    }

    /** 1: both like each other, which is celebrated once. */
    public void eachOtherLikeOrNotResult(Integer result) {
        if (result != null && result == 1) {
            new LikeEachOtherAnimationDialogFragment().show(getSupportFragmentManager(), "LikeEachOther");
        }
    }

    public long getFirstMessageId() {
        // 0 when nothing is shown, otherwise the id of the first model, the oldest shown.
        return models.isEmpty() ? 0 : models.get(0).getId();
    }

    public long getLastId() {
        // Reads getLastId of the first shown model, or 0 when the list is empty.
        return models.isEmpty() ? 0 : models.get(0).getLastId();
    }

    /**
     * Linear scan over models where the first match wins; returns null when no model has the id.
     */
    public TopicMessage getModelById(long id) {
        for (TopicMessage model : models) {
            if (model.getId() == id) {
                return model;
            }
        }
        return null;
    }

    public TopicMessage getNextModelById(long id) {
        return getNextModel(getModelById(id));
    }

    public TopicMessage getNextModel(TopicMessage model) {
        int index = models.indexOf(model);
        // Null when the model is not shown (a null model included) or is already the last one.
        return index < 0 || index + 1 >= models.size() ? null : models.get(index + 1);
    }

    @Override
    public void onUnreadMessagesLoaded(List<TopicMessage> unreadMessages) {
        // Set to true whenever the loaded list is non-empty, false for an empty one.
        unreadMsgScrolling = !unreadMessages.isEmpty();
    }

    @Override
    public void onIncomingMessages(List<TopicMessage> messages) {
    }

    @Override
    public String getMessageId() {
        return mMessageId;
    }

    @Override
    public VoicePlaybackController getChatPlayController() {
        return playController;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public String getPageType() {
        return mPageType;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return provideLifecycleProvider();
    }

    @Override
    public void showMessage(@NonNull String message) {
        com.obtara.common.res.toast.ToastUtils.showToast(message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recounts unread messages with type 0 each time the screen is paused.
        UserRemindManager.getInstance().countUnreadByType(0);
    }

    @Override
    protected void onDestroy() {
        // The presenter and player are released and the adapter's subscriptions cleared before the
        // holder is emptied and the base class tears down.
        presenter.release();
        playController.release();
        adapter.clearDisposables();
        holder.clear();
        super.onDestroy();
    }

    /** The album's picker (its "send" mode), as the group screens start it; it answers the chosen photos as "ImageBeans". */
    private void pickPictures() {
        // Multi-select of up to nine images; the answer comes back in onActivityResult under
        // REQUEST_PICTURE.
        new ImagePickerBuilder().setPickType(ImagePickType.MULTI).setMultiMode(true).setMaxCount(9)
                .startActivity(this, REQUEST_PICTURE, ImageDataCustomeActivity.class);
    }

    /**
     * Only the picture action does anything; every other keyboard action is an empty override.
     */
    private class PictureAction implements KeyBoardView.ActionCallBack {
        @Override
        public void onPictureClick() {
            pickPictures();
        }

        @Override
        public void onMoreItemClick() {
        }

        @Override
        public void onCameraClick() {
        }

        @Override
        public void onLocalRecordClick() {
        }

        @Override
        public void onMyWorksClick() {
        }

        @Override
        public void onTruthClick() {
        }

        @Override
        public void onMyRoomClick() {
        }

        @Override
        public void onExtraItemClick() {
        }
    }
}
