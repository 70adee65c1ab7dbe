package com.obtara.common.sdk.mention;

import android.text.InputFilter;

import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.Map;

/**
 * Text with mentions: a mentioned user reads "@nickname" and a topic "#topic#" in the text that is
 * sent, so the content is the text as shown.
 */
public class MentionUtils {

    public static String getContent(MentionsEditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public static void setContent(MentionsEditText editText, String content) {
        editText.setText(content == null ? "" : content);
    }

    /** Caps the text at maxLength characters, mentions included. */
    public static void limitLength(MentionsEditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** Report parameters: whether the content mentions someone and whether it names a topic. */
    public static void appendMentionParams(Map<String, Object> params, String content) {
        if (content == null) {
            return;
        }
        params.put("is_at", content.contains("@") ? 1 : 0);
        params.put("is_topic", content.matches("(?s).*#[^#]+#.*") ? 1 : 0);
    }
}
