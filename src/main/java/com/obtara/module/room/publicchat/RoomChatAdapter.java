/*
 * Renders the room's public chat list. Each LiveMessage becomes one styled line of text through a
 * builder chosen by its content type, adding the level icon, colour spans and clickable user
 * spans, plus avatar, frame and an optional guide button. addData appends messages and keeps the
 * list bounded, clearData empties it, and both redraw through notifyDataSetChanged. Taps on the
 * text view or avatar, long presses and guide-button taps read the LiveMessage stored as a view
 * tag and report through ChatItemActionListener. Taps inside the text go out on the event bus
 * through UserClickSpan. Guide-button clicks set flags on the stored message, so later binds keep
 * that button hidden.
 */
package com.obtara.module.room.publicchat;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.StringUtil;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.gift.model.RoomGiftLiveMessage;
import com.obtara.module.room.mvp.model.StringHolder;
import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;
import com.obtara.module.room.publicchat.models.LiveMessage;
import com.obtara.module.room.util.WealthGradeSpans;

import java.util.ArrayList;
import java.util.List;

public class RoomChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Span instances shared by every adapter, keyed by colour resource ID. They are built once
     * from the application context when the class loads, and the text builders attach them instead
     * of creating a new span each time.
     */
    static SparseArray<ForegroundColorSpan> colorSpans = new SparseArray<>();

    static {
        colorSpans.put(R.color.public_white, new ForegroundColorSpan(ArmsUtils.getContext().getResources().getColor(R.color.public_white)));
        colorSpans.put(R.color.public_26D3D3, new ForegroundColorSpan(ArmsUtils.getContext().getResources().getColor(R.color.public_26D3D3)));
        colorSpans.put(R.color.public_color_ffeb28, new ForegroundColorSpan(ArmsUtils.getContext().getResources().getColor(R.color.public_color_ffeb28)));
    }

    /**
     * A single space appended after the level icon and after the sender name to separate the parts
     * of a line.
     */
    private String placeholderStr = " ";
    /**
     * Prefix joined in front of the gift target name. Its length decides where the target-name
     * span begins in getGiftText.
     */
    private String sendGift = "送给";
    /**
     * Unit appended after the gift amount when the message carries no qualifier of its own.
     */
    private String giftUnitStr = "个";

    /**
     * Messages in display order. The list is protected and final, so subclasses share the same
     * list that bound positions and guideListener index into.
     */
    protected final List<LiveMessage> mData = new ArrayList<>();
    private ChatItemActionListener chatItemClickListener;
    protected RoomBaseActivity roomBaseActivity;
    /**
     * Inflater taken from the application context and used for every row in onCreateViewHolder.
     */
    LayoutInflater mInflater = (LayoutInflater) ArmsUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    /**
     * The listener receives the view-level click callbacks. The activity supplies strings, the
     * room-owner check and the context for image loading.
     */
    RoomChatAdapter(ChatItemActionListener chatItemClickListener, RoomBaseActivity roomBaseActivity) {
        this.chatItemClickListener = chatItemClickListener;
        this.roomBaseActivity = roomBaseActivity;
    }

    /**
     * 单聊
     */
    private CharSequence getChatText(LiveMessage data) {
        // Builds the line as optional level icon and space, name, space, optional @ text, then the
        // message. A missing message or an empty sender name gives an empty string.
        if (data == null) {
            return "";
        }
        if (TextUtils.isEmpty(data.getSenderName())) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //等级
        getLevelIcon(builder, data.getSenderLevel());

        String userName = getSafeString(data.getSenderName());
        builder.append(userName);

        //占位符
        builder.append(placeholderStr);
        //谁@了谁
        String atString = null;
        // The @ part is added only when a target name is present, and its text comes from the
        // room_chat_at format string.
        if (!TextUtils.isEmpty(data.getTargetName())) {
            atString = roomBaseActivity.getString(R.string.room_chat_at, data.getTargetName());
            builder.append(atString);
        }
        //消息
        String msgString = getSafeString(data.getMsgbody());

        builder.append(msgString);

        // Offsets are measured back from the end. Take sender "Ann", no icon, an @ text of length
        // 4 and message "hi": the builder is 10 long, so the name area is 0-4, the @ part 4-8 and
        // the message 8-10. The name area is tinted and clickable for the sender, the @ part is
        // tinted and clickable for the target, and the message is clickable for the sender.
        // Without an @ part none of these spans are added.
        if (!StringUtil.isEmpty(atString)) {
            //昵称
            builder.setSpan(new ForegroundColorSpan(ArmsUtils.getContext().getResources()
                    .getColor(R.color.public_white_alpha_40)), 0, builder.length() - msgString.length() - atString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorSpans.get(R.color.public_26D3D3), builder.length() - msgString.length() - atString.length(), builder.length() - msgString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UserClickSpan(data.getSenderId()), 0, builder.length() - msgString.length() - atString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UserClickSpan(data.getTargetId()), builder.length() - msgString.length() - atString.length(), builder.length() - msgString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UserClickSpan(data.getSenderId()), builder.length() - msgString.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //消息
        builder.setSpan(colorSpans.get(R.color.public_white), builder.length() - msgString.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 送礼
     */
    private CharSequence getGiftText(LiveMessage data) {
        // Only a RoomGiftLiveMessage produces text. Any other message, a null message or a blank
        // sender name gives an empty string.
        if (data == null) {
            return "";
        }
        if (ValidationUtils.isBlank(data.getSenderName())) {
            return "";
        }
        RoomGiftLiveMessage giftMsg = null;
        if (data instanceof RoomGiftLiveMessage) {
            giftMsg = (RoomGiftLiveMessage) data;
        }
        if (giftMsg == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        getLevelIcon(builder, data.getSenderLevel());
        //用户名
        String userName = getSafeString(data.getSenderName());
        builder.append(userName);
        //占位符
        builder.append(placeholderStr);
        //礼物数量
        String num = giftMsg.getAmount() + (StringUtil.isEmpty(giftMsg.getQuanlifier()) ? giftUnitStr : giftMsg.getQuanlifier());
        int numStrLength = num.length();
        int sendGiftLength = sendGift.length();
        int targetNameLength = giftMsg.getTargetName().length();
        String targetName = sendGift + giftMsg.getTargetName() + num + giftMsg.getGiftname();
        builder.append(targetName);
        int giftLength = targetName.length();
        // i is where the appended gift segment starts. With amount 3 and no qualifier, num is 2
        // chars; with target "Bo" and gift "Rose" the segment is 10 chars. After "Ann " (4 chars)
        // i is 4, so the spans cover 4-6 white, 6-8 ffeb28, 8-10 white and 10-14 ffeb28. The
        // sender name gets no colour span here.
        int i = builder.length() - giftLength;
        builder.setSpan(new ForegroundColorSpan(ArmsUtils.getContext().getResources()
                .getColor(R.color.public_white)), i, i + sendGiftLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ArmsUtils.getContext().getResources()
                .getColor(R.color.public_color_ffeb28)), i + sendGiftLength, i + sendGiftLength + targetNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ArmsUtils.getContext().getResources()
                .getColor(R.color.public_white)), i + sendGiftLength + targetNameLength, i + sendGiftLength + targetNameLength + numStrLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ArmsUtils.getContext().getResources()
                .getColor(R.color.public_color_ffeb28)), i + sendGiftLength + targetNameLength + numStrLength, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 进入房间
     */
    private CharSequence getJoinRoomText(LiveMessage data) {
        if (data == null) {
            return "";
        }

        if (ValidationUtils.isBlank(data.getSenderName())) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();

        //等级
        getLevelIcon(builder, data.getSenderLevel());
        //用户名
        String userName = getSafeString(data.getSenderName());
        builder.append(userName);
        //占位符
        builder.append(placeholderStr);
        //消息内容
        String tip = data.getMsgbody();
        builder.append(tip);
        // The name area, meaning level icon, name and space, is tinted public_26D3D3 and the body
        // public_white. The body is appended as returned, without getSafeString.
        builder.setSpan(colorSpans.get(R.color.public_26D3D3), 0, builder.length() - tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpans.get(R.color.public_white), builder.length() - tip.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void getLevelIcon(SpannableStringBuilder builder, int days) {
        // Zero means no icon. Any other value gets the span WealthGradeSpans builds for it,
        // followed by a space.
        if (days != 0) {
            builder.append(WealthGradeSpans.gradeSpan(days)).append(placeholderStr);
        }
    }

    /**
     * 全系统消息
     */
    private CharSequence getSystemText(LiveMessage data) {
        if (data == null) {
            return "";
        }
        // Unlike the other builders this needs no sender name. It adds no icon or name and tints
        // the whole body public_color_ffeb28.
        if (data.getMsgbody() == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(getSafeString(data.getMsgbody()));
        builder.setSpan(colorSpans.get(R.color.public_color_ffeb28),
                0, data.getMsgbody().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * 系统消息
     */
    private CharSequence getUnifymsgText(LiveMessage data) {
        if (data == null) {
            return "";
        }
        // Produces icon, name and space followed by the body. Only the body gets a span.
        if (ValidationUtils.isBlank(data.getSenderName())) {
            return "";
        }
        String tip = data.getMsgbody();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //等级

        getLevelIcon(builder, data.getSenderLevel());

        String userName = getSafeString(data.getSenderName());
        builder.append(userName);

        //占位符
        builder.append(placeholderStr);

        builder.append(getSafeString(data.getMsgbody()));

        // When tip is blank the start equals the end, so the span is empty. Otherwise it covers
        // exactly the last tip.length() characters; for example, a 6-character body spans the
        // final 6.
        builder.setSpan(colorSpans.get(R.color.public_white), builder.length() - (ValidationUtils.isBlank(tip) ? 0 : tip.length()), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Recomputed on every bind. It is true only for content type -2, which hides the avatar
     * container.
     */
    private boolean needHideIcon = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > mData.size()) {
            return;
        }
        // Reset at the start of each bind because the field outlives the call.
        needHideIcon = false;
        final LiveMessage data = mData.get(position);
        if (data == null) {
            return;
        }
        final ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
        int contentType = data.getContentType();
        // Stores the adapter index on the message so guideListener can find the same list entry
        // from the view tag.
        data.setPosition(position);
        // Tags are cleared first because holders are recycled. A stale tag would make the
        // listeners act on an earlier row's message.
        chatViewHolder.usernameView.setTag(null);
        chatViewHolder.guideBtn.setTag(null);
        chatViewHolder.headIcon.setTag(null);
        chatViewHolder.usernameView.setOnClickListener(mOnClickListener);
        // 客户端自发的系统通知不带点击数据
        if (-2 != data.getContentType()) {
            chatViewHolder.usernameView.setTag(data);
            chatViewHolder.guideBtn.setTag(data);
            chatViewHolder.headIcon.setTag(data);
        }
        CharSequence content;
        // Maps the content type to a text builder. Unknown types render as an empty line but still
        // go through the avatar and guide-button steps below.
        switch (contentType) {
            /**
             * 送礼
             */
            case -16:
                content = getGiftText(data);
                break;
            /**
             * 系统消息
             */
            case -15:
            case -14:
            case -13:
            case -12://观众申请上麦
            case -11:
            case -10:
            case -8:
            case 3://关注引导
            case 7://观众被邀请上麦
                content = getUnifymsgText(data);
                break;
            /**
             * 单聊
             */
            case 0:
                content = getChatText(data);
                // With a non-null target name the view-level tap listener is removed, leaving taps
                // on this text to the UserClickSpans set in getChatText.
                if (data.getTargetName() != null) {
                    chatViewHolder.usernameView.setOnClickListener(null);
                }
                break;
            /**
             * 全系统消息
             */
            case -2:
                content = getSystemText(data);
                needHideIcon = true;
                break;
            /**
             * 进入房间
             */
            case -7:
                content = getJoinRoomText(data);
                break;
            default:
                content = "";
        }

        chatViewHolder.usernameView.setText(content);
        // Rows of type -2 hide the avatar container. All others load the frame and the head photo,
        // using public_oval_gray_eee as the head placeholder.
        if (needHideIcon) {
            chatViewHolder.container.setVisibility(View.GONE);
        } else {
            chatViewHolder.container.setVisibility(View.VISIBLE);
            ImageManager.loadImage(roomBaseActivity, data.getSenderHeadPhotoFrame(), chatViewHolder.frameIcon, ImageManager.ImageType.SMALL);
            ImageManager.loadImage(roomBaseActivity, data.getSenderHeadPhoto(), chatViewHolder.headIcon,
                    ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        }

        // Runs for every row, so the button state is reset even for types that never show it.
        handleChatGuideBtn(data, chatViewHolder.guideBtn,chatViewHolder.usernameView);
    }

    private void handleChatGuideBtn(LiveMessage data, TextView guideBtn,TextView usernameTv) {
        // First hides the button and sets a 4dp right padding on the text, since this recycled
        // holder may have shown a button for an earlier message.
        updateGuideBtnUI(guideBtn,usernameTv, "",ArmsUtils.dip2px(roomBaseActivity,4),false);

        switch (data.getContentType()) {
            case 3://关注引导
                // The right padding grows with each button (46, 42 or 58 dp) so the text leaves
                // room for the visible button. The mic buttons for types -12 and 7 appear only for
                // the room owner, and each button stays hidden once its clicked flag is set.
                if (false == data.isHasClickFollowBtn()) {
                    updateGuideBtnUI(guideBtn, usernameTv,roomBaseActivity.getString(R.string.room_chat_follow_btn),
                            ArmsUtils.dip2px(ArmsUtils.getContext(), 46.0f),true);
                }
                break;
            case -12://观众申请上麦
                if (false == data.isHasClickAcceptMicBtn() && roomBaseActivity.isRoomOwnerForMySelf()) {
                    updateGuideBtnUI(guideBtn, usernameTv,roomBaseActivity.getString(R.string.room_chat_agree_mic_apply_btn),
                            ArmsUtils.dip2px(ArmsUtils.getContext(),42.0f),true);
                }
                break;
            case 7://观众被邀请上麦
                if (false == data.isHasClickInviteMicBtn() && roomBaseActivity.isRoomOwnerForMySelf()) {
                    updateGuideBtnUI(guideBtn, usernameTv,roomBaseActivity.getString(R.string.room_chat_invite_join_mic_btn),
                            ArmsUtils.dip2px(ArmsUtils.getContext(),58.0f),true);
                }
                break;
            default:
                break;
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type: every row uses room_chat_item, with its listeners bound
        // once in ChatViewHolder.
        return new ChatViewHolder(mInflater.inflate(R.layout.room_chat_item, null, false));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView usernameView;
        TextView guideBtn;
        AppCompatImageView headIcon;
        AppCompatImageView frameIcon;
        View itemLayout;
        private View container;

        ChatViewHolder(View itemView) {
            super(itemView);
            usernameView = (TextView) itemView.findViewById(R.id.live_room_pubic_chat_item_username);
            itemLayout = itemView.findViewById(R.id.live_room_pubic_chat_item_rl);
            guideBtn = itemView.findViewById(R.id.live_room_pubic_chat_item_btn);
            headIcon = itemView.findViewById(R.id.live_room_pubic_chat_item_icon);
            frameIcon = itemView.findViewById(R.id.live_room_pubic_chat_item_frame);
            container = itemView.findViewById(R.id.live_room_pubic_chat_rl);

            // Listeners are attached once here and read the current message from the tags set in
            // onBindViewHolder. LinkMovementMethod lets the ClickableSpans in the text receive
            // taps.
            guideBtn.setOnClickListener(guideListener);
            // Forces left-to-right text direction whatever the locale.
            usernameView.setTextDirection(View.TEXT_DIRECTION_LTR);
            usernameView.setOnClickListener(mOnClickListener);
            usernameView.setMovementMethod(LinkMovementMethod.getInstance());
            headIcon.setOnClickListener(mOnClickListener);
            usernameView.setOnLongClickListener(mOnLongClickListener);
        }
    }

    /**
     * Turns null or empty into "", so callers can append the result and take its length without a
     * null check.
     */
    protected String getSafeString(String str) {
        return StringUtil.isEmpty(str) ? "" : str;
    }

    /**
     * 添加一条消息,超过150条时移除最早的一条
     */
    public void addData(LiveMessage data) {
        // The check runs before the add. At 151 entries the oldest is removed and the new one
        // added, so the list stays at 151; at 150 nothing is removed and it grows to 151.
        if (mData.size() > 150) {
            mData.remove(0);
        }
        mData.add(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Used for the text view and the avatar. It does nothing for views without a LiveMessage tag,
     * such as rows of type -2.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v.getTag() != null && v.getTag() instanceof LiveMessage) {
                chatItemClickListener.onSenderIdClick(((LiveMessage) v.getTag()).getSenderId());
            }
        }
    };

    View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returns true, consuming the press, only when a LiveMessage tag is present. The
            // RoomUserInfo passed on carries only the sender id and name.
            if (v == null || v.getTag() == null) {
                return false;
            }
            if (v.getTag() instanceof LiveMessage) {
                LiveMessage message = (LiveMessage) v.getTag();
                RoomUserInfo roomUserInfo = new RoomUserInfo();
                roomUserInfo.setUserid(message.getSenderId());
                roomUserInfo.setNickname(message.getSenderName());
                chatItemClickListener.onUserInfoClick(roomUserInfo);
                return true;
            }
            return false;
        }
    };

    View.OnClickListener guideListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is set on the mData entry at the stored position, so the next bind of that
            // row hides the button. The message is then forwarded whether or not its type has a
            // flag.
            if (v != null && v.getTag() != null) {
                if (v.getTag() instanceof LiveMessage) {
                    LiveMessage data = (LiveMessage) v.getTag();

                    //mark the guide button as clicked
                    if (3 == data.getContentType()) {//关注引导
                        mData.get(data.getPosition()).setHasClickFollowBtn(true);
                    } else if (-12 == data.getContentType()) {//观众申请上麦
                        mData.get(data.getPosition()).setHasClickAcceptMicBtn(true);
                    } else if (7 == data.getContentType()) {//观众被邀请上麦
                        mData.get(data.getPosition()).setHasClickInviteMicBtn(true);
                    }

                    chatItemClickListener.onMessageClick((LiveMessage) v.getTag());
                }
            }
        }
    };

    /**
     * 获取消息文字颜色
     *
     * @param data 每一行数据
     * @return int
     */
    private int textMsgColor(LiveMessage data) {
        // Falls back to public_white. Color.parseColor throws IllegalArgumentException for a
        // string it cannot parse; that is caught here, so the default is kept.
        int mMsgdColor = roomBaseActivity.getResources().getColor(R.color.public_white);
        if (!StringUtil.isEmpty(data.getColor())) {
            try {
                mMsgdColor = Color.parseColor(data.getColor());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return mMsgdColor;
    }

    /**
     * Posts the user id as a StringHolder on the event bus rather than going through
     * ChatItemActionListener. The underline is turned off.
     */
    static class UserClickSpan extends ClickableSpan {

        private final String userId;

        UserClickSpan(String senderId) {
            this.userId = senderId;
        }

        @Override
        public void onClick(@NonNull View widget) {
            FlowableEventBus.getInstance().post(new StringHolder(userId));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }


    /**
     * onUserInfoClick comes from a long press on the text, onMessageClick from a guide-button tap,
     * and onSenderIdClick from a tap on the text view or avatar.
     */
    public interface ChatItemActionListener {
        void onUserInfoClick(RoomUserInfo user);

        void onMessageClick(LiveMessage message);

        void onSenderIdClick(String senderId);
    }

    /**
     * 更新引导按钮的UI
     * @param btn 引导按钮
     * @param username 用户名
     * @param content 引导按钮文字
     * @param padding 用户名需要动态调整的右边padding
     * @param visible 引导按钮是否可见
     */
    private void updateGuideBtnUI(TextView btn,TextView username,String content,int padding,boolean visible) {
        btn.setText(content);
        btn.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only the right padding is set; left, top and bottom are forced to zero.
        username.setPadding(0,0,padding,0);
    }
}
