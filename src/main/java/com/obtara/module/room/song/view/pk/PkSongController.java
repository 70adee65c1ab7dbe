/*
 * Coordinates the three parts of the PK singing screen, a role view, a song card and a lyric
 * panel, all built from one root view. Loading, seeking and card progress calls are forwarded to
 * the card or the panel, while setLiveRoomStatus maps a status code to which parts are shown or
 * hidden. The stored status starts at 1, but the constructor does not apply it, so the views keep
 * their layout state until the first setLiveRoomStatus call.
 */
package com.obtara.module.room.song.view.pk;

import android.util.Log;
import android.view.View;

import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.module.room.mvp.ui.fragment.PkSoundPlayer;
import com.obtara.module.room.song.model.LrcSentence;

import java.util.List;

public class PkSongController {

    private PKRoomCardView pkRoleView;

    private PKSongCard     pkCardView;

    private PkLrcPanel     pkLrcPanel;

    /**
     * Holds the last code passed to setLiveRoomStatus, including codes the switch ignores.
     */
    private int            liveRoomStatus = 1;// 当前直播状态

    public PkSongController(View view) {

        pkRoleView = new PKRoomCardView(view);

        pkCardView = new PKSongCard(view);

        pkLrcPanel = new PkLrcPanel(view);
    }

    public void loadSong(PKSongInfo currentSong, PKSongCard.LrcParseListener listener) {
        pkCardView.loadSong(currentSong, listener);
    }

    public int getLiveRoomStatus() {
        return liveRoomStatus;
    }

    public List<LrcSentence> getLrcSentences() {
        return pkLrcPanel.getLrcSentences();
    }

    public boolean isCardShowing() {
        return pkCardView.isShowing();
    }

    public boolean isLrcShowing() {
        return pkLrcPanel.isLrcVisible();
    }

    /**
     * pk 角色画面准备状态
     */
    public void showPkRole() {
        pkRoleView.showStartingState();
    }

    public void hidePkRole() {
        // Hiding the role switches it to its waiting state rather than removing it.
        pkRoleView.showWaitingState();
    }

    public void updateCardProgress(int songCurrentPosition) {
        pkCardView.scrollLrc(songCurrentPosition);
    }

    public void setLiveRoomStatus(int newLiveRoomStatus) {
        this.liveRoomStatus = newLiveRoomStatus;

        Log.e("clm_gg", "mCurrentLiveRoomStatus:" + liveRoomStatus);

        // each status code decides which of the role view, song card and lyrics are shown
        switch (newLiveRoomStatus) {
            case 1:
                pkRoleView.showPlayContainer();

                pkCardView.hide();

                pkLrcPanel.hideLrc();

                break;

            // These codes leave the lyric panel untouched, so lyrics that were shown stay shown
            // while the card appears.
            case 2:
            case 11:
                pkRoleView.showPlayContainer();

                pkCardView.show();

                break;
            // Each case only changes the parts it names; this one hides the play container and
            // leaves the card and lyrics as they were.
            case 4:
                pkRoleView.hidePlayContainer();

                break;
            case 6:
                pkRoleView.hidePlayContainer();

                pkLrcPanel.hideLrc();

                break;
            case 7:
                pkLrcPanel.hideLrc();

                break;

            case 8:
                pkRoleView.hidePlayContainer();

                pkCardView.hide();

                break;

            case 9:
                pkRoleView.showPlayContainer();

                pkCardView.show();

                pkLrcPanel.hideLrc();

                break;

            // The only case that shows the lyric panel; the song card keeps whatever state it had.
            case 10:
                pkRoleView.hidePlayContainer();

                pkLrcPanel.showLrc();

                break;

            case 12:
                pkRoleView.hidePlayContainer();

                pkCardView.hide();

                pkLrcPanel.hideLrc();

                break;

            // Codes with no case, such as 3 or 5, are stored in liveRoomStatus but change no view.
            default:
                break;
        }
    }

    public void loadLrc(PKSongInfo currentSong, PkLrcPanel.LrcFinishListener listener) {
        pkLrcPanel.loadLrc(currentSong, listener);
    }

    public void seekLrc(int lrcCurrentTime, int currentTimestamp) {
        pkLrcPanel.seekLrc(lrcCurrentTime, currentTimestamp);
    }

    public void loadCard(PKSongInfo currentSong, int singedSongQueueSize, int songOrdinal) {
        pkCardView.showSongIndex(currentSong, singedSongQueueSize, songOrdinal);
    }

    /**
     * The user grabbed the stage: the grab button gives way to the lyric panel.
     */
    public void showRobSingSuccess() {
        setLiveRoomStatus(10);
    }

    public void reset() {
        // Only the role card is reset; the song card and lyric panel keep their state.
        pkRoleView.resetCard();

    }

    public void startSong(PKSongInfo currentSong, boolean singALabel) {
        // Resetting first clears the previous song's role state before the grab button is shown
        // for the new song.
        reset();

        pkRoleView.showRobButton(currentSong, singALabel);
    }

    public void updateRoleState(boolean pausing, PkSoundPlayer soundPlayer) {
        pkRoleView.showPkPrompt(pausing, soundPlayer);
    }
}
