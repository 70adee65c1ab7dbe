/*
 * Fold/expand toggle inside the history tag flow layout, styled like a keyword tag with a leading
 * arrow icon. The constructor inflates the tag layout into this frame and restyles its text view.
 * onFold and onExpand only swap the start icon, and show and hide do nothing.
 */
package com.obtara.module.core.component.searchbar.search.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obtara.common.res.flowlayout.ExpandView;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.module.core.R;

public class SearchRecordLabelExpandView extends FrameLayout implements ExpandView {
    private TextView tagView;


    public SearchRecordLabelExpandView(Context context) {
        this(context, null);
    }

    public SearchRecordLabelExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecordLabelExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reuses the keyword tag layout so the toggle matches the tags around it.
        View.inflate(context, R.layout.search_record_keyword_label_item, this);
        tagView = (TextView) findViewById(R.id.tag_item_tv);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();
        // Sets 5 dp on top, right and bottom; the left margin keeps the value from the layout.
        final int margin = DensityUtils.dpToPx(context, 5f);
        layoutParams.topMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = margin;
        // Widens only the horizontal padding to 14 dp and keeps the layout's vertical padding.
        final int padding = DensityUtils.dpToPx(context, 14f);
        tagView.setPadding(padding, tagView.getPaddingTop(), padding, tagView.getPaddingBottom());
        tagView.setBackgroundResource(R.drawable.public_round_rect_gray_stroke_white_solid_bg);
        // Starts in the folded state, which shows the expand icon.
        tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_record_keyword_expand_icon, 0, 0, 0);
    }

    /**
     * No work on show or hide; only the icon tracks the fold state.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void onFold() {
        tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_record_keyword_expand_icon, 0, 0, 0);
    }

    /**
     * The expanded state shows the fold icon, the same drawable slot that onFold resets.
     */
    @Override
    public void onExpand() {
        tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_record_keyword_fold_icon, 0, 0, 0);
    }
}
