/*
 * A fixed tip row: the text and the click handler are set once in the constructor on the TextView
 * root of the shared title layout.
 */
package com.obtara.module.im.message.maintab.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.im.R;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;

/** Asks to turn on notifications; a tap opens the app's settings. */
public class OpenNotificationTipsViewHolder extends BaseViewHolder<IMsgListItem> {
    private OpenNotificationTipsViewHolder(TextView itemView) {
        super(itemView);
        itemView.setText(R.string.im_open_notification_tip);
        // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI opens this app's own page in
        // system settings, where notifications can be turned on. The context comes from the
        // clicked view.
        itemView.setOnClickListener(v -> v.getContext().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + v.getContext().getPackageName()))));
    }

    public static OpenNotificationTipsViewHolder create(ViewGroup parent) {
        // The layout's root must be a TextView for this cast to hold.
        return new OpenNotificationTipsViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_list_title, parent, false));
    }
}
