/*
 * Builds the prompt panel fragment for the completion screen and passes the presenter, record and
 * option arguments straight to its init method.
 */
package com.tortavio.record.helper.panel;

import android.os.Bundle;

import com.tortavio.record.complete.activity.presenter.CompletePresenter;
import com.tortavio.record.complete.fragment.CompleteMVPromptPanelFragment;
import com.tortavio.record.complete.fragment.CompletePromptPanelFragment;
import com.tortavio.record.complete.model.KtvRecord;

public class PromptPanelFactory {

    public static CompletePromptPanelFragment createPromptPanel(CompletePresenter presenter, KtvRecord ktvRecord, Bundle recordStartParams, int pitch, boolean isSignedUp, boolean isPlayBGM, boolean isLedouRecord, boolean isPlaySingMode) {
        // Always creates the MV variant; none of the arguments or flags choose the fragment type.
        CompletePromptPanelFragment fragment = new CompleteMVPromptPanelFragment();//返回CompleteMVPromptPanelFragment
        fragment.init(presenter, ktvRecord, recordStartParams, pitch, isSignedUp, isPlayBGM, isLedouRecord, isPlaySingMode);
        return fragment;
    }
}
