/*
 * Wraps the empty-view layout as a list row that binds no data; create inflates it against the
 * parent without attaching it, so the list attaches the row itself.
 */
package com.obtara.module.claw.notice.recommend.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtara.module.claw.R;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;

public class NoticeEmptyViewHolder extends BaseViewHolder {

    public NoticeEmptyViewHolder(View itemView) {
        super(itemView);
    }

    public static NoticeEmptyViewHolder create(ViewGroup parent) {
        return new NoticeEmptyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.public_im_holder_empty_view , parent, false));
    }

}
