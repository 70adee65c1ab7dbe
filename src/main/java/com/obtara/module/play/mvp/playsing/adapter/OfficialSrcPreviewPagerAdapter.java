/*
 * Pages through official source items in a ViewPager, showing each item's cover and downloading
 * its video to a local path when that file does not exist yet. A page whose download finishes
 * while it is still the current page starts playing on its surface view. Holders are kept by
 * position for outside access and are dropped, with their downloads cancelled, when pages are
 * destroyed. checkDownloadSuccess separately tracks one URL under a shared tag and reports success
 * or failure once to a single listener.
 */
package com.obtara.module.play.mvp.playsing.adapter;

import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.playsing.controller.WorkGifPlayer;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class OfficialSrcPreviewPagerAdapter extends PagerAdapter {
    /**
     * Page downloads are tagged with this prefix plus the page position; the bare prefix is the
     * tag used by checkDownloadSuccess.
     */
    private static final String TAG_DOWNLOAD_PREFIX = "gif_download_tag_";
    /**
     * Keyed by page position; only pages that are currently instantiated are present.
     */
    private SparseArray<ItemViewHolder> itemViewHolders = new SparseArray<>();
    private List<OfficialSrcModel> photos;
    private ViewPager viewPager;

    public OfficialSrcPreviewPagerAdapter(ViewPager viewPager, List<OfficialSrcModel> photos) {
        this.viewPager = viewPager;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        OfficialSrcModel model = photos.get(position);
        final ItemViewHolder holder = ItemViewHolder.create(container);
        itemViewHolders.put(position, holder);
        String coverPath = model.getCoverPath();
        ImageManager.loadImage(container.getContext(), coverPath, holder.imageView, ImageManager.ImageType.ORIGINAL);

        final String url = model.getPath();
        // The local path is derived from the URL. When that file already exists, no download
        // starts and nothing is played from here.
        final String path = WorkGifPlayer.getInstance().buildVideoPath(url);
        File gifFile = new File(path);
        if (!gifFile.exists()) {
            WorkGifPlayer.getInstance().downloadVideo(TAG_DOWNLOAD_PREFIX + position, url)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            // The user may have swiped away by the time the download completes;
                            // only the page still shown starts playback, and other pages just keep
                            // the file.
                            if (position == viewPager.getCurrentItem()) {
                                Log.d("-----", "-----download: 下载完成，播放当前页");
                                //当前页面上播放视频
                                WorkGifPlayer.getInstance().startPlay(holder.surfaceView, path);
                            }
                        }
                    });
        }

        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cancel uses the same position-based tag that instantiateItem started the download
        // with.
        container.removeView((View) object);
        itemViewHolders.remove(position);
        //取消视频下载
        WorkGifPlayer.getInstance().cancelDownload(TAG_DOWNLOAD_PREFIX + position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public SparseArray<ItemViewHolder> getItemViewHolders() {
        return itemViewHolders;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public VideoTextureView surfaceView;
        public ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.gif_image);
            surfaceView = (VideoTextureView) itemView.findViewById(R.id.gif_surface_view);
            // Fixed 800:600 ratio, about 1.333, for the video surface.
            surfaceView.setVideoAspectRatio(800f/600);
        }

        public static ItemViewHolder create(ViewGroup container) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.play_official_src_preview_pager_adapter, container, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * The URL the current listener waits for; results for any other URL are ignored.
     */
    private String observeUrl;
    private DownloadListener iDownloadListener;

    /**
     * 检查下载情况，并为外部提供监听
     */
    public void checkDownloadSuccess(final String url, DownloadListener iDownloadListener) {
        // A second call replaces both the URL and the listener, so an earlier caller is no longer
        // notified.
        this.observeUrl = url;
        this.iDownloadListener = iDownloadListener;
        String path = WorkGifPlayer.getInstance().buildVideoPath(url);
        File gifFile = new File(path);
        // A non-empty file counts as downloaded and success is reported at once; a missing file
        // has length 0 and goes to the download branch.
        if (gifFile.length() > 0) {
            notifyDownloadSuccess(url);
        } else {
            // Any earlier download under the shared tag is cancelled first, so only one checked
            // download runs at a time; page downloads use other tags.
            WorkGifPlayer.getInstance().cancelDownload(TAG_DOWNLOAD_PREFIX);
            WorkGifPlayer.getInstance().downloadVideo(TAG_DOWNLOAD_PREFIX, url)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            notifyDownloadSuccess(url);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base error handling runs before the listener is told.
                            super.onError(e);
                            notifyDownloadError(url);
                        }
                    });
        }
    }

    private void notifyDownloadSuccess(String url) {
        // The listener is cleared after one call, so each check reports at most once.
        if (iDownloadListener!=null && ValidationUtils.isEqual(observeUrl, url)) {
            iDownloadListener.onSuccess(observeUrl);
            iDownloadListener = null;
        }
    }

    private void notifyDownloadError(String url) {
        if (iDownloadListener!=null && ValidationUtils.isEqual(observeUrl, url)) {
            iDownloadListener.onError(observeUrl);
            iDownloadListener = null;
        }
    }

    public interface DownloadListener {
        void onSuccess(String url);
        void onError(String url);
    }

    /**
     * Cancels through cancelAllDownloads rather than by tag, so it covers page downloads and the
     * checked URL alike.
     */
    public void cancel(){
        WorkGifPlayer.getInstance().cancelAllDownloads();
    }
}
