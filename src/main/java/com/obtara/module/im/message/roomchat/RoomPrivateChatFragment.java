/*
 * onViewCreated reads the chat id and page type from the arguments. It wires the list to a
 * ChatAdapter and the keyboard to text sending, and for group chats it fetches the group detail
 * that decides whether the join bar shows. Each send, and each message-related bus event, reloads
 * the whole conversation through loadMessages, which also marks it read and scrolls to the end.
 * The fragment is also the adapter's ChatInfoSource, handing it the chat id, page type and a
 * main-thread handler. Rx subscriptions are gathered and cleared in onDestroyView.
 */
package com.obtara.module.im.message.roomchat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.widget.emotion.listener.EmotionCallback;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.im.bean.ChatRequestCallbackEvent;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.message.activity.presenter.ChatInfoAccessor;
import com.obtara.module.im.message.adapter.ChatAdapter;
import com.obtara.module.im.message.controller.BaseChatMessageController;
import com.obtara.module.im.message.controller.VoicePlaybackController;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.models.FamilyMessage;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.im.message.view.ChatKeyBoardView;
import com.obtara.module.im.model.MessageTag;
import com.obtara.module.im.util.ChatMessageSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The chat shown inside a room's message sheet (RoomChatDialogFragment): the conversation with
 * the user (page type "1") or group ("0") named by the arguments, with the chat list and keyboard
 * of the chat screen. Sent and received messages are read back from message.db whenever the IM
 * connection reports a send result or new messages.
 */
public class RoomPrivateChatFragment extends Fragment implements ChatInfoAccessor.ChatInfoSource {
    /**
     * Argument keys. Both values are read with getSerializable and turned into strings, so a
     * missing key yields the text "null".
     */
    public static final String INTENT_CHAT_ID = "chat_id";
    public static final String INTENT_PAGE_TYPE = "page_type";

    /**
     * Stays null until the group detail arrives, and for user chats it is never set.
     */
    public GroupDetailBean mGroupInfo;
    /**
     * The join bar. It shows only when the fetched detail's role is 0.
     */
    public View mGroupJoinLayout;

    private String chatId;
    private String pageType;
    /**
     * Bound to the main looper; the adapter gets it through getHandler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Collects the group-detail and bus subscriptions so onDestroyView can drop them together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ChatAdapter adapter;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_room_private_chat_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The fragment must be created with arguments; without them getArguments returns null and
        // this line throws.
        chatId = String.valueOf(getArguments().getSerializable(INTENT_CHAT_ID));
        // "0" means a group chat; every other value, including "null", is treated as a user chat.
        pageType = String.valueOf(getArguments().getSerializable(INTENT_PAGE_TYPE));
        listView = view.findViewById(R.id.im_room_chat_list);
        mGroupJoinLayout = view.findViewById(R.id.im_chat_group_join_layout);
        // The adapter receives this fragment as its source of chat id, page type and handler.
        adapter = new ChatAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        ChatKeyBoardView keyBoardView = view.findViewById(R.id.im_chat_keyboard);
        keyBoardView.setFromRoomPrivateChat(true);
        keyBoardView.addListener(new EmotionCallback() {
            @Override
            public boolean onMessageCallBack(Editable s) {
                // Blank text is not sent, and group chats never send from this box; false is
                // returned in those cases.
                if (s == null || s.toString().trim().isEmpty() || isFamilyChat()) {
                    return false;
                }
                Bundle bundle = new Bundle();
                bundle.putString("targetId", chatId);
                // The untrimmed text is sent, so leading and trailing spaces are kept.
                bundle.putString("content", s.toString());
                ChatMessageSender.sendText(bundle);
                // Reloads at once, and the bus listener below reloads again when the send result
                // arrives.
                loadMessages();
                return true;
            }

            @Override
            public void onEmotionCallBack(EmotionItem emotionItem) {
            }
        });
        // The join request's result goes to GroupJoinStatusSubscriber on the main thread.
        view.findViewById(R.id.im_chat_group_join_btn).setOnClickListener(v -> ServiceLocator.getInstance().getService(ImApi.class)
                .applyJoinGroup(chatId).observeOn(AndroidSchedulers.mainThread()).subscribe(new GroupJoinStatusSubscriber(this, true)));
        if (isFamilyChat()) {
            // Only group chats fetch their detail. A role of 0 shows the join bar and any other
            // role hides it.
            subscriptions.add(ServiceLocator.getInstance().getService(ImApi.class).getGroupDetail(chatId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(detail -> {
                        mGroupInfo = detail;
                        mGroupJoinLayout.setVisibility(detail.getRole() == 0 ? View.VISIBLE : View.GONE);
                    }, Throwable::printStackTrace));
        }
        // Any ChatRequestCallbackEvent or MessageTag triggers a full reload, whatever conversation
        // it concerns, because events are not checked against chatId.
        subscriptions.add(LegacyRxBus.getInstance().getObservable()
                .filter(o -> o instanceof ChatRequestCallbackEvent || o instanceof MessageTag)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> loadMessages(), Throwable::printStackTrace));
        // Initial fill, after the adapter and listeners are in place.
        loadMessages();
    }

    public boolean isFamilyChat() {
        return "0".equals(pageType);
    }

    /** The conversation's stored messages, oldest first, marked read. */
    private void loadMessages() {
        // Picks the store by chat kind: FamilyMessage rows for groups, UserMessage rows for users.
        TopicMessageDao<? extends TopicMessage> dao = isFamilyChat()
                ? new TopicMessageDao<>(FamilyMessage.class) : new TopicMessageDao<>(UserMessage.class);
        List<? extends TopicMessage> stored = dao.getRecentMessages(chatId);
        List<TopicMessage> messages = new ArrayList<>();
        // A null result from the store leaves the list empty, not broken.
        if (stored != null) {
            for (TopicMessage message : stored) {
                // Each stored row is passed through BaseChatMessageController.normalizeMessage
                // before display.
                messages.add(BaseChatMessageController.normalizeMessage(message));
            }
        }
        // Sorts by TopicMessage's own ordering.
        Collections.sort(messages);
        // Writes read status 1 for the conversation on every load, so the messages now shown count
        // as read.
        dao.updateReadStatus(chatId, 1);
        adapter.setMessages(messages);
        // Scrolls to the last message in the list.
        listView.setSelection(messages.size() - 1);
    }

    @Override
    public String getMessageId() {
        return chatId;
    }

    @Override
    public VoicePlaybackController getChatPlayController() {
        // No voice playback controller is supplied for this chat, so callers receive null.
        return null;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public String getPageType() {
        return pageType;
    }

    @Override
    public void onDestroyView() {
        // clear unsubscribes and empties the composite but keeps it usable, which matters because
        // this final field outlives the view and a recreated view adds new subscriptions to it.
        subscriptions.clear();
        adapter.clearDisposables();
        super.onDestroyView();
    }
}
