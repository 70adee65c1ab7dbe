/*
 * Binds an image message. The ImageView is sized from the photo's stored width and height, clamped
 * to 56–140 dp. It stays hidden behind a loading placeholder until the loader's callback delivers
 * a bitmap. The image source is the first usable one among the model's local path, the message URL
 * and the URL in the parsed content JSON. Alpha shows whether the upload has finished. A click is
 * posted to the presenter as a Message that carries this holder, and a long click is passed on to
 * the base view.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.callback.ImageCallback;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.Photo;

public class MessagePhotoHolder extends MessageBaseHolder {
    /**
     * Lower and upper bounds, in dp, for the displayed image's width and height.
     */
    private static final int MIN_WIDTH_OR_HEIGHT_VAL = 56;
    private static final int MAX_WIDTH_OR_HEIGHT_VAL = 140;
    public ImageView photoImg;
    TextView uploadprogress;

    public MessagePhotoHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        // After a ViewStub inflates, it leaves the hierarchy, so on a recycled item view this
        // lookup returns null and inflation is skipped.
        ViewStub viewStub = itemView.findViewById(R.id.group_chat_img_stub);
        if (viewStub != null) {
            viewStub.inflate();
        }
        photoImg = (ImageView) itemView.findViewById(R.id.group_chat_photo_img);
        uploadprogress = itemView.findViewById(R.id.up_progress);
    }

    /**
     * Width is clamped first, and height is scaled by the same factor and then clamped. For
     * example, 400x300 becomes width 140 and height 300*140/400 = 105. A 40x200 photo becomes
     * width 56 and height 280, clamped to 140. A zero width clamps to 56 and avoids the division,
     * clamping the raw height instead.
     */
    private void reSizeImageView(Photo photo) {
        ViewGroup.LayoutParams mLayoutParams = photoImg.getLayoutParams();
        mLayoutParams.width = ArmsUtils.dip2px(ArmsUtils.getContext(), getNewWidth(photo.getWidth()));
        // Multiplication comes before the integer division, so only the final quotient is
        // truncated.
        int height = getNewHeight(1, photo.getWidth() == 0 ? photo.getHeight() : photo.getHeight() * getNewWidth(photo.getWidth()) / photo.getWidth());
        mLayoutParams.height = ArmsUtils.dip2px(ArmsUtils.getContext(), height);
        photoImg.setLayoutParams(mLayoutParams);
    }

    /**
     * Clamps the product w*h into the same range. The only call passes w = 1, so in practice it
     * clamps h.
     */
    private int getNewHeight(int w, int h) {
        if (w * h < MIN_WIDTH_OR_HEIGHT_VAL) {
            return MIN_WIDTH_OR_HEIGHT_VAL;
        }
        if (w * h > MAX_WIDTH_OR_HEIGHT_VAL) {
            return MAX_WIDTH_OR_HEIGHT_VAL;
        }
        return w * h;
    }

    private int getNewWidth(int w) {
        if (w < MIN_WIDTH_OR_HEIGHT_VAL) {
            return MIN_WIDTH_OR_HEIGHT_VAL;
        }
        if (w > MAX_WIDTH_OR_HEIGHT_VAL) {
            return MAX_WIDTH_OR_HEIGHT_VAL;
        }
        return w;
    }

    @Override
    public void onBind(TopicMessage data, int position) {
        super.onBind(data, position);
        Activity activity = presenter.getActivity();
        MessagePhotoModel model = (MessagePhotoModel) data;
        Photo photo = MessagePhotoModel.parseContentJson(data.content);
        reSizeImageView(photo);
        // Hidden until the load callback runs, so a recycled view never briefly shows the previous
        // message's bitmap.
        photoImg.setVisibility(View.INVISIBLE);
        photoImg.setImageBitmap(BitmapUtils.drawableToBitmap(photoImg.getContext().getResources().getDrawable(R.drawable.im_image_loading)));
        String url;
        // The literal string "null" is treated the same as an empty path.
        if (!TextUtils.isEmpty(model.getLocalPath()) && (!"null".equals(model.getLocalPath()))) {
            url = model.getLocalPath();
        } else if (!TextUtils.isEmpty(data.getUrl()) && (!"null".equals(data.getUrl()))) {
            url = data.getUrl();
        } else if (ValidationUtils.isNotNull(photo) && !TextUtils.isEmpty(photo.getUrl()) && !"null".equals(photo.getUrl())) {
            url = photo.getUrl();
        } else {
            // With no usable source, an empty URL is still passed to the loader.
            url = "";
        }
        ImageManager.loadBitmap2(activity, url, new ImageCallback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                photoImg.setImageBitmap(bitmap);
                photoImg.setVisibility(View.VISIBLE);
            }
        }, ImageManager.ImageType.ChatImage, R.drawable.im_image_loading);
        // Counts as finished when progress reaches 100 or the send state is STATE_SUCCESS. In that
        // case the image gets full alpha 255. Otherwise it is dimmed to 100 and the progress text
        // is set, for example 42 becomes "42%".
        if (model.getPhotoMessage().getUploadProgress() >= 100 || model.getSendStatus() == TopicMessage.STATE_SUCCESS) {
            uploadprogress.setVisibility(View.GONE);
            photoImg.setAlpha(255);
        } else {
            uploadprogress.setVisibility(View.GONE);
            uploadprogress.setText(model.getPhotoMessage().getUploadProgress() + "%");
            photoImg.setAlpha(100);
        }

        // Stores the model on the view under a tag, so code that holds only the view can recover
        // the bound message.
        photoImg.setTag(R.id.im_glide_tag, model);
        photoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                // The presenter receives what code 103 with this holder as obj, so it can reach
                // the image view and the bound message.
                msg.what = 103;
                msg.obj = MessagePhotoHolder.this;
                presenter.postMessage(msg);
            }
        });
        photoImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                baseView.performLongClick();
                // Returns false, so the image's long click is not reported as consumed.
                return false;
            }
        });
        if (null != baseView) {
            // Removes the base view's background so the image is not drawn inside a bubble.
            baseView.setBackgroundDrawable(null);
        }
    }
}
