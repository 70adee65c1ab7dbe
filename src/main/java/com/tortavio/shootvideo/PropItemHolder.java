/*
 * Shows one prop effect row: its icon, selected state, a one-time red dot, and its download state.
 * All state queries go through an EffectManager that is obtained from ObjectProvider for the
 * hosting Activity under the key "prop_download". The holder keeps at most one progress listener.
 * The URL of the previous bind is stored in the progress view's tag. When the row is rebound to a
 * finished, idle or different download, the old listener is passed to saveEffect together with
 * that tagged URL.
 */
package com.tortavio.shootvideo;

import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.shootvideo.bean.EffectCache;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.prefs.PrefsManager;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.ktv.R;

import rx.functions.Func0;

public class PropItemHolder extends RecyclerView.ViewHolder {

    private ImageView mPropIcon;
    private View mRedDot;
    private ImageView mDownloadIcon;
    private DonutProgress mDownloadProgress;

    private EffectManager mDownloadFacade;
    /**
     * Non-null only while this row is following an in-progress download.
     */
    private EffectCache.EffectLoadCallback mDownloadListener;

    private PropItemHolder(View itemView) {
        super(itemView);
        mPropIcon = itemView.findViewById(R.id.effect_image);
        mRedDot = itemView.findViewById(R.id.red_dot);
        mDownloadIcon = itemView.findViewById(R.id.download_image);
        mDownloadProgress = itemView.findViewById(R.id.progress_bar);
        // The row's context is cast to Activity, so the list must be inflated from an Activity
        // context.
        mDownloadFacade = ObjectProvider.of((Activity) itemView.getContext()).getOrCreate("prop_download", new Func0<EffectManager>() {
            @Override
            public EffectManager call() {
                return new EffectManager();
            }
        });
    }

    public static PropItemHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.ktv_short_video_prop_recycle_item, parent, false);
        return new PropItemHolder(itemView);
    }

    public void onBindViewHolder(EffectAsset asset) {
        ImageManager.loadObject(mPropIcon.getContext(), asset.icon, mPropIcon);

        EffectAsset effectAsset = mDownloadFacade.getEffectAsset();
        // The row is selected when its asset equals the manager's current effect asset.
        boolean isSelected = ValidationUtils.isEqual(effectAsset, asset);
        itemView.setSelected(isSelected);

        String downloadUrl = asset.downloadUrl;
        boolean isDownloaded = mDownloadFacade.isDownloaded(downloadUrl);
        // The dot shows when the per-asset flag (default true) is set and isRemind is true. The
        // non-short-circuit & evaluates both sides. Once the asset is downloaded, the flag is
        // cleared permanently and the dot stays hidden.
        boolean show = PrefsManager.getPrefs("prop")
                .getBoolean("pref_prop_is_the_newest_" + asset.id, true) & asset.isRemind();
        if (show && isDownloaded) {
            PrefsManager.getPrefs("prop").putBoolean("pref_prop_is_the_newest_" + asset.id, false);
            show = false;
        }
        mRedDot.setVisibility(show ? View.VISIBLE : View.GONE);

        if (isDownloaded) {
            mDownloadIcon.setVisibility(View.GONE);
            mDownloadProgress.setVisibility(View.GONE);
            // The row has left the downloading state, so the listener is handed back under the URL
            // from the previous bind.
            if (mDownloadListener != null) {
                mDownloadFacade.saveEffect((String) mDownloadProgress.getTag(), mDownloadListener);
            }
            mDownloadListener = null;
        } else if (mDownloadFacade.isDownloading(downloadUrl)) {
            mDownloadIcon.setVisibility(View.VISIBLE);

            mDownloadProgress.setVisibility(View.VISIBLE);
            // Starts at 1 until the listener reports real progress.
            mDownloadProgress.setProgress(1);
            // The tag still holds the previous bind's URL, because it is updated only at the end
            // of this method.
            String cachedUrl = (String) mDownloadProgress.getTag();
            if (mDownloadListener == null) {
                mDownloadListener = new EffectCache.EffectLoadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        mDownloadProgress.setProgress(progress);
                    }

                    @Override
                    public void onError(int code) {
                        mDownloadProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        mDownloadIcon.setVisibility(View.GONE);
                        mDownloadProgress.setVisibility(View.GONE);
                    }
                };
                // The new listener is registered for this row's URL.
                mDownloadFacade.loadEffect(downloadUrl, mDownloadListener);
            } else if (mDownloadListener != null && !ValidationUtils.isEqual(downloadUrl, cachedUrl)) {
                mDownloadFacade.saveEffect(cachedUrl, mDownloadListener);
                mDownloadFacade.loadEffect(downloadUrl, mDownloadListener);
            }
        } else {
            mDownloadIcon.setVisibility(View.VISIBLE);
            mDownloadProgress.setVisibility(View.GONE);
            if (mDownloadListener != null) {
                mDownloadFacade.saveEffect((String) mDownloadProgress.getTag(), mDownloadListener);
            }
            mDownloadListener = null;
        }

        // Set last, so that the branches above can still read the previous URL.
        mDownloadProgress.setTag(downloadUrl);
    }



}
