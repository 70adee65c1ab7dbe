/*
 * Shows a red count badge pinned to the top-left corner. Counts of zero or less clear the text and
 * background, counts above 99 read "99+", and the rest read "+n". Single-digit counts get a
 * smaller background and a wider left margin.
 */
package com.obtara.module.claw.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obtara.common.res.badger.badger.BadgeView;
import com.obtara.module.claw.R;

public class PersonalLookBadgeView extends BadgeView {
    public PersonalLookBadgeView(Context context) {
        super(context);
    }

    public PersonalLookBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalLookBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        // the badge takes no default style
        super(context, attrs);
    }

    @Override
    public void setBadgeCount(int count) {
        super.setBadgeCount(count);
        // Padding, margin and gravity are applied again on each call, so every count starts from
        // the same layout.
        setPadding(0, 0, 0, 8);
        setBadgeMargin(8, 3, 0, 0);
        setBadgeGravity(Gravity.TOP | Gravity.LEFT);
        if (count <= 0) {
            this.setBackgroundResource(0);
            setText("");
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.setBackgroundResource(R.drawable.public_look_red_bg);
            if (count > 99) {
                this.setText("99+");
            } else {
                this.setText("+" + String.valueOf(count));
                // Example: 7 shows "+7" with left margin 10 and the small background; 42 shows
                // "+42" with margin 8 and the regular background.
                if (count < 10) {
                    setBadgeMargin(10, 3, 0, 0);
                    this.setBackgroundResource(R.drawable.public_look_red_bg_small);
                }
            }
        }
    }

}
