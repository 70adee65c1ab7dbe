/*
 * Renders one effect cell: icon, selected state, a red reminder dot, and a download badge or
 * progress ring. Download state comes from one PropDownloadPresenter kept per activity under
 * "prop_download", the key the list fragment's click handler also uses, so a download started by a
 * tap shows on the next bind. Reminder state is a per-asset boolean in the "prop" preferences,
 * keyed by PREF_PROP_IS_THE_NEWEST plus the asset id. The progress ring's tag stores the URL the
 * holder's listener is attached to, and each bind writes it last so the next bind can detach from
 * the old URL.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.shortvideo.model.DonutProgress;
import com.obtara.module.play.mvp.shortvideo.prop.helper.PropDownloadPresenter;
import com.obtara.module.play.mvp.shortvideo.prop.helper.PropDownloader;

import rx.functions.Func0;
import com.obtara.common.sdk.prefs.PrefsHelper;

public class PropItemHolder extends RecyclerView.ViewHolder {

    private ImageView mPropIcon;
    private View mRedDot;
    private ImageView mDownloadIcon;
    private DonutProgress mDownloadProgress;
    /**
     * Listener registered with the download presenter for the URL held in the progress ring's tag;
     * null when this holder follows no download.
     */
    private PropDownloader.DownloadListener mDownloadListener;
    private PropDownloadPresenter mDownloadFacade;

    public static PropItemHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.short_video_prop_recycle_item, parent, false);
        return new PropItemHolder(view);
    }

    private PropItemHolder(View view) {
        super(view);
        mPropIcon = (ImageView) view.findViewById(R.id.effect_image);
        mRedDot = view.findViewById(R.id.red_dot);
        mDownloadIcon = (ImageView) view.findViewById(R.id.download_image);
        mDownloadProgress = (DonutProgress) view.findViewById(R.id.progress_bar);
        // Fetched from the activity's ObjectProvider under "prop_download", or created there by
        // the factory, so the list fragment reaches the same presenter; the cast requires the
        // view's context to be an Activity.
        mDownloadFacade = ObjectProvider.of((Activity) view.getContext()).getOrCreate("prop_download",
                new Func0<PropDownloadPresenter>() {
                    @Override
                    public PropDownloadPresenter call() {
                        return new PropDownloadPresenter();
                    }
                });
    }

    public void onBindViewHolder(final EffectAsset item) {
        ImageManager.loadObject(mPropIcon.getContext(), item.icon, mPropIcon);
        EffectAsset currentAsset = mDownloadFacade.getAsset();
        // A cell is selected when it equals the presenter's current asset, and EffectAsset
        // equality compares ids only.
        itemView.setSelected(ValidationUtils.isEqual(currentAsset, item));
        String url = item.downloadUrl;
        boolean isDownloaded = mDownloadFacade.isDownloaded(url);
        // A missing preference defaults to true, so an asset that has never been tapped or
        // downloaded counts as new.
        boolean isClicked = PrefsHelper.getNamed("prop").getBoolean(
                PropListFragment.PREF_PROP_IS_THE_NEWEST + item.id, true);

        // On two booleans, & gives the same result as &&; the dot needs both the server remind
        // flag and the unseen preference.
        boolean isShowRemind = item.isRemind() & isClicked;

        // Once the asset is downloaded, writing false clears the reminder for good, so the dot
        // does not come back on later binds.
        if (isShowRemind && isDownloaded) {
            PrefsHelper.getNamed("prop").putBoolean(PropListFragment.PREF_PROP_IS_THE_NEWEST + item.id, false);
            isShowRemind = false;
        }
        mRedDot.setVisibility(isShowRemind ? View.VISIBLE : View.GONE);

        if (isDownloaded) {//已经下载过
            mDownloadIcon.setVisibility(View.GONE);
            mDownloadProgress.setVisibility(View.GONE);
            // Detaches the listener from the URL it was registered for, read from the tag the
            // previous bind wrote, before dropping it.
            if (mDownloadListener != null) {
                mDownloadFacade.removeCallback((String) mDownloadProgress.getTag(), mDownloadListener);
            }
            mDownloadListener = null;
        } else if (mDownloadFacade.isDownloading(url)) {//正在下载
            mDownloadIcon.setVisibility(View.VISIBLE);
            mDownloadProgress.setVisibility(View.VISIBLE);
            // Resets the ring to 1 until the listener reports real progress.
            mDownloadProgress.setProgress(1);
            // The tag still holds the previous bind's URL, because it is only updated at the end
            // of this method.
            String tag = (String) mDownloadProgress.getTag();
            if (mDownloadListener == null) {//没有监听则启动新的下载
                // The listener writes into this holder's views: it hides the ring on error and
                // both badge and ring on completion.
                mDownloadListener = new PropDownloader.DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        mDownloadProgress.setProgress(progress);
                    }

                    @Override
                    public void onError(int error) {
                        mDownloadProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        mDownloadIcon.setVisibility(View.GONE);
                        mDownloadProgress.setVisibility(View.GONE);
                    }
                };
                mDownloadFacade.startDownload(url, mDownloadListener);
            } else if (mDownloadListener != null && !ValidationUtils.isEqual(url, tag)) {//属于下载列表中的另一条
                mDownloadFacade.removeCallback(tag, mDownloadListener);
                mDownloadFacade.startDownload(url, mDownloadListener);
            }
        } else {
            // Neither downloaded nor downloading: show only the download badge and detach any
            // listener left over from the previous item.
            mDownloadIcon.setVisibility(View.VISIBLE);
            mDownloadProgress.setVisibility(View.GONE);
            if (mDownloadListener != null) {
                mDownloadFacade.removeCallback((String) mDownloadProgress.getTag(), mDownloadListener);
            }
            mDownloadListener = null;
        }
        // Written last so the branches above can still read the previous URL; the next bind uses
        // it to find where the listener was attached.
        mDownloadProgress.setTag(url);
    }
}
