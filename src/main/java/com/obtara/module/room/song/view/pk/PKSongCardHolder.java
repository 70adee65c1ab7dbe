/*
 * Drives one lyric card in the PK song view: it looks up the card's views, shows or hides the
 * lyric container, and loads a song's lyric file into PKVerbatimLrcView. bind starts the
 * asynchronous load and reports back through OnLyricsReadyListener, but only while the card is
 * visible. seekToLyrics moves the lyrics to a playback position shifted by the song's heat start.
 * showSongIndex clears the lyrics and shows the song's position, title and the failure text.
 */
package com.obtara.module.room.song.view.pk;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jess.arms.utils.StringUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.module.room.R;

import java.io.File;

public class PKSongCardHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View lrcContainer;
    private PKVerbatimLrcView lrcView;
    private TextView songIndexText;
    private TextView failedText;
    /**
     * Offset from the last bound song, added to every seek position; it stays 0 until bind gets a
     * non-null song.
     */
    private int mHeatStart;
    /**
     * Read when a load finishes rather than when it starts, so a later bind or setListener
     * redirects the callback of a load still running.
     */
    private OnLyricsReadyListener mListener;

    PKSongCardHolder(View rootView) {
        this.lrcContainer = rootView.findViewById(R.id.pk_lrc_ll);
        this.lrcView = (PKVerbatimLrcView) rootView.findViewById(R.id.pk_lrc_view);
        this.songIndexText = (TextView) rootView.findViewById(R.id.pk_song_index_tv);
        this.failedText = (TextView) rootView.findViewById(R.id.pk_song_failed_tv);
        // Switches the lyric view into its card presentation before any lyrics are loaded.
        lrcView.setIsCardType(true);
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lrcContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28051, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lrcContainer.setVisibility(View.INVISIBLE);

        // The view is released on hide, and show does not reload it, so bind has to run again
        // before lyrics appear.
        lrcView.release();
    }

    public boolean isShown(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28055, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return lrcContainer.getVisibility() == View.VISIBLE;
    }

    public void bind(PKSongInfo songInfo, OnLyricsReadyListener listener) {
        if (PatchProxy.proxy(new Object[]{songInfo,listener}, this, changeQuickRedirect, false, 28052, new Class[]{PKSongInfo.class,OnLyricsReadyListener.class}, Void.TYPE).isSupported) {
            return;
        }
        failedText.setVisibility(View.GONE);
        // Set before the null check, so bind(null, l) still replaces the listener and hides the
        // failure text.
        setListener(listener);
        if (songInfo == null) {
            return;
        }
        try {
            lrcView.clearSentences();
            mHeatStart = songInfo.getHeatstart();
            // A missing or empty lyric file only triggers a toast; loadLrc is still called with
            // the same file.
            if (!FileHelper.hasContent(SongFileCache.getLrcFile(songInfo))) {
                ToastUtils.show(lrcView.getContext(), "歌词加载失败");
            }
            lrcView.loadLrc(SongFileCache.getLrcFile(songInfo), songInfo, new PKVerbatimLrcView.LoadListener() {
                @Override
                public void onLoaded(File file, boolean succeeded) {
                    if (PatchProxy.proxy(new Object[]{file,succeeded}, this, changeQuickRedirect, false, 28056, new Class[]{File.class,boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Log.i("PKSongCard","onParseComplete");
                    // Fires only if the container is still VISIBLE when parsing ends; a card
                    // hidden meanwhile gets no callback, whether or not parsing succeeded.
                    if (mListener != null && lrcContainer.getVisibility() == View.VISIBLE) {
                        Log.i("PKSongCard","mLrcParseListeners");
                        mListener.onLyricsReady();
                    }

                }
            });
        } catch (Exception e) {
            // Any exception during clearing or loading is only printed, leaving the card with
            // cleared sentences.
            e.printStackTrace();
        }
    }


    /**
     * Builds the label as index/count, two spaces, the name, and " - artist" when the artist is
     * non-empty; index 2, count 5, name "A", artist "B" gives "2/5  A - B", and an empty artist
     * gives "2/5  A".
     */
    public void showSongIndex(PKSongInfo songInfo, int songIndex, int songCount) {
        if (PatchProxy.proxy(new Object[]{songInfo,new Integer(songIndex), new Integer(songCount)}, this, changeQuickRedirect, false, 28053, new Class[]{PKSongInfo.class,int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        lrcView.clearSentences();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(songIndex);
        stringBuffer.append("/");
        stringBuffer.append(songCount);
        stringBuffer.append("  ");
        stringBuffer.append(songInfo.getName());
        if (!StringUtil.isEmpty(songInfo.getArtist())) {
            stringBuffer.append(" - ");
            stringBuffer.append(songInfo.getArtist());
        }
        songIndexText.setText(stringBuffer);
        // Here the failure text is made visible, the reverse of bind, which hides it.
        failedText.setVisibility(View.VISIBLE);
    }


    public void seekToLyrics(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 28054, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's progress is relative to the heat start; progress 1500 with heat start 30000
        // sends 31500 to the view.
        int startTime = progress + mHeatStart;
        lrcView.updateTime(startTime);
    }

    public void setListener(OnLyricsReadyListener mListener) {
        this.mListener = mListener;
    }

    public interface OnLyricsReadyListener{
        void onLyricsReady();
    }


}
