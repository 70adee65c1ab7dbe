/*
 * Binds one emotion-package row in a RecyclerView list. inflate creates the holder from the store
 * item layout. bindData fills the icon, name and description and opens the detail screen on tap.
 * updatePkg switches the add button and progress bar between the to-download, downloaded and
 * downloading looks. bindData must run before updatePkg gets DOWNLOADING, because that branch
 * reads progress from the package that bindData stored; after that, updateProgress can move the
 * bar on its own.
 */
package com.obtara.module.claw.emoji.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.util.PKG_STATE;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.claw.R;

public class EmotionStoreItemVH extends RecyclerView.ViewHolder {
    public ImageView mPhoto;
    public TextView mTitle;
    public TextView mDes;
    public TextView mAdd;
    public ProgressBar mProgressBar;

    /**
     * Package from the latest bindData call, read by updatePkg's downloading branch; it stays null
     * until bindData runs.
     */
    private EmotionPackage mEmotionPackage;

    public EmotionStoreItemVH(@NonNull View itemView) {
        super(itemView);
        mPhoto = itemView.findViewById(R.id.photo);
        mTitle = itemView.findViewById(R.id.title);
        mDes = itemView.findViewById(R.id.des);
        mAdd = itemView.findViewById(R.id.add_package);
        mProgressBar = itemView.findViewById(R.id.download_progress_bar);
    }

    /**
     * Inflates with attachToRoot false, so the parent supplies layout params while RecyclerView
     * attaches the view itself.
     */
    public static EmotionStoreItemVH inflate(ViewGroup parent) {
        return new EmotionStoreItemVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.public_emotion_store_item_layout, parent, false));
    }

    public void bindData(final EmotionPackage emotionPackage) {
        mEmotionPackage = emotionPackage;
        ImageManager.loadCroppedPlaceholder(ArmsUtils.getContext(), emotionPackage.getIcon(), mPhoto, UiUtils.dpToPx(5), ImageManager.ImageType.ORIGINAL, R.drawable.default_avatar_small_rect);
        mTitle.setText(emotionPackage.getName());
        mDes.setText(emotionPackage.getDesc());
        // The listener is replaced on every bind and captures the parameter, so a recycled holder
        // opens the package it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmotionDetailActivity.show(ArmsUtils.getContext(), emotionPackage);
            }
        });
    }

    /**
     * Each handled state sets visibility, enabled state and text color together; any other state
     * leaves every view as it was.
     */
    public void updatePkg(PKG_STATE pkg_state) {
        if (pkg_state == PKG_STATE.TO_DOWNLOAD) {
            mAdd.setText("添加");
            mAdd.setVisibility(View.VISIBLE);
            mAdd.setEnabled(true);
            mAdd.setClickable(true);
            mAdd.setTextColor(ResourceUtils.getColor(R.color.public_white));

            mProgressBar.setVisibility(View.GONE);
        } else if (pkg_state == PKG_STATE.HAS_DOWNLOAD) {
            mProgressBar.setVisibility(View.GONE);
            mAdd.setText("已添加");
            mAdd.setVisibility(View.VISIBLE);
            mAdd.setClickable(false);
            mAdd.setEnabled(false);
            mAdd.setTextColor(ResourceUtils.getColor(R.color.public_base_txt_gray4));
        } else if (pkg_state == PKG_STATE.DOWNLOADING) {
            // INVISIBLE rather than GONE keeps the button's space, so the row does not reflow
            // while the bar is shown.
            mProgressBar.setVisibility(View.VISIBLE);
            mAdd.setVisibility(View.INVISIBLE);
            mAdd.setClickable(false);
            updateProgress(mEmotionPackage.getProgress());
        }
    }

    public void updateProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

}
