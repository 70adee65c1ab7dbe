/*
 * Keeps one formatted mention in an EmotionEditText and treats it as a single unit. setMention
 * inserts or swaps it through applyMention and raises the field's max length by the mention's
 * size. onTextChanged watches for deletions that start inside that size and strips the whole
 * mention. afterTextChanged stores each result in currentText, which the other methods read as the
 * text before the next edit. mentionText, mentionLength and the field's max length must change
 * together; clearMention resets all three but leaves the text as it is.
 */
package com.obtara.module.room.mvp.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.obtara.common.res.emoji.EmotionEditText;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.module.room.R;

public class MentionTextWatcher implements TextWatcher {
    /**
     * Raw text of the current mention, empty when there is none; applyMention checks it for blank
     * to choose between inserting and replacing.
     */
    private String mentionText = "";
    private String mentionTag;
    /**
     * Set only in afterTextChanged, so inside onTextChanged it still holds the text from before
     * the edit being reported.
     */
    private String currentText = "";
    /**
     * Characters counted for the current mention and added to the field's max length; zero when
     * there is no mention.
     */
    private int mentionLength;

    private final EmotionEditText editText;

    public MentionTextWatcher(EmotionEditText editText) {
        this.editText = editText;
    }

    /**
     * Without a current mention, the formatted mention is put in front of the text. Otherwise
     * the formatted previous mention in the text is swapped for the new one.
     */
    private void applyMention(String mention) {
        if (StringUtils.isBlank(mentionText)) {
            editText.setText(editText.getContext().getString(R.string.room_chat_at, mention) + currentText);
        } else {
            String oldPrefix = editText.getContext().getString(R.string.room_chat_at, mentionText);
            // Finds only the first occurrence of the old formatted mention.
            int index = currentText.indexOf(oldPrefix);
            // If the old prefix is missing, the text is set back to currentText and the new
            // mention is not inserted; otherwise the text before the prefix, the new prefix and
            // the rest are joined.
            editText.setText(index < 0 ? currentText : currentText.substring(0, index)
                    + editText.getContext().getString(R.string.room_chat_at, mention)
                    + currentText.substring(index + oldPrefix.length()));
        }
    }

    public String getMentionText() {
        return mentionText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Deleting inside the mention prefix removes the whole mention
        if (start < mentionLength) {
            // Acts only when the text got shorter, and skips the case of the whole text being
            // removed from position 0. With currentText of length 8, deleting all 8 chars (start
            // 0, before 8) is skipped, while deleting one char at start 2 is handled.
            if (s.length() < currentText.length() && (start != 0 || before != currentText.length())) {
                // Takes back the mention's share of the max length; this must come before
                // mentionLength is zeroed.
                editText.setMaxLength(editText.getMaxLength() - mentionLength);
                mentionLength = 0;
                // Works on the pre-edit text, so the deleted character comes back and every
                // occurrence of the formatted mention is removed instead; it reads mentionText
                // before the next line clears it.
                String newText = currentText.replace(editText.getContext().getString(R.string.room_chat_at, mentionText), "");
                mentionText = "";
                // The new text is handed to CommonUtils.postToMainThread rather than set inside
                // this callback.
                CommonUtils.postToMainThread(() -> editText.setText(newText));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        currentText = s.toString();

    }

    public void setMention(String mention) {
        // A null or blank mention leaves the text, the max length and all state unchanged.
        if (StringUtils.isBlank(mention)) {
            return;
        }
        int oMentionLength = mentionLength;
        // Mention length plus 2, so "Bob" gives 5.
        mentionLength = mention.length() + (2);
        // Swaps the old mention's share for the new one: max 100 with a 5-char share, then "Alice"
        // (share 7), gives 100 - 5 + 7 = 102.
        editText.setMaxLength(editText.getMaxLength() - oMentionLength + mentionLength);
        mentionText.length();
        // Must run before mentionText is updated, because applyMention uses the old value to
        // locate the prefix it replaces.
        applyMention(mention);
        mentionText = mention;
    }

    public static String removeMention(Context context, String text, String mention) {
        // Removes every occurrence of the formatted mention and touches no watcher state.
        return text.replace(context.getString(R.string.room_chat_at, mention), "");
    }

    public void clearMention() {
        mentionText = "";
        // Uses mentionLength before it is zeroed, so the max length loses exactly the share
        // setMention added.
        editText.setMaxLength(editText.getMaxLength() - mentionLength);
        mentionLength = 0;
    }

    public void setMentionTag(String mentionTag) {
        this.mentionTag = mentionTag;
    }

    public String getMentionTag() {
        return mentionTag;
    }
}
