package com.obtara.common.sdk.ImageManager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds because the annotated app module makes Glide return GlideRequests from
        // with().
        return (GlideRequests) Glide.with(context);
    }


    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }

}
