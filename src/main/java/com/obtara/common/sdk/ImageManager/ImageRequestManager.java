/*
 * Extends Glide's RequestManager so that request builders and the manager returned from Glide's
 * fluent calls are the ImageRequestBuilder and ImageRequestManager subclasses. Each Glide override
 * first asks the hot-patch hook whether a patch replaces it. If not, it forwards to a typed helper
 * (asBitmapRequest, loadString, setDefaultOptions and so on), which runs its own patch check and
 * then calls the superclass method. The helpers cast what the superclass returns. Those casts rely
 * on Glide creating every builder through as(), which lands in asClass, and on Glide's option
 * methods returning the manager itself. Options stored on the manager are converted to
 * ImageRequestOptions in setRequestOptions before Glide keeps them.
 */
package com.obtara.common.sdk.ImageManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.net.URL;

public class ImageRequestManager extends RequestManager {
    // Hot-patch hook; every method first asks it whether a patch replaces its body.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adds no state of its own. All arguments go unchanged to Glide's RequestManager, which owns
     * the lifecycle wiring and the inherited glide and context fields that asClass reads later.
     */
    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    public RequestManager addDefaultRequestListener(RequestListener<Object> listener) {
        // Passes the arguments, their declared classes and the method's return type to the patch
        // hook. When isSupported comes back true, the patched result is returned as is and nothing
        // below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 9019,
                new Class[]{RequestListener.class}, RequestManager.class);
        if (result.isSupported) {
            return (RequestManager) result.result;
        }
        // The outer method keeps Glide's RequestManager return type for callers of the base API.
        // Forwarding to the helper means a patch on either layer takes effect.
        return addDefaultListener(listener);
    }

    @NonNull
    public ImageRequestManager addDefaultListener(RequestListener<Object> listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 8987,
                new Class[]{RequestListener.class}, ImageRequestManager.class);
        if (result.isSupported) {
            return (ImageRequestManager) result.result;
        }
        // Glide's addDefaultRequestListener adds the listener and returns the manager itself, so
        // the cast yields this same instance.
        return (ImageRequestManager) super.addDefaultRequestListener(listener);
    }

    @Override
    @NonNull
    public RequestManager applyDefaultRequestOptions(@NonNull RequestOptions options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 9021,
                new Class[]{RequestOptions.class}, RequestManager.class);
        if (result.isSupported) {
            return (RequestManager) result.result;
        }
        // Same two-layer pattern as above: a patch on this override wins, otherwise the typed
        // helper decides.
        return applyDefaultOptions(options);
    }

    @NonNull
    public synchronized ImageRequestManager applyDefaultOptions(@NonNull RequestOptions options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 8985,
                new Class[]{RequestOptions.class}, ImageRequestManager.class);
        if (result.isSupported) {
            return (ImageRequestManager) result.result;
        }
        // Glide merges these options into the current defaults instead of replacing them, unlike
        // setDefaultOptions below. The return value is the manager itself, so the cast holds.
        return (ImageRequestManager) super.applyDefaultRequestOptions(options);
    }

    // Every builder Glide creates through this manager is an ImageRequestBuilder.
    @Override
    @CheckResult
    @NonNull
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resourceClass}, this, changeQuickRedirect, false, 9003,
                new Class[]{Class.class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<ResourceType>) result.result;
        }
        // Routing through asClass means a patch on the helper also changes what every as() call
        // returns.
        return asClass(resourceClass);
    }

    @CheckResult
    @NonNull
    public <ResourceType> ImageRequestBuilder<ResourceType> asClass(@NonNull Class<ResourceType> resourceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resourceClass}, this, changeQuickRedirect, false, 8984,
                new Class[]{Class.class}, ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<ResourceType>) result.result;
        }
        // The only place in the class that constructs a builder. It uses the inherited glide and
        // context fields and this manager. Every cast to ImageRequestBuilder in the helpers below
        // depends on Glide reaching this line when it makes a builder.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Bitmap> asBitmap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9018, new Class[0],
                RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<Bitmap>) result.result;
        }
        // Forwards to the helper, so a caller holding a plain RequestManager still receives the
        // subclass builder.
        return asBitmapRequest();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Bitmap> asBitmapRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8988, new Class[0],
                ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<Bitmap>) result.result;
        }
        // Glide's asBitmap builds through as(Bitmap.class), which is overridden above and ends in
        // asClass. Applying the bitmap decode option keeps the builder's class, so the cast holds
        // on the unpatched path.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> asDrawable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9016, new Class[0],
                RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<Drawable>) result.result;
        }
        // Glide's own load methods call asDrawable. Any patch installed here therefore also
        // reaches every load overload that goes through the superclass.
        return asDrawableRequest();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> asDrawableRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8990, new Class[0],
                ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<Drawable>) result.result;
        }
        // super.asDrawable calls as(Drawable.class) and so passes through the as() and asClass
        // patch checks before the builder comes back.
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<File> asFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9004, new Class[0],
                RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<File>) result.result;
        }
        // Same pattern as asBitmap. File builders skip the memory cache in Glide, but they are
        // still created through as().
        return asFileRequest();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<File> asFileRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9001, new Class[0],
                ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<File>) result.result;
        }
        // The builder comes from as(File.class), which is overridden above, so the cast holds.
        return (ImageRequestBuilder<File>) super.asFile();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<GifDrawable> asGif() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9017, new Class[0],
                RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<GifDrawable>) result.result;
        }
        // Forwards to the typed helper so both layers stay patchable.
        return asGifRequest();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<GifDrawable> asGifRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8989, new Class[0],
                ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<GifDrawable>) result.result;
        }
        // Glide's asGif also starts from as(), here with GifDrawable.class, before applying the
        // GIF decode option.
        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<File> download(@Nullable Object model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 9005,
                new Class[]{Object.class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<File>) result.result;
        }
        // Nothing is loaded yet. This only forwards to the typed helper, which builds the request.
        return downloadRequest(model);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<File> downloadRequest(@Nullable Object model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 9000,
                new Class[]{Object.class}, ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<File>) result.result;
        }
        // Worked trace of the unpatched path: download → downloadRequest → super.download →
        // this.downloadOnly → downloadOnlyRequest → super.downloadOnly → as(File.class) → asClass.
        // Glide then calls load(model) on that builder, so the result is an ImageRequestBuilder
        // passed through five patch checks.
        return (ImageRequestBuilder<File>) super.download(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<File> downloadOnly() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9006, new Class[0],
                RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<File>) result.result;
        }
        // Reached directly by callers, and also from Glide's download(model) via the overridden
        // dispatch.
        return downloadOnlyRequest();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<File> downloadOnlyRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8999, new Class[0],
                ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<File>) result.result;
        }
        // Glide applies its download-only options to a builder from as(File.class). The class
        // survives even if Glide clones the builder, so the cast holds.
        return (ImageRequestBuilder<File>) super.downloadOnly();
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // For a void method only isSupported matters. A supporting patch has already done the
        // work, so the method simply returns.
        if (PatchProxy.proxy(new Object[]{requestOptions}, this, changeQuickRedirect, false, 9002,
                new Class[]{RequestOptions.class}, void.class).isSupported) {
            return;
        }
        // Options that are already ImageRequestOptions pass through unchanged, which avoids
        // wrapping them a second time.
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Merges the given settings into a fresh ImageRequestOptions, so the superclass always
            // receives that subclass carrying the same values.
            super.setRequestOptions(new ImageRequestOptions().apply(requestOptions));
        }
    }

    @Override
    @NonNull
    public RequestManager setDefaultRequestOptions(@NonNull RequestOptions options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 9020,
                new Class[]{RequestOptions.class}, RequestManager.class);
        if (result.isSupported) {
            return (RequestManager) result.result;
        }
        // Unlike applyDefaultRequestOptions, this replaces the defaults outright rather than
        // merging.
        return setDefaultOptions(options);
    }

    @NonNull
    public synchronized ImageRequestManager setDefaultOptions(@NonNull RequestOptions options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 8986,
                new Class[]{RequestOptions.class}, ImageRequestManager.class);
        if (result.isSupported) {
            return (ImageRequestManager) result.result;
        }
        // Glide's setDefaultRequestOptions stores the options by calling setRequestOptions, which
        // is overridden above. The new defaults are therefore converted to ImageRequestOptions on
        // the way in. It returns the manager itself, so the cast holds.
        return (ImageRequestManager) super.setDefaultRequestOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 9015,
                new Class[]{Bitmap.class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<Drawable>) result.result;
        }
        // Every load overload follows this shape: patch check, then the typed helper named after
        // the model type.
        return loadBitmap(bitmap);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 8991,
                new Class[]{Bitmap.class}, ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<Drawable>) result.result;
        }
        // Glide builds this as asDrawable().load(bitmap), so the dispatch passes through
        // asDrawable, asDrawableRequest, as and asClass before the model is set.
        return (ImageRequestBuilder<Drawable>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 9014,
                new Class[]{Drawable.class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<Drawable>) result.result;
        }
        // Forwards to the typed helper so both layers stay patchable.
        return loadDrawable(drawable);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 8992,
                new Class[]{Drawable.class}, ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<Drawable>) result.result;
        }
        // The Drawable model is handed to a builder obtained through the overridden asDrawable, so
        // the cast holds.
        return (ImageRequestBuilder<Drawable>) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect, false, 9013,
                new Class[]{String.class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<Drawable>) result.result;
        }
        // Overload resolution picks this method for String arguments even though load(Object)
        // would also accept them.
        return loadString(string);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadString(@Nullable String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect, false, 8993,
                new Class[]{String.class}, ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<Drawable>) result.result;
        }
        // Worked trace for load("x") with no patches: load(String) → loadString → super.load →
        // this.asDrawable → asDrawableRequest → super.asDrawable → as(Drawable.class) → asClass,
        // then load("x") on the new builder. That is six patch checks in all.
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 9012,
                new Class[]{Uri.class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<Drawable>) result.result;
        }
        // Forwards to the typed helper, as the other load overloads do.
        return loadUri(uri);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 8994,
                new Class[]{Uri.class}, ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<Drawable>) result.result;
        }
        // Same route through asDrawable as the other load helpers. The builder only records the
        // Uri here; nothing is fetched yet.
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 9011,
                new Class[]{File.class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<Drawable>) result.result;
        }
        // Forwards to the typed helper.
        return loadFile(file);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadFile(@Nullable File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 8995,
                new Class[]{File.class}, ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<Drawable>) result.result;
        }
        // The File becomes the model of a drawable builder created through as(), so the cast
        // holds.
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resourceId}, this, changeQuickRedirect, false, 9010,
                new Class[]{Integer.class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<Drawable>) result.result;
        }
        // The boxed, nullable Integer is annotated as either a raw or a drawable resource id.
        return loadResourceId(resourceId);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadResourceId(@RawRes @DrawableRes @Nullable Integer resourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resourceId}, this, changeQuickRedirect, false, 8996,
                new Class[]{Integer.class}, ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<Drawable>) result.result;
        }
        // Still routed through the overridden asDrawable, so the returned builder is the subclass.
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    @Deprecated
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable URL url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 9009,
                new Class[]{URL.class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<Drawable>) result.result;
        }
        // Deprecated in Glide; kept so the overload still returns the subclass builder.
        return loadUrl(url);
    }

    @Deprecated
    @CheckResult
    public ImageRequestBuilder<Drawable> loadUrl(@Nullable URL url) {
        // Unlike the other typed helpers, this one has no patch check of its own. A patch can
        // replace load(URL) above but not this method. The cast still holds because the builder
        // comes from asDrawable.
        return (ImageRequestBuilder<Drawable>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, this, changeQuickRedirect, false, 9008,
                new Class[]{byte[].class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<Drawable>) result.result;
        }
        // Forwards to the typed helper.
        return loadBytes(bytes);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadBytes(@Nullable byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, this, changeQuickRedirect, false, 8997,
                new Class[]{byte[].class}, ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<Drawable>) result.result;
        }
        // The byte array becomes the model of a builder obtained through the overridden
        // asDrawable.
        return (ImageRequestBuilder<Drawable>) super.load(bytes);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 9007,
                new Class[]{Object.class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder<Drawable>) result.result;
        }
        // Catch-all for models with no dedicated overload. Which loader handles them is decided by
        // Glide's registry when the request runs, not here.
        return loadObject(model);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadObject(@Nullable Object model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 8998,
                new Class[]{Object.class}, ImageRequestBuilder.class);
        if (result.isSupported) {
            return (ImageRequestBuilder<Drawable>) result.result;
        }
        // Like the other load helpers, this reaches asClass through asDrawable and as, so the cast
        // to the subclass builder holds.
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }
}
