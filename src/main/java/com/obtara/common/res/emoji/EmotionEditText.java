/*
 * Plain EditText version of the emoji input. setText(EmotionItem) rebuilds the whole text with the
 * emotion's content replacing the current selection, re-applies emoji spans to all of it, moves
 * the cursor past the insert and tracks the item. reset moves tracked items still present into
 * EmotionHistory and clears the field, while clearInput clears it without recording anything.
 * setMaxLength also installs a length filter, and paste turns clipboard emoji into spans.
 */
package com.obtara.common.res.emoji;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jess.arms.utils.CLog;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.util.EmotionHistory;
import com.obtara.common.sdk.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class EmotionEditText extends EditText {

    /**
     * Created in init, which every constructor calls, so it is not null in the shown methods.
     */
    private List<EmotionItem> emotionItems;
    private int maxLength = 0;

    public EmotionEditText(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init();
    }

    public EmotionEditText(Context context) {
        super(context);
        init();
    }

    /**
     * constructor
     */
    public EmotionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        emotionItems = new ArrayList<>();
    }

    public void reset() {
        final String text = getEditableText().toString();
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
            this.setText("");
        } catch (RuntimeException e) {
            CLog.d("Emotion_setText", e.getMessage());
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    private int pasteId = android.R.id.paste;

    @Override
    public boolean onTextContextMenuItem(int id) {
        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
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

    /**
     * The new filter array replaces any filters already set on the view.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setText(EmotionItem emotion) {
        if (emotion == null) {
            return;
        }
        int addLength = emotion.getContent().length();
        SpannableStringBuilder emotionContent = null;
        String text = getEditableText().toString();

        int realLength = text.length();

        // Length here is the plain character count, unlike EmojiMentionsEditText. With maxLength
        // 10, an 8-char text plus a 3-char emotion gives 11 > 10, and the call returns silently.
        if (maxLength > 0 && text != null && realLength + addLength > maxLength) {
            // 超出最大长度时不插入
        } else {
            SpannableStringBuilder tempStr = new SpannableStringBuilder();

            int selectStart = getSelectionStart();
            // The text before the selection, then the emotion, then the text after the selection
            // end, so a selected range is replaced.
            tempStr.append(text, 0, selectStart);
            tempStr.append(emotion.getContent());
            tempStr.append(text, getSelectionEnd(), text.length());
            emotionItems.add(emotion);

            CharSequence nonSpanned = tempStr;

            // The buffer was rebuilt from a plain String, so spans are applied again to the whole
            // text; without this, earlier emoji would lose their images.
            CharSequence spanned = EmojiUtils
                    .applySpans(nonSpanned, (int) getTextSize());
            emotionContent = new SpannableStringBuilder(spanned);
            setText(emotionContent, BufferType.SPANNABLE);


            // selectStart plus the content length puts the cursor just after the inserted emotion.
            int selection = selectStart + addLength;
            try {
                setSelection(selection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Empties the input (after the message has been sent). */
    public void clearInput() {
        setText("");
    }
}
