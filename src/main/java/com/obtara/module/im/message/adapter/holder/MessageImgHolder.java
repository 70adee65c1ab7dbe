/*
 * Shows an emoji or sticker message as an image without a bubble background and attaches the
 * long-press menu. onBind strips the bracket markers from the content, splits the rest into a
 * folder and a file name for the add-emotion action, and passes the full path to EmojiDisplay.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.obtara.common.res.emoji.display.EmojiDisplay;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageImgHolder extends MessageBaseHolder {
    private ImageView imgView;

    public MessageImgHolder(final View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        ViewStub emojiUi = (ViewStub) itemView.findViewById(R.id.group_chat_gif_stub);
        if (emojiUi != null) {
            emojiUi.inflate();
        }
        imgView = (ImageView) itemView.findViewById(R.id.group_chat_gif_gifView);
    }

    @Override
    public void onBind(final TopicMessage model, final int position) {
        super.onBind(model, position);
        String content = model.getContent();
        baseView.setBackgroundDrawable(null);
        // Every "]" is removed, not just the last one. For example, "[Жpack/smile.gif]" becomes
        // "pack/smile.gif", which gives folder "pack" and file name "smile". The content needs a
        // "/" followed later by a ".", or the substring calls below throw.
        content = content.replace("[Ж", "");
        content = content.replace("]", "");
        final Activity context = presenter.getActivity();
        final String folder = content.substring(0, content.lastIndexOf("/"));
        final String fileName = content.substring(content.lastIndexOf("/") + 1, content.lastIndexOf("."));
        // Display errors are caught and printed, so binding still reaches the long-click setup.
        try {
            EmojiDisplay.showEmoji(context, content, imgView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseView.setOnLongClickListener(new LongClickMenuListener(this, context, model, folder, fileName));

    }
}
