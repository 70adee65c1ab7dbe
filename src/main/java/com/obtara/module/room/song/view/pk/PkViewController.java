/*
 * Builds the song card, play card and lyrics panels of a PK room from one root view and forwards
 * the room's calls to them. setRoomStatus stores the status and turns a fixed set of status codes
 * into show and hide calls on the three panels. The other methods pass their arguments to one
 * panel, except showSongPanel, which first resets the song card and then shows its rob state. Most
 * methods first let a redirect on changeQuickRedirect handle the call and return early if it does.
 */
package com.obtara.module.room.song.view.pk;

import android.util.Log;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.common.service.room.bean.room.SegmentCatalogModel;
import com.obtara.module.room.mvp.ui.fragment.RoomSoundEffectPlayer;
import com.obtara.module.room.song.model.LrcSentence;

import java.util.List;

public class PkViewController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PkSongPanel songPanel;
    private PKSongCardHolder playPanel;
    private PkLrcPanel lrcPanel;
    /**
     * Starts at 1, but the constructor does not apply it, so the panels keep their layout state
     * until setRoomStatus is called.
     */
    private int roomStatus = 1;

    /**
     * All three panels look their views up under the same rootView, which must therefore hold the
     * views of each of them.
     */
    public PkViewController(View rootView){
        songPanel = new PkSongPanel(rootView);
        playPanel = new PKSongCardHolder(rootView);
        lrcPanel = new PkLrcPanel(rootView);
    }

    /**
     * The song and listener go to the play card holder, not to the lyrics panel.
     */
    public void bindLrc(PKSongInfo currentPkSong, PKSongCardHolder.OnLyricsReadyListener listener) {
        if (PatchProxy.proxy(new Object[]{currentPkSong, listener}, this, changeQuickRedirect, false, 28254, new Class[]{PKSongInfo.class, PKSongCardHolder.OnLyricsReadyListener.class}, Void.TYPE).isSupported) {
            return;
        }
        playPanel.bind(currentPkSong,listener);
    }

    public int getRoomStatus() {
        return this.roomStatus;
    }

    /**
     * 设置房间状态
     */
    public void setRoomStatus(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 28253, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.roomStatus = status;
        Log.e("","mCurrentLiveRoomStatus:"+ status);
        // Show or hide the panels for the given room status code
        switch (status) {
            // Status 1 shows the song card and hides both the play card and the lyrics.
            case 1:
                songPanel.showCard();
                playPanel.hide();
                lrcPanel.hide();
                break;
            // 2 and 11 share one branch: the song card and play card are shown and the lyrics are
            // left as they are.
            case 2:
            case 11:
                songPanel.showCard();
                playPanel.show();
                break;
            // 4 hides only the song card; 6 below also hides the lyrics. Each hideCard call also
            // stops the PK button's animation.
            case 4:
                songPanel.hideCard();
                break;
            case 6:
                songPanel.hideCard();
                lrcPanel.hide();
                break;
            case 7:
                lrcPanel.hide();
                break;
            // 8 and 12 both hide the song card and the play card; only 12 also hides the lyrics.
            case 8:
                songPanel.hideCard();
                playPanel.hide();
                break;
            // 9 shows the same panels as 2 and 11 but also hides the lyrics.
            case 9:
                songPanel.showCard();
                playPanel.show();
                lrcPanel.hide();
                break;
            // 10 is the only status that shows the lyrics panel.
            case 10:
                songPanel.hideCard();
                lrcPanel.show();
                break;
            case 12:
                songPanel.hideCard();
                playPanel.hide();
                lrcPanel.hide();
                break;
        }
    }

    /**
     * 音频播放面板是否可见
     */
    public boolean isPlayPanelVisible(){
        // When the redirect handles the call, its boxed result is returned instead of the play
        // card's visibility.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28265, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return playPanel.isShown();
    }

    /**
     * 歌词面板是否显示
     */
    public boolean isLrcPanelVisible(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28266, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return lrcPanel.isShowing();
    }

    public void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        songPanel.startCountDown();
    }

    public void showWaiting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        songPanel.showWaiting();
    }

    //------------------------Lrc Start---------------------------------//
    /**
     * 加载歌词
     */
    public void loadLrc(PKSongInfo currentPkSong, PkLrcPanel.PkLrcListener listener) {
        if (PatchProxy.proxy(new Object[]{currentPkSong, listener}, this, changeQuickRedirect, false, 28256, new Class[]{PKSongInfo.class, PkLrcPanel.PkLrcListener.class}, Void.TYPE).isSupported) {
            return;
        }
        lrcPanel.loadLrc(currentPkSong,listener);
    }

    /**
     * 歌词对齐位置
     */
    public void setPlayCatalogId(int playCatalogId) {
        // The id goes to the play card holder's seekToLyrics, not to the lyrics panel that loadLrc
        // fills.
        if (PatchProxy.proxy(new Object[]{new Integer(playCatalogId)}, this, changeQuickRedirect, false, 28255, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        playPanel.seekToLyrics(playCatalogId);
    }

    /**
     * 歌词滚动 进度更新
     */
    public void onLrcProgress(int progress, int totalDuration) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress), new Integer(totalDuration)}, this, changeQuickRedirect, false, 28257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        lrcPanel.updateProgress(progress,totalDuration);
    }

    public List<LrcSentence> getLrcSentences(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28258, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return lrcPanel.getSentences();
    }

    //------------------------Lrc End---------------------------------//


    //------------------------Control Panel Start---------------------------------//
    /**
     * 播放点歌和播放控制面板,播放中第几首歌
     */
    public void startPlay(PKSongInfo currentPkSong, int songIndex, int totalSize) {
        // songIndex and totalSize are passed unchanged to the play card, with no range check here.
        if (PatchProxy.proxy(new Object[]{currentPkSong, new Integer(songIndex), new Integer(totalSize)}, this, changeQuickRedirect, false, 28259, new Class[]{PKSongInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        playPanel.showSongIndex(currentPkSong,songIndex,totalSize);
    }
    /**
     * 重置点歌面板
     */
    public void resetSongPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        songPanel.showEmptyCard();
    }

    /**
     * 点歌面板，显示抢唱状态
     */
    public void showSongPanel(PKSongInfo currentPKSong, boolean isAnchor){
        if (PatchProxy.proxy(new Object[]{currentPKSong, new Byte(isAnchor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28261, new Class[]{PKSongInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The empty-card reset runs first, clearing the background, mic and toast before the rob
        // state sets the button, begin text and song selector.
        resetSongPanel();
        songPanel.showRobState(currentPKSong, isAnchor);
    }

    /**
     * 更新牌面状态
     */
    public void updateSongPanel(boolean isFirstSong, RoomSoundEffectPlayer player){
        // isFirstSong arrives in PkSongPanel.updateCard as isFormerRoomStatusStart: true gives the
        // start layout without the rob toast, and false gives the non-start layout with it.
        if (PatchProxy.proxy(new Object[]{new Byte(isFirstSong ? (byte) 1 : (byte) 0), player}, this, changeQuickRedirect, false, 28262, new Class[]{Boolean.TYPE, RoomSoundEffectPlayer.class}, Void.TYPE).isSupported) {
            return;
        }
        songPanel.updateCard(isFirstSong,player);
    }

    /**
     * 绑定点歌牌面
     */
    public void bindSegment(SegmentCatalogModel segmentCatalogModel){
        if (PatchProxy.proxy(new Object[]{segmentCatalogModel}, this, changeQuickRedirect, false, 28267, new Class[]{SegmentCatalogModel.class}, Void.TYPE).isSupported) {
            return;
        }
        songPanel.bindSegment(segmentCatalogModel);
    }

    /**
     * Only stored by the song card and used at the next tap on its change text; unlike
     * bindSegment, it changes nothing on screen.
     */
    public void setCatalogId(int catalogId){
        if (PatchProxy.proxy(new Object[]{new Integer(catalogId)}, this, changeQuickRedirect, false, 28268, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        songPanel.setCatalogId(catalogId);
    }
    //------------------------Control Panel End---------------------------------//

}
