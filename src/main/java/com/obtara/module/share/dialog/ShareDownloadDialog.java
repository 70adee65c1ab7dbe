/*
 * Provides a small loading-style dialog with an optional message, sized to a third of the screen
 * width. Callers construct it, call initView before setMessage, and can update the message while
 * it is visible. show refuses unusable contexts and swallows runtime errors.
 */
package com.obtara.module.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jess.arms.utils.CLog;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.module.share.R;

/**
 * 分享下载时弹框
 */

public class ShareDownloadDialog extends Dialog {

    /**
     * Kept for the usability check in show.
     */
    private Context context;

    private View contentView;
    private TextView messageView;

    /**
     * True for a null context or an Activity that is finishing; any other Context counts as
     * usable.
     */
    public static boolean isContextUnusable(Context context) {
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }

    public ShareDownloadDialog(final Context context) {
        super(context, R.style.share_download_dialog);
        this.context = context;
    }

    public void initView() {
        contentView = getLayoutInflater().inflate(R.layout.share_dialog_download, null);
        messageView = (TextView) contentView.findViewById(R.id.loading_message);
        // One third of the screen width serves as both minimum width and minimum height; a
        // 1080-pixel-wide screen gives a 360 by 360 minimum.
        int size = (int) (DeviceUtils.getScreenWidth(getContext()) / 3f);
        contentView.setMinimumHeight(size);
        contentView.setMinimumWidth(size);
        setContentView(contentView);
    }

    /**
     * set the message of this progress dialog
     *
     * @param message 消息内容
     */
    public void setMessage(CharSequence message) {
        // A null message hides the text view. Visibility is written only when it changes, and the
        // text is set either way.
        int visibility = ObjectUtils.isNull(message) ? View.GONE : View.VISIBLE;
        if (messageView.getVisibility() != visibility) {
            messageView.setVisibility(visibility);
        }
        messageView.setText(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            // Shows only if the context is usable and the dialog is not already up. A
            // RuntimeException while showing is logged at verbose level instead of reaching the
            // caller.
            if (!isContextUnusable(context) && !isShowing())
                super.show();
        } catch (RuntimeException e) {
            CLog.v("LoadingDialog_show", e.getMessage());
        }
    }
}
