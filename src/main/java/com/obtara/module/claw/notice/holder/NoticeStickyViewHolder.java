/*
 * Shows a sticky header row filled with the notice's sticky time string. create inflates the
 * layout with the parent only supplying layout params, leaving the list to attach the view.
 */
package com.obtara.module.claw.notice.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obtara.module.claw.R;
import com.obtara.module.claw.notice.recommend.entity.StickNoticeItem;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;

public class NoticeStickyViewHolder extends BaseViewHolder<StickNoticeItem> {
    private NoticeStickyViewHolder(View itemView) {
        super(itemView);
    }

    public static NoticeStickyViewHolder create(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.claw_notice_sticky_recycle_item, parent, false);
        return new NoticeStickyViewHolder(view);
    }

    /**
     * The cast requires the root view of claw_notice_sticky_recycle_item to be a TextView.
     */
    @Override
    public void onBindViewHolder(StickNoticeItem stickNoticeItem, int position) {
        ((TextView) itemView).setText(stickNoticeItem.notice.getStickyTimeStr());
    }
}
