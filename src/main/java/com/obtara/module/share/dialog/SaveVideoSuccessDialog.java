/*
 * Shows a centered dialog after a video is saved, with text, icon and buttons chosen by the
 * platform type of the VideoShare given to showForShare. The constructor inflates the layout and
 * binds every view up front, so showForShare only fills them in and shows the dialog. The two
 * close buttons only dismiss. The jump button first hands the stored VideoShare to the Callback
 * set through setCallback, then dismisses.
 */
package com.obtara.module.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtara.module.share.R;
import com.obtara.module.share.entity.VideoShare;

/**
 * 保存视频到本地后弹窗
 *
 */

public class SaveVideoSuccessDialog extends Dialog implements View.OnClickListener {

    private ImageView icon;
    private LinearLayout multiBtnLayout;
    private TextView singleBtn;
    private TextView descText;
    private Callback callback;
    /**
     * Set by showForShare and passed back through the callback when the jump button is tapped.
     */
    private VideoShare videoShare;

    /**
     * Package-private; the whole view tree is built here, so showForShare can be called straight
     * after construction. Outside touches do not close the dialog, so it closes through its
     * buttons or a normal cancel.
     */
    SaveVideoSuccessDialog(Activity activity) {
        super(activity, R.style.share_download_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.new_share_save_video_success_dialog, null);
        setContentView(view);
        // The window is centered by editing its attributes after the content view is set.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(false);
        bindViews(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The single, save and jump buttons all share this dialog as listener, and onClick tells them
     * apart by view id.
     */
    private void bindViews(View view){
        descText = (TextView) view.findViewById(R.id.new_share_save_video_desc_tv);
        icon = (ImageView) view.findViewById(R.id.new_share_save_video_iv);
        multiBtnLayout = (LinearLayout) view.findViewById(R.id.new_share_save_video_multi_btn);
        singleBtn = (TextView) view.findViewById(R.id.new_share_save_video_single_btn);

        TextView saveBtn = (TextView) view.findViewById(R.id.new_share_save_video_btn);
        TextView jumpBtn = (TextView) view.findViewById(R.id.new_share_jump_now);

        singleBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        jumpBtn.setOnClickListener(this);
    }

    /**
     * @param visible true: 只显示单个按钮 false: 显示两个按钮
     */
    private void setButtonsVisible(boolean visible){
        // true hides the two-button row and shows the single button; false does the reverse, so
        // exactly one of the two is visible.
        multiBtnLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        singleBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Types 10 and 9 get the two-button row and type 11 the single button. Any other type matches
     * no case, so text, icon and buttons stay as the layout or a previous call left them, and the
     * dialog is still shown.
     */
    void showForShare(VideoShare videoShare) {
        this.videoShare = videoShare;

        int type = videoShare.getPlatformType();
        switch (type) {
            case 10:
                descText.setText(R.string.share_video_we_chat_desc);
                icon.setImageResource(R.drawable.share_save_video_succ_sns);
                setButtonsVisible(false);
                break;
            case 9:
                descText.setText(R.string.share_video_quickhand_desc);
                icon.setImageResource(R.drawable.share_save_video_succ_quickhand);
                setButtonsVisible(false);
                break;
            case 11:
                descText.setText(R.string.share_video_album_desc);
                icon.setImageResource(R.drawable.share_save_video_succ_sns);
                setButtonsVisible(true);
                break;
        }
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Save and single buttons only dismiss. The jump button calls onShare with the stored
        // share first, so setCallback must have run before it is tapped. Clicks from any other
        // view return without dismissing.
        if (id != R.id.new_share_save_video_btn && id != R.id.new_share_save_video_single_btn) {
            if (id != R.id.new_share_jump_now) {
                return;
            }
            callback.onShare(videoShare);
        }
        dismiss();
    }

    /**
     * Receives the VideoShare from showForShare when the user picks the jump button.
     */
    public interface Callback{
        void onShare(VideoShare videoShare);
    }
}
