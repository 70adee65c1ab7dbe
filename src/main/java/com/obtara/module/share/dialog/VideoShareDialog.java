/*
 * Dialog shown after a video is saved, letting the user close it or continue to sharing. The
 * constructor inflates the layout, centers the window, stops outside touches from closing it and
 * wires the buttons. setShareData then picks the text, image and button row by platform type and
 * shows the dialog. Types 9 and 10 show the two-button row and type 11 shows the single button;
 * any other type keeps the previous content. Close buttons only dismiss, while the share-now
 * button hands the stored VideoShare to the listener, which must be set before it is tapped.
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

public class VideoShareDialog extends Dialog implements View.OnClickListener {

    private TextView descTv;
    private LinearLayout multiButtons;
    private TextView singleButton;
    private ImageView imageIv;
    private VideoShare videoShare;
    private VideoShareListener listener;

    /**
     * Package-private, so only classes in this package such as SharePresenter can create it.
     */
    VideoShareDialog(Activity activity) {
        super(activity, R.style.share_download_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.new_share_save_video_success_dialog, null);
        setContentView(view);
        // Gravity is changed on the window's attributes, then applied through
        // onWindowAttributesChanged.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        onWindowAttributesChanged(params);
        // Only outside touches are blocked; the dialog stays cancelable, so back still closes it.
        setCanceledOnTouchOutside(false);
        initViews(view);
    }

    void setShareData(VideoShare videoShare) {
        this.videoShare = videoShare;
        int platform = videoShare.getPlatformType();
        if (platform == 9) {
            descTv.setText(R.string.share_video_quickhand_desc);
            imageIv.setImageResource(R.drawable.share_save_video_succ_quickhand);
            switchButtons(false);
        } else if (platform == 10) {
            descTv.setText(R.string.share_video_we_chat_desc);
            imageIv.setImageResource(R.drawable.share_save_video_succ_sns);
            switchButtons(false);
        } else if (platform == 11) {
            descTv.setText(R.string.share_video_album_desc);
            imageIv.setImageResource(R.drawable.share_save_video_succ_sns);
            switchButtons(true);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.new_share_save_video_btn || id == R.id.new_share_save_video_single_btn) {
            dismiss();
        } else if (id == R.id.new_share_jump_now) {
            // listener is dereferenced without a check, so setListener must have been called
            // before this button is tapped.
            listener.onShareRequested(videoShare);
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews(View view) {
        descTv = view.findViewById(R.id.new_share_save_video_desc_tv);
        imageIv = view.findViewById(R.id.new_share_save_video_iv);
        multiButtons = view.findViewById(R.id.new_share_save_video_multi_btn);
        singleButton = view.findViewById(R.id.new_share_save_video_single_btn);
        // These two buttons need only their click listeners, so they are kept as locals.
        TextView neatBtn = view.findViewById(R.id.new_share_save_video_btn);
        TextView shareNowBtn = view.findViewById(R.id.new_share_jump_now);
        singleButton.setOnClickListener(this);
        neatBtn.setOnClickListener(this);
        shareNowBtn.setOnClickListener(this);
    }

    /**
     * Exactly one of the two button groups is visible after each call.
     */
    private void switchButtons(boolean single) {
        multiButtons.setVisibility(single ? View.GONE : View.VISIBLE);
        singleButton.setVisibility(single ? View.VISIBLE : View.GONE);
    }

    void setListener(VideoShareListener listener) {
        this.listener = listener;
    }

    public interface VideoShareListener {
        void onShareRequested(VideoShare shareData);
    }
}
