/*
 * Inflates an empty-state view sized to its parent and fills its title and icon from the inherited
 * text and icon fields; onCreateView must run first, since onBindData reads the views it stores.
 */
package com.cjj.loadmore;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cjj.R;

public class DefaultEmptyItem extends EmptyItem {

    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_with_footer_empty_layout, parent, false);
        // Replaces the inflated layout params so the view takes the parent's current measured
        // width and height.
        view.setLayoutParams(new ViewGroup.LayoutParams(parent.getMeasuredWidth(), parent.getMeasuredHeight()));
        mEmptyTextView = view.findViewById(R.id.rv_with_footer_empty_title);
        mEmptyImageView = view.findViewById(R.id.rv_with_footer_empty_icon);
        return view;
    }

    @Override
    public void onBindData(View holderView) {
        // Skips binding when onCreateView has not inflated the view yet.
        if (mEmptyTextView == null)
            return;

        // Null or empty text hides the title instead of showing a blank line.
        if (TextUtils.isEmpty(mEmptyText)) {
            mEmptyTextView.setVisibility(View.GONE);
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(mEmptyText);
        }

        // A value of -1 leaves the icon the layout already shows.
        if (mEmptyIconRes != -1)
            mEmptyImageView.setImageResource(mEmptyIconRes);
    }
}
