/*
 * A RecyclerView adapter that lists an instrument's rhythm configurations, with one row per rhythm
 * showing a download, progress, play or pause icon. Each row stores its current state as its
 * content description, and the click listener reads that to decide whether to start a download
 * through the presenter, pause, or select the rhythm and play its first audio file on one shared
 * MediaPlayer. setInstrumentConfig must be called before binding or clicking, because the
 * instrument id is read from mInstrumentConfig. setDetails builds one Song for each rhythm at the
 * same index. Only one download is tracked at a time, through mCurDownloadHolder and
 * mCurrentDownloadFinger.
 */
package com.obtara.module.play.mvp.mvp.ui.adapter;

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
import com.obtara.module.play.mvp.mvp.presenter.BeatDrumPresenter;
import com.obtara.module.play.mvp.mvp.ui.fragment.BeatDrumMusicToolsSettingDialogFragment;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.util.InstrumentConfigUtils;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.widget.DownloadProgressDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BeatDrumAddTrackFingerTypeAdapter extends RecyclerView.Adapter<BeatDrumAddTrackFingerTypeAdapter.ItemViewHolder> {


    /**
     * The click listener decides what to do by comparing a row's content description with these
     * four tags, so their texts must stay distinct from each other.
     */
    public static final String mPlayTag = "播放";
    public static final String mDownloadingTag = "正在下载";
    public static final String mDownloadTag = "下载";
    public static final String mPauseTag = "暂停";
    private InstrumentConfig2 mInstrumentConfig;
    /**
     * Parallel to mDetails index by index, and rebuilt by setDetails; a Song gets its mp3 path
     * once its rhythm is downloaded or first played.
     */
    private List<Song> mSongs = new ArrayList<>();
    private List<InstrumentConfig2.RhythmConfig> mDetails;
    private BeatDrumPresenter mPlaySingRecordActvityPresenter;
    private MediaPlayer mMediaPlayer;
    private String mTag;
    private Song mCurrentPlaySong;
    private boolean isFirstLayout = true;
    /**
     * Holder of the row whose download is running; onBindViewHolder repoints it when that rhythm
     * is bound, so the download callbacks update the holder currently showing it.
     */
    private ItemViewHolder mCurDownloadHolder;
    private InstrumentConfig2.RhythmConfig mCurrentDownloadFinger;
    BeatDrumMusicToolsSettingDialogFragment.AuditionMusicCallBack auditionMusicCallBack;
    /**
     * Set only when an existing player is released; from then on playSong returns without creating
     * a new player.
     */
    private boolean playerReleased;

    public BeatDrumAddTrackFingerTypeAdapter(BeatDrumPresenter beatDrumPresenter,
                                             BeatDrumMusicToolsSettingDialogFragment.AuditionMusicCallBack auditionMusicCallBack) {
        this.mPlaySingRecordActvityPresenter = beatDrumPresenter;
        this.auditionMusicCallBack = auditionMusicCallBack;
        playerReleased = false;
    }

    @Override
    public int getItemCount() {
        return ValidationUtils.getSize(mDetails);
    }

    public void setInstrumentConfig(InstrumentConfig2 instrumentConfig) {
        this.mInstrumentConfig = instrumentConfig;
    }

    /**
     * Puts a fresh progress drawable on the row, marks it as downloading, and asks the presenter
     * to download a one-element list for this instrument. Each callback acts only while this
     * rhythm is still the tracked one, so a late callback from an earlier download leaves the rows
     * alone.
     */
    private void downLoad(ItemViewHolder holder, final InstrumentConfig2.RhythmConfig rhythmConfig) {
        final DownloadProgressDrawable progressDrawable = new DownloadProgressDrawable();
        List<InstrumentConfig2.RhythmConfig> rhythmConfigs = new ArrayList<>();
        rhythmConfigs.add(rhythmConfig);
        mCurDownloadHolder = holder;
        mCurrentDownloadFinger = rhythmConfig;
        mCurDownloadHolder.mIcon.setImageDrawable(progressDrawable);
        mCurDownloadHolder.itemView.setContentDescription(mDownloadingTag);
        mPlaySingRecordActvityPresenter.downloadFingeringDetail(mInstrumentConfig.getId(), rhythmConfigs, new DownloadCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                // performClick runs before the tracking fields are cleared, so if the row still
                // reads as downloading, the listener will not start the same download again; once
                // updatePlayButton has set the play tag, the click selects and plays the new file.
                if (mCurDownloadHolder != null && ValidationUtils.isEqual(mCurrentDownloadFinger, rhythmConfig)) {
                    ((Song) mCurDownloadHolder.mIcon.getTag()).setMp3(getPlayPath(rhythmConfig));
                    updatePlayButton(mCurDownloadHolder, (Song) mCurDownloadHolder.mIcon.getTag(), false);
                    mCurDownloadHolder.itemView.performClick();
                    mCurrentDownloadFinger = null;
                    mCurDownloadHolder = null;
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                CLog.d("FingerTypeAdapter", "onDownloadProgress[progress]" + progress);
                if (mCurDownloadHolder != null) {
                    // If the holder's icon was replaced, for example by a rebind, the progress
                    // drawable is put back.
                    if (!(mCurDownloadHolder.mIcon.getDrawable() instanceof DownloadProgressDrawable)) {
                        mCurDownloadHolder.mIcon.setImageDrawable(progressDrawable);
                    }
                }
                // The level is set even without a holder, so the drawable keeps its progress if it
                // is shown again.
                progressDrawable.setLevel(progress);
            }

            @Override
            public void onDownloadCancel() {

            }

            @Override
            public void onErrorResponse(int errorCode) {
                // The row goes back to the download tag only if the file is still not valid; the
                // icon itself is not reset here.
                if (!isDownloaded(rhythmConfig) && mCurDownloadHolder != null
                        && ValidationUtils.isEqual(mCurrentDownloadFinger, rhythmConfig)) {
                    mCurDownloadHolder.itemView.setContentDescription(mDownloadTag);
                    mCurrentDownloadFinger = null;
                    mCurDownloadHolder = null;
                }
            }

            @Override
            public void onRequestAdded(DownloadRequest request) {

            }
        });
    }

    /**
     * The rhythm saved as current in the presenter's setting for this instrument; rows matching it
     * show the selection mark.
     */
    private InstrumentConfig2.RhythmConfig getWrittingFingerDetail() {
        return mPlaySingRecordActvityPresenter.getSetting(mInstrumentConfig.getId()).getCurRhythmConfig();
    }

    /**
     * Clearing mCurrentPlaySong makes the next redraw show the play icon for the row.
     */
    private void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        mCurrentPlaySong = null;
    }

    /**
     * The player is created lazily; onPrepared starts playback once prepareAsync finishes, and
     * onCompletion clears the current song and redraws every row.
     */
    private void playSong(Song data) {
        if (playerReleased) {
            return;
        }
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
            // reset lets the same player switch to a new source whatever state it is in;
            // mCurrentPlaySong is set only if setDataSource did not throw, so on an IOException
            // the row keeps its play state.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(data.getMp3());
            mMediaPlayer.prepareAsync();
            mCurrentPlaySong = data;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * rhythm must not be null. Only rhythms that are already downloaded get a path here; the
     * others get one when clicked or when their download succeeds.
     */
    public void setDetails(List<InstrumentConfig2.RhythmConfig> rhythm) {
        mSongs.clear();
        this.mDetails = rhythm;
        for (int i = 0; i < rhythm.size(); i++) {
            InstrumentConfig2.RhythmConfig config2 = rhythm.get(i);
            Song song = new Song();
            if (isDownloaded(config2)) {
                song.setMp3(getPlayPath(config2));
            }
            mSongs.add(song);
        }
        notifyDataSetChanged();
    }

    /**
     * Resolves the rhythm's first file for the key offset currently held by the presenter.
     */
    public String getPlayPath(InstrumentConfig2.RhythmConfig config) {
        return PlaySingFileUtils.getRhythmFirstFile(config, mPlaySingRecordActvityPresenter.getMelpInfo().getKeyOffset())
                .getAbsolutePath();
    }

    public boolean isDownloaded(InstrumentConfig2.RhythmConfig config) {
        return InstrumentConfigUtils.isRhythmValid(config);
    }

    /**
     * stop and release run only if a player exists; if none was ever created, playerReleased stays
     * false and playback remains possible.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            playerReleased = true;
        }
    }


    public void updateViewHolder(ItemViewHolder holder, Song data, int position) {
        boolean tagUnDown = false;
        holder.mIcon.setVisibility(View.VISIBLE);
        updatePlayButton(holder, data, tagUnDown);
    }

    /**
     * A rhythm that is not downloaded gets the download icon and tag, unless it is the one being
     * downloaded, whose progress drawable is left in place. A downloaded rhythm shows pause if its
     * Song is the playing one and play otherwise.
     */
    private void updatePlayButton(ItemViewHolder holder, Song data, boolean tagUnDown) {
        boolean curClicked = ValidationUtils.isEqual(data, mCurrentPlaySong);
        InstrumentConfig2.RhythmConfig config = (InstrumentConfig2.RhythmConfig) holder.itemView.getTag();
        if (!isDownloaded(config)) {
            if (!ValidationUtils.isEqual(mCurrentDownloadFinger, config)) {
                holder.mIcon.setImageDrawable(ResourceUtils.getDrawable3(R.drawable.playsing_finger_type_download_icon));
                holder.itemView.setContentDescription(mDownloadTag);
            }
        } else {
            holder.mIcon.setImageResource(curClicked ? R.drawable.playsing_finger_type_pause_icon : R.drawable.playsing_finger_type_play_icon);
            if (curClicked) {
                holder.itemView.setContentDescription(mPauseTag);
            } else {
                holder.itemView.setContentDescription(mPlayTag);
            }
        }
        // Only the rhythm saved in the setting shows the selection mark.
        if (ValidationUtils.isEqual(config, getWrittingFingerDetail())) {
            holder.mSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        final InstrumentConfig2.RhythmConfig config = mDetails.get(position);
        // A null entry returns early, so the holder keeps whatever it showed before.
        if (config == null) return;
        final Song song = mSongs.get(position);
        // The item view carries the rhythm and the icon carries its Song; updatePlayButton and the
        // download callbacks read them back from these tags.
        holder.itemView.setTag(config);
        holder.mIcon.setTag(song);
        holder.mNameTxt.setText(config.getDetail());
        if (ValidationUtils.isEqual((InstrumentConfig2.RhythmConfig) holder.itemView.getTag(), mCurrentDownloadFinger)) {
            mCurDownloadHolder = holder;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's content description holds its current state (download, downloading, play, pause).
                if (ValidationUtils.isEqual(holder.itemView.getContentDescription(), mDownloadTag) ||
                        ValidationUtils.isEqual(holder.itemView.getContentDescription(), mDownloadingTag)) {
                    // Clicking the row that is already downloading does nothing more.
                    if (!ValidationUtils.isEqual(config, mCurrentDownloadFinger)) {
                        downLoad(holder, config);
                    }
                } else if (ValidationUtils.isEqual(mPauseTag, v.getContentDescription())) {
                    pause();
                } else {
                    // The rhythm is saved as current before it plays, so the redraw below moves
                    // the selection mark to this row.
                    writeSettingFingerDetail(config);
                    if (ValidationUtils.isBlank(((Song) holder.mIcon.getTag()).getMp3())) {
                        ((Song) holder.mIcon.getTag()).setMp3(getPlayPath(config));
                    }
                    CLog.d("playsing", "playsong " + song.getMp3());
                    playSong(song);
                    if (auditionMusicCallBack != null) {
                        auditionMusicCallBack.notifyAuditionMusic();
                    }
                }
                // Redraws all rows so every icon, tag and selection mark reflects the new
                // download, play or selection state.
                notifyDataSetChanged();
            }
        });
        updateViewHolder(holder, song, position);
    }

    /**
     * Stores the choice in the presenter's setting for this instrument, which
     * getWrittingFingerDetail reads back.
     */
    private void writeSettingFingerDetail(InstrumentConfig2.RhythmConfig config) {
        mPlaySingRecordActvityPresenter.getSetting(mInstrumentConfig.getId()).setCurRhythmConfig(config);
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_figer_type_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Holds the row's state icon, selection mark and rhythm name, looked up once when the holder
     * is created.
     */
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

    /**
     * Returning the position gives every position its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
