/*
 * Shows an instrument's rhythm configs as a list in which each row can be downloaded, played,
 * paused and selected as the current setting. The text on each row's item view (one of the four
 * tag constants) records that row's state, and the click listener branches on it. Rows share one
 * MediaPlayer, and only one download is tracked at a time, through mCurrentDownloadFinger and
 * mCurDownloadHolder. setInstrumentConfig must come before rows are bound, because binding reads
 * the selected config by instrument id. setDetails builds mSongs, whose entries match mDetails by
 * index.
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
import com.obtara.module.play.mvp.mvp.presenter.AddPianoTrackStandardPresenter;
import com.obtara.module.play.mvp.mvp.ui.fragment.AddTrackPinaoMusicToolsSettingDialogFragment;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.widget.DownloadProgressDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddTrackFingerTypeAdapter extends RecyclerView.Adapter<AddTrackFingerTypeAdapter.ItemViewHolder> {

    /**
     * These strings are set as each row's content description, and the click handler compares
     * against them to choose between downloading, pausing and playing.
     */
    public static final String mPlayTag = "播放";
    public static final String mPauseTag = "暂停";
    public static final String mDownloadTag = "下载";
    public static final String mDownloadingTag = "正在下载";
    /**
     * Created lazily by playSong and shared by all rows.
     */
    private MediaPlayer mMediaPlayer;
    private String mTag;
    private List<InstrumentConfig2.RhythmConfig> mDetails;
    /**
     * The config being downloaded, or null when none is. Together with mCurDownloadHolder it lets
     * download callbacks check that they still belong to the tracked download.
     */
    private InstrumentConfig2.RhythmConfig mCurrentDownloadFinger;
    /**
     * Matches mDetails by index. A Song's mp3 path is set only once its file is known to be on
     * disk.
     */
    private List<Song> mSongs = new ArrayList<>();
    private InstrumentConfig2 mInstrumentConfig;
    private ItemViewHolder mCurDownloadHolder;
    private boolean isFirstLayout = true;
    /**
     * The song last started; updatePlayButton shows the pause icon only for the row whose song
     * equals this one.
     */
    private Song mCurrentPlaySong;
    private AddPianoTrackStandardPresenter mPlaySingRecordActvityPresenter;
    /**
     * Becomes true only in releaseMediaPlayer; after that, playSong returns at once.
     */
    private boolean playerReleased;

    AddTrackPinaoMusicToolsSettingDialogFragment.AuditionMusicCallBack auditionMusicCallBack;

    public AddTrackFingerTypeAdapter(AddPianoTrackStandardPresenter playSingRecordActvityPresenter,
                                     AddTrackPinaoMusicToolsSettingDialogFragment.AuditionMusicCallBack auditionMusicCallBack) {
        mPlaySingRecordActvityPresenter = playSingRecordActvityPresenter;
        this.auditionMusicCallBack = auditionMusicCallBack;
        playerReleased = false;
    }

    /**
     * Records the holder and config before the request starts, so every callback can compare its
     * own config with mCurrentDownloadFinger. Starting another download replaces them, and later
     * callbacks from the older request then do nothing.
     */
    private void downLoad(ItemViewHolder holder, final InstrumentConfig2.RhythmConfig config) {
        final DownloadProgressDrawable drawdb = new DownloadProgressDrawable();
        List<InstrumentConfig2.RhythmConfig> requests = new ArrayList<>();
        requests.add(config);
        mCurDownloadHolder = holder;
        mCurrentDownloadFinger = config;
        holder.mIcon.setImageDrawable(drawdb);
        holder.itemView.setContentDescription(mDownloadingTag);
        mPlaySingRecordActvityPresenter.downloadFingeringDetail(mInstrumentConfig.getId(), requests, new DownloadCallback() {
            @Override
            public void onDownloadProgress(int progress) {
                CLog.d("FingerTypeAdapter", "onDownloadProgress[progress]" + progress);
                // A rebind may have put a static icon on the tracked holder, so the progress
                // drawable is put back before its level is set.
                if (null != mCurDownloadHolder && !(mCurDownloadHolder.mIcon.getDrawable() instanceof DownloadProgressDrawable)) {
                    mCurDownloadHolder.mIcon.setImageDrawable(drawdb);
                }
                drawdb.setLevel(progress);
            }

            @Override
            public void onDownloadCancel() {

            }

            @Override
            public void onErrorResponse(int errorCode) {
                // Acts only if this is still the tracked download and the file is absent. The row
                // goes back to mDownloadTag, so the next bind shows the download icon and a click
                // retries.
                if (!isDownloaded(config) && null != mCurDownloadHolder && ValidationUtils.isEqual(config, mCurrentDownloadFinger)) {
                    mCurDownloadHolder.itemView.setContentDescription(mDownloadTag);
                    mCurrentDownloadFinger = null;
                    mCurDownloadHolder = null;
                }
            }

            @Override
            public void onSuccessResponse(Object result) {
                // The play path is stored on the song first. updatePlayButton then turns the
                // description into mPlayTag. Only after that can performClick reach the play
                // branch, because while the row still reads mDownloadingTag and the config is
                // still tracked, a click does nothing.
                if (null != mCurDownloadHolder && ValidationUtils.isEqual(config, mCurrentDownloadFinger)) {
                    Song item = (Song) mCurDownloadHolder.mIcon.getTag();
                    item.setMp3(getPlayPath(config));
                    updatePlayButton(mCurDownloadHolder, (Song) mCurDownloadHolder.mIcon.getTag(), false);

                    mCurDownloadHolder.itemView.performClick();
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
     * Reads the selected config from the presenter's setting for this instrument, so
     * mInstrumentConfig must already be set.
     */
    private InstrumentConfig2.RhythmConfig getWrittingFingerDetail() {
        return mPlaySingRecordActvityPresenter.getSetting(mInstrumentConfig.getId()).getCurRhythmConfig();
    }

    /**
     * Clearing mCurrentPlaySong makes the next refresh show the play icon. The player keeps its
     * source, and the next playSong resets it anyway.
     */
    private void pause() {
        if (null != mMediaPlayer) {
            mMediaPlayer.pause();
        }
        mCurrentPlaySong = null;
    }

    private void playSong(Song song) {
        if (playerReleased) {
            return;
        }
        // The listeners are attached once, at creation. prepareAsync returns before the player is
        // ready, so playback starts in onPrepared. On completion the current song is cleared and
        // all rows are redrawn so the pause icon reverts.
        if (null == mMediaPlayer) {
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
            // reset is needed before setDataSource when the player already has a source.
            // mCurrentPlaySong is assigned only if setDataSource and prepareAsync return without
            // throwing.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(song.getMp3());
            mMediaPlayer.prepareAsync();
            mCurrentPlaySong = song;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A downloaded row shows pause or play depending on whether its song is current. An
     * undownloaded row gets the download icon unless it is the tracked download, whose progress
     * drawable is left as it is. For example, with row A playing and row B downloading, A shows
     * pause with mPauseTag while B keeps its progress and mDownloadingTag.
     */
    private void updatePlayButton(final ItemViewHolder holder, Song song, boolean anim) {
        boolean currentSong = ValidationUtils.isEqual(song, mCurrentPlaySong);
        InstrumentConfig2.RhythmConfig config = (InstrumentConfig2.RhythmConfig) holder.itemView.getTag();
        boolean downloaded = isDownloaded(config);
        if (downloaded) {
            holder.mIcon.setImageResource(currentSong ? R.drawable.playsing_finger_type_pause_icon : R.drawable.playsing_finger_type_play_icon);
            if (currentSong) {
                holder.itemView.setContentDescription(mPauseTag);
            } else {
                holder.itemView.setContentDescription(mPlayTag);
            }
        } else {
            if (!ValidationUtils.isEqual(mCurrentDownloadFinger, config)) {
                holder.mIcon.setImageDrawable(ResourceUtils.getDrawable3(R.drawable.playsing_finger_type_download_icon));
                holder.itemView.setContentDescription(AddTrackFingerTypeAdapter.mDownloadTag);
            }
        }

        // 当前设置的指法类型显示选中标记
        if (ValidationUtils.isEqual(config, getWrittingFingerDetail())) {
            holder.mSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Stored in the presenter's setting; updatePlayButton reads it back to decide where the select
     * mark appears.
     */
    private void writeSettingFingerDetail(InstrumentConfig2.RhythmConfig rhythmConfig) {
        mPlaySingRecordActvityPresenter.getSetting(mInstrumentConfig.getId()).setCurRhythmConfig(rhythmConfig);
    }

    @Override
    public int getItemCount() {
        return ValidationUtils.getSize(mDetails);
    }


    /**
     * The file is chosen from the config together with the key offset in the presenter's melp
     * info.
     */
    public String getPlayPath(InstrumentConfig2.RhythmConfig rhythmConfig) {
        return PlaySingFileUtils.getRhythmMp3File(rhythmConfig, mPlaySingRecordActvityPresenter.getMelpInfo().getKeyOffset()).getAbsolutePath();
    }

    public boolean isDownloaded(InstrumentConfig2.RhythmConfig rhythmConfig) {
        return PlaySingFileUtils
                .isRhythmDownloaded(rhythmConfig, mPlaySingRecordActvityPresenter.getMelpInfo().getKeyOffset());
    }

    /**
     * Stops and then releases the player. The flag is set only when a player existed, so releasing
     * before any playback leaves playSong usable.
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
     * details must not be null. A Song is made for every config, and the mp3 path is filled in
     * only for configs already on disk; the others get it when clicked or when their download
     * succeeds.
     */
    public void setDetails(List<InstrumentConfig2.RhythmConfig> details) {
        mSongs.clear();
        mDetails = details;
        for (int i = 0; i < details.size(); i++) {
            InstrumentConfig2.RhythmConfig config = details.get(i);
            Song item = new Song();
            boolean downloaded = isDownloaded(config);
            if (downloaded) {
                item.setMp3(getPlayPath(config));
            }
            mSongs.add(item);
        }

        notifyDataSetChanged();
    }

    public void setInstrumentConfig(InstrumentConfig2 instrumentConfig) {
        mInstrumentConfig = instrumentConfig;
    }

    /**
     * The icon is made visible on every bind, and then the button state is applied.
     */
    public void updateViewHolder(final ItemViewHolder holder, Song song, int position) {
        holder.mIcon.setVisibility(View.VISIBLE);
        updatePlayButton(holder, song, false);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        // A null config skips binding, so the holder keeps its previous tags and listener.
        final InstrumentConfig2.RhythmConfig config = mDetails.get(position);
        if (null == config) {
            return;
        }
        final Song song = mSongs.get(position);
        // The item view carries the config and the icon carries the song; the callbacks and
        // updatePlayButton read them back from these tags.
        holder.itemView.setTag(config);
        holder.mIcon.setTag(song);
        holder.mNameTxt.setText(config.getDetail());

        // If this row is the tracked download, download callbacks are pointed at this holder,
        // since the row may now be shown by a different holder.
        if (ValidationUtils.isEqual((InstrumentConfig2.RhythmConfig) holder.itemView.getTag(), mCurrentDownloadFinger)) {
            mCurDownloadHolder = holder;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both download states lead here, but a new download starts only for a config that
                // is not already the tracked one, so repeated clicks on a row that is downloading
                // are ignored.
                if (ValidationUtils.isEqual(holder.itemView.getContentDescription(), mDownloadTag) ||
                        ValidationUtils.isEqual(holder.itemView.getContentDescription(), mDownloadingTag)) {
                    if (!ValidationUtils.isEqual(config, mCurrentDownloadFinger)) {
                        downLoad(holder, config);
                    }
                } else {
                    if (ValidationUtils.isEqual(mPauseTag, v.getContentDescription())) {
                        pause();
                    } else {
                        // Clicking play also selects the config. The mp3 path is filled in if it
                        // is still blank, for example when the file appeared after setDetails. The
                        // tagged Song is the same object as song, so playSong sees the new path.
                        writeSettingFingerDetail(config);
                        if (ValidationUtils.isBlank(((Song) holder.mIcon.getTag()).getMp3())) {
                            Song item = (Song) holder.mIcon.getTag();
                            item.setMp3(getPlayPath(config));
                        }
                        CLog.d("playsing", "playsong " + song.getMp3());
                        playSong(song);
                        if (auditionMusicCallBack != null){
                            auditionMusicCallBack.notifyAuditionMusic();
                        }
                    }
                }
                // All rows are redrawn so that icons, descriptions and select marks match the new
                // play, pause and selection state.
                notifyDataSetChanged();

            }
        });

        updateViewHolder(holder, song, position);

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_figer_type_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is recycled only into the same position.
        return position;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private ImageView mSelect;
        private TextView mNameTxt;

        /**
         * Finds the icon, the select mark and the name label in the item layout.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mSelect = itemView.findViewById(R.id.select_icon);
            mNameTxt = itemView.findViewById(R.id.finger_type_name);
        }
    }
}
