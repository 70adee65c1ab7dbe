/*
 * Shows a notice that someone published a work, followed by a green, non-underlined "去看看" link
 * that opens that work's player route. onBind parses the notice JSON from the message content,
 * builds a SpannableString with a clickable tail, and sets LinkMovementMethod so that the span
 * receives taps.
 */
package com.obtara.module.im.message.adapter.holder;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.im.bean.MergeNoticeMessage;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageMergeNoticeHolder extends MessageBaseHolder {
	private TextView pubicChatItemMergeNoticeTxt;

	public MessageMergeNoticeHolder(View itemView, MessageActionPresenter presenter) {
		super(itemView, presenter);
		// Storing the holder as the item view's tag lets code that has only the view get back to
		// this holder.
		itemView.setTag(this);
		pubicChatItemMergeNoticeTxt = itemView.findViewById(R.id.pubic_chat_item_merge_notice_txt);
	}

	@Override
	public void onBind(final TopicMessage model, int position) {
		super.onBind(model, position);
		final MergeNoticeMessage notice = MergeNoticeMessage.fromJson(model.getContent());
		String normalString = notice.getPublisherNickName() + "发布了我们的作品《" + notice.getWorkName() + "》, ";
		String doString = "去看看";

		SpannableString spannableString = new SpannableString(normalString + doString);
		// The span covers exactly the last doString.length() characters. For example, nickname "A"
		// and work "B" give a 17-character string with the link on characters 14 to 17.
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The route carries the work id and a fixed click-source label.
				ARouter.getInstance().build((Uri.parse("claw://playuserwork?workid=" + notice.getWorkId()
						+ "&clksrc=" + "消息页_去看看"))).navigation();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.setColor(ResourceUtils.getColor(R.color.claw_green));
			}
		}, spannableString.length() - doString.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		pubicChatItemMergeNoticeTxt.setMovementMethod(LinkMovementMethod.getInstance());
		pubicChatItemMergeNoticeTxt.setText(spannableString);
	}
}
