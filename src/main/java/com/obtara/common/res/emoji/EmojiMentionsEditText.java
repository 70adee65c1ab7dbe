/*
 * Mention-aware text field that inserts emoji as image spans and records which emoji were used.
 * setText(EmotionItem) checks a length budget that counts emoji text twice, inserts the emotion's
 * content at the cursor with spans from EmojiUtils.applySpans, and tracks the item. reset later
 * moves tracked items still present in the text into EmotionHistory and clears the field. Paste is
 * intercepted so clipboard text also gets emoji spans.
 */
package com.obtara.common.res.emoji;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.util.EmotionHistory;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiMentionsEditText extends MentionsEditText {

    private int pasteId = android.R.id.paste;
    /**
     * Emotions inserted since the last reset. The list may hold duplicates and items since deleted
     * from the text, which reset filters out by searching the text.
     */
    private List<EmotionItem> emotionItems = new ArrayList<>();
    /**
     * A value of 0 or less means no limit. Only setText(EmotionItem) checks it; typed or pasted
     * text is not limited here.
     */
    private int maxLength = 0;

    public EmojiMentionsEditText(@NonNull Context context) {
        super(context);
    }

    public EmojiMentionsEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiMentionsEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the text before clearing it so items can be matched, and saves the history once
     * however many items matched. setText("") resolves to the CharSequence overload, not
     * setText(EmotionItem).
     */
    public void reset() {
        String text = getEditableText().toString();
        if (emotionItems != null) {
            if (text != null) {
                boolean hasSomeItemUsed = false;
                for (EmotionItem temp : emotionItems) {
                    if (text.contains(temp.getContent())) {
                        hasSomeItemUsed = true;
                        EmotionHistory.getInstance().add(temp);
                    }
                }

                if (hasSomeItemUsed) {
                    EmotionHistory.getInstance().saveToFile();
                }
            }
            emotionItems.clear();
        }
        try {
            setText("");
        } catch (RuntimeException e) {
            CLog.d("Emotion_setText", e.getMessage());
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Paste puts the clipboard text, with emoji turned into spans at the current text size, at
        // the selection start. A selected range stays in place, and a null clip inserts empty
        // text.
        if (id == pasteId) {
            int selStart = getSelectionStart();
            CharSequence clipText = clipboard.getText();
            clipText = EmojiUtils.replaceEmojis(clipText, ParseUtils.floatToInt(getTextSize()));
            getText().insert(selStart, clipText);
            return true;
        } else {
            return super.onTextContextMenuItem(id);
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setText(EmotionItem emotion) {
        if (emotion == null) {
            return;
        }
        int addLength = emotion.getContent().length();
        String text = getEditableText().toString();

        int realLength = text.length();
        if (EmojiUtils.containsEmoji(text)) {
            // Emoji characters are counted twice. With a 7-char text made of "ab" and a 5-char
            // emoji key, removeEmojis leaves "ab", so realLength = 7 + (7 - 2) = 12. Leading or
            // trailing spaces removed by trim are also counted twice.
            realLength += (realLength - EmojiUtils.removeEmojis(text).trim().length());
        }
        // With maxLength 15, adding another 5-char key gives 12 + 5 = 17 > 15, so a message
        // showing the limit appears and nothing is inserted.
        if (maxLength > 0 && text != null && realLength + addLength > maxLength) {
            SnackbarUtils.showMessage(getContext(), "" + maxLength + "");
        } else {
            int selectStart = getSelectionStart();
            emotionItems.add(emotion);
            getEditableText().insert(getSelectionStart(), EmojiUtils
                    .applySpans(emotion.getContent(), (int) getTextSize()));
            // Spans do not change the text length, so the cursor lands right after the inserted
            // content.
            int selection = selectStart + addLength;
            try {
                setSelection(selection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
