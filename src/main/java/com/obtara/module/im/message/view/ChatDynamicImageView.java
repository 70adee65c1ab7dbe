/*
 * Shows a moment's photos inside a chat message: a single photo goes into one ImageView sized to
 * its aspect ratio and capped at 160 dp, while two or more go into a three-column grid driven by
 * MultipleAdapter. setImageList picks the mode and toggles which child is visible. Tapping any
 * image builds an ImageBean list from every photo's URL and asks the ClawService, looked up
 * through ARouter, to open the image picker at the tapped index. currentPhotos records the latest
 * list so that a late asynchronous load for an older list is ignored. The layout is inflated in
 * the constructor, so both child views exist before setImageList is called.
 */
package com.obtara.module.im.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.callback.ImageCallback;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.MomentPhoto;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.im.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatDynamicImageView extends FrameLayout {

    private ImageView singleImageView;

    private RecyclerView multipleRecycler;

    /**
     * Latest list handed to setImageList; the load callback compares against it by reference to
     * drop results for a list that has since been replaced.
     */
    private List<MomentPhoto> currentPhotos;

    public ChatDynamicImageView(@NonNull Context context) {
        this(context, null);
    }

    public ChatDynamicImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatDynamicImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children directly to this FrameLayout, so
        // the lookups below search the inflated children.
        View view = View.inflate(getContext(), R.layout.im_chat_dynamic_image, this);
        singleImageView = view.findViewById(R.id.singleIv);
        multipleRecycler = view.findViewById(R.id.multipleRv);
    }

    /**
     * A null or empty list changes nothing, so the previously shown photos and visibility stay as
     * they were.
     */
    public void setImageList(final List<MomentPhoto> photos) {
        if (ValidationUtils.isNotEmptyCollection(photos)) {
            currentPhotos = photos;
            if (photos.size() == 1) {
                multipleRecycler.setVisibility(GONE);
                if (photos.get(0).getRealWidth() == 0 || photos.get(0).getRealHeight() == 0) {
                    // Size unknown: load the drawable first and size the view from it
                    ImageCallback<Drawable> imageCallback = new ImageCallback<Drawable>() {
                        @Override
                        public void onLoaded(Drawable d) {
                            // If setImageList ran again with another list before this load
                            // finished, the drawable belongs to stale content and is discarded
                            // without touching the view.
                            if (currentPhotos != photos) {
                                return;
                            }
                            // A drawable's minimum size is its intrinsic size, or 0 when it has
                            // none; the view stays hidden until this point.
                            adjustImageSize(singleImageView, d.getMinimumWidth(), d.getMinimumHeight());
                            singleImageView.setVisibility(VISIBLE);
                            // Sizing used the URL with the mid suffix, while the displayed image
                            // loads the bare URL.
                            ImageManager.loadCroppedImage(singleImageView.getContext(), photos.get(0).getUrl(), singleImageView, UiUtils.dpToPx(4));
                        }
                    };
                    // Only this suffixed variant is fetched first, and solely to learn dimensions;
                    // the real display load happens inside the callback.
                    ImageManager.loadBitmap(singleImageView.getContext(), photos.get(0).getUrl() + photos.get(0).getMidSuffix(), imageCallback);
                } else {
                    singleImageView.setVisibility(VISIBLE);
                    adjustImageSize(singleImageView, photos.get(0).getRealWidth(), photos.get(0).getRealHeight());
                    ImageManager.loadCroppedImage(singleImageView.getContext(), photos.get(0).getUrl(), singleImageView, UiUtils.dpToPx(4));
                }
                // The listener captures this call's photos, so a tap always opens that list at
                // index 0.
                singleImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageBean> lists = new ArrayList<>();
                        for (MomentPhoto photo : photos) {
                            ImageBean bean = new ImageBean();
                            bean.setImagePath(photo.getUrl());
                            lists.add(bean);
                        }
                        // The service is fetched on every tap, and the cast requires the view's
                        // context to be an Activity.
                        ClawService clawService = (ClawService)(ARouter.getInstance().build("/claw/service/main").navigation());
                        clawService.openImagePicker((Activity) singleImageView.getContext(), lists, 0);
                    }
                });
            } else {
                singleImageView.setVisibility(GONE);
                multipleRecycler.setVisibility(VISIBLE);
                MultipleAdapter adapter;
                // An existing adapter is reused so a rebind only swaps its list; a fresh
                // GridLayoutManager is still set each time.
                if (multipleRecycler.getAdapter() == null) {
                    adapter = new MultipleAdapter(null);
                } else {
                    adapter = (MultipleAdapter) multipleRecycler.getAdapter();
                }
                multipleRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
                multipleRecycler.setAdapter(adapter);
                adapter.setList(photos);
            }
        }
    }

    /**
     * Keeps the aspect ratio rounded to two decimals and scales only when either side exceeds 160
     * dp, pinning the longer side to that limit. With 160 dp at 480 px, 1000x300 gives ratio 3.33,
     * width 480 and height 480/3.33 = 144; equal sides take the else branch. Images within the
     * limit keep their pixel size, and any exception leaves the layout params unchanged.
     */
    public void adjustImageSize(ImageView view, int width, int height) {
        try {
            // US format symbols make DecimalFormat write '.' as the decimal separator, which
            // Float.parseFloat needs.
            DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            // Formatting to "0.00" and parsing back rounds the ratio, for example 1200/800 becomes
            // 1.50.
            float ratio = Float.parseFloat(decimalFormat.format(((float)width)/((float)height)));
            int maxLen = UiUtils.dpToPx(160);
            if (width > maxLen || height > maxLen) {
                if (width > height) {
                    width = maxLen;
                    height = (int) (((float) width)/ratio);
                } else {
                    height = maxLen;
                    width = (int) (((float) height)*ratio);
                }
            }
            // The view's existing layout params are edited in place rather than replaced.
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for one grid cell, keeping the cell's ImageView found once at creation.
     */
    public static class MultipleViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageIv;

        public MultipleViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.imageIv);
        }

        public static MultipleViewHolder create(ViewGroup parent) {
            return new MultipleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_dynamic_item_multiple, parent, false));
        }

    }

    /**
     * Grid adapter built with a null presenter; its list may be null, in which case it reports
     * zero items.
     */
    public static class MultipleAdapter extends BaseClickableRecyclerAdapter {

        public List<MomentPhoto> list;

        protected MultipleAdapter(PagingPresenter presenter) {
            super(presenter);
        }

        @Override
        public int getItemCount() {
            return ValidationUtils.isEmptyCollection(list) ? 0 : list.size();
        }

        public List<MomentPhoto> getList() {
            return list;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MultipleViewHolder viewHolder = (MultipleViewHolder)holder;
            // Grid cells always load the URL with the mid suffix.
            ImageManager.loadCroppedImage(viewHolder.imageIv.getContext(), list.get(position).getUrl() + list.get(position).getMidSuffix(),
                    viewHolder.imageIv, UiUtils.dpToPx(4));
            // The listener is replaced on every bind so it holds this bind's position, while it
            // reads the list field at tap time, so the picker gets the list current when tapped.
            viewHolder.imageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageBean> lists = new ArrayList<>();
                    for (MomentPhoto photo : list) {
                        ImageBean bean = new ImageBean();
                        bean.setImagePath(photo.getUrl());
                        lists.add(bean);
                    }
                    ClawService clawService = (ClawService) (ARouter.getInstance().build("/claw/service/main").navigation());
                    clawService.openImagePicker((Activity) viewHolder.imageIv.getContext(), lists, position);
                }
            });
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return MultipleViewHolder.create(parent);
        }

        /**
         * Replaces the list reference and refreshes every cell.
         */
        public void setList(List<MomentPhoto> list) {
            this.list = list;
            notifyDataSetChanged();
        }

    }


}
