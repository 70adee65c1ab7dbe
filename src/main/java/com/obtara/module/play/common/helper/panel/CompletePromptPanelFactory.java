/*
 * Builds the prompt panel shown for a completed record, always as a CompleteMVPromptPanelFragment
 * whatever the arguments, then initialises it with all of them.
 */
package com.obtara.module.play.common.helper.panel;

import android.os.Bundle;

import com.obtara.module.play.complete.tortavio.activity.presenter.RecordView;
import com.obtara.module.play.complete.tortavio.fragment.CompleteMVPromptPanelFragment;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;
import com.obtara.module.play.mvp.model.Record;

public class CompletePromptPanelFactory {

    /**
     * Static and stateless: each call returns a new fragment.
     */
    public static CompletePromptPanelFragment createPromptPanel(RecordView view,
                                                                Record record,
                                                                Bundle extras,
                                                                int page,
                                                                boolean first,
                                                                boolean shareUnlock,
                                                                boolean isReLeaseSong,
                                                                boolean isUgcSong) {
        CompletePromptPanelFragment fragment;
        // TODO: 如果有多种情况创建不同界面的fragment，请在此处处理
        {
            fragment = new CompleteMVPromptPanelFragment();
        }

        // init receives every argument unchanged, so the fragment is fully set up before it is
        // returned to the caller.
        fragment.init(view, record, extras, page, first, shareUnlock, isReLeaseSong, isUgcSong);

        return fragment;
    }

}
