/*
 * Builds one cell of the emotion grid as a vertical stack: a centered main text that takes all
 * remaining height, with a single-line gray caption below it that stays hidden until a caller
 * shows it. Callers reach both text views through the getters to set content, backgrounds, tags
 * and click handling.
 */
package com.obtara.common.res.widget.emotion.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.UiUtils;

public class EmotionGridItemView extends LinearLayout {

    private TextView textView;
    private TextView subTextView;

    public EmotionGridItemView(Context context) {
        super(context, null);
        init(context, 0);
    }

    public void init(Context context, int resId) {
        setPadding(10, 5, 10, 5);
        this.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the main text fill whatever height the caption leaves, so
        // the content stays centered whether or not the caption is showing.
        LayoutParams lP = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        lP.weight = 1;
        this.addView(textView, lP);

        LayoutParams lP2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subTextView = new TextView(getContext());
        subTextView.setGravity(Gravity.CENTER);
        subTextView.setTextSize(UiUtils.getResourceFloat(getContext(), R.dimen.text_size_12));
        subTextView.setTextColor(getResources().getColor(R.color.public_base_txt_gray2333));
        subTextView.setSingleLine(true);
        subTextView.setEllipsize(TextUtils.TruncateAt.END);
        this.addView(subTextView, lP2);

        // Hidden by default; KeyBoardGridView makes it visible only for custom items whose package
        // has descriptions.
        subTextView.setVisibility(View.GONE);
    }

    public TextView getSubTextView() {
        return subTextView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
