/*
 * Wraps Glide's RequestOptions so that each builder method it overrides returns
 * ImageRequestOptions instead of the base type, which lets callers chain settings without casting.
 * Every override except the deprecated transforms follows the same pattern. It packs its arguments
 * and their declared types into two arrays and asks PatchProxy for a replacement through the
 * shared static changeQuickRedirect. If the proxy reports isSupported, its result is returned.
 * Otherwise the Glide superclass records the setting, and all option state (locking, auto-clone,
 * transformations, placeholders and cache flags) lives there.
 */
package com.obtara.common.sdk.ImageManager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Because the class is final, instances are exactly this class. Glide's builders return either the
 * receiver or a clone of it, and a clone keeps the runtime class, so casting superclass results to
 * ImageRequestOptions holds.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Every instance shares this field, and each proxy call below passes it along with a number
     * unique to that method. Since it is static and public, whatever object is stored here affects
     * every instance at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Glide's apply copies onto these options only the fields that o has explicitly set, so
        // settings o never touched keep their current values here. The Object array and the Class
        // array must list the parameters in the same order.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 8802, new Class[]{BaseRequestOptions.class}, ImageRequestOptions.class);
        // A patched result must itself be an ImageRequestOptions, or this cast throws
        // ClassCastException; the same holds for each proxied method in the class.
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.apply(o);
    }

    @NonNull
    @Override
    public ImageRequestOptions autoClone() {
        // Glide's autoClone locks the options and makes later modifying calls work on a copy,
        // leaving this instance unchanged. It throws IllegalStateException if the options were
        // already locked without auto-clone.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8804, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.autoClone();
    }

    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        // Glide's clone returns an unlocked copy with auto-clone off and its own option and
        // transformation maps, so changes to the copy do not reach this object.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8777, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public ImageRequestOptions lock() {
        // Once locked, Glide throws IllegalStateException on any further modifying call unless
        // autoClone was used, so configure everything before locking.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8803, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.lock();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // Sets the format used when bitmaps are encoded, for example when writing transformed
        // results to the disk cache.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{format}, this, changeQuickRedirect, false, 8780, new Class[]{Bitmap.CompressFormat.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.encodeFormat(format);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // The int is autoboxed into the Object array, while Integer.TYPE in the Class array names
        // the primitive parameter the proxy must match. Quality is expected to lie between 0 and
        // 100.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{quality}, this, changeQuickRedirect, false, 8781, new Class[]{Integer.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions frame(@IntRange(from = 0) long value) {
        // Selects which frame of a video source is decoded, given as a position in microseconds.
        // The long is boxed, and Long.TYPE records the primitive signature.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 8782, new Class[]{Long.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.frame(value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions format(@NonNull DecodeFormat format) {
        // Chooses the preferred bitmap configuration for decoding, such as a config with alpha
        // versus a smaller one without.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{format}, this, changeQuickRedirect, false, 8783, new Class[]{DecodeFormat.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.format(format);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions disallowHardwareConfig() {
        // Keeps Glide from decoding into hardware bitmaps, which matters when pixels must be read
        // back or drawn on a software canvas.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8784, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        // The strategy decides how the source is scaled down toward the target size during
        // decoding, before any transformation runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{strategy}, this, changeQuickRedirect, false, 8785, new Class[]{DownsampleStrategy.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions timeout(@IntRange(from = 0) int value) {
        // A timeout in milliseconds, stored as an option that Glide's HTTP loading reads.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 8786, new Class[]{Integer.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.timeout(value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalCenterCrop() {
        // The optional variants apply only to resource types that have a matching transformation
        // and skip the rest. The plain forms mark the transformation as required, so loading an
        // unsupported type fails.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8787, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions centerCrop() {
        // Scales the image to fill the target and crops the overflow. Setting a transformation
        // replaces earlier ones rather than stacking them.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8788, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalFitCenter() {
        // Optional form of fitCenter: resource types the transformation cannot handle are left
        // unchanged instead of failing.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8789, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions fitCenter() {
        // Scales the image to fit entirely inside the target while keeping its aspect ratio,
        // upscaling when needed. For example, a 100x100 source in a 300x300 target becomes
        // 300x300.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8790, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalCenterInside() {
        // Optional form of centerInside, with the same skip-instead-of-fail rule as the other
        // optional variants.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8791, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions centerInside() {
        // Like fitCenter but never enlarges. The same 100x100 source in a 300x300 target stays
        // 100x100, while a 600x300 source shrinks to 300x150.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8792, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalCircleCrop() {
        // Optional form of circleCrop; types without a matching transformation are passed through
        // untouched.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8793, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions circleCrop() {
        // Center-crops the image to the target and then clips it to a circle, leaving the corners
        // transparent.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8794, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Registers one Bitmap transformation that Glide also applies to drawables backed by
        // bitmaps. It replaces any earlier transformation.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transformation}, this, changeQuickRedirect, false, 8795, new Class[]{Transformation.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.transform(transformation);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final ImageRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // The varargs array is wrapped as a single element, so the proxy receives the whole array
        // as one argument, matching Transformation[] in the Class array. Glide combines several
        // transformations and applies them in order. Exactly one behaves like the single form, and
        // an empty array changes nothing.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transformations}, this, changeQuickRedirect, false, 8796, new Class[]{Transformation[].class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.transform(transformations);
    }

    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // This method calls the superclass directly with no proxy step, so changeQuickRedirect
        // cannot replace it.
        return (ImageRequestOptions) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestOptions optionalTransform(@NonNull Class<Y> resourceClass,
                                                     @NonNull Transformation<Y> transformation) {
        // Registers an optional transformation for one resource class only. After erasure, the
        // generic parameters appear as plain Class and Transformation in the type array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceClass, transformation}, this, changeQuickRedirect, false, 8798, new Class[]{Class.class, Transformation.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestOptions transform(@NonNull Class<Y> resourceClass,
                                             @NonNull Transformation<Y> transformation) {
        // Same as the optional form above, except the transformation is marked as required, so a
        // load that produces no resource of that class fails.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceClass, transformation}, this, changeQuickRedirect, false, 8799, new Class[]{Class.class, Transformation.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.transform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Optional Bitmap transformation: it is applied where a bitmap-based resource is produced
        // and skipped for other types.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transformation}, this, changeQuickRedirect, false, 8797, new Class[]{Transformation.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.optionalTransform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions dontTransform() {
        // Clears every transformation set so far, including one added by an earlier centerCrop or
        // similar call.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8800, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions dontAnimate() {
        // Makes animated GIF sources load as a still image.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8801, new Class[0], ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    @Override
    public <T> ImageRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        // Stores a typed option, and setting the same Option again overwrites the previous value.
        // The value's type is listed as Object.class because T is erased.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{option, value}, this, changeQuickRedirect, false, 8778, new Class[]{Option.class, Object.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions decode(@NonNull Class<?> resourceClass) {
        // Sets the resource class that Glide decodes into.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceClass}, this, changeQuickRedirect, false, 8779, new Class[]{Class.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions signature(@NonNull Key signature) {
        // The signature becomes part of the cache key, so changing it makes Glide miss entries
        // cached for the same model under a previous signature.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signature}, this, changeQuickRedirect, false, 8776, new Class[]{Key.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.signature(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Glide rejects values outside 0 to 1 with IllegalArgumentException. For example, 0.5 with
        // a 400x300 target loads at 200x150.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sizeMultiplier}, this, changeQuickRedirect, false, 8760, new Class[]{Float.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions useAnimationPool(boolean useAnimationPool) {
        // boolean arguments are handed to the patch proxy boxed as bytes
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(useAnimationPool ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8762, new Class[]{Boolean.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        // Uses the same byte packing of the boolean as useAnimationPool, while Boolean.TYPE
        // records the declared parameter.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(useUnlimitedSourceGeneratorsPool ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8761, new Class[]{Boolean.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // With true, a load that misses both caches fails instead of fetching from the source.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(onlyRetrieveFromCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8763, new Class[]{Boolean.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // The strategy controls whether the original data, the transformed result, both or neither
        // are written to the disk cache.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{strategy}, this, changeQuickRedirect, false, 8764, new Class[]{DiskCacheStrategy.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions priority(@NonNull Priority priority) {
        // Priority orders this load relative to other pending loads; it does not cancel or block
        // any of them.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{priority}, this, changeQuickRedirect, false, 8765, new Class[]{Priority.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
        // Setting a drawable clears any placeholder resource id set earlier, and the id form
        // clears the drawable, so the last call wins. A null drawable leaves no placeholder.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 8766, new Class[]{Drawable.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        // Resource id form of placeholder; a later drawable call replaces it.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceId}, this, changeQuickRedirect, false, 8767, new Class[]{Integer.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions fallback(@Nullable Drawable drawable) {
        // The fallback is shown when the model is null. If none is set, Glide uses the error
        // drawable, and then the placeholder.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 8768, new Class[]{Drawable.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.fallback(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions fallback(@DrawableRes int resourceId) {
        // Resource id form of fallback, with the same last-call-wins rule as placeholder.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceId}, this, changeQuickRedirect, false, 8769, new Class[]{Integer.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.fallback(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions error(@Nullable Drawable drawable) {
        // Shown when a load fails. As with the placeholder, the drawable and the resource id forms
        // replace each other.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 8770, new Class[]{Drawable.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.error(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions error(@DrawableRes int resourceId) {
        // Resource id form of error; the id is resolved against the theme, if one is set.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceId}, this, changeQuickRedirect, false, 8771, new Class[]{Integer.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
        // The theme is used when Glide resolves drawable resource ids, such as those passed to
        // placeholder, error and fallback.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{theme}, this, changeQuickRedirect, false, 8772, new Class[]{Resources.Theme.class}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.theme(theme);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions skipMemoryCache(boolean skip) {
        // With true, the result is neither read from nor written to the memory cache; the disk
        // cache is still governed by diskCacheStrategy.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(skip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8773, new Class[]{Boolean.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.skipMemoryCache(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions override(int width, int height) {
        // Both ints are boxed into the array in parameter order. Width and height are in pixels,
        // and Target.SIZE_ORIGINAL keeps the source dimensions.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false, 8774, new Class[]{Integer.TYPE, Integer.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestOptions override(int size) {
        // Square form of the call above: override(200) requests the same 200x200 size as
        // override(200, 200).
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 8775, new Class[]{Integer.TYPE}, ImageRequestOptions.class);
        return proxy.isSupported ? (ImageRequestOptions) proxy.result : (ImageRequestOptions) super.override(size);
    }

}
