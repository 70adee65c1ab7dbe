/*
 * An empty presenter that adds nothing to what BasePresenter already provides.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.jess.arms.mvp.BasePresenter;

public class PlayPianoPresenter extends BasePresenter {
}
