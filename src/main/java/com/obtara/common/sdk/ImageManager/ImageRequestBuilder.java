/*
 * Re-declares Glide's RequestBuilder chaining methods with this class as the return type. Each one
 * delegates to the superclass and casts its result, so a chain started here keeps its type to the
 * end. The casts rely on the superclass returning an object of this runtime class. Any option not
 * overridden here returns a plain RequestBuilder and ends the typed chain.
 */
package com.obtara.common.sdk.ImageManager;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * The request builder of ImageRequestManager (what Glide's generated API calls GlideRequest): the
 * options the app chains return this type, so a chain can be kept in an ImageRequestBuilder.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only code in this package builds these requests, with the Glide
     * instance, its manager and the class the result is transcoded to.
     */
    ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this request's options.
        return (ImageRequestBuilder<TranscodeType>) super.apply(options);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> options) {
        return (ImageRequestBuilder<TranscodeType>) super.transition(options);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Overridden separately from load(String), so a call with either argument type resolves to
        // a method that returns this type.
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // Drawable resource shown while the load runs.
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<android.graphics.Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // A second request, run only when this one fails.
        return (ImageRequestBuilder<TranscodeType>) super.error(errorBuilder);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        // When true, the result neither comes from nor goes into the memory cache; the disk cache
        // is set separately.
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }
}
