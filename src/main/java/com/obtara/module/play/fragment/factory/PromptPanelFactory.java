/*
 * Builds the completion prompt panel. createPromptPanel always instantiates a
 * CompleteMVPromptPanelFragment, calls init on it with the presenter, record, arguments, video
 * type and lyric-effect flag, and returns it typed as the base panel class.
 */
package com.obtara.module.play.fragment.factory;

import android.os.Bundle;

import com.obtara.module.play.complete.tortavio.activity.presenter.ActivityPresenter;
import com.obtara.module.play.complete.tortavio.fragment.CompleteMVPromptPanelFragment;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;
import com.obtara.module.play.mvp.model.Record;

/**
 * 提示面板对象工厂
 */

public class PromptPanelFactory {



    public static CompletePromptPanelFragment createPromptPanel(ActivityPresenter activity, Record record,
                                                                Bundle args,
                                                                int videoType,
                                                                boolean isHaveLrcEffectUrl) {


        // videoType and isHaveLrcEffectUrl do not select the subclass; they are only forwarded to
        // init.
        CompletePromptPanelFragment fragment =  new CompleteMVPromptPanelFragment();
        fragment.init(activity, record, args, videoType, isHaveLrcEffectUrl);
        return fragment;
    }
}
