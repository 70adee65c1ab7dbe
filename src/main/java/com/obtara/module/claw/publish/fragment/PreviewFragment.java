/*
 * Displays one picked image full-size in a PhotoView. newInstance stores the ImageBean in the
 * arguments, and onViewCreated reads it back and loads either the edited or the original image
 * path. Tapping the image finishes the host activity unless setClickFinish(false) was called.
 */
package com.obtara.module.claw.publish.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview.PhotoView;
import com.obtara.module.claw.R;

public class PreviewFragment extends BaseFragment {

    /**
     * This defaults to true, so a tap closes the activity unless a caller turns it off.
     */
    private boolean clickFinish = true;

    @NonNull
    private PhotoView mPhotoView;

    public static PreviewFragment newInstance(ImageBean bean) {
        PreviewFragment previewFragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        // The key "previewbean" must match the one read in onViewCreated.
        bundle.putParcelable("previewbean", bean);
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    @NonNull
    public PhotoView getmPhotoView() {
        return mPhotoView;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_preview_fragment_item, container, false);
    }

    public boolean isClickFinish() {
        return clickFinish;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setRetainInstance is called before super.onCreate, so the fragment instance and its
        // clickFinish value survive configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mPhotoView is assigned only inside this branch and is used right after it, so arguments
        // are expected to be present, as newInstance sets them.
        if (getArguments() != null) {
            ImageBean imageBean = getArguments().getParcelable("previewbean");
            mPhotoView = view.findViewById(R.id.photoview);
            // If the bean is marked as edited, its edited path is loaded instead of the original
            // path.
            ImageManager.loadObjectInView(getContext(), mPhotoView, imageBean.isEdit() ? imageBean.getEditImagePath() : imageBean.getImagePath());
        }
        mPhotoView.setOnClickListener(view1 -> {
            // The activity can be null when the fragment is detached. In that case the tap is
            // ignored.
            if (getActivity() != null) {
                if (clickFinish) {
                    getActivity().finish();
                }
            }
        });
    }

    public void setClickFinish(boolean clickFinish) {
        this.clickFinish = clickFinish;
    }
}
