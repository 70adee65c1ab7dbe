/*
 * Bottom share sheet with two horizontal rows, a menu row and a video row, each filled by a
 * ShareMenuAdapter from lists given to setData. The listener passed to the constructor hears every
 * show and dismiss. onCreate builds the rows once from the stored lists, so setData must run
 * before the dialog is first shown. A null list leaves its row as the layout defines it.
 */
package com.obtara.module.share.restructure.display;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.share.R;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

public class ShareDialog extends Dialog {

    private List<ShareChannel> menuChannels;
    private String menuTitle;

    private List<ShareChannel> videoChannels;
    private String videoTitle;

    /**
     * Fully qualified because this class already uses the simple name ShareDialog.
     */
    private com.obtara.common.service.share.service.ShareDialog listener;

    public ShareDialog(@NonNull Context context, com.obtara.common.service.share.service.ShareDialog dialog) {
        super(context, R.style.share_dialog);
        this.listener = dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener receives this dialog instance each time it is shown, and a no-argument call
        // on each dismiss.
        setOnShowListener(dialog -> {
            if (listener != null) {
                listener.show(ShareDialog.this);
            }
        });
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
        Window window = ShareDialog.this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        // Anchors the sheet to the bottom edge, with no horizontal offset.
        wl.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(wl);
        // Unlike CenterShareDialog, a touch outside the sheet dismisses it.
        this.setCanceledOnTouchOutside(true);

        View contentView = View.inflate(getContext(), R.layout.share_dialog_webview_type_layout, null);
        // A minimum width far beyond any screen makes the content as wide as the window allows.
        contentView.setMinimumWidth(10000);
        setContentView(contentView);
        if (menuChannels != null) {
            setupMenuList(menuChannels, menuTitle);
        }
        if (videoChannels != null) {
            setupVideoList(videoChannels, videoTitle);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * A null or empty title hides the menu title view; the channels are shown through a new
     * ShareMenuAdapter with the default theme.
     */
    private void setupMenuList(List<ShareChannel> shareChannels, String menuTitle) {
        TextView titleView = findViewById(R.id.share_title);
        if (TextUtils.isEmpty(menuTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(menuTitle);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new ShareMenuAdapter(getContext(), shareChannels));
    }

    /**
     * Only stores the values; the views read them in onCreate, so calling this after the first
     * show changes nothing on screen.
     */
    public void setData(List<ShareChannel> menuChannels, String menuTitle, List<ShareChannel> videoChannels, String videoTitle) {
        this.menuChannels = menuChannels;
        this.menuTitle = menuTitle;
        this.videoChannels = videoChannels;
        this.videoTitle = videoTitle;
    }

    /**
     * Works like the menu row but with its own title and list views, which are made visible here;
     * a null or empty video title hides only the title.
     */
    private void setupVideoList(List<ShareChannel> shareChannels, String videoTitle) {
        TextView videoTitleView = findViewById(R.id.share_video_title);
        videoTitleView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitleView.setVisibility(View.GONE);
        } else {
            videoTitleView.setVisibility(View.VISIBLE);
            videoTitleView.setText(videoTitle);
            videoTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        RecyclerView videoRecyclerView = findViewById(R.id.recycler_view_video);
        videoRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(getContext());
        videoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoRecyclerView.setLayoutManager(videoLayoutManager);
        videoRecyclerView.setHasFixedSize(true);
        videoRecyclerView.setAdapter(new ShareMenuAdapter(getContext(), shareChannels));
    }
}
