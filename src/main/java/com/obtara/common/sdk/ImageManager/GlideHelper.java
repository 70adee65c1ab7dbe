package com.obtara.common.sdk.ImageManager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        // The cast holds because the annotated app module makes Glide return ImageRequestManager from
        // with().
        return (ImageRequestManager) Glide.with(context);
    }


    @NonNull
    public static ImageRequestManager with(@NonNull View view) {
        return (ImageRequestManager) Glide.with(view);
    }

}
