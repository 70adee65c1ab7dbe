/*
 * Interface for a play-and-sing screen: it shows or hides loading, progress, the song name, a key
 * info list, button state and playback mode, exposes its chord tips button list, and accepts an
 * OnItemDownListener.
 */
package com.obtara.module.play.mvp.mvp.ui.view;

import com.obtara.common.service.claw.bean.KeyInfo;
import com.obtara.module.play.mvp.playsing.model.ChordTipsButtonInfo;

import java.util.List;

public interface PlaySingView {

    void showLoading();

    void setPlayProgress(int progress);

    void showSongName(String songName);

    void setKeyInfoList(List<KeyInfo> keyInfoList);

    void hideLoading();

    void setButtonState(int state);

    List<ChordTipsButtonInfo> getButtonInfoList();

    void setOnItemDownListener(OnItemDownListener listener);

    void setPlayBack(boolean isPlayBack);
}
