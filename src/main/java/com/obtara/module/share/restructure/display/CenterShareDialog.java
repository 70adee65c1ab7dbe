/*
 * Centered dialog that shows a work's cover and song name above a horizontal row of share
 * channels. It reports its show and dismiss to a ShareDialog listener from the common service.
 * setData and setListener must be called before the dialog is first shown, because onCreate reads
 * those fields once to build the views; calling setData later does not refresh them.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.module.share.R;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

public class CenterShareDialog extends Dialog {

    private WorkInfo workInfo;
    private List<ShareChannel> channels;
    private String title;

    private ShareDialog listener;

    public CenterShareDialog(@NonNull Context context) {
        super(context, R.style.mydialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        onWindowAttributesChanged(wl);
        // Touches outside do not close it; the cancel button closes it, and so does the back key,
        // since the dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        // The listener receives this dialog instance, so it can keep a handle to it.
        setOnShowListener(dialog -> {
            if (listener != null) {
                listener.show(CenterShareDialog.this);
            }
        });
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.dismiss();
            }
        });

        // The content view must be set before the lookups below, or findViewById returns null.
        setContentView(View.inflate(getContext(), R.layout.share_center_dialog, null));
        findViewById(R.id.cancel).setOnClickListener((v) -> dismiss());
        // Without a WorkInfo, the cover and song name views keep their layout defaults; without
        // channels, the title and list stay unset.
        if (workInfo != null) {
            setupCover();
        }
        if (channels != null) {
            setupChannelList();
        }
    }

    private void setupCover() {
        ImageView coverView = findViewById(R.id.share_cover);
        TextView songNameView = findViewById(R.id.share_song_name);
        ImageManager.loadImage(getContext(), workInfo.getCover(), coverView, UiUtils.dpToPx(8));
        // The name is wrapped in 《》 marks, so a song named Rain shows as 《Rain》; a WorkInfo with
        // no song throws here.
        songNameView.setText(String.format("《%s》", workInfo.getSong().getName()));
    }

    public void setData(List<ShareChannel> shareChannels, String menuTitle, WorkInfo workInfo) {
        this.channels = shareChannels;
        this.title = menuTitle;
        this.workInfo = workInfo;
    }

    public void setListener(ShareDialog listener) {
        this.listener = listener;
    }

    private void setupChannelList() {
        TextView titleView = findViewById(R.id.share_title);
        // A null or empty title hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new CenterMenuAdapter(getContext(), channels));
    }
}
