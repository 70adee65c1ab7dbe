/*
 * Handles the result of loading a ranked song. It opens the recording screen for that song only
 * when a user is logged in, and shows a snackbar message if the load fails.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.view.View;

import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.util.PlaySingUtil;

class PlaySingRankSongSubscriber extends ErrorToastSubscriber<PlaySingSongInfo> {
    final PlaySingRankViewHolder.RankAdapter.RankItemViewHolder rankHolder;
    final View rootView;

    PlaySingRankSongSubscriber(PlaySingRankViewHolder.RankAdapter.RankItemViewHolder rankHolder, View view) {
        this.rankHolder = rankHolder;
        rootView = view;
    }

    @Override
    public void onNext(PlaySingSongInfo playSingSongInfo) {
        super.onNext(playSingSongInfo);

        // Without a logged-in user the emitted song is ignored. Otherwise the numeric song id is
        // passed as a string, along with the rank adapter's source type.
        if (PlaySingUtil.getLoginUser(rootView.getContext()) != null) {
            PlaySingRecordActivity.showActivity(String.valueOf(playSingSongInfo.getSongid()), false, rankHolder.rankAdapter.sourceType);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // This runs after the parent's error handling, so both may report the failure.
        SnackbarUtils.showMessage("该作品已下线");
    }

}
