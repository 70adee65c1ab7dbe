/*
 * Binds a DataListBean to a PlaySingBaseCard view, picking title, singer line and action button
 * text by the bean's item type. bindData stores the bean in currentBean before calling the base
 * bind, and getDisplayType reads that field, so getDisplayType must not run before the first
 * non-null bind. Clicks go to cardStateListener (a RightActionListener) and skips to
 * cardClickListener (a LeftActionListener), each only if non-null. Player callbacks only log, and
 * renderProgress limits lyric-line scans to steps of more than 5000 in playback position.
 */
package com.obtara.module.play.mvp.playsing.mainboard.sing.card.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.player.PlayProgress;
import com.obtara.common.sdk.utils.TimeUtils;
import com.obtara.common.service.base.SongBase;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.DataListBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LovePlayCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.sing.card.callback.LeftActionListener;
import com.obtara.module.play.mvp.playsing.mainboard.sing.card.callback.RightActionListener;
import com.obtara.module.play.mvp.playsing.mainboard.playcard.PlaySingBaseCard;

public class LikeCardViewHolder extends PlaySingBaseCard {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by bindData; null until the first non-null bind, and getDisplayType dereferences
     * it.
     */
    private DataListBean currentBean;
    /**
     * Position at the last lyric scan, in the units of PlayProgress.getPosition(); starts at 0, so
     * the first scan needs a position above 5000.
     */
    private float lastProgress;

    public LikeCardViewHolder(View rootView) {
        super(rootView);
    }

    @Override
    public void bindItem(Object data, int position) {
        if (PatchProxy.proxy(new Object[]{data, new Integer(position)}, this, changeQuickRedirect, false, 21805, new Class[]{Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Casts to DataListBean; a null item is ignored by bindData.
        bindData((DataListBean) data, position);
    }

    @Override
    public int getDisplayType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21798, new Class[0], Integer.TYPE);
        // A patch may supply the type; otherwise it is the bound bean's itemType, e.g. 1 for the
        // ktv task card branch of bindData.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.currentBean.getItemType();
    }

    @Override
    public void onBuffer(boolean isBuffer) {
        if (PatchProxy.proxy(new Object[]{new Byte(isBuffer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21802, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Buffering state is only logged; no view changes.
        CLog.d("dev playsing", "onBuffer isBuffer = " + isBuffer);
    }

    @Override
    public void onPlayChanged(boolean isPlaying) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21801, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Play state is only logged as well.
        CLog.d("dev playsing", "onPlayChanged isPlaying = " + isPlaying);
    }

    @Override
    public void renderProgress(PlayProgress songItem) {
        if (PatchProxy.proxy(new Object[]{songItem}, this, changeQuickRedirect, false, 21803, new Class[]{PlayProgress.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: with lastProgress 0, a position of 4000 returns early; 6000 scans and sets
        // lastProgress to 6000, so the next scan needs more than 11000. An empty lyric list
        // returns without updating lastProgress.
        long playProgress = songItem.getPosition();
        // Only re-scan the lyric lines once playback has moved on by more than 5 seconds
        if (this.songInfo.mLyricLineTime.size() <= 0 || ((float) playProgress) - this.lastProgress <= 5000.0f) {
            return;
        }
        CLog.d("dev playsing", "renderProgress playProgress = " + playProgress);
        // Walks lyric line times from last to first and breaks at the first one playback has
        // reached, which is the latest line already started.
        for (int i = this.songInfo.mLyricLineTime.size() - 1; i >= 0; i--) {
            if (playProgress >= this.songInfo.mLyricLineTime.get(i).intValue()) {
                this.recyclerView.getAdapter().getItemCount();
                break;
            }
        }
        // Updated only after a scan, so the gap is measured from the last scan, not the last
        // callback; after seeking back from 20000 to 3000 no scan runs until the position passes
        // 25000.
        this.lastProgress = (float) playProgress;
    }

    public void bindData(DataListBean data, int position) {
        SongBase playSong;
        SongBase ktvSong;
        // Returns before touching currentBean when data is null, leaving the previous binding in
        // place.
        if (PatchProxy.proxy(new Object[]{data, new Integer(position)}, this, changeQuickRedirect, false, 21797, new Class[]{DataListBean.class, Integer.TYPE}, Void.TYPE).isSupported || data == null) {
            return;
        }
        // Must be set before getDisplayType below, which reads this field.
        this.currentBean = data;
        super.bindData(data, position);
        // Stays empty when the artist is empty, so the singer line is cleared rather than left
        // showing an earlier item's text.
        String title = "";
        switch (getDisplayType()) {
            case 1:
                // Type 1: title and singer come from the ktv task card's song; if the card or song
                // is null, those two views keep whatever they already held.
                if (data.getKtvTaskCard() != null && (ktvSong = data.getKtvTaskCard().getKtvSong()) != null) {
                    TextView ktvTitleView = this.cardTitleText;
                    ktvTitleView.setText('\u300a' + ktvSong.getName() + '\u300b');
                    TextView ktvArtistView = this.singerNameText;
                    if (!TextUtils.isEmpty(ktvSong.getArtist())) {
                        // The task card's duration is multiplied by 1000 before formatting, e.g.
                        // 215 becomes 215000.
                        title = ktvSong.getArtist() + "  " + TimeUtils.formatDuration(data.getKtvTaskCard() != null ? (long) (data.getKtvTaskCard().getDuration() * 1000) : 0);
                    }
                    ktvArtistView.setText(title);
                }
                TextView ktvActionView = (TextView) this.rootView.findViewById(R.id.play_sing_item_like_rv);
                ktvActionView.setVisibility(0);
                ktvActionView.setText("与Ta合唱");
                return;
            // Type 2 mirrors type 1, reading the play task card's song and duration.
            case 2:
                if (data.getPlayTaskCard() != null && (playSong = data.getPlayTaskCard().getSong()) != null) {
                    TextView playTitleView = this.cardTitleText;
                    playTitleView.setText('\u300a' + playSong.getName() + '\u300b');
                    TextView playArtistView = this.singerNameText;
                    if (!TextUtils.isEmpty(playSong.getArtist())) {
                        title = playSong.getArtist() + "  " + TimeUtils.formatDuration(data.getPlayTaskCard() != null ? (long) (data.getPlayTaskCard().getDuration() * 1000) : 0);
                    }
                    playArtistView.setText(title);
                }
                TextView playActionView = (TextView) this.rootView.findViewById(R.id.play_sing_item_like_rv);
                playActionView.setVisibility(0);
                playActionView.setText("为TA弹琴");
                return;
            // Type 3 shows and labels the button before the null checks, so it appears even when
            // the love card or its song is missing.
            case 3:
                TextView likeSearchView = (TextView) this.rootView.findViewById(R.id.play_sing_item_like_rv);
                likeSearchView.setVisibility(0);
                likeSearchView.setText("喜欢");
                LoveCardBean loveCardBean = data.getLoveCard();
                if (loveCardBean != null) {
                    SongBase ktvSongInfo = loveCardBean.getKtvSongInfo();
                    if (ktvSongInfo != null) {
                        TextView loveTitleView = this.cardTitleText;
                        loveTitleView.setText('\u300a' + ktvSongInfo.getName() + '\u300b');
                        TextView loveArtistView = this.singerNameText;
                        if (!TextUtils.isEmpty(ktvSongInfo.getArtist())) {
                            // Here the duration comes from the song itself rather than from a task
                            // card.
                            title = ktvSongInfo.getArtist() + "  " + TimeUtils.formatDuration((long) (ktvSongInfo.getDuration() * 1000));
                        }
                        loveArtistView.setText(title);
                        return;
                    }
                    return;
                }
                return;
            // Types 4 and unknown return without touching any view, so a recycled holder keeps the
            // previous item's title, singer line and button state.
            case 4:
            default:
                return;
            // Type 5 mirrors type 3 using the love play card's play song.
            case 5:
                TextView loveSearchView = (TextView) this.rootView.findViewById(R.id.play_sing_item_like_rv);
                loveSearchView.setVisibility(0);
                loveSearchView.setText("喜欢");
                LovePlayCardBean lovePlayCardBean = data.getLovePlayCard();
                if (lovePlayCardBean != null) {
                    SongBase playSongInfo = lovePlayCardBean.getPlaySongInfo();
                    if (playSongInfo != null) {
                        TextView lovePlayTitleView = this.cardTitleText;
                        lovePlayTitleView.setText('\u300a' + playSongInfo.getName() + '\u300b');
                        TextView lovePlayArtistView = this.singerNameText;
                        if (!TextUtils.isEmpty(playSongInfo.getArtist())) {
                            title = playSongInfo.getArtist() + "  " + TimeUtils.formatDuration((long) (playSongInfo.getDuration() * 1000));
                        }
                        lovePlayArtistView.setText(title);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public static LikeCardViewHolder create(View rootView) {
        // Static factory; a supported patch can return a different holder in place of a new one.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 21804, new Class[]{View.class}, LikeCardViewHolder.class);
        return proxy.isSupported ? (LikeCardViewHolder) proxy.result : new LikeCardViewHolder(rootView);
    }

    @Override
    public void onCardClicked(DataListBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 21800, new Class[]{DataListBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // When no listener is set the click is dropped without any other effect.
        RightActionListener rightActionListener = this.cardStateListener;
        if (rightActionListener != null) {
            rightActionListener.onRight(this, bean);
        }
    }

    @Override
    public void onSkipCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A skip with no listener set does nothing.
        LeftActionListener leftActionListener = this.cardClickListener;
        if (leftActionListener != null) {
            leftActionListener.onLeft(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to Sensors Data auto-tracking; no card action is taken here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
