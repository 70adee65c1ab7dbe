/*
 * Shows an emoji by its index, using a local copy when there is one and a network load when there
 * is not. The URL and the local path both come from EmotionManager for the same index. showEmoji
 * puts an animated image into an ImageView, downloading it to the local path first when no usable
 * file exists. showEmojiInto builds a text span for a TextView from a cached PNG kept next to the
 * gif path. On a cache miss it loads a bitmap, shows it, and saves it as that PNG so the next call
 * can use the cache.
 */
package com.obtara.common.res.emoji.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.base.PermissionUtils;
import com.obtara.common.res.R;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.callback.ImageCallback;
import com.obtara.common.sdk.utils.CommonUtils;

import java.io.File;

public class EmojiDisplay {

    static {
        // Runs once, when the class is first loaded, so logging is on before either method runs.
        CommonUtils.setLogEnabled(true);
    }

    /**
     * 加载表情图片到ImageView,优先使用本地已缓存的文件
     */
    public static void showEmoji(final Context context, String index, final ImageView imageView, boolean isRecent) {
        final String url = EmotionManager.resolvePath(index);
        final String localPath = EmotionManager.resolveParentFile(index);
        // Without storage permission the local file is neither checked nor written, and the image
        // loads straight from the URL.
        if (!PermissionUtils.hasStoragePermissions(context)) {
            ImageManager.loadGif(context, url, imageView);
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        if (localPath != null) {
            File localFile = new File(localPath);
            // A zero-length file counts as missing, so an empty leftover file leads to a new
            // download instead of a blank image.
            if (localFile.exists() && localFile.length() > 0) {
                ImageManager.loadGif(context, localPath, imageView);
                imageView.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Downloads to localPath and then shows the image from the saved file. On failure nothing
        // happens, so the view keeps its current visibility and content.
        ImageManager.downloadImage(context, url, localPath, new ImageManager.ImageDownloadCallback() {
            @Override
            public void onSuccess(File file) {
                String localPath = file.getAbsolutePath();
                ImageManager.loadGif(context, localPath, imageView);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 将表情显示到TextView中,优先使用本地png缓存,否则下载后缓存为png
     */
    public static void showEmojiInto(final String index, final View view) {
        final String url = EmotionManager.resolvePath(index);
        final String localPath = EmotionManager.resolveParentFile(index);
        if (localPath != null) {
            // The PNG cache replaces ".gif" with ".png" in the local path, so "/x/e1.gif" is
            // cached as "/x/e1.png".
            File pngFile = new File(localPath.replace(".gif", ".png"));
            if (pngFile.exists() && pngFile.length() > 0) {
                byte[] result = CommonUtils.readFileBytes(pngFile);
                if (result != null) {
                    if (view instanceof TextView) {
                        int viewHeight = view.getHeight();
                        // A size stored under this tag overrides the measured height. The cast
                        // means the tag must hold an Integer.
                        Object tagSize = view.getTag(R.id.emotion_custom_size);
                        if (tagSize != null)//其他预定义大小
                            viewHeight = (int) tagSize;
                        ((TextView) view).setText(EmotionManager.createEmojiSpanFromBytes(url, result, viewHeight));
                    }
                    // Once the bytes are read the method stops here, whether or not the view is a
                    // TextView.
                    return;
                }
            }
        }
        final ImageCallback<BitmapDrawable> imageCallback = new ImageCallback<BitmapDrawable>() {
            @Override
            public void onLoaded(BitmapDrawable bitmapDrawable) {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                BitmapDrawable emojiIcon = new BitmapDrawable(bitmap);
                if (view instanceof TextView) {
                    // Existing text is kept, so a view that already got its content is not
                    // overwritten when this load finishes.
                    if (TextUtils.isEmpty(((TextView) view).getText())) {
                        ((TextView) view).setText(EmotionManager.createEmojiSpan(url, emojiIcon, view.getHeight()));
                    }
                }
                // Saves the PNG whatever kind of view this is, so later calls for the same index
                // take the cached branch above. When there is no local path, null is passed as the
                // target.
                BitmapUtils.saveBitmap(bitmap, localPath != null ? localPath.replace(".gif", ".png") : null, Bitmap.CompressFormat.PNG);
            }
        };
        ImageManager.loadBitmap(view.getContext(), url, imageCallback);
    }
}
