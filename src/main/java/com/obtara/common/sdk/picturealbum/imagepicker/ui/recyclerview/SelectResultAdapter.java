/*
 * Shows the chosen images as thumbnails, each with a delete button. Binding loads the thumbnail
 * through ImageManager. When the options ask for cropping, a tap on the thumbnail opens
 * ImageCropActivity with the image, the options and the current folder. Delete removes the image
 * from the shared ImageDataModel and pushes a ResultClickEvent tagged "delete_click" onto the
 * presenter's subject. Subscribers to that subject react to it. deleteClick neither edits
 * resultData nor notifies the adapter, so the rows only change through setData.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.crop.ImageCropActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.event.ResultClickEvent;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.presenter.SelectResultPresenter;

import java.util.ArrayList;
import java.util.List;

public class SelectResultAdapter extends RecyclerView.Adapter<SelectResultAdapter.ResultViewHolder> {

    private static final String TAG = "SelectResultAdapter";

    /**
     * Starts as an empty list so the presenter-only constructor still yields a valid count;
     * setData may later replace it with null, which getItemCount treats as zero.
     */
    private List<ImageBean> resultData = new ArrayList<>();

    private SelectResultPresenter selectResultPresenter;
    private ImagePickerOptions mOptions;
    /**
     * Overwritten with the context of each bound row's view and later cast to Activity to start
     * the crop screen.
     */
    private Context mContext;
    private ImageFloderBean mCurFloder;

    public SelectResultAdapter(SelectResultPresenter presenter) {
        this.selectResultPresenter = presenter;
        notifyDataSetChanged();
    }

    public SelectResultAdapter(List<ImageBean> resultData, SelectResultPresenter presenter, ImagePickerOptions mOptions,
                               ImageFloderBean mCurFloder) {
        this.selectResultPresenter = presenter;
        this.resultData = resultData;
        this.mOptions = mOptions;
        this.mCurFloder = mCurFloder;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagepicker_select_result_item,
                parent, false);
        return new ResultViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        ImageBean imageBean = resultData.get(position);
        if (imageBean == null) {
            return;
        }

        // The stored context is what resultIvClick casts, so the list must be hosted in an
        // Activity context.
        mContext = holder.image.getContext();
        if (mContext == null) {
            return;
        }
        ImageManager.loadObject(holder.image.getContext(), imageBean.getImagePath(), holder.image);

        // Only when cropping is enabled does a tap on the thumbnail open the crop screen.
        if (mOptions.isNeedCrop()) {
            holder.image.setOnClickListener(v -> resultIvClick(imageBean));
        }

        // The lambda captures this row's bean, so a recycled holder is rebound to its new image on
        // each bind.
        holder.deleteButton.setOnClickListener(v -> deleteClick(imageBean));
    }

    private void resultIvClick(ImageBean imageBean) {
        ImageCropActivity.start((Activity) mContext, imageBean.getImagePath(), mOptions, mCurFloder, imageBean);
    }

    private void deleteClick(ImageBean imageBean) {
        CLog.d(TAG, "---deleteClick");
        ImageDataModel.getInstance().removeImage(imageBean);
        // The event carries the removed bean so listeners know which image went away.
        selectResultPresenter.subject.onNext(new ResultClickEvent(imageBean, "delete_click"));
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows.
        if (resultData == null || resultData.size() == 0) {
            return 0;
        }
        return resultData.size();
    }

    public SelectResultPresenter getPresenter() {
        return selectResultPresenter;
    }

    /**
     * Looks up the thumbnail and delete views once at creation so binding does no view searches.
     */
    static class ResultViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View deleteButton;

        ResultViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.imagepicker_result_item_iv);
            deleteButton = itemView.findViewById(R.id.imagepicker_result_item_delete);
        }
    }

    /**
     * Keeps the given list itself as the backing data, without copying it, and redraws every row.
     */
    public void setData(List<ImageBean> imageBeans) {
        this.resultData = imageBeans;
        notifyDataSetChanged();
    }

    public void setPresenter(SelectResultPresenter presenter) {
        this.selectResultPresenter = presenter;
    }
}
