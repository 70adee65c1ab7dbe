/*
 * Builds the prompt panel fragment for the recording completion screen. The factory always creates
 * the MV variant and returns it typed as the base class. It passes every argument straight to init
 * before returning, so callers get a fragment already set up for the given presenter, record,
 * grade and display switches.
 */
package com.tortavio.record.manager.panel;

import android.os.Bundle;

import com.tortavio.record.complete.activity.presenter.RecordPresenter;
import com.tortavio.record.complete.fragment.CompleteMVPromptPanelFragment;
import com.tortavio.record.complete.fragment.CompletePromptPanelFragment;
import com.tortavio.record.complete.model.KtvRecord;

public class PromptPanelFactory {


    public static CompletePromptPanelFragment create(RecordPresenter presenter, KtvRecord record, Bundle savedInstanceState,
                                                     final int grade, boolean isShowSeekbarAndPaly, boolean isOpenSound,
                                                     boolean isEnableEffectVol, boolean isOpenMixer) {
        CompletePromptPanelFragment promptPanelFragment = new CompleteMVPromptPanelFragment();
        promptPanelFragment.init(presenter, record, savedInstanceState, grade, isShowSeekbarAndPaly, isOpenSound,
                isEnableEffectVol, isOpenMixer);
        return promptPanelFragment;
    }

}
