/*
 * Six-slot code entry widget. A hidden-cursor EditText holds the real text, and a TextWatcher
 * copies it one character per slot TextView. Each filled slot's underline view is selected and
 * each empty one is cleared. After every change the watcher reports complete or incomplete to an
 * optional listener. release detaches the watcher and the listener once the widget is done with.
 */
package com.obtara.claw.login.weiget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtara.claw.login.R;

public class VerifyCodeView extends RelativeLayout {

    /**
     * Must equal the number of tv_N and line_N ids looked up in the constructor, since both arrays
     * are sized from it and filled at fixed indexes 0 to 5.
     */
    private static int codeLength = 6;
    private TextWatcher textWatcher;
    private TextView[] codeTextViews;
    private View[] lineViews;
    private EditText editText;
    /**
     * Latest copy of the typed text, refreshed on every change. It is null until the first change.
     */
    private String editContent;
    private InputCompleteListener inputCompleteListener;

    /**
     * Called after each text change: onInputComplete when the text has at least codeLength
     * characters, otherwise onInputIncomplete.
     */
    public interface InputCompleteListener {
        void onInputComplete();

        void onInputIncomplete();
    }

    public String getEditContent() {
        return editContent;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Inflating with this as parent attaches the layout's children, so the findViewById calls
        // below can find them.
        inflate(context, R.layout.login_verify_code_view, this);
        codeTextViews = new TextView[codeLength];
        lineViews = new View[codeLength];
        codeTextViews[0] = (TextView) findViewById(R.id.tv_0);
        codeTextViews[1] = (TextView) findViewById(R.id.tv_1);
        codeTextViews[2] = (TextView) findViewById(R.id.tv_2);
        codeTextViews[3] = (TextView) findViewById(R.id.tv_3);
        codeTextViews[4] = (TextView) findViewById(R.id.tv_4);
        codeTextViews[5] = (TextView) findViewById(R.id.tv_5);
        lineViews[0] = findViewById(R.id.line_0);
        lineViews[1] = findViewById(R.id.line_1);
        lineViews[2] = findViewById(R.id.line_2);
        lineViews[3] = findViewById(R.id.line_3);
        lineViews[4] = findViewById(R.id.line_4);
        lineViews[5] = findViewById(R.id.line_5);
        editText = (EditText) findViewById(R.id.edit_text_view);
        // The caret is hidden because the slot TextViews show what was typed.
        editText.setCursorVisible(false);
        addTextWatcher();
    }

    private void addTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editContent = editText.getText().toString();

                // The listener is told before the slots are redrawn, and it is skipped entirely
                // when none is set.
                if (inputCompleteListener != null) {
                    // The check uses >=, so longer text also counts as complete. With 7 characters
                    // typed, onInputComplete fires, but only the first six characters appear in
                    // the slots.
                    if (editContent.length() >= codeLength) {
                        inputCompleteListener.onInputComplete();
                    } else {
                        inputCompleteListener.onInputIncomplete();
                    }
                }
                //按输入内容刷新每一位的文字和下划线状态
                for (int i = 0; i < codeLength; i++) {
                    // For "123", slots 0 to 2 show 1, 2 and 3 with their underlines selected, and
                    // slots 3 to 5 are emptied and deselected.
                    if (i < editContent.length()) {
                        codeTextViews[i].setText(String.valueOf(editContent.charAt(i)));
                        lineViews[i].setSelected(true);
                    } else {
                        codeTextViews[i].setText("");
                        lineViews[i].setSelected(false);
                    }
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * After this, edits no longer update editContent, the slots or any listener.
     */
    public void release() {
        editText.removeTextChangedListener(textWatcher);
        inputCompleteListener = null;
    }

}
