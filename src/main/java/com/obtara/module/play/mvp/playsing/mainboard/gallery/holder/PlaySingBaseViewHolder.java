/*
 * Base holder for the cards. It implements the page visibility callbacks with empty bodies that
 * subclasses may override, and it adds a check of how much of the card is visible horizontally,
 * which subclasses use before acting on a tap.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import com.obtara.module.core.component.architecture.pager.pagingext.PageVisibilityHelper;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;

public abstract class PlaySingBaseViewHolder<T> extends BaseViewHolder<T> implements PageVisibilityHelper.PageVisibilityListener {

    public PlaySingBaseViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void onPageSelected(boolean isReload) {

    }

    @Override
    public void onPageUnselected() {

    }

    @Override
    public void onPageReload() {

    }
    
    /**
     * 判断卡片是否全部滑动出来
     */
    protected boolean isItemViewFullVisible() {
        Rect rect = new Rect();
        itemView.getLocalVisibleRect(rect);
        // Allows 20dp of slack: at density 3.0 px is 60, so a 1000px-wide card counts as fully
        // visible once 940px show; only width is compared, height is ignored.
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20,
                itemView.getResources().getDisplayMetrics());
        if (rect.width() >= itemView.getWidth() - px) {
            return true;
        } else {
            return false;
        }
    }

}
