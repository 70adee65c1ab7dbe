/*
 * Loads images through Glide into views, callbacks, files and RxJava observables, and rewrites
 * network URLs to size-specific variants first. Each public load method starts with a guard and
 * drops the request when the guard fails: canLoadImage for callback-style loads, canLoadInto when
 * an ImageView receives the image. The guards reject a missing context or a finishing or destroyed
 * Activity and, in debug builds, calls off the main thread. The method then maps the URL through
 * getDisplayUrl and builds a request from GlideRequests.with, with most disk caching chosen per
 * call by getDiskCacheStrategy. The many overloads mostly forward to a few worker methods,
 * defaulting to ImageType.ORIGINAL and resource id 0, which Glide treats as no placeholder.
 */
package com.obtara.common.sdk.ImageManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtara.common.sdk.ImageManager.callback.ImageCallback;
import com.obtara.common.sdk.ImageManager.callback.ImageTarget;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.obtara.common.sdk.ImageManager.transformations.RoundedCropTransformation;
import com.obtara.common.sdk.utils.GlobalConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;

public class ImageManager {
    /**
     * While false, getTypedUrl never appends the "?x-oss-process=style/webp" query to any URL it
     * builds.
     */
    private static boolean webpEnabled = false;

    /**
     * Mutable, chainable option bag consumed by loadWithOptions. The setters return this,
     * toRequestOptions turns the visual and cache fields into Glide RequestOptions, and
     * loadWithOptions reads loadType, imageType, suffix, model, view, callback and target
     * directly. Z is the resource type passed to the callback.
     */
    public static class ImageOptions<Z> {
        private boolean centerCrop = false;
        private boolean fitCenter = false;
        private Drawable placeholderDrawable;
        private int placeholderId;
        private Drawable errorDrawable;
        private int errorId = 0;
        private Priority priority;
        /**
         * The default NONE means option-based loads skip Glide's disk cache unless another
         * strategy is set; toRequestOptions applies only a non-null strategy, so setting null
         * leaves Glide's own default.
         */
        private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;
        private DecodeFormat decodeFormat;
        private boolean onlyRetrieveFromCache = false;
        private boolean skipMemoryCache = false;//是否跳过内存缓存
        /**
         * A value of -1 in either slot means no override; both width and height must be 0 or more
         * before toRequestOptions calls override.
         */
        private int[] overrideSize = {-1, -1};
        private boolean transformEnabled = true;
        private Transformation<Bitmap> transformation;
        private boolean circleCrop = false;
        private int roundedCornerRadius = 0;
        private boolean crossFade = true;

        private ImageType imageType;
        private String suffix;

        private ImageView view;

        private ImageCallback<Z> callback;
        private ImageTarget target;

        /**
         * Default leaves the resource type to whatever the plain string or object load in
         * loadWithOptions produces.
         */
        private ImageLoadType loadType = ImageLoadType.Default;
        /**
         * When non-null this is loaded instead of the URL, so the URL rewriting in loadWithOptions
         * has no effect on that request.
         */
        private Object model;

        public ImageOptions() {
        }

        public static ImageOptions obtain() {
            return new ImageOptions();
        }

        public ImageOptions setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public ImageOptions setSkipMemoryCache(boolean skipMemoryCache){
            this.skipMemoryCache=skipMemoryCache;
            return this;
        }
        public ImageOptions setCrossFade(boolean crossFade){
            this.crossFade = crossFade;
            return this;
        }

        public ImageOptions setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public ImageOptions setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public ImageOptions setTransformation(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        public ImageOptions setRoundedCornerRadius(int roundedCornerRadius) {
            this.roundedCornerRadius = roundedCornerRadius;
            return this;
        }

        public ImageOptions setImageType(ImageType imageType) {
            this.imageType = imageType;
            return this;
        }

        public ImageOptions setCallback(ImageCallback<Z> callback) {
            this.callback = callback;
            return this;
        }

        public ImageOptions setView(ImageView view) {
            this.view = view;
            return this;
        }

        public ImageOptions setLoadType(ImageLoadType loadType){
            this.loadType = loadType;
            return this;
        }

        public ImageOptions setModel(Object model){
            this.model = model;
            return this;
        }

        /**
         * Builds a fresh RequestOptions on each call and skips zero resource ids and null
         * drawables, so unset fields keep Glide's defaults. If both placeholderId and
         * placeholderDrawable are set, the drawable is applied later and is the one Glide keeps;
         * errorId and errorDrawable behave the same way.
         */
        public RequestOptions toRequestOptions() {
            RequestOptions requestOptions = new RequestOptions();
            if (decodeFormat != null) {
                requestOptions.format(decodeFormat);
            }
            if (centerCrop) {
                requestOptions.centerCrop();
            }
            if (fitCenter) {
                requestOptions.fitCenter();
            }
            if (placeholderId != 0) {
                requestOptions.placeholder(placeholderId);
            }
            if (placeholderDrawable != null) {
                requestOptions.placeholder(placeholderDrawable);
            }
            if (errorId != 0) {
                requestOptions.error(errorId);
            }
            if (errorDrawable != null) {
                requestOptions.error(errorDrawable);
            }
            if (priority != null) {
                requestOptions.priority(priority);
            }
            if (diskCacheStrategy != null) {
                requestOptions.diskCacheStrategy(diskCacheStrategy);
            }
            if (onlyRetrieveFromCache) {
                requestOptions.onlyRetrieveFromCache(true);
            }
            if (skipMemoryCache) {
                requestOptions.skipMemoryCache(true);
            }
            if (overrideSize[0] > -1 && overrideSize[1] > -1) {
                requestOptions.override(overrideSize[0], overrideSize[1]);
            }
            if (!transformEnabled) {
                requestOptions.dontTransform();
            }
            // Glide keeps only the last transformation set, so when several are enabled a positive
            // roundedCornerRadius wins over circleCrop, which wins over the custom transformation.
            if (transformation != null) {
                requestOptions.transform(transformation);
            }
            if (circleCrop) {
                requestOptions.circleCrop();
            }
            if (roundedCornerRadius > 0) {
                requestOptions.transform(new RoundedCorners(roundedCornerRadius));
            }
            // Applied unconditionally and last, so any priority set through the field above is
            // always replaced by HIGH.
            requestOptions.priority(Priority.HIGH);
            return requestOptions;
        }
    }
    /**
     * Builds one Glide request from ImageOptions: it picks the resource type, rewrites the URL,
     * chooses the model, applies the options and transition, and then starts the load into a
     * single destination. A failed guard or null options returns silently without loading
     * anything.
     */
    public static void loadWithOptions(Context context, String url,
                                       ImageOptions imageOptions) {

        if (!canLoadImage(context)) {
            return;
        }
        if (imageOptions==null) {
            return;
        }
        ImageRequestBuilder requestBuilder = null;
        ImageLoadType loadType = imageOptions.loadType;
        // For Default, and for any type without a case here such as SVG, requestBuilder stays
        // null, and the load step below starts the request from loadObject or loadString instead.
        switch (loadType){
            case Default:
                break;
            case Bitmap:
                requestBuilder = GlideRequests.with(context).asBitmapRequest();
                break;
            case Drawable:
                requestBuilder = GlideRequests.with(context).asDrawableRequest();
                break;
            case Gif:
                requestBuilder = GlideRequests.with(context).asGifRequest();
                break;
            case File:
                requestBuilder = GlideRequests.with(context).asFileRequest();
                break;
            default:
                break;
        }
        ImageType imageType = imageOptions.imageType;
        String suffix = imageOptions.suffix;
        if (imageType != null) {
            url = getDisplayUrl(url, imageType);
        }else if(suffix!=null){
            url = replaceUrlSuffix(url, suffix);
        }
        Object model = imageOptions.model;
        if (model != null) {
            if (requestBuilder == null) {
                requestBuilder = GlideRequests.with(context).loadObject(model);
            }else {
                requestBuilder.load(model);
            }
        }else {
            if (requestBuilder == null) {
                requestBuilder = GlideRequests.with(context).loadString(url);
            }else {
                requestBuilder.load(url);
            }
        }
        // Options are applied after the model is set, and the reassignment keeps whichever builder
        // apply returns.
        requestBuilder = requestBuilder.apply(imageOptions.toRequestOptions());
        // Cross-fade is a drawable transition, so it is left off for Bitmap and File loads even
        // when crossFade is true.
        if (imageOptions.crossFade && loadType != ImageLoadType.Bitmap && loadType != ImageLoadType.File) {
            requestBuilder = requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        }
        final ImageCallback callback = imageOptions.callback;
        ImageView view = imageOptions.view;
        ImageTarget target = imageOptions.target;
        // Only one destination is used, checked in the order view, callback, target; if all three
        // are null, into is never called and nothing loads.
        if (view != null) {
            requestBuilder.into(view);
        }else if (callback != null){
            // Forwards every lifecycle and load event of this Glide target to the ImageCallback;
            // onResourceReady drops the Transition and passes only the resource.
            requestBuilder.into(new SimpleTarget() {
                @Override
                public void onStart() {
                    callback.onStart();
                }

                @Override
                public void onDestroy() {
                    callback.onDestroy();
                }

                @Override
                public void onStop() {
                    callback.onStop();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    callback.onLoadCleared(placeholder);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    callback.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    callback.onLoadFailed(errorDrawable);
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    callback.onResourceReady(resource);
                }
            });
        }else if (target != null) {
            requestBuilder.into(target);
        }
    }




    public enum ImageLoadType {
        Default,
        Bitmap,
        Gif,
        Drawable,
        File,
        SVG
    }

    /**
     * True only when the calling thread's Looper is the main Looper; a worker thread without a
     * Looper gets null here and so returns false.
     */
    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Each holder is the text that getTypedUrl puts in place of the URL's last extension; for
     * example MEDIUM turns "a.jpg" into "a_320_320.jpg". ChatImage's empty holder makes the
     * endsWith check in getDisplayUrl always true, so URLs of that type are returned unchanged.
     */
    public enum ImageType {
        ORIGINAL(".jpg"),
        SMALL("_100_100.jpg"),
        TINY("_200_200.jpg"),
        BACKGROUD("_320_260.jpg"),
        MEDIUM("_320_320.jpg"),
        LARGE("_640_640.jpg"),
        ChatImage("");

        private String holder;

        ImageType(String holder) {
            this.holder = holder;
        }

        public String getHolder() {
            return holder;
        }
    }

    /**
     * Guard for loads that have no ImageView. The main-thread rule is enforced only when
     * GlobalConfig.isDebug is true; in other builds, calls from other threads pass.
     */
    private static boolean canLoadImage(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity && !isActivityAlive((Activity) context)) {
            return false;
        }

        if (!isMainThread() && GlobalConfig.isDebug) {
            Log.e("ImageManager", "loadImage should run in main thread.");
            return false;
        }
        return true;
    }

    /**
     * Applies the same checks as canLoadImage, in the same order, and adds a non-null ImageView
     * check, because these callers load straight into the view.
     */
    private static boolean canLoadInto(Context context, ImageView view) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity && !isActivityAlive((Activity) context)) {
            return false;
        }

        if (!isMainThread() && GlobalConfig.isDebug) {
            Log.e("ImageManager", "loadImage should run in main thread.");
            return false;
        }

        if(view == null){
            return false;
        }

        return true;
    }

    /**
     * Both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE must be granted; if either is missing
     * the result is false.
     */
    private static boolean hasStoragePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices this
     * check relies on isFinishing alone.
     */
    private static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * 获取经OSS 处理过的图片url
     */
    public static String getTypedUrl(String primaryUrl, ImageType type) {
        // A null or empty URL yields null rather than the input.
        if (TextUtils.isEmpty(primaryUrl)) {
            return null;
        }
        String newUrl;
        // ORIGINAL keeps the URL's own name and extension and only gains the webp query when it is
        // enabled.
        if (type == ImageType.ORIGINAL) {
            if (webpEnabled) {
                newUrl = primaryUrl + "?x-oss-process=style/webp";
            } else {
                newUrl = primaryUrl;
            }
        } else {
            primaryUrl = primaryUrl.replaceAll("_100_100", "");
            primaryUrl = primaryUrl.replaceAll("_200_200", "");
            primaryUrl = primaryUrl.replaceAll("_320_320", "");
            primaryUrl = primaryUrl.replaceAll("_640_640", "");
            int lastPointIndex = primaryUrl.lastIndexOf('.');
            // With no '.' there is no extension to replace, so the URL is kept as it is apart from
            // the optional webp query.
            if (lastPointIndex < 0) {
                if (webpEnabled) {
                    newUrl = primaryUrl + "?x-oss-process=style/webp";
                } else {
                    newUrl = primaryUrl;
                }
            } else {
                StringBuilder sb = new StringBuilder(primaryUrl.substring(0, lastPointIndex));
                sb.append(type.getHolder());
                if (webpEnabled) {
                    sb.append("?x-oss-process=style/webp");
                }
                newUrl = sb.toString();
            }
        }
        return newUrl;
    }

    /**
     * Strips the same size markers and cuts at the last '.' as getTypedUrl does, but appends any
     * suffix and never adds the webp query; a null or empty URL is returned as is rather than
     * null. The suffix must carry its own extension: ".png" turns "x/a.jpg" into "x/a.png".
     */
    public static String replaceUrlSuffix(String originalUrl,String suffix){
        if(TextUtils.isEmpty(originalUrl)){
            return originalUrl;
        }

        originalUrl = originalUrl.replaceAll("_100_100", "");
        originalUrl = originalUrl.replaceAll("_200_200", "");
        originalUrl = originalUrl.replaceAll("_320_320", "");
        originalUrl = originalUrl.replaceAll("_640_640", "");
        int lastPointIndex = originalUrl.lastIndexOf(".");
        if (lastPointIndex < 0) {
            return originalUrl;
        }else{
            StringBuilder sb = new StringBuilder(originalUrl.substring(0, lastPointIndex));
            sb.append(suffix);

            return sb.toString();
        }
    }

    public static String getDisplayUrl(String url, ImageType type) {
        if (!ImageType.ORIGINAL.equals(type)) {
            //add placeHolder only for image(end with .jpg), and not render with placeHolder yet.
            if (url != null && url.startsWith("http://") && !url.endsWith(type.getHolder()) && url.endsWith(".jpg")) {
                return getTypedUrl(url, type);
            }
        }
        return url;
    }

    /**
     * Returns AUTOMATIC only when both storage permissions are granted and a ".claw/images" folder
     * exists under the app's external cache dir; otherwise it returns NONE. It is evaluated on
     * every load call, so a permission granted later takes effect on the next request.
     */
    public static DiskCacheStrategy getDiskCacheStrategy(Context context) {
        DiskCacheStrategy result = DiskCacheStrategy.NONE;
        String internalCatchPath = context.getExternalCacheDir() + "/.claw/images";
        File file = new File(internalCatchPath);
        if (hasStoragePermission(context) && file.exists()) {
            result = DiskCacheStrategy.AUTOMATIC;
        }
        return result;
    }

    /**
     * Loads any model Glide accepts, with no URL rewriting and no placeholder, using a cross-fade
     * and the per-call disk strategy.
     */
    public static void loadObject(Context context, Object obj, ImageView imageView) {
        if (!canLoadInto(context, imageView)) {
            return;
        }
        GlideRequests.with(context).load(obj)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(
                        getDiskCacheStrategy(context)).into(imageView);
    }

    /**
     * Same as loadObject with the view and model arguments in the opposite order.
     */
    public static void loadObjectInView(Context context, ImageView imageView, Object obj) {
        loadObject(context, obj, imageView);
    }

    public static void loadImage(Context context, String primaryUrl, ImageView imageView, ImageType imageSize) {
        loadImage(context, primaryUrl, imageView, imageSize, 0);
    }
    public static void loadImage(Context context, String primaryUrl, ImageView imageView, int defaultPlaceHolderResId) {
        loadImage(context, primaryUrl, imageView, ImageType.ORIGINAL, defaultPlaceHolderResId);
    }

    public static void loadImage(Context context, ImageView imageView, String primaryUrl, int placeHolderId) {
        loadImage(context, primaryUrl, imageView, ImageType.ORIGINAL, placeHolderId);
    }

    /**
     * 自动选择网络图片 获取的原图还是OSS 处理过的图片
     */
    public static void loadImage(Context context, String primaryUrl, ImageView imageView, ImageType imageSize, int defaultPlaceHolderResId) {
        // One resource id serves as both placeholder and error image; 0 means neither is shown.
        if (!canLoadInto(context, imageView)) {
            return;
        }
        String displayUrl = getDisplayUrl(primaryUrl, imageSize);
        GlideRequests.with(context)
                .loadString(displayUrl)
                .placeholder(defaultPlaceHolderResId)
                .error(defaultPlaceHolderResId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(
                        getDiskCacheStrategy(context)).into(imageView);

    }

    /**
     * Delegates to loadCircleImage, so the result is circle-cropped at ORIGINAL size, not given
     * rounded corners.
     */
    public static void loadRoundedImage2(Context context, String primaryUrl, ImageView imageView, @DrawableRes int defaultPlaceHolderResId){
        loadCircleImage(context,primaryUrl,imageView,ImageType.ORIGINAL,defaultPlaceHolderResId);
    }

    /**
     * Goes through loadCroppedPlaceholder, which caches according to getDiskCacheStrategy, whereas
     * loadCroppedImage goes through loadRoundedPlaceholder, which bypasses both caches.
     */
    public static void loadRoundedImage(Context context, String primaryUrl, ImageView imageView, int radius) {
        loadCroppedPlaceholder(context, primaryUrl, imageView, radius, ImageType.ORIGINAL, 0);
    }

    public static void loadCroppedImage(Context context, String primaryUrl, ImageView imageView, int radius){
        loadRoundedPlaceholder(context, primaryUrl, imageView, radius, ImageType.ORIGINAL, 0);
    }

    /**
     * Center-crops and then rounds the corners by radius pixels with no margin. It skips the
     * memory cache and uses DiskCacheStrategy.NONE, so each call downloads again. The error image
     * is a separate request for the resource with the same transformation, so a failed load shows
     * a cropped, rounded fallback, while the placeholder is shown untransformed.
     */
    public static void loadRoundedPlaceholder(Context context, String primaryUrl, ImageView imageView, int radius, ImageType imageSize, int defaultPlaceHolderResId) {
        if (!canLoadInto(context, imageView)) {
            return;
        }
        String displayUrl = getDisplayUrl(primaryUrl, imageSize);

        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(radius,0));
        GlideRequests.with(context)
                .loadString(displayUrl)
                .placeholder(defaultPlaceHolderResId)
                .error(Glide.with(context).load(defaultPlaceHolderResId).transform(multiTransformation))
                .transform(multiTransformation)
                .skipMemoryCache(true)
                .diskCacheStrategy(
                        DiskCacheStrategy.NONE).into(imageView);
    }


    /**
     * Forwards with a null drawable as placeholder and error and a round radius of 1; the two
     * resource ids go to RoundedCropTransformation, not to Glide's placeholder and error.
     */
    public static void loadImage(Context context, String primaryUrl, ImageView imageView, ImageType imageSize, int defaultPlaceHolderResId, int errorPlaceHolder) {
        loadImageWithTransform(context, primaryUrl, imageView, imageSize, null, defaultPlaceHolderResId, errorPlaceHolder, 1);
    }

    /**
     * 自动选择 网络加载圆角图片
     */
    public static void loadImage(Context context, String primaryUrl, ImageView imageView, int radius, ImageType imageSize) {
        loadCroppedPlaceholder(context, primaryUrl, imageView, radius, imageSize, 0);
    }

    /**
     * 自动选择 网络加载圆角图片
     */
    public static void loadImage(Context context, String primaryUrl, ImageView imageView, int radius, int errorPlaceHolderResId) {
        loadCroppedPlaceholder(context, primaryUrl, imageView, radius, ImageType.ORIGINAL, errorPlaceHolderResId);
    }

    /**
     * 自动选择 网络加载圆角图片
     */
    public static void loadCroppedPlaceholder(Context context, String primaryUrl, ImageView imageView, int radius, ImageType imageSize, int errorPlaceHolderResId) {
        if (!canLoadInto(context, imageView)) {
            return;
        }
        String displayUrl = getDisplayUrl(primaryUrl, imageSize);

        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(radius,0));
        GlideRequests.with(context)
                .loadString(displayUrl)
                .placeholder(errorPlaceHolderResId)
                .error(Glide.with(context).load(errorPlaceHolderResId).transform(multiTransformation))
                .transform(multiTransformation)
                .diskCacheStrategy(
                        getDiskCacheStrategy(context)).into(imageView);
    }


    /**
     * 加载圆形图片，不带占位图
     */
    public static void loadRoundedImage(Context context, String primaryUrl, ImageView imageView) {
        loadRoundedImage2(context,primaryUrl,imageView,0);
    }

    public static void loadCircleImage(Context context, String primaryUrl, ImageView imageView, ImageType imageType) {
        loadCircleImage(context, primaryUrl, imageView, imageType, 0);
    }

    public static void loadCircleImage(Context context, ImageView imageView, String primaryUrl, ImageType imageType) {
        loadCircleImage(context, primaryUrl, imageView, imageType, 0);
    }

    /**
     * Circle-crops the loaded image only; the placeholder and error resource, 0 meaning none, are
     * shown uncropped.
     */
    public static void loadCircleImage(Context context, String primaryUrl, ImageView imageView, ImageType imageType, int defaultPlaceHolder) {
        if (!canLoadInto(context, imageView)) {
            return;
        }
        String displayUrl = getDisplayUrl(primaryUrl, imageType);
        GlideRequests.with(context).load(displayUrl)
                .placeholder(defaultPlaceHolder)
                .error(defaultPlaceHolder)
                .circleCrop()
                .diskCacheStrategy(
                        getDiskCacheStrategy(context))
                .into(imageView);
    }

    public static void loadCircleImage(Context context, ImageView imageView, String primaryUrl, ImageType imageType, int defaultPlaceHolder) {
        loadCircleImage(context, primaryUrl, imageView, imageType, defaultPlaceHolder);
    }

    public static void loadBitmap2(final Context context, final String primaryUrl, final ImageCallback<Bitmap> imageCallback, final ImageType imageType) {
        loadBitmap2(context,primaryUrl,imageCallback,imageType,0);
    }

    /**
     * drawble serves as both placeholder and error image, so with null neither is shown; the image
     * ids and radius are passed only to RoundedCropTransformation.
     */
    public static void loadImageWithTransform(Context context, String primaryUrl, final ImageView imagePicture
            , ImageType imageType, Drawable drawble
            , int defaultImg, int errorImg
            , int roundRadio) {
        if (!canLoadInto(context, imagePicture)) {
            return;
        }
        String displayUrl = getDisplayUrl(primaryUrl, imageType);
        ImageRequestManager glideRequests = GlideRequests.with(context);
        glideRequests.load(displayUrl).placeholder(drawble).error(drawble)
                .transform(new RoundedCropTransformation(context, errorImg, roundRadio, defaultImg))
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(
                        getDiskCacheStrategy(context)).into(imagePicture);

    }
    /**
     * Requests a Bitmap and passes it to imageCallback without any transition. Only load started,
     * failure and resource ready are forwarded; imageCallback is used without a null check.
     */
    public static void loadBitmap2(final Context context, final String primaryUrl, final ImageCallback<Bitmap> imageCallback, final ImageType imageType, final int defaultImg) {
        if (!canLoadImage(context)) {
            return;
        }

        String displayUrl = getDisplayUrl(primaryUrl, imageType);

        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                imageCallback.onLoadFailed(errorDrawable);
            }
            @Override
            public void onResourceReady(Bitmap resource, Transition transition) {
                imageCallback.onResourceReady(resource);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // Calls the superclass handler first so SimpleTarget's own handling still runs
                // before the callback.
                super.onLoadStarted(placeholder);
                imageCallback.onLoadStarted(placeholder);
            }
        };
        ImageRequestBuilder glideRequests = GlideRequests.with(context)
                .asBitmapRequest()
                .load(displayUrl)
                .placeholder(defaultImg)
                .error(defaultImg)
                .diskCacheStrategy(
                        getDiskCacheStrategy(context));
        glideRequests.into(simpleTarget);

    }

    public static void loadBitmap(final Context context, final String primaryUrl, final ImageCallback imageCallback) {
        loadBitmap(context, primaryUrl, imageCallback, ImageType.ORIGINAL, 0);
    }

    public static void loadBitmap(final Context context, final String primaryUrl, final ImageCallback imageCallback, final ImageType imageType) {
        loadBitmap(context, primaryUrl, imageCallback, imageType, 0);
    }

    /**
     * Unlike loadBitmap2, this request is not switched to bitmap, so the callback receives
     * whatever resource loadString produces, typed as Object, and a cross-fade is applied.
     */
    public static void loadBitmap(final Context context, final String primaryUrl, final ImageCallback imageCallback, final ImageType imageType, final int defaultImg) {
        if (!canLoadImage(context)) {
            return;
        }

        String displayUrl = getDisplayUrl(primaryUrl, imageType);

        SimpleTarget simpleTarget = new SimpleTarget() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                imageCallback.onLoadFailed(errorDrawable);
            }
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                imageCallback.onResourceReady(resource);
            }
        };
        ImageRequestBuilder glideRequests = GlideRequests.with(context)
                .loadString(displayUrl)
                .placeholder(defaultImg)
                .error(defaultImg)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(
                        getDiskCacheStrategy(context));
        glideRequests.into(simpleTarget);

    }

    public static void loadImage(Context context, String primaryUrl, ImageView imageView, ImageType imageType, Transformation transformation) {
        loadImage(context, primaryUrl, imageView, imageType, 0, transformation);
    }

    /**
     * Glide applies the transformation to the loaded image only; the initResId placeholder and
     * error image are shown untransformed.
     */
    public static void loadImage(Context context, String primaryUrl, ImageView imageView, ImageType imageType, int initResId, Transformation transformation) {
        if (!canLoadInto(context, imageView)) {
            return;
        }
        String displayUrl = getDisplayUrl(primaryUrl, imageType);
        GlideRequests.with(context).loadString(displayUrl).transform(transformation).placeholder(initResId).error(initResId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(
                        getDiskCacheStrategy(context)).into(imageView);
    }

    /**
     * onSuccess receives Glide's own cached file, not the copy written to the download path.
     */
    public interface ImageDownloadCallback {
        void onSuccess(File bitmap);

        void onFailed();
    }

    /**
     * Runs only with both storage permissions granted; otherwise it shows a toast asking for them
     * and starts no request. Failure is reported only through onFailed, and the callback may be
     * null.
     */
    public static void downloadImage(Context context, String url, final String downLoadPath, final ImageDownloadCallback imageDownloadCallback) {
        if (!canLoadImage(context)) {
            return;
        }
        if (!hasStoragePermission(context)) {
            Toast.makeText(context, "请开启存储权限", Toast.LENGTH_LONG).show();
            return;
        }
        GlideRequests.with(context).asFile().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (imageDownloadCallback != null) {
                    imageDownloadCallback.onFailed();
                }
            }
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                //把文件从glide转到新的位置
                copyFile(resource.getAbsolutePath(), downLoadPath);
                if (imageDownloadCallback != null) {
                    imageDownloadCallback.onSuccess(resource);
                }
            }
        }).onStart();

    }

    /**
     * 复制单个文件
     * @param oldPath  String 原文件路径
     * @param newPath  String 复制后路径
     */
    public static void copyFile(String oldPath, String newPath) {
        // If oldPath does not exist, nothing is written and nothing is logged. An existing newPath
        // file is overwritten, with the data copied chunk by chunk until read returns -1.
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int byteread = 0;
                while ( (byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        }
        catch (Exception e) {
            Log.e("ImageManager", "copy file exception");
            e.printStackTrace();

        }

    }

    /**
     * Forces GIF decoding, so the URL is not rewritten and the disk strategy is computed per call.
     */
    public static void loadGif(Context context, String url ,ImageView target){
        if (!canLoadInto(context, target)) {
            return;
        }
        GlideRequests.with(context).asGif().load(url).diskCacheStrategy(getDiskCacheStrategy(context)).into(target);
    }

    /**
     * Returns null rather than an empty Observable when the guard fails, so callers must check the
     * result before subscribing. The Glide request starts only on subscription, and each
     * subscriber starts its own request. Success emits one fit-centered bitmap and then completes;
     * failure emits a plain Exception with no message.
     */
    public static Observable<Bitmap> loadBitmapObservable(final Context context, final String primaryUrl, final ImageType imageType){
        if (!canLoadImage(context)) {
            return null;
        }

        final String displayUrl = getDisplayUrl(primaryUrl, imageType);

        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                GlideRequests.with(context).asBitmap().load(displayUrl).fitCenter().diskCacheStrategy(
                        getDiskCacheStrategy(context)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        subscriber.onNext(resource);
                        subscriber.onCompleted();
                    }
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        subscriber.onError(new Exception());
                    }
                });


            }
        });

    }
}
