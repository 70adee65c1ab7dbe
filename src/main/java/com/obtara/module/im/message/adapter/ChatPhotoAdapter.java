/*
 * Supplies one full-width page per chat photo to a ViewPager: the constructor keeps the caller's
 * list, getCount reports its size, instantiateItem inflates a page, loads the picture and adds the
 * page to the container, and destroyItem later removes it. Click and long-click listeners are
 * stored on the adapter and copied onto each image only when its page is created, so they must be
 * set before the pager builds pages if every page is to get them. Each page is returned as its own
 * key object, which is why isViewFromObject compares by identity.
 */
package com.obtara.module.im.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ScreenInfo;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.im.R;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.Photo;

import java.util.ArrayList;
import java.util.List;

public class ChatPhotoAdapter extends PagerAdapter {

    private List<MessagePhotoModel> mPhotos = new ArrayList<>();

    protected View.OnClickListener mOnClickListener;
    protected View.OnLongClickListener mOnLongClickListener;

    private Context context;

    public ChatPhotoAdapter(Context context, List<MessagePhotoModel> images) {
        super();
        this.context = context;
        // A null list leaves the empty default, so getCount returns 0; otherwise the caller's list
        // object itself is held, not a copy.
        if (null != images) {
            mPhotos = images;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return ValidationUtils.isEmptyCollection(mPhotos) ? 0 : mPhotos.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }


    @Override
    public View instantiateItem(ViewGroup container, int position) {
        MessagePhotoModel photoModel = mPhotos.get(position);
        Photo parsePhoto = MessagePhotoModel.parseContentJson(photoModel.content);
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_photo_item_pager, container, false);
        ImageView imageView = view.findViewById(R.id.iv_pager);

        int screenWidth = ScreenInfo.getInstance().getWidth();
        int screenHeight = ScreenInfo.getInstance().getHeight();
        // Page height is 80% of the screen height, truncated to an int: a 2340-pixel-high screen
        // gives 1872.
        Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(ScreenInfo.getInstance().getWidth(), (int) (screenHeight * 0.8));
        view.setLayoutParams(layoutParams);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(screenWidth);
        view.setTag(position);
        // Sources are tried in order: local file path, then the model's URL, then the URL parsed
        // from the content JSON. A string equal to "null" counts as missing, and if all three are
        // missing no image is loaded.
        if (!TextUtils.isEmpty(photoModel.getLocalPath()) && !("null").equals(photoModel.getLocalPath())) {
            ImageManager.loadObject(imageView.getContext(), photoModel.getLocalPath(), imageView);
        } else if (!TextUtils.isEmpty(photoModel.getUrl()) && !("null").equals(photoModel.getUrl())) {
            String url = photoModel.getUrl();
            ImageManager.loadImage(context, url, imageView, ImageManager.ImageType.ChatImage);
        } else if (ValidationUtils.isNotNull(parsePhoto) && !TextUtils.isEmpty(parsePhoto.getUrl()) && !("null").equals(parsePhoto.getUrl())) {
            String url = parsePhoto.getUrl();
            ImageManager.loadImage(context, url, imageView, ImageManager.ImageType.ChatImage);
        }

        imageView.setOnClickListener(mOnClickListener);
        imageView.setOnLongClickListener(mOnLongClickListener);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
