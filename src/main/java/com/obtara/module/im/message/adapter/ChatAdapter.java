/*
 * Shows a chat's messages in a ListView, choosing a layout and holder by each message's content
 * type and by whether the current user sent it. getItemViewType turns those two facts into a view
 * type number. getView builds a view and holder only when no recycled view is given, and
 * bindHolder fills the holder found in the view's tag. The adapter also owns the
 * MessageActionPresenter that all holders share and exposes its activity, handler and listeners to
 * it. RxBus subscriptions mark auto-merge messages as published or uploaded, or open the publish
 * page.
 */
package com.obtara.module.im.message.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.ChatInfoAccessor;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.adapter.holder.AutoMergeCardHolder;
import com.obtara.module.im.message.adapter.holder.AutoMergePlayCardHolder;
import com.obtara.module.im.message.adapter.holder.MessageBaseHolder;
import com.obtara.module.im.message.adapter.holder.MessageDynamicHolder;
import com.obtara.module.im.message.adapter.holder.MessageGroupAtSomeoneHolder;
import com.obtara.module.im.message.adapter.holder.MessageGroupInviteHolder;
import com.obtara.module.im.message.adapter.holder.MessageGroupNoticeUpdateHolder;
import com.obtara.module.im.message.adapter.holder.MessageGroupWelcomeHolder;
import com.obtara.module.im.message.adapter.holder.MessageImgHolder;
import com.obtara.module.im.message.adapter.holder.MessageMergeNoticeHolder;
import com.obtara.module.im.message.adapter.holder.MessagePhotoHolder;
import com.obtara.module.im.message.adapter.holder.MessageRoomCloseHolder;
import com.obtara.module.im.message.adapter.holder.MessageRoomHolder;
import com.obtara.module.im.message.adapter.holder.MessageRoomOpenHolder;
import com.obtara.module.im.message.adapter.holder.MessageSmilarityHolder;
import com.obtara.module.im.message.adapter.holder.MessageSystemHolder;
import com.obtara.module.im.message.adapter.holder.MessageTextHolder;
import com.obtara.module.im.message.adapter.holder.MessageTopicHolder;
import com.obtara.module.im.message.adapter.holder.MessageUserCardHolder;
import com.obtara.module.im.message.adapter.holder.MessageVoiceHolder;
import com.obtara.module.im.message.adapter.holder.MessageWithdrawHolder;
import com.obtara.module.im.message.adapter.holder.MessageWorkCardHolder;
import com.obtara.module.im.model.MergedMessagePair;
import com.obtara.module.publish.LocalPublishModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends BaseAdapter {

    public static final String TAG = ChatAdapter.class.getName();
    /**
     * The host activity; MessageActionPresenter reads it for clipboard access and navigation.
     */
    public Activity                     activity;
    /**
     * Handler taken from ChatInfoAccessor; postMessage and the presenter queue messages on it, and
     * when it is null those messages are dropped.
     */
    public Handler                      handler;
    /**
     * Shared by every holder created here; built in the constructor with the page type as header
     * and the message id as footer.
     */
    protected MessageActionPresenter messagePresenter;
    /**
     * Private and never reassigned: setMessages copies into it and getMessages hands out copies,
     * so changes to a caller's list never alter it.
     */
    private List<TopicMessage>          messages         = new ArrayList<>();
    private LayoutInflater              inflater         = null;
    /**
     * Holds the three RxBus subscriptions. They capture this adapter, so clearDisposables must be
     * called when the screen goes away.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ChatInfoAccessor chatPresenter;
    /**
     * Called by checkLoadMore when the last item is clicked; while null, no more messages are
     * requested.
     */
    private LoadMoreListener loadMoreListener;
    /**
     * Set from outside; MessageActionPresenter.onUserClick calls it with the sender's id and
     * nickname.
     */
    public  UserClickListener            userClickListener;
    @SuppressLint("UseSparseArrays")
    private static final  Map<Integer, Integer> contentTypeToIndex = new HashMap<Integer, Integer>(){{
        put(0 ,0);//文字
        put(1 ,1);
        put(2 ,2);//图片
        put(-1000 ,3);
        put(8 ,4);//    作品分享
        put(4 ,5);
        put(6 ,6);
        put(9 ,7);
        put(5 ,8);
        put(10 ,9);
        put(21 ,10);
        put(12 ,11);
        put(13 ,12);
        put(15 ,13);
        put(17 ,14);
        put(18 ,15);
        put(20 ,16);
        put(16 ,17);
        put(22 ,18);
        put(23 ,19);
        put(24 ,20);
        put(27 ,21);
        put(28 ,22);// 分享的歌房间
        put(29 ,23);// 话题
        put(31 ,24); // 动态分享
        put(32 ,25); // 混音分享
        put(34 ,26);
        put(35 ,27); // 群邀请
        put(36 ,28); // 群聊@某人
    }};

    /**
     * Each type here gets a single view type, placed after all paired slots. The 29 slots take 0
     * to 57, so type 30 at index 3 becomes 61.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, Integer> extraTypeToIndex = new HashMap<Integer, Integer>(){{
        put(7,0);
        put(25,1);
        put(26,2); //系统消息错误码
        put(30,3);//相似度
        put(33,4);
        put(37,5); // 入群欢迎
        put(38,6); // 群公告更新
        put(39,7); // 语音房关闭
        put(40,8); // 撤回
        put(42,9); // 语音房开启
    }};

    /**
     * Everything the holders need is set up here before any view is made: first the handler and
     * presenter, then the RxBus subscriptions that edit messages in place.
     */
    public ChatAdapter(Activity activity, ChatInfoAccessor.ChatInfoSource source){
        this.activity = activity;
        this.chatPresenter = new ChatInfoAccessor(source);
        handler = chatPresenter.getHandler();
        chatPresenter.getChatPlayController();
        // Taken from the activity, so inflated layouts use its theme.
        inflater = activity.getLayoutInflater();

        String header = chatPresenter.getPageType();
        String footer = chatPresenter.getMessageId();
        MessageActionPresenter.Builder builder = new MessageActionPresenter.Builder();
        builder.setHeader(header);
        builder.setFooter(footer);
        messagePresenter = builder.build(this);
        // Publish-success event: its second value is a message id, and the matching message's
        // auto-merge JSON is rewritten with published set.
        disposables.add(RxBus.getInstance()
        .observeOfType(LocalPublishModel.StringPair.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(holder -> {
        // A bad id or unreadable content throws inside this try and is caught, so the subscription
        // keeps running for later events.
        try {
            long receiveMessageId = Long.parseLong(holder.getSecond());
            Log.d("autoMerge--", " 接收到发布成功(点击发布按钮)：receiveMessageId:" +receiveMessageId);
            // Only the first message with that id is changed; the loop stops after the list is
            // refreshed.
            for (int i = 0; i < messages.size(); i++) {
                TopicMessage topicMessage = messages.get(i);
                if (topicMessage.getId() == receiveMessageId) {
                    // The content is parsed, changed and serialized back, so the holder sees the
                    // new flag when notifyDataSetChanged rebinds it.
                    AutoMergeMessage autoMergeMessage = AutoMergeMessage.fromJson(topicMessage.getContent());
                    autoMergeMessage.setPublished(true);
                    topicMessage.setContent(autoMergeMessage.transToJson());
                    notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
       }
}));
        // Upload-finished event: the same search as above, but it sets the mix-uploaded flag
        // instead.
        disposables.add(RxBus.getInstance().observeOfType(LocalPublishModel.ValueHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(holder -> {
            try {
                long receiveMessageId = Long.parseLong(holder.getValue());
                Log.d("autoMerge--", " 接收 合成上传完成 事件：receiveMessageId:" + receiveMessageId);
                for (int i = 0; i < this.messages.size(); i++) {
                    TopicMessage topicMessage = this.messages.get(i);
                    if (topicMessage.getId()  == receiveMessageId) {
                        AutoMergeMessage autoMergeMessage = AutoMergeMessage.fromJson(topicMessage.getContent());
                        autoMergeMessage.setMixUploaded(true);
                        topicMessage.setContent(autoMergeMessage.transToJson());
                        notifyDataSetChanged();
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    ));
        // 发布 on a merged chorus card opens the publish page with the card's message
        disposables.add(RxBus.getInstance().observeOfType(MergedMessagePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(pair ->
                ARouter.getInstance().build("/ktv/im_publish").withSerializable("key_message", pair.getTopicMessage())
                        .withSerializable("key_data", pair.getAutoMergeMessage()).navigation(activity)));
    }
    /**
     *  获取所有消息
     *
     * @return 消息
     */
    public List<TopicMessage> getMessages() {
        // A new list on each call: callers may change it freely, but the TopicMessage objects
        // inside are shared.
        return new ArrayList<>(messages);
    }

    @Override
    public int getCount() {
        return messages == null ? 0  :messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range, negative ones included, give null instead of an exception.
        return position > -1 && position < getCount() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when messages are inserted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // position must lie inside the list; the returned type joins content type and direction
        // through computeViewType.
        int type = getDefaultType();
        if (messages != null) {
            TopicMessage message = messages.get(position);
            type = computeViewType(message);
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int contentType = -1;
        TopicMessage message = null;
        // Stays true when there is no message, so a missing message gets the sent-side base.
        boolean isMeSend = true ;
        if (messages != null) {
            message = messages.get(position);
            if (message != null) {
                contentType = TopicMessage.getContentType(message);
                isMeSend = message.isMeSend();
                if (contentType == -1){//说明没有找到该类型，所以写一个默认的类型
                    contentType = getDefaultType();
                    // This overwrites the content of the message held in the list, so later binds
                    // of the same message show the placeholder text as well.
                    message.setContent("暂不支持该消息类型");
                }
            }
        }
        // A recycled convertView is used as it is; ListView passes back only a view of the same
        // view type, which is why sent and received layouts never share a type.
        convertView = createHolder(convertView, contentType, isMeSend);
        // Every row gets the same id, whatever its layout.
        convertView.setId(R.id.im_chat_message_base_ly);
        if (message != null) {
            // A null message leaves the view unbound.
            bindHolder(message, contentType, convertView, position);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // The 29 paired slots give 58 view types, and the single types add 10, for 68 in all. Every
        // value from computeViewType must be below this number.
        return contentTypeToIndex.size()*2+0+extraTypeToIndex.size();
    }
    /**
     * 由于自己发出和接受不同类型的消息，现按 自己发出：接收， 为顺序 计算出两组组合值， 由这两个组合值 0 / 1 来决定出是
     * 接收 或 发出 的布局类型
     *
     * @param message  TopicMessage
     * @return 组合值
     */
    private int computeViewType(TopicMessage message) {
        // Worked values: a sent message of type 0 gives 0*2+1 = 1, a received type 8 gives 4*2 =
        // 8, and type 42 gives 58+9 = 67. A type found in neither map is returned unchanged.
        int perIndex = TopicMessage.getContentType(message);
        if(message == null){
            return perIndex;
        }
        int type = TopicMessage.getContentType(message);
        boolean isMeSend = message.isMeSend();
        // Paired types are checked first; no type appears in both maps.
        if(contentTypeToIndex.containsKey(type)){
            perIndex = contentTypeToIndex.get(type)*2;
            // The odd type is the sent one, matching the right-hand base that createBaseView uses
            // when isMeSend is true.
            perIndex = isMeSend ? perIndex+1 : perIndex;
        }else if(extraTypeToIndex.containsKey(type)){
            int startIndex = (contentTypeToIndex.size() )*2;
            perIndex = startIndex+extraTypeToIndex.get(type ).intValue();
        }
        return perIndex;
    }



    @SuppressLint("InflateParams")
    protected View createBaseView(boolean isMeSend) {
        // 该布局中包含了一个发送状态图标以及头像
        View uiView;
        if (isMeSend) {
            uiView = inflater.inflate(R.layout.im_group_chat_item_right_base, null, false);
        } else {
            uiView = inflater.inflate(R.layout.im_group_chat_item_left_base, null, false);
        }
        return uiView;
    }

    @SuppressLint("InflateParams")
    protected View createHolder(View convertView, int contentType, boolean isMeSend) {
        // Types 33, 7, 26, 30 and 37 to 42 use their own layouts without the left/right base, so direction does
        // not matter for them. All other types wrap their content in the base that isMeSend
        // selects.
        switch (contentType) {
            case TopicMessage.TYPE_TEXT:
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessageTextHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_VOICE: // 语音
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessageVoiceHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_GIF:
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessageImgHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_PHOTO:
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessagePhotoHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_USER_CARD:
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessageUserCardHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_DYNAMIC:
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessageDynamicHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_USER_WORK:
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessageWorkCardHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_AUTO_MERGE_CARD: // 混音作品卡片
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new AutoMergeCardHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_SYSTEM_MERGE_NOTICE: // 混音作品合成完成 通知
                if (convertView == null) {
                    View uiView = inflater.inflate(R.layout.im_chat_auto_merge_work_notice_msg_layout, null, false);
                    new MessageMergeNoticeHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            // Both system types share one layout and one holder class.
            case TopicMessage.TYPE_SYSTEM:
            case TopicMessage.TYPE_SYSTEM_ERROR:
                if (convertView == null) {
                    View uiView = inflater.inflate(R.layout.im_chat_system_error_msg_layout, null, false);
                    new MessageSystemHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_ROOM:
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessageRoomHolder(uiView,messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_TOPIC:
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessageTopicHolder(uiView,messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_AUTO_MERGE_CARD_PLAY:
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new AutoMergePlayCardHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_GROUP_INVITE: // 群邀请
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessageGroupInviteHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_GROUP_AT_SOMEONE: // 群聊@某人
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessageGroupAtSomeoneHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_GROUP_WELCOME: // 入群欢迎
                if (convertView == null) {
                    View uiView = inflater.inflate(R.layout.im_chat_group_welcome_layout, null, false);
                    new MessageGroupWelcomeHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_GROUP_NOTICE_UPDATE: // 群公告更新
                if (convertView == null) {
                    View uiView = inflater.inflate(R.layout.im_chat_group_notice_update_layout, null, false);
                    new MessageGroupNoticeUpdateHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_ROOM_CLOSE: // 语音房关闭
                if (convertView == null) {
                    View uiView = inflater.inflate(R.layout.im_chat_room_close_layout, null, false);
                    new MessageRoomCloseHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_WITHDRAW: // 撤回
                if (convertView == null) {
                    View uiView = inflater.inflate(R.layout.im_chat_withdraw_layout, null, false);
                    new MessageWithdrawHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            case TopicMessage.TYPE_ROOM_OPEN: // 语音房开启
                if (convertView == null) {
                    View uiView = inflater.inflate(R.layout.im_chat_room_open_layout, null, false);
                    new MessageRoomOpenHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;

            case TopicMessage.TYPE_SIMILARITY: // 相似度
                if (convertView == null) {
                    View uiView = inflater.inflate(R.layout.im_match_head_item, null, false);
                    new MessageSmilarityHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
            // Any value not listed above gets the text layout and holder.
            default:
                if (convertView == null) {
                    View uiView = createBaseView(isMeSend);
                    new MessageTextHolder(uiView, messagePresenter);
                    convertView = uiView;
                }
                break;
        }
        return convertView;
    }

    /**
     * Content type used for unknown messages, and by getItemViewType when there is no list.
     */
    private int getDefaultType(){
        return 0;
    }

    /**
     * Rows whose content contains json_del are hidden and not bound; every other row is made
     * visible again, since a recycled view may have been hidden for an earlier message. The tag
     * must hold the holder class that createHolder made for this content type, or the casts below
     * fail.
     */
    private void bindHolder(TopicMessage message, int contentType, View convertView, int position) {
        //如果有json_del标识，则认定为该消息需要去掉;
        if (message.getContent() != null && message.getContent().contains("json_del")) {
            // The row still counts in the adapter and only collapses on screen.
            convertView.setVisibility(View.GONE);
            CLog.v("leown", "GONE -- " + convertView.getHeight());
            return;
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        MessageBaseHolder viewHolder = (MessageBaseHolder) convertView.getTag();

        // Types with their own layouts bind directly; all others first get the shared base through
        // bindCommon.
        switch (contentType) {
            case TopicMessage.TYPE_SYSTEM:
            case TopicMessage.TYPE_SYSTEM_ERROR:
                MessageSystemHolder messageSystemHolder = ((MessageSystemHolder) viewHolder);
                messageSystemHolder.onBind(message, position);
                break;
            case TopicMessage.TYPE_SIMILARITY: // 相似度
                MessageSmilarityHolder messageSmilarityHolder2 = ((MessageSmilarityHolder) viewHolder);
                messageSmilarityHolder2.onBind(message, position);
                break;
            case TopicMessage.TYPE_SYSTEM_MERGE_NOTICE:
                MessageMergeNoticeHolder messageMergeNoticeHolder = ((MessageMergeNoticeHolder) viewHolder);
                messageMergeNoticeHolder.onBind(message, position);
                break;
            case TopicMessage.TYPE_GROUP_WELCOME:
                ((MessageGroupWelcomeHolder) viewHolder).onBind(message, position);
                break;
            case TopicMessage.TYPE_GROUP_NOTICE_UPDATE:
                ((MessageGroupNoticeUpdateHolder) viewHolder).onBind(message, position);
                break;
            case TopicMessage.TYPE_ROOM_CLOSE:
                ((MessageRoomCloseHolder) viewHolder).onBind(message, position);
                break;
            case TopicMessage.TYPE_WITHDRAW:
                ((MessageWithdrawHolder) viewHolder).onBind(message, position);
                break;
            case TopicMessage.TYPE_ROOM_OPEN:
                ((MessageRoomOpenHolder) viewHolder).onBind(message, position);
                break;
            default:
                bindCommon(message, viewHolder, contentType, position);
                // Types not listed here, such as TYPE_VOICE, receive only bindCommon.
                switch (contentType) {
                    case TopicMessage.TYPE_TEXT:
                        ((MessageTextHolder) viewHolder).onBind(message, position);
                        break;
                    case TopicMessage.TYPE_GIF:
                        ((MessageImgHolder) viewHolder).onBind(message, position);
                        break;
                    case TopicMessage.TYPE_PHOTO:
                        ((MessagePhotoHolder) viewHolder).onBind(message, position);
                        break;
                    case TopicMessage.TYPE_USER_WORK:
                        ((MessageWorkCardHolder) viewHolder).onBind(message, position);
                        break;
                    case TopicMessage.TYPE_USER_CARD:
                        ((MessageUserCardHolder) viewHolder).onBind(message, position);
                        break;
                    case TopicMessage.TYPE_ROOM:
                        ((MessageRoomHolder) viewHolder).onBind(message,position);
                        break;
                    case TopicMessage.TYPE_TOPIC:
                        ((MessageTopicHolder) viewHolder).onBind(message,position);
                        break;
                    case TopicMessage.TYPE_DYNAMIC:
                        ((MessageDynamicHolder) viewHolder).onBind(message,position);
                        break;
                    case TopicMessage.TYPE_AUTO_MERGE_CARD: // 混音作品卡片
                        ((AutoMergeCardHolder) viewHolder).onBind(message,position);
                        break;
                    case TopicMessage.TYPE_AUTO_MERGE_CARD_PLAY:
                        ((AutoMergePlayCardHolder) viewHolder).onBind(message, position);
                        break;
                    case TopicMessage.TYPE_GROUP_INVITE:
                        ((MessageGroupInviteHolder) viewHolder).onBind(message, position);
                        break;
                    case TopicMessage.TYPE_GROUP_AT_SOMEONE:
                        ((MessageGroupAtSomeoneHolder) viewHolder).onBind(message, position);
                        break;
                }
                break;
        }
    }

    /**
     * Fills the parts every base layout shares, through the holder's bindBaseView.
     */
    private void bindCommon(TopicMessage message, MessageBaseHolder viewHolder, int contentType, int position) {
        viewHolder.bindBaseView(message, viewHolder, contentType, position);
    }

    /**
     * Fires onLoadMore only for the last position: with 20 messages, position 19 triggers it and
     * any other position does nothing.
     */
    public void checkLoadMore(int position) {
        if (loadMoreListener == null)
            return;

        if (position == messages.size() - 1) {
            loadMoreListener.onLoadMore();
        }
    }


    /**
     * Replaces the whole list with a copy of messages; null or empty leaves the adapter empty. The
     * list passed in is not kept, and one notifyDataSetChanged redraws everything.
     */
    public void setMessages(List<TopicMessage> messages) {
        this.messages.clear();
        List<TopicMessage> newMessages = new ArrayList<>();
        if (messages != null && !messages.isEmpty()) {
            for (TopicMessage message : messages) {
                newMessages.add(message);
            }
        }

        this.messages.addAll(newMessages);
        notifyDataSetChanged();
    }
    /**
     * Sends msg to the handler as the obj of a Message with a fixed what code; a null msg or a
     * missing handler means nothing is sent.
     */
    public void postMessage(TopicMessage msg) {
        if (msg == null) {
            return;
        }
        Handler mHandler = this.handler;
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(90022332, msg));
        }
    }

    /**
     * Disposes all three subscriptions; only the constructor adds them, so after this the adapter
     * no longer reacts to publish, upload or merged-card events.
     */
    public void clearDisposables() {
        disposables.clear();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    public interface LoadMoreListener {
        void onLoadMore();
    }
    /**
     * Receives the id and nickname that MessageActionPresenter.onUserClick reads from
     * UserInfoCache.
     */
    public interface UserClickListener {
        void onUserClick(String userId, String userNickName);
    }
}
