/*
 * Opens a bottom-sheet edit card for one chorus track when its view is tapped. The listener keeps
 * the fragment, track layout, track and index so that the dialog's view listener can build the
 * card from them.
 */
package com.obtara.module.play.complete.tortavio.fragment;

import android.view.View;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.dialog.BottomDialog;
import com.obtara.module.play.complete.tortavio.widget.PlaySingTrackLayout;

class ChorusClickListener implements View.OnClickListener {

    final CompletePromptPanelFragment fragment;
    final PlaySingTrackLayout trackLayout;
    final PlaySingChorusTrack track;
    final int index;

    /**
     * The fields are package-visible so that ChorusEditListener can read them straight from this
     * instance when the dialog binds its view.
     */
    ChorusClickListener(CompletePromptPanelFragment fragment, PlaySingTrackLayout trackLayout, PlaySingChorusTrack track, int index) {
        this.fragment = fragment;
        this.trackLayout = trackLayout;
        this.track = track;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached to an activity at click time, because that activity's
        // support fragment manager hosts the dialog; each click shows a new dialog.
        BottomDialog.create(fragment.getActivity().getSupportFragmentManager())
                .setViewListener(new ChorusEditListener(this))
                .setLayoutRes(R.layout.playsing_chorus_edit_card_layout)
                .setDimAmount(0.4f)
                .setTag("BottomDialog")
                .show();
    }
}
