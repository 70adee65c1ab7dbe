/*
 * A centered dialog that shows a work's cover and song name above a horizontal row of share
 * channels, with a cancel button that closes it. Callers must call setShareData and
 * setShareListener before the dialog is first shown, because onCreate reads the stored fields once
 * while building the views. The listener is told when the dialog shows and when it is dismissed.
 */
package com.obtara.module.share.restructure.display;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.share.service.DisplayListener;
import com.obtara.module.share.R;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

public class ShareCenterDialog extends Dialog {
    private List<ShareChannel> channels;
    private String title;
    private DisplayListener listener;
    private WorkInfo workInfo;

    public ShareCenterDialog(@NonNull Context context) {
        super(context, R.style.mydialog_style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The window's attribute object is changed in place and handed back so the new centered
        // gravity is applied to the window.
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(false);
        // Each time the dialog appears, the listener receives this dialog; with no listener set,
        // nothing happens.
        setOnShowListener(dialog -> {
            if (listener != null) {
                listener.onDisplayResult(this);
            }
        });
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
        setContentView(View.inflate(getContext(), R.layout.share_center_dialog, null));
        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
        });
        // Each section is filled only if its data was set beforehand; otherwise the cover, song
        // name and channel row keep their layout defaults.
        if (workInfo != null) {
            bindSongInfo();
        }
        if (channels != null) {
            setupContent();
        }
    }

    private void bindSongInfo() {
        ImageView albumImageView = findViewById(R.id.share_cover);
        TextView titleText = findViewById(R.id.share_song_name);
        ImageManager.loadImage(getContext(), workInfo.getCover(), albumImageView, DeviceUtils2.dpIntToPx(8));
        // The song name is wrapped in title brackets, so a song named Rain shows as 《Rain》.
        titleText.setText(String.format("《%s》", workInfo.getSong().getName()));
    }

    /**
     * The values are only stored here and are read in onCreate, so calling this after the first
     * show does not refresh the views.
     */
    public void setShareData(List<ShareChannel> channels, String title, WorkInfo workInfo) {
        this.channels = channels;
        this.title = title;
        this.workInfo = workInfo;
    }

    public void setShareListener(DisplayListener listener) {
        this.listener = listener;
    }

    private void setupContent() {
        TextView titleText = findViewById(R.id.share_title);
        // A null or empty title hides the heading entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new CenterMenuAdapter(getContext(), channels));
    }
}
