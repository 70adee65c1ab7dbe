/*
 * Fills the same popup content layout as MomentPopupHolder straight from a WorkInfo. It shows the
 * cover with 4 dp rounded corners when one is present, the song name, the artist line built from
 * the user's nickname, the work's title in the single-line text and a play icon. createView stores
 * the context and views that bind then uses.
 */
package com.obtara.module.im.message.view.popup;

import com.obtara.module.im.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.WorkInfo;

public class WorkPopupHolder extends ChatPopupView.PopupContentHolder<WorkInfo> {

    private ImageView image, playIcon;
    private TextView songNameText, singerText, titleText;

    private Context context;

    public WorkPopupHolder(WorkInfo data) {
        super(data);
    }

    @Override
    public View createView(Context context) {
        this.context = context;
        View recordLayout = View.inflate(context, R.layout.im_chat_popup_dynamic_content, null);
        image = recordLayout.findViewById(R.id.img);
        playIcon = recordLayout.findViewById(R.id.play_icon);
        songNameText = recordLayout.findViewById(R.id.song_name);
        singerText = recordLayout.findViewById(R.id.singer);
        titleText = recordLayout.findViewById(R.id.content_single_line);
        return recordLayout;
    }

    @Override
    public void bind() {
        // Without a middle cover the image keeps its layout state; the text views are filled
        // either way, and the work must carry a song and a user.
        if (ValidationUtils.isNotNull(data.getMiddleCover())) {
            ImageManager.loadCroppedImage(context, data.getMiddleCover(), image,
                ArmsUtils.dip2px(context, 4.0F));
        }
        songNameText.setVisibility(View.VISIBLE);
        songNameText.setText(data.getSong().getName());
        singerText.setText(ResourceUtils.getFormattedString(R.string.im_chat_popup_artist,
            data.getUser().getNickname()));
        titleText.setText(data.getTitle());
        titleText.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
    }
}
