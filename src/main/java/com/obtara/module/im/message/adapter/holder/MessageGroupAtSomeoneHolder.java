/*
 * Shows a group chat message that mentions members, colouring each "@nickname" in the text. The
 * constructor inflates the text area from a stub and keeps its TextView. onBind parses the
 * message's JSON content into text plus a nickname list, then builds a spannable from the text.
 * Mentions are coloured only in messages not sent by the current user.
 */
package com.obtara.module.im.message.adapter.holder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.MessageGroupAtSomeoneModel;

public class MessageGroupAtSomeoneHolder extends MessageBaseHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView contentTextView;
    private String content = "";

    public MessageGroupAtSomeoneHolder(View baseView, MessageActionPresenter presenter) {
        super(baseView, presenter);
        // Stores this holder as the view's tag, so code holding only the view can reach the
        // holder.
        baseView.setTag(this);
        ViewStub contentStub = (ViewStub) baseView.findViewById(R.id.group_chat_at_text_stub);
        // An inflated stub leaves the hierarchy, so a null stub means the layout is already
        // inflated and this step is skipped.
        if (contentStub != null) {
            contentStub.inflate();
        }
        contentTextView = (TextView) baseView.findViewById(R.id.group_chat_at_text_content);
    }


    @Override
    public void onBind(TopicMessage model, int position) {
        // If a patch handles this call, the method returns before any binding happens.
        if (PatchProxy.proxy(new Object[]{model, new Integer(position)}, this, changeQuickRedirect, false, 17131, new Class[]{TopicMessage.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onBind(model, position);
        MessageGroupAtSomeoneModel messageGroupAtSomeoneModel = MessageGroupAtSomeoneModel.parseContentJson(model.getContent());
        // Blank or missing text becomes an empty string, so the builder and contains checks below
        // never receive null.
        if (!CommonUtils.isBlank(messageGroupAtSomeoneModel.getText())) {
            content = messageGroupAtSomeoneModel.getText();
        } else {
            content = "";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        if (!model.isMeSend() && !CommonUtils.isEmptyCollection(messageGroupAtSomeoneModel.getNickNames())) {
            for (String nick : messageGroupAtSomeoneModel.getNickNames()) {
                if (content.contains("@" + nick)) {
                    // indexOf finds only the first match, so a repeated mention is coloured once.
                    // For "hi @Ann" and nick "Ann", the index is 3 and the span covers 3 to 7,
                    // including the "@".
                    int atNickIndex = content.indexOf("@" + nick);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor3(R.color.public_26D3D3)), atNickIndex, atNickIndex + nick.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        contentTextView.setText(spannableStringBuilder);
    }

}
