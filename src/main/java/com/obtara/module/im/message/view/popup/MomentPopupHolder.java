/*
 * Fills the shared popup content layout from the user moment attached to a WorkInfo. bind sorts
 * the moment by contentType, a bit mask of what it holds, and shows text, the first photo or the
 * linked work's cover, song and artist to match. It then adds a play icon for works or a small
 * icon for photos. createView must run first, since it stores the context and the view references
 * that bind and the image loaders use.
 */
package com.obtara.module.im.message.view.popup;

import com.obtara.module.im.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.StringUtil;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.claw.bean.MomentPhoto;
import com.obtara.common.service.claw.bean.UserMoment;
import com.obtara.common.service.claw.bean.WorkInfo;

public class MomentPopupHolder extends ChatPopupView.PopupContentHolder<WorkInfo> {

    private ImageView image, iconImage, playIcon;
    private TextView songNameText, multiLineText, singerText, singleLineText;

    private Context context;

    public MomentPopupHolder(WorkInfo data) {
        super(data);
    }

    /**
     * Loads only the first photo, with 4 dp rounded corners; an empty photo list, or a photo with
     * no URL, leaves the image as laid out.
     */
    private void loadPhoto(UserMoment data) {
        if (ValidationUtils.isEmptyCollection(data.getPhotoList())) return;
        MomentPhoto photo = data.getPhotoList().get(0);
        if (ValidationUtils.isNotNull(photo) && ValidationUtils.isNotNull(photo.getUrl())) {
            // The image address is the photo URL with its suffix appended directly, with no
            // separator.
            ImageManager.loadCroppedImage(
                context,
                String.format("%s%s", photo.getUrl(), photo.getSuffix()),
                image,
                ArmsUtils.dip2px(context, 4.0F)
            );
        }
    }

    private void loadCover(UserMoment data) {
        WorkBase workInfo = data.getWorkInfo();
        if (ValidationUtils.isNotNull(workInfo) && ValidationUtils.isNotNull(workInfo.getMiddleCover())) {
            ImageManager.loadCroppedImage(
                context,
                workInfo.getMiddleCover(),
                image,
                ArmsUtils.dip2px(context, 4.0F)
            );
        }
    }

    @Override
    public View createView(Context context) {
        this.context = context;
        View recordLayout = View.inflate(context, R.layout.im_chat_popup_dynamic_content, null);
        image = recordLayout.findViewById(R.id.img);
        iconImage = recordLayout.findViewById(R.id.img_icon);
        playIcon = recordLayout.findViewById(R.id.play_icon);
        multiLineText = recordLayout.findViewById(R.id.content_multi_line);
        singleLineText = recordLayout.findViewById(R.id.content_single_line);
        songNameText = recordLayout.findViewById(R.id.song_name);
        singerText = recordLayout.findViewById(R.id.singer);
        return recordLayout;
    }

    @Override
    public void bind() {
        UserMoment userMoment = data.getUserMoment();
        // A WorkInfo without a moment leaves every view as laid out.
        if (ValidationUtils.isNull(userMoment)) return;
        // Only the listed masks change views; mask 0, a moment with no photo, work or text, falls
        // to default.
        switch (contentType(userMoment)) {
            case 1: //仅文本
                image.setVisibility(View.GONE);
                multiLineText.setVisibility(View.VISIBLE);
                multiLineText.setText(userMoment.getText());
                break;
            case 16: //仅图片
                loadPhoto(userMoment);
                break;
            case 17: //图片&文本
                loadPhoto(userMoment);
                multiLineText.setVisibility(View.VISIBLE);
                multiLineText.setText(userMoment.getText());
                break;
            // Mask 256 is set only when getWorkInfo() is non-null, so the work can be read here;
            // it is expected to carry a song and a user.
            case 256: //仅作品
                loadCover(userMoment);
                songNameText.setVisibility(View.VISIBLE);
                songNameText.setText(userMoment.getWorkInfo().getSong().getName());
                singerText.setText(ResourceUtils.getFormattedString(
                    R.string.im_chat_popup_artist,
                    userMoment.getWorkInfo().getUser().getNickname()
                ));
                break;
            case 257: //作品&文本
                loadCover(userMoment);
                songNameText.setVisibility(View.VISIBLE);
                songNameText.setText(userMoment.getWorkInfo().getSong().getName());
                singerText.setText(ResourceUtils.getFormattedString(
                    R.string.im_chat_popup_artist,
                    userMoment.getWorkInfo().getUser().getNickname()
                ));
                // Text beside a work goes in the single-line view, while text with photos, or text
                // alone, uses the multi-line view.
                singleLineText.setText(userMoment.getText());
                singleLineText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Text-only moments get neither icon.
        if (contentType(userMoment) == 256 || contentType(userMoment) == 257) {
            playIcon.setVisibility(View.VISIBLE);
        } else if (contentType(userMoment) == 16 || contentType(userMoment) == 17) {
            iconImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the mask from three bits: 0x10 for photos, 0x100 for a work and 0x01 for text. Photos
     * win over a work, so a moment holding both gets 0x10 and its work is ignored. Example: one
     * photo and text "hi" gives 0x10 | 0x01 = 17, photos and a work with empty text give 16, and a
     * work with text gives 0x101 = 257.
     */
    private int contentType(UserMoment userMoment) {
        int contentType = 0x00000000;
        if (userMoment.getPhotoList() != null && userMoment.getPhotoList().size() > 0) {
            contentType |= 0x00000010;
        } else if (userMoment.getWorkInfo() != null) {
            contentType |= 0x00000100;
        }
        if (!StringUtil.isEmpty(userMoment.getText())) {
            contentType |= 0x00000001;
        }
        return contentType;
    }

}
