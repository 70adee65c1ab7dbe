/*
 * Fills a chat popup card with a work's cover, song name, artist line and title. createView
 * inflates the layout and keeps the context and child views in fields, and bind then copies the
 * held data into those views, so createView has to run before bind.
 */
package com.obtara.module.im.message.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.im.R;

public class WorkInfoPopupHolder extends ChatPopupView.PopupContentHolder<WorkInfo> {

    private Context context;
    private ImageView image;
    private ImageView playIcon;
    private TextView songName;
    private TextView contentSingleLine;
    private TextView singer;

    public WorkInfoPopupHolder(WorkInfo data) {
        super(data);
    }

    @Override
    public View createView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.im_chat_popup_dynamic_content, null);
        image = view.findViewById(R.id.img);
        playIcon = view.findViewById(R.id.play_icon);
        songName = view.findViewById(R.id.song_name);
        singer = view.findViewById(R.id.singer);
        contentSingleLine = view.findViewById(R.id.content_single_line);
        return view;
    }

    @Override
    public void bind() {
        // With no middle cover the image view is left untouched; otherwise it loads with 4dp
        // converted to pixels for the current screen density.
        if (CommonUtils.isNotNull(data.getMiddleCover())) {
            ImageManager.loadCroppedImage(context, data.getMiddleCover(), image,
                    ArmsUtils.dip2px(context, 4f));
        }
        // The song name stays visible even without a name, keeping whatever text the view already
        // had.
        songName.setVisibility(View.VISIBLE);
        if (data != null && data.getSong() != null && !TextUtils.isEmpty(data.getSong().getName())) {
            songName.setText(data.getSong().getName());
        }
        // The user's nickname is inserted into the artist string resource.
        singer.setText(ResourceUtils.getFormattedString(R.string.im_chat_popup_artist, data.getUser().getNickname()));
        contentSingleLine.setText(data.getTitle());
        contentSingleLine.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
    }
}
