/*
 * Pages through official sources in a ViewPager, where each page shows a cover image over a video
 * surface. instantiateItem registers the page's holder by position and, when the local file for
 * the source's path does not exist, downloads it under a tag built from the position; the video
 * plays when the download completes, but only if that page is still the current one. destroyItem
 * undoes each of those steps for the position. Separately, checkDownloadSuccess watches one URL
 * for one listener and reports success or error at most once, and only for the URL being watched.
 */
package com.tortavio.adapter;

import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.models.OfficialSrcModel;
import com.tortavio.utils.GifVideoPlayer;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.ktv.R;

import java.io.File;
import java.util.List;

import rx.l.b.a;

/**
 * 动态图片预览
 *
 */

public class OfficialSrcPreviewPagerAdapter extends PagerAdapter {
    /**
     * Page downloads use this prefix plus the position, for example "gif_download_tag_3", while
     * checkDownloadSuccess uses the bare prefix, so the two kinds of download keep separate tags.
     */
    private static final String TAG_DOWNLOAD_PREFIX = "gif_download_tag_";
    private List<OfficialSrcModel> photos;
    /**
     * This field and iDownloadListener together form the single pending watch; each call to
     * checkDownloadSuccess replaces both.
     */
    private String observeUrl;
    private DownloadListener iDownloadListener;
    /**
     * Holds only the pages that are currently instantiated: instantiateItem adds an entry and
     * destroyItem removes it.
     */
    private SparseArray<ItemViewHolder> itemViewHolders = new SparseArray<>();
    /**
     * When a download completes, the pager's current item is checked to decide whether to start
     * playback.
     */
    private ViewPager viewPager;

    public OfficialSrcPreviewPagerAdapter(ViewPager pager, List<OfficialSrcModel> photos) {
        this.viewPager = pager;
        this.photos = photos;
    }

    /**
     * The URL match drops results from a download for a URL that is no longer watched; clearing
     * the listener makes sure it fires at most once.
     */
    private void notifyDownloadError(String url) {
        if (iDownloadListener != null && ValidationUtils.isEqual(observeUrl, url)) {
            iDownloadListener.onError(observeUrl);
            iDownloadListener = null;
        }
    }

    /**
     * Follows the same matching and one-shot rule as notifyDownloadError, but reports success.
     */
    private void notifyDownloadSuccess(String url) {
        if (iDownloadListener != null && ValidationUtils.isEqual(observeUrl, url)) {
            iDownloadListener.onDownloadSuccess(observeUrl);
            iDownloadListener = null;
        }
    }

    public void cancel() {
        GifVideoPlayer.getInstance().cancelAllDownloads();
    }


    /**
     * The watch is stored before anything else, because the immediate success path calls
     * notifyDownloadSuccess, which checks observeUrl and the listener.
     */
    public void checkDownloadSuccess(final String url, DownloadListener downloadListener) {
        observeUrl = url;
        iDownloadListener = downloadListener;
        final String localPath = GifVideoPlayer.getInstance().getLocalVideoPath(url);
        File file = new File(localPath);
        // File.length returns 0 for a missing file, so only a non-empty local copy counts as
        // already downloaded.
        if (file.length() > 0) {
            notifyDownloadSuccess(url);
        } else {
            // Any earlier download under the bare prefix is cancelled before a new one starts
            // under the same tag.
            GifVideoPlayer.getInstance().cancelDownload(TAG_DOWNLOAD_PREFIX);
            GifVideoPlayer.getInstance().downloadVideo(TAG_DOWNLOAD_PREFIX, url)
                    .a(a.b())
                    .a(new ErrorToastSubscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            notifyDownloadSuccess(url);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base subscriber's error handling runs first, and only then is
                            // the listener told about the error.
                            super.onError(e);
                            notifyDownloadError(url);
                        }
                    });
        }
    }


    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        container.removeView((View) object);
        // Removes the holder registered for this position in instantiateItem, so
        // getItemViewHolders no longer returns it.
        itemViewHolders.remove(position);
        // Cancels this page's download using the same tag that instantiateItem built, so a page
        // that was destroyed cannot start playback later.
        GifVideoPlayer.getInstance().cancelDownload(TAG_DOWNLOAD_PREFIX + position);
    }

    @Override
    public int getCount() {
        // The list reference from the constructor is kept without a copy, so the count follows any
        // changes the caller makes to that list.
        return photos.size();
    }

    /**
     * Returns the live map, not a snapshot, so its entries change as pages are created and
     * destroyed.
     */
    public SparseArray<ItemViewHolder> getItemViewHolders() {
        return itemViewHolders;
    }

    public interface DownloadListener {
        void onDownloadSuccess(String url);

        /**
         * notifyDownloadError passes the watched URL here, not an error message.
         */
        void onError(String error);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final OfficialSrcModel src = photos.get(position);

        final ItemViewHolder holder = ItemViewHolder.create(container);
        // The holder is registered before the download starts, so callers can find it while the
        // download is still running.
        itemViewHolders.put(position, holder);

        ImageManager.loadImage(container.getContext(), src.getCoverPath(), holder.imageView, ImageManager.ImageType.ORIGINAL);

        String orignalUrl = src.getPath();
        final String localPath = GifVideoPlayer.getInstance().getLocalVideoPath(orignalUrl);

        File file = new File(localPath);
        // Only existence is checked here, whereas checkDownloadSuccess requires a non-empty file;
        // when the file already exists, nothing in this method starts playback.
        if (!file.exists()) {
            GifVideoPlayer.getInstance().downloadVideo(TAG_DOWNLOAD_PREFIX + position, orignalUrl)
                    .a(a.b())
                    .a(new ErrorToastSubscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            // The position is compared with the current item when the download
                            // finishes, not when it starts; for example, if page 2 finishes while
                            // page 3 is shown, page 2 does not play.
                            if (position == viewPager.getCurrentItem()) {
                                Log.d("-----", "-----download: 下载完成，播放当前页");
                                GifVideoPlayer.getInstance().play(holder.surfaceView, localPath);
                            }
                        }
                    });
        }

        container.addView(holder.itemView);
        // The view is returned as the page key, and isViewFromObject matches it by reference.
        return holder.itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public VideoTextureView surfaceView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.gif_image);
            surfaceView = (VideoTextureView) itemView.findViewById(R.id.gif_surface_view);
            // 1.3333334f is 4/3 written as a float.
            surfaceView.setVideoAspectRatio(1.3333334f);
        }

        public static ItemViewHolder create(ViewGroup parent) {
            // The parent is passed only so its layout params apply; attachToRoot is false because
            // instantiateItem adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_official_src_preview_pager_adapter, parent, false);
            return new ItemViewHolder(view);
        }
    }

}
