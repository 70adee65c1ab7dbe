/*
 * Operations a play-control view offers its caller: showing or hiding everything, listing,
 * showing, selecting and removing chord tip buttons by position or key code, setting playback
 * state, registering a key-down listener and showing a message.
 */
package com.obtara.module.play.mvp.mvp.ui.view;

import com.obtara.common.service.claw.bean.KeyInfo;
import com.obtara.module.play.mvp.playsing.model.ChordTipsButtonInfo;

import java.util.List;

public interface PlayControlView {
    void showAll();

    void hideAll();

    List<ChordTipsButtonInfo> getButtonInfoList();

    void showButtons(List<KeyInfo> keyInfoList);

    void selectButton(int position);

    void setPlayBack(boolean isConnected);

    void setOnItemDownListener(OnItemDownListener l);

    void removeButton(int keyCode);

    void showMessage(String tips);
}
