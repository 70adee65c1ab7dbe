/*
 * Shows the drafts entry as a square grid cell. create inflates the item layout. bindData sizes
 * the image, loads the first tag as the cover (or a bundled default image when it is empty) and
 * labels the cell with the bean's mode value.
 */
package com.obtara.module.claw.personal.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.play.bean.PlaySnapshot;
import com.obtara.module.claw.R;

public class PersonalDraftHolder extends RecyclerView.ViewHolder {
    private ImageView mImgContent;
    private TextView mTextDraftNum;

    private int width;

    /**
     * The constructor is private, so instances are built only through create.
     */
    private PersonalDraftHolder(@NonNull View itemView) {
        super(itemView);
        mImgContent = itemView.findViewById(R.id.img_content);
        mTextDraftNum = itemView.findViewById(R.id.text_draft_num);
    }

    public static PersonalDraftHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_item_draft, parent, false);
        return new PersonalDraftHolder(view);
    }

    public void bindData(RecyclerView.ViewHolder holder, PlaySnapshot bean) {
        if (bean == null) return;
        PersonalDraftHolder draftHolder = (PersonalDraftHolder) holder;
        // The cell is half the screen width minus 12dp. For example, on a 1080px-wide screen at
        // density 3, 12dp is 36px, so (1080 - 36) / 2 gives a 522px square.
        int width = ((DeviceUtils.getScreenWidth(itemView.getContext()) - UiUtils.dpToPx(itemView.getContext(), 12)) / 2);
        mImgContent.getLayoutParams().width = width;
        mImgContent.getLayoutParams().height = width;
        // The first tag is used as the cover URL, so the tag list must have at least one element.
        String url = bean.getTags().get(0);
        if (TextUtils.isEmpty(url)) {
            // An empty URL falls back to the asset cover, drawn with 4dp rounded corners.
            ImageManager.loadRoundedImage(itemView.getContext(), "file:///android_asset/claw_bg_default_cover.png", mImgContent, UiUtils.dpToPx(4));
        } else {
            ImageManager.loadCroppedImage(itemView.getContext(), url, mImgContent, UiUtils.dpToPx(4));
        }
        // The number shown in brackets comes from getMode().
        mTextDraftNum.setText("草稿箱("+ bean.getMode() +")");
    }
}
