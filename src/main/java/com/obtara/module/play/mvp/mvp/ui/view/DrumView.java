package com.obtara.module.play.mvp.mvp.ui.view;

import com.obtara.common.service.claw.bean.KeyInfo;
import com.obtara.module.play.mvp.playsing.model.ChordTipsButtonInfo;

import java.util.List;

/**
 * A drum pad of the add-a-drum-track screen (solo pads or loop pads): its buttons, their
 * animations for live taps and for playback, and the end ("炫技") button.
 */
public interface DrumView {
    List<ChordTipsButtonInfo> getButtonInfoList();

    void setKeyInfoList(List<KeyInfo> keyInfoList);

    void setOnItemDownListener(OnItemDownListener listener);

    void setPlayBack(boolean enabled);

    /** Presses and releases the button at this index, as playback of a recorded tap. */
    void playKeyAnimation(int keyCode);

    /** The same for a recorded operation name. */
    void playKeyAnimationByKey(String name);

    /** Marks the button at this index as the one the guide asks for. */
    void triggerSelectedKey(int keyCode);

    void showEndButton();

    void resetEndButton();
}
