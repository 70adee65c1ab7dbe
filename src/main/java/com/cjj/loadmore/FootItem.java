/*
 * Builds the footer view in code and binds it to the list's paging state. onBindData finds the
 * spinner and the text as children 0 and 1, so the order set in onCreateView must stay.
 */
package com.cjj.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer row of a RecyclerViewWithFooter: a spinner while loading, else a line of text.
 */
public class FootItem {

    public View onCreateView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setGravity(Gravity.CENTER);
        // 12 dp and 20 dp are converted to pixels; at density 3.0 the padding is 36 px, the
        // spinner is 60 px square and the text's left gap is 18 px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int size = (int) (20 * parent.getResources().getDisplayMetrics().density);
        layout.addView(new ProgressBar(parent.getContext()), new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(parent.getContext());
        text.setPadding(padding / 2, 0, 0, 0);
        text.setTextColor(0xFF999999);
        layout.addView(text);
        return layout;
    }

    public void onBindData(View view, int state, CharSequence message) {
        View progress = ((ViewGroup) view).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) view).getChildAt(1);
        boolean loading = state == RecyclerViewWithFooter.STATE_LOADING;
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        text.setText(loading ? "正在加载…" : message);
        // && binds tighter than ||, so the text shows while loading or when the message has
        // characters; otherwise it is hidden, for example after setEnd() with no text.
        text.setVisibility(loading || message != null && message.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
