/*
 * Card view holder that fills a card's title, singer line and action label from a DataListBean
 * according to its item type, and forwards card actions to listeners. bindData stores the bean
 * first because getDisplayType reads it. handleCardAction, which the flip-end listeners call,
 * reports the card to stateListener.onRight, and dismissCard reports the holder to
 * cardListener.onLeft. Playback callbacks only log, and renderProgress limits its work to steps of
 * more than five seconds.
 */
package com.obtara.module.play.mvp.playsing.mainboard.feed.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.base.SongBase;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.DataListBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LovePlayCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.view.PlaySingCardViewHolder;

public class LoveCardHolder extends PlaySingCardViewHolder<DataListBean> {

    // 上次输出进度日志时的播放进度
    private float lastProgressTime;
    /**
     * Set by bindData; getDisplayType dereferences it, so it must not be called before the first
     * non-null bind.
     */
    private DataListBean currentData;

    public LoveCardHolder(View itemView) {
        super(itemView);
    }

    public static LoveCardHolder create(View rootView) {
        return new LoveCardHolder(rootView);
    }

    @Override
    protected int getDisplayType() {
        return currentData.getItemType();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onBuffer(boolean isBuffer) {
        CLog.d("bruce playsing", "onBuffer isBuffer = " + isBuffer);
    }

    @Override
    public void onPlayChanged(boolean isPlaying) {
        CLog.d("bruce playsing", "onPlayChanged isPlaying = " + isPlaying);
    }

    @Override
    public void renderProgress(PlaybackProgress playback) {
        long playProgress = playback.getPosition();
        // Runs only when lyric line times exist and position is more than 5000 past the last run;
        // e.g. with last 0 it skips 4000 and runs at 6000, and after seeking back it waits until
        // position passes last plus 5000.
        if (songInfo.mLyricLineTime.size() > 0 && (playProgress - lastProgressTime) > 5 * 1000) {
            CLog.d("bruce playsing", "renderProgress playProgress = " + playProgress);
            for (int i = songInfo.mLyricLineTime.size() - 1; i >= 0; i--) {
                if (playProgress >= songInfo.mLyricLineTime.get(i)) {
                    recyclerView.getAdapter().getItemCount();
                    break;
                }
            }
            // Updated only when the block runs, which sets the baseline for the next 5000 step.
            lastProgressTime = playProgress;
        }
    }

    @Override
    public void handleCardAction(DataListBean cardData) {
        // With no stateListener the action is dropped.
        if (stateListener != null) {
            stateListener.onRight(this, cardData);
        }
    }

    @Override
    public void bindData(DataListBean dataListBean, int position) {
        // A null bean returns before anything changes, keeping the previous binding.
        if (dataListBean == null) {
            return;
        }
        // Stored before super.bindData and the switch, since getDisplayType reads it.
        this.currentData = dataListBean;
        super.bindData(dataListBean, position);

        // Types 3 and 5 take the song and its duration from the love cards; types 2 and 1 take the
        // song from the task cards but the duration from the card itself; any other type skips all
        // of this.
        switch (getDisplayType()) {
            case 3: {
                LoveCardBean loveCard = dataListBean.getLoveCard();
                if (loveCard != null) {
                    SongBase songBase = loveCard.getKtvSongInfo();
                    if (songBase != null) {
                        titleText.setText("《" + songBase.getName() + "》");
                        // An empty artist blanks the whole line, duration included; otherwise the
                        // duration is multiplied by 1000 before formatting, e.g. 200 becomes
                        // 200000.
                        singerNameText.setText(TextUtils.isEmpty(songBase.getArtist()) ? "" : songBase.getArtist() + "  " + StringUtils.formatDuration(songBase.getDuration() * 1000));
                    }
                }
                // Looked up in rootView on each bind; each handled type sets its own label.
                TextView root = rootView.findViewById(R.id.play_sing_item_like_rv);
                root.setVisibility(View.VISIBLE);
                root.setText("喜欢");
            }
            break;
            case 5: {
                LovePlayCardBean lovePlayCard = dataListBean.getLovePlayCard();
                if (lovePlayCard != null) {
                    SongBase songBase = lovePlayCard.getPlaySongInfo();
                    if (songBase != null) {
                        titleText.setText("《" + songBase.getName() + "》");
                        singerNameText.setText(TextUtils.isEmpty(songBase.getArtist()) ? "" : songBase.getArtist() + "  " + StringUtils.formatDuration(songBase.getDuration() * 1000));
                    }
                }
                TextView root = rootView.findViewById(R.id.play_sing_item_like_rv);
                root.setVisibility(View.VISIBLE);
                root.setText("喜欢");
            }
            break;
            case 2: {
                if (dataListBean.getPlayTaskCard() != null) {
                    SongBase songBase = dataListBean.getPlayTaskCard().getSong();
                    if (songBase != null) {
                        titleText.setText("《" + songBase.getName() + "》");
                        // Unlike types 3 and 5, the duration comes from the task card, not from
                        // songBase.
                        singerNameText.setText(TextUtils.isEmpty(songBase.getArtist()) ? "" : songBase.getArtist() + "  " + StringUtils.formatDuration(dataListBean.getPlayTaskCard() != null ? dataListBean.getPlayTaskCard().getDuration() * 1000 : 0L));
                    }
                }
                TextView root = rootView.findViewById(R.id.play_sing_item_like_rv);
                root.setVisibility(View.VISIBLE);
                root.setText("为TA弹琴");
            }
            break;
            case 1: {
                if (dataListBean.getKtvTaskCard() != null) {
                    SongBase songBase = dataListBean.getKtvTaskCard().getKtvSong();
                    if (songBase != null) {
                        titleText.setText("《" + songBase.getName() + "》");
                        // As with type 2, the duration is read from the KTV task card.
                        singerNameText.setText(TextUtils.isEmpty(songBase.getArtist()) ? "" : songBase.getArtist() + "  " + StringUtils.formatDuration(dataListBean.getKtvTaskCard() != null ? dataListBean.getKtvTaskCard().getDuration() * 1000 : 0L));
                    }
                }
                TextView root = rootView.findViewById(R.id.play_sing_item_like_rv);
                root.setVisibility(View.VISIBLE);
                root.setText("与Ta合唱");
            }
            break;
        }
    }

    @Override
    public void dismissCard() {
        // Without a cardListener the dismiss does nothing.
        if (cardListener != null) {
            cardListener.onLeft(this);
        }
    }
}
