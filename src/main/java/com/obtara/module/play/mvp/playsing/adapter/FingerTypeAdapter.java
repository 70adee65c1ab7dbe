/*
 * Lists the rhythm variants of an instrument and lets the user download each one, audition it with
 * a shared MediaPlayer, and choose it as the instrument's current rhythm in the presenter's
 * setting. setDetails builds a Song list that runs parallel to the configs and holds the local mp3
 * path for files already on disk. Each row's state is stored as its content description (download,
 * downloading, pause, play); the click handler branches on that text, and updatePlayButton
 * recomputes it on every bind. One download at a time is tracked through mCurrentDownloadFinger
 * and mCurDownloadHolder. A successful download simulates a click, so the new file is selected and
 * played.
 */
package com.obtara.module.play.mvp.playsing.adapter;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.Song;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.fragment.MusicToolsSettingDialogFragment;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2.RhythmConfig;
import com.obtara.module.play.mvp.playsing.presenter.PlaySingRecordActivityPresenter;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.widget.DownloadProgressDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FingerTypeAdapter extends RecyclerView.Adapter<FingerTypeAdapter.ItemViewHolder> {
    private PlaySingRecordActivityPresenter mPlaySingRecordActvityPresenter;
    private InstrumentConfig2 mInstrumentConfig;
    /**
     * Parallel to mDetails by index: entry i is the audition source for details.get(i).
     */
    private List<Song> mSongs = new ArrayList<>();
    private List<RhythmConfig> mDetails;
    /**
     * The song being auditioned; updatePlayButton compares against it to show the pause icon, and
     * it is cleared on completion or pause.
     */
    private Song mCurrentPlaySong;
    private RhythmConfig mCurrentDownloadFinger; // 刚开始下载还没有播放状态的时候，记录这个状态

    private MediaPlayer mMediaPlayer;
    /**
     * Set once the player is released; from then on playSong returns at once, so the adapter can
     * no longer audition.
     */
    private boolean playerReleased;

    private ItemViewHolder mCurDownloadHolder;
    private boolean isFirstLayout = true;
    private String mTag;
    MusicToolsSettingDialogFragment.AuditionMusicCallBack auditionMusicCallBack;

    public FingerTypeAdapter(PlaySingRecordActivityPresenter mPlaySingRecordActvityPresenter, MusicToolsSettingDialogFragment.AuditionMusicCallBack auditionMusicCallBack) {
        this.mPlaySingRecordActvityPresenter = mPlaySingRecordActvityPresenter;
        this.auditionMusicCallBack = auditionMusicCallBack;
        playerReleased = false;
    }

    /**
     * These strings are stored as each row's content description and compared exactly in the click
     * handler, so editing one changes behaviour as well as accessibility text.
     */
    public static final String mDownloadTag = "下载";
    public static final String mDownloadingTag = "正在下载";
    public static final String mPauseTag = "暂停";
    public static final String mPlayTag = "播放";

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private ImageView mSelect;
        private TextView mNameTxt;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mSelect = itemView.findViewById(R.id.select_icon);
            mNameTxt = itemView.findViewById(R.id.finger_type_name);
        }
    }

    public void setInstrumentConfig(InstrumentConfig2 instrumentConfig) {
        mInstrumentConfig = instrumentConfig;
    }

    /**
     * Rebuilds mSongs from scratch so its size and order match details, which must be non-null. A
     * config whose file is not on disk yet gets a Song with no mp3; the path is filled in later on
     * click or when the download succeeds.
     */
    public void setDetails(List<RhythmConfig> details) {
        mSongs.clear();
        mDetails = details;
        for (int i = 0; i < details.size(); i++) {
            RhythmConfig config = details.get(i);
            Song song = new Song();
            if (isDownloaded(config)) {
                song.setMp3(getPlayPath(config));
            }
            mSongs.add(song);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        final RhythmConfig config = mDetails.get(position);
        // Null entries are skipped, and the holder keeps whatever it showed before.
        if (config == null) {
            return;
        }
        final Song song = mSongs.get(position);
        // Config and song are stored as view tags so the click listener and updatePlayButton can
        // read this row's data back from the holder.
        holder.itemView.setTag(config);
        holder.mIcon.setTag(song);
        holder.mNameTxt.setText(config.getDetail());
        // Rebinding the row that is mid-download points mCurDownloadHolder at its current holder,
        // so progress and result callbacks update the visible row.
        if (ValidationUtils.isEqual((RhythmConfig) holder.itemView.getTag(), mCurrentDownloadFinger)) {
            mCurDownloadHolder = holder;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows in the download or downloading state start a download, unless this config
                // is already the one in progress, so repeated taps don't start duplicates.
                if (ValidationUtils.isEqual(holder.itemView.getContentDescription(), mDownloadTag) || ValidationUtils.isEqual(holder.itemView.getContentDescription(), mDownloadingTag)) {
                    if (!ValidationUtils.isEqual(config, FingerTypeAdapter.this.mCurrentDownloadFinger)) {
                        downLoad(holder, config);
                    }
                } else if (ValidationUtils.isEqual(mPauseTag, v.getContentDescription())) {
                    pause();
                } else {
                    // Any other state means the file is on disk: the row becomes the setting's
                    // current rhythm, is auditioned, and the audition callback is told.
                    writeSettingFingerDetail(config);
                    //mp3为空时填入本地播放路径
                    if (ValidationUtils.isBlank(((Song) holder.mIcon.getTag()).getMp3())) {
                        ((Song) holder.mIcon.getTag()).setMp3(getPlayPath(config));
                    }
                    CLog.d("playsing", "playsong " + song.getMp3());
                    playSong(song);
                    if (auditionMusicCallBack != null) {
                        auditionMusicCallBack.onAuditionFinished();
                    }
                }
                // Rebinds every row so icons, state tags and the selection mark all reflect the
                // new state.
                notifyDataSetChanged();
            }
        });
        updateViewHolder(holder, song, position);
    }

    /**
     * Marks this row as the one downloading, swaps its icon for a progress drawable, and asks the
     * presenter to fetch only this config. The callbacks act only while config still equals
     * mCurrentDownloadFinger, so a download that a later one has replaced changes nothing when it
     * finishes.
     */
    private void downLoad(final ItemViewHolder holder, final RhythmConfig config) {
        final DownloadProgressDrawable icon = new DownloadProgressDrawable();
        List<RhythmConfig> dForIds = new ArrayList<>();
        dForIds.add(config);
        mCurDownloadHolder = holder;
        mCurrentDownloadFinger = config;
        mCurDownloadHolder.mIcon.setImageDrawable(icon);
        mCurDownloadHolder.itemView.setContentDescription(mDownloadingTag);
        mPlaySingRecordActvityPresenter.downloadFingeringDetail(mInstrumentConfig.getId(), dForIds, new DownloadCallback() {
            @Override
            public void onErrorResponse(int errorType) {
                // On failure the row goes back to the download state and tracking is cleared,
                // unless the file is found on disk anyway.
                if (!isDownloaded(config) && ValidationUtils.isEqual(config, mCurrentDownloadFinger) && mCurDownloadHolder != null) {
                    mCurDownloadHolder.itemView.setContentDescription(mDownloadTag);
                    mCurrentDownloadFinger = null;
                    mCurDownloadHolder = null;
                }
            }

            @Override
            public void onRequestAdded(DownloadRequest downloadRequest) {

            }

            @Override
            public void onDownloadCancel() {

            }

            @Override
            public void onSuccessResponse(Object data) {
                // The song gets its local path and the row is redrawn as playable; performClick
                // then takes the listener's play branch, which selects and auditions the new
                // rhythm. Tracking is cleared only after that click.
                if (mCurDownloadHolder != null && ValidationUtils.isEqual(config, mCurrentDownloadFinger)) {
                    Song song = (Song) mCurDownloadHolder.mIcon.getTag();
                    song.setMp3(getPlayPath(config));
                    updatePlayButton(mCurDownloadHolder, (Song) mCurDownloadHolder.mIcon.getTag(), false);
                    mCurDownloadHolder.itemView.performClick();
                    mCurrentDownloadFinger = null;
                    mCurDownloadHolder = null;
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                CLog.d("FingerTypeAdapter", "onDownloadProgress[progress]" + progress);
                // If a rebind replaced the row's icon, the progress drawable is restored before
                // its level is set.
                if (mCurDownloadHolder != null && !(mCurDownloadHolder.mIcon.getDrawable() instanceof DownloadProgressDrawable)) {
                    mCurDownloadHolder.mIcon.setImageDrawable(icon);
                }

                icon.setLevel(progress);
            }
        });
    }

    //试听播放器
    private void playSong(Song song) {
        // After releaseMediaPlayer, no audition is ever started again.
        if (playerReleased) {
            return;
        }
        // The player is created once and reused; the prepared listener starts playback, and
        // completion clears the playing song so the rows redraw with the play icon.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mCurrentPlaySong = null;
                    notifyDataSetChanged();
                }
            });
        }

        try {
            // reset lets the same player switch songs from any earlier state, and prepareAsync
            // returns at once while onPrepared starts playback. If setDataSource throws,
            // mCurrentPlaySong keeps its old value.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(song.getMp3());
            mMediaPlayer.prepareAsync();
            mCurrentPlaySong = song;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player only if one exists, and sets playerReleased so no later click can create
     * a new one.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            playerReleased = true;
        }
    }

    /**
     * Clears the playing song even when there is no player, so the caller's redraw shows play
     * icons.
     */
    private void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        mCurrentPlaySong = null;
    }

    /**
     * Derives the row icon and state tag. A row that is not downloaded and not the active download
     * gets the download icon; the active download keeps its progress drawable. A downloaded row
     * shows pause if its song is the one playing, else play. The selection tick follows the
     * presenter's current rhythm.
     */
    private void updatePlayButton(ItemViewHolder holder, Song song, boolean initSelection) {

        boolean selected = ValidationUtils.isEqual(song, mCurrentPlaySong);
        RhythmConfig config = (RhythmConfig) holder.itemView.getTag();
        if (!isDownloaded(config)) {
            if (!ValidationUtils.isEqual(mCurrentDownloadFinger, config)) {
                holder.mIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.playsing_finger_type_download_icon));
                holder.itemView.setContentDescription(mDownloadTag);
            }
        } else {
            int resId = selected ? R.drawable.playsing_finger_type_pause_icon : R.drawable.playsing_finger_type_play_icon;
            holder.mIcon.setImageResource(resId);
            if (selected) {
                holder.itemView.setContentDescription(mPauseTag);
            } else {
                holder.itemView.setContentDescription(mPlayTag);
            }
        }
        if (ValidationUtils.isEqual(config, getWrittingFingerDetail())) {
            holder.mSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Reads and writes the presenter's per-instrument setting, so setInstrumentConfig must be
     * called before any bind or click.
     */
    private RhythmConfig getWrittingFingerDetail() {
        return mPlaySingRecordActvityPresenter.getSetting(mInstrumentConfig.getId()).getCurRhythmConfig();
    }

    private void writeSettingFingerDetail(RhythmConfig config) {
        mPlaySingRecordActvityPresenter.getSetting(mInstrumentConfig.getId()).setCurRhythmConfig(config);
    }

    /**
     * The downloaded check and the file path are both computed with the melody's key offset, so
     * the same config maps to its file for the current key.
     */
    public boolean isDownloaded(RhythmConfig config) {
        return PlaySingFileUtils.isRhythmDownloaded(config, mPlaySingRecordActvityPresenter.getMelpInfo().getKeyOffset());
    }

    public String getPlayPath(RhythmConfig config) {
        return PlaySingFileUtils.getRhythmMp3File(config, mPlaySingRecordActvityPresenter.getMelpInfo().getKeyOffset()).getAbsolutePath();
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself, while the layout params
        // still come from the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.play_figer_type_item_layout, parent, false);

        return new ItemViewHolder(view);
    }

    public void updateViewHolder(ItemViewHolder holderm, Song song, int viewType) {
        holderm.mIcon.setVisibility(View.VISIBLE);
        updatePlayButton(holderm, song, false);
    }

    @Override
    public int getItemCount() {
        // The count comes from mDetails, not mSongs; setDetails keeps the two the same length.
        return ValidationUtils.getSize(mDetails);
    }
}
