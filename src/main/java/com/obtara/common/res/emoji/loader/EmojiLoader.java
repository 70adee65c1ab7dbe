/*
 * Shows emoji images from a URL, either as an animated GIF in an ImageView or as a still PNG span
 * set as the text of a TextView. Both methods map the URL through EmotionManager to a full
 * download address and a local file path. They use the local file when it exists and is non-empty,
 * and otherwise fetch from the network through ImageManager. The GIF path writes its download to
 * disk only when storage permission is granted, while the PNG path saves each fetched bitmap so
 * later calls can read the bytes directly.
 */
package com.obtara.common.res.emoji.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.base.PermissionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.R;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.callback.BitmapLoadCallback;
import com.obtara.common.sdk.utils.ThreadUtils;

import java.io.File;

/**
 * <p>表情缓存加载</p>
 */
public class EmojiLoader {
    /**
     * Holder read by every PatchProxy.proxy guard; when a guard reports the call as supported, the
     * method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is loaded, before either loader method executes.
        ThreadUtils.setEnabled(true);
    }

    /**
     * The locked flag is passed only to the guard and does not change how the emoji loads.
     */
    public static void loadEmoji(final Context context, final String url, final ImageView imageView, boolean locked) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, new Byte(locked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7465, new Class[]{Context.class, String.class, ImageView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String downloadUrl = EmotionManager.getFullPath(url);
        final String filePath = EmotionManager.resolveFilePath(url);
        // When PermissionUtils.hasStoragePermissions(context) holds, a local copy is preferred; otherwise the GIF loads straight
        // from downloadUrl and no file is written.
        if (PermissionUtils.hasStoragePermissions(context)) {
            if (filePath != null) {
                File downloadFile = new File(filePath);
                // A zero-length file counts as missing, so a partly written download is fetched
                // again rather than shown.
                if (downloadFile.exists() && downloadFile.length() > 0) {
                    ImageManager.loadGif(context, filePath, imageView);
                    imageView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            ImageManager.downloadFile(context, downloadUrl, filePath, new ImageManager.FileLoadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFileReady(File file) {
                    if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 7472, new Class[]{File.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    String filePath = file.getAbsolutePath();
                    ImageManager.loadGif(context, filePath, imageView);
                    imageView.setVisibility(View.VISIBLE);
                }

                // Failure is silent: the view keeps its previous image and visibility.
                @Override
                public void onFailed() {

                }
            });
        } else {
            ImageManager.loadGif(context, downloadUrl, imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public static void loadEmojiToView(String url, final View v) {
        if (PatchProxy.proxy(new Object[]{url, v}, null, changeQuickRedirect, true, 7471, new Class[]{String.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        final String downloadUrl = EmotionManager.getFullPath(url);
        String fileFullPath = EmotionManager.resolveFilePath(url);
        if (fileFullPath != null) {
            // The still image lives beside the GIF with its extension swapped, e.g.
            // emoji/smile.gif becomes emoji/smile.png; every ".gif" in the path is replaced, not
            // just the suffix.
            File downloadFile = new File(fileFullPath.replace(".gif", ".png"));
            if (downloadFile.exists() && downloadFile.length() > 0) {
                byte[] thumbBytes = ThreadUtils.readBytes(downloadFile);
                if (thumbBytes != null) {
                    if (v instanceof TextView) {
                        // Span size defaults to the view's current height, which is 0 before
                        // layout; a value under the emotion_custom_size tag overrides it and must
                        // be an Integer for the cast to succeed.
                        Integer size = v.getHeight();
                        Object customSize = v.getTag(R.id.emotion_custom_size);
                        if (customSize != null) {
                            size = (Integer) customSize;
                        }
                        TextView placeHolderView = (TextView) v;
                        placeHolderView.setText(EmotionManager.createByteSpan(downloadUrl, thumbBytes, size));
                    }
                    // Returns once the cached bytes are read, even when v is not a TextView, so
                    // such a view gets neither a span nor a network load.
                    return;
                }
            }
        }
        final String filePath = fileFullPath == null ? null : fileFullPath.replace(".gif", ".png");
        BitmapLoadCallback callBack = new BitmapLoadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 7474, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onBitmapLoaded((BitmapDrawable) obj);
            }

            public void onBitmapLoaded(BitmapDrawable o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 7473, new Class[]{BitmapDrawable.class}, Void.TYPE).isSupported) {
                    return;
                }
                Bitmap loadedBitmap = o.getBitmap();
                BitmapDrawable emotionDrawable = new BitmapDrawable(loadedBitmap);
                // Text is set only if empty, so a span already on the view is not replaced; this
                // branch always sizes by view height and ignores the custom size tag.
                if (v instanceof TextView && TextUtils.isEmpty(((TextView) v).getText())) {
                    ((TextView) v).setText(EmotionManager.createDrawableSpan(downloadUrl, emotionDrawable, v.getHeight()));
                }
                // Saving the PNG lets the next call for the same URL take the cached branch above
                // instead of loading again.
                BitmapUtils.saveBitmap(loadedBitmap, filePath, Bitmap.CompressFormat.PNG);
            }

        };
        Context context = v.getContext();
        ImageManager.loadBitmap(context, downloadUrl, callBack);
    }

}
