/*
 * Holds the child views of one item in the publish image preview list: a crop view, a plain image
 * view, and delete and modify buttons. The fields are public so that code binding this holder can
 * read and wire them directly.
 */
package com.obtara.module.claw.publish.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropImageView;
import com.obtara.module.claw.R;

public class PreviewImageViewHolder extends RecyclerView.ViewHolder {
    public CropImageView cropSquareIv;
    public ImageView deleteIv;
    public ImageView modifyIv;
    public ImageView squareIv;

    /**
     * Inflates the item layout against the parent without attaching it, which leaves attaching to
     * RecyclerView.
     */
    public static PreviewImageViewHolder create(ViewGroup viewGroup) {
        return new PreviewImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.claw_item_dynamic_publish, viewGroup, false));
    }

    public PreviewImageViewHolder(@NonNull View view) {
        super(view);
        this.cropSquareIv = (CropImageView) view.findViewById(R.id.cropSquareIv);
        this.squareIv = (ImageView) view.findViewById(R.id.squareIv);
        this.deleteIv = (ImageView) view.findViewById(R.id.deleteIv);
        this.modifyIv = (ImageView) view.findViewById(R.id.claw_dynamic_publish_modify_iv);
    }
}
