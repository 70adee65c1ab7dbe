/*
 * Feeds a list of emotion items into a RecyclerView, giving each item one fixed-size TextView that
 * EmojiDisplay renders the emotion into. The list arrives whole through setEmotionItemList, and
 * the owning ChatFaceView supplies it after its own load. Tapping a custom-type item passes it to
 * the registered EmotionCallback, hides the owning ChatFaceView and reports the tap with the
 * emotion's package name and id.
 */
package com.obtara.module.im.message.view.popup;

import com.obtara.common.res.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.emoji.display.EmojiDisplay;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.widget.emotion.listener.EmotionCallback;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.List;

public class ChatFaceAdapter extends RecyclerView.Adapter<ChatFaceAdapter.ViewHolder> {

    private Context context;
    private ChatFaceView chatFaceView;
    private List<EmotionItem> emotionItemList;
    private EmotionCallback onMsgSendCallBack;

    public ChatFaceAdapter(Context context, ChatFaceView chatFaceView) {
        this.context = context;
        this.chatFaceView = chatFaceView;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero items, so onBindViewHolder is never asked to index a
        // missing list.
        return ValidationUtils.isEmptyCollection(emotionItemList) ? 0 : emotionItemList.size();

    }

    public void setEmotionItemList(List<EmotionItem> emotionItemList) {
        this.emotionItemList = emotionItemList;
        // The list is kept by reference and the whole view redraws; no per-item change is
        // computed.
        notifyDataSetChanged();
    }

    public void setOnMsgSendCallBack(EmotionCallback onMsgSendCallBack) {
        this.onMsgSendCallBack = onMsgSendCallBack;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EmotionItem emotionItem = emotionItemList.get(position);
        // The 68 dp size tag is set before showEmojiInto runs, so it is already on the view when
        // the emotion is drawn; it matches the 68 dp box the holder gives the view.
        holder.faceText.setTag(R.id.emotion_custom_size, UiUtils.dpToPx(context, 68.0F));//自定义大小
        EmojiDisplay.showEmojiInto(emotionItem.getIndex(), holder.faceText);
        holder.faceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only custom-type items act, and only once a callback is set; taps on other
                // types, or before setOnMsgSendCallBack, do nothing.
                if (emotionItem.getType() == EmotionItem.EmotionType.TYPE_CUSTOM && onMsgSendCallBack != null) {
                    onMsgSendCallBack.onEmotionCallBack(emotionItem);
                    chatFaceView.setVisibility(View.GONE);
                    ActionNodeReport.reportClick("聊天页", "表情引导", MapUtil.toMultiMap(
                            MapUtil.KV.of("memehub", EmotionManager.getInstance().getEmotionPname(emotionItem)),
                            MapUtil.KV.of("meme", EmotionManager.getInstance().getEmotionId(emotionItem))
                    ));
                }
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the holder sets the view's size itself.
        View view = View.inflate(context, R.layout.im_holder_chat_face, null);
        return new ViewHolder(view);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView faceText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            faceText = itemView.findViewById(com.obtara.module.im.R.id.text_face);
            faceText.setLayoutParams(new RecyclerView.LayoutParams(UiUtils.dpToPx(68), UiUtils.dpToPx(68)));
        }
    }

}
