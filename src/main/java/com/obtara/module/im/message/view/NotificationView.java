/*
 * A prompt bar on the message screen with a close button and an open-settings link. Closing hides
 * the bar and stores the next time it may show. Opening sends the user to the system notification
 * settings and reports the click through ActionNodeReport.
 */
package com.obtara.module.im.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.module.im.R;

import java.util.Calendar;

/**
 * 消息界面通知栏管理（仅针对消息界面）
 */

public class NotificationView extends FrameLayout {
    public NotificationView(@NonNull Context context) {
        this(context, null);
    }

    public NotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_view_notification, this);
        // Hides the bar and records the midnight that starts the next day; for example, closing at
        // 15:30 stores 00:00 of the following day. Adding the day after setting midnight lets
        // Calendar roll over month and year ends. Calendar.set leaves milliseconds unchanged, so
        // the stored time lies within the first second after midnight.
        view.findViewById(R.id.img_close)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setVisibility(GONE);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH),
                                0,
                                0,
                                0);
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        AppPrefs.getPrefs().putLong("next_show_open_notification_tips_time", calendar.getTimeInMillis());
                    }
                });

        view.findViewById(R.id.text_open)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast requires the view's context to be an Activity; any other
                        // context throws ClassCastException here.
                        ActivityUtils.openNotificationSettings((android.app.Activity) context);
                        ActionNodeReport.reportClick("消息tab_聊天tab", "通知权限引导");
                    }
                });

    }


}
