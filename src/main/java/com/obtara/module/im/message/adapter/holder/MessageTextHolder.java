/*
 * Binds a text message. Emoji codes are replaced, and URLs, mobile numbers and email addresses are
 * wrapped in custom spans. Text and link colors depend on whether the current user sent the
 * message. A touch listener owns all touches on the text. A press held for
 * ImConfig.LONG_CLICK_DELAY fires the base view's long click, and a shorter press hands the UP or
 * CANCEL event to LinkMovementMethod so link taps still work. The spans read the holder's message
 * field when drawn, so onBind sets it before the text.
 */
package com.obtara.module.im.message.adapter.holder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtara.common.res.emoji.EmojiUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.common.config.ImConfig;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本
 */

public class MessageTextHolder extends MessageBaseHolder {
    TextView contentTextView;
    /**
     * Message of the current bind. Both span classes read it to choose their colors.
     */
    TopicMessage message;

    public MessageTextHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        ViewStub viewStub = itemView.findViewById(R.id.group_chat_text_stub);
        if (viewStub != null) {
            viewStub.inflate();
        }
        contentTextView = (TextView) itemView.findViewById(R.id.group_chat_text_content_tView);
    }

    /**
     * Runs three matching passes over one SpannableString: web addresses, a mobile number and
     * email addresses. Each match gets an exclusive span over exactly the matched range.
     */
    SpannableString dealwithUrlSpan(CharSequence charSequence) {
        String regex = "((http|ftp|https)://)?(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})" +
                "|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*" +
                "(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        SpannableString spannableString = new SpannableString(charSequence);
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            String cur = matcher.group();
            // start + length of the group, the same position as matcher.end().
            int end = matcher.start() + cur.length();
            spannableString.setSpan(new CustomURLSpan(cur), matcher.start(), end, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Anchored with ^ and $ and compiled without MULTILINE. It therefore matches only when the
        // whole text is 11 digits starting 13, 14, 15, 17 or 18, such as a message containing only
        // 13800000000.
        String phoneRegex = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";

        Matcher phoneMatcher = Pattern.compile(phoneRegex).matcher(spannableString);
        while (phoneMatcher.find()) {
            String cur = phoneMatcher.group();
            int end = phoneMatcher.start() + cur.length();
            // The span URL gets the "tel:" prefix. The span class sets only drawing, so a tap uses
            // URLSpan's default ACTION_VIEW handling.
            spannableString.setSpan(new CustomTelURLSpan(WebView.SCHEME_TEL + cur), phoneMatcher.start(), end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        Matcher emailMatcher = Patterns.EMAIL_ADDRESS.matcher(spannableString);
        while (emailMatcher.find()) {
            String cur = emailMatcher.group();
            int end = emailMatcher.start() + cur.length();
            // The same span class is reused with a "mailto:" prefix, so email links share the
            // phone link's colors and default click.
            spannableString.setSpan(new CustomTelURLSpan(WebView.SCHEME_MAILTO + cur), emailMatcher.start(), end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * A null view is ignored. Otherwise the text is set with its link spans applied.
     */
    public void setTextViewForChat(TextView textView, CharSequence charSequence) {
        if (textView == null) {
            return;
        }
        textView.setText(dealwithUrlSpan(charSequence));
    }

    @Override
    public void onBind(TopicMessage data, int position) {
        super.onBind(data, position);
        this.message = data;
        presenter.getActivity();
        setTextViewForChat(contentTextView, EmojiUtils.replaceEmojis(data.getContent(), (int) contentTextView.getTextSize()));
        // Gives the spans a movement method. Touch events reach it only through the manual call in
        // the listener below.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setOnTouchListener(new View.OnTouchListener() {
            // A new listener, with its own flag and Handler, is attached on every bind and
            // replaces the previous one.
            private boolean longPressTriggered = false;
            private Handler longPressHandler = new Handler();


            private Runnable longPressRunnable = new Runnable() {
                @Override
                public void run() {
                    longPressTriggered = true;
                    baseView.performLongClick();
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // DOWN clears the flag and schedules the long press. If UP or CANCEL arrives
                // before the delay, the runnable is removed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressTriggered = false;
                    longPressHandler.postDelayed(longPressRunnable, ImConfig.LONG_CLICK_DELAY);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // After a long press has fired, the release is dropped, so holding a link
                    // doesn't also open it.
                    if (!longPressTriggered) {
                        TextView textView = contentTextView;
                        longPressHandler.removeCallbacks(longPressRunnable);

                        CharSequence text = textView.getText();
                        if (text instanceof Spannable) {
                            Spannable sp = (Spannable) text;
                            // LinkMovementMethod finds the span under the release point and calls
                            // its onClick.
                            LinkMovementMethod.getInstance()
                                    .onTouchEvent(textView, sp, motionEvent);
                        }
                    }
                }
                // Consumes every event, so the TextView's own click and long-click handling never
                // run. The long press exists only through the runnable.
                return true;
            }
        });
        if (data.isMeSend()) {
            contentTextView.setTextColor(ResourceUtils.getColor3(R.color.public_white));
        } else {
            contentTextView.setTextColor(ResourceUtils.getColor3(R.color.im_base_txt_gray1));
        }
    }

    /**
     * URLSpan is Parcelable. The annotation silences the lint warning about the subclass lacking a
     * CREATOR.
     */
    @SuppressLint("ParcelCreator")
    class CustomURLSpan extends URLSpan {
        public CustomURLSpan(String url) {
            super(url);
        }

        /**
         * Replaces URLSpan's default intent. It opens the in-app browser route with the matched
         * text under the key "url".
         */
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("url", getURL());
            RouterUtils.navigate(widget.getContext(), "/webview/Browser", bundle);
        }

        /**
         * Removes the underline and picks the link color by sender, using the outer class's
         * current message.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            if (message.isMeSend()) {
                ds.setColor(ResourceUtils.getResources3().getColor(R.color.public_color_ffeb28));
            } else {
                ds.setColor(ResourceUtils.getResources3().getColor(R.color.public_color_26D3D3));
            }
        }
    }

    @SuppressLint("ParcelCreator")
    class CustomTelURLSpan extends URLSpan {
        public CustomTelURLSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            if (message.isMeSend()) {
                ds.setColor(ResourceUtils.getResources3().getColor(R.color.public_color_ffeb28));
            } else {
                ds.setColor(ResourceUtils.getResources3().getColor(R.color.public_color_26D3D3));
            }
        }
    }
}
