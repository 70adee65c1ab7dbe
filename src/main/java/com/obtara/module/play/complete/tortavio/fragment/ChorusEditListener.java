/*
 * Fills the bottom dialog's inflated view with the chorus edit card, using the inputs held by the
 * click listener that opened it.
 */
package com.obtara.module.play.complete.tortavio.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.obtara.module.play.complete.tortavio.dialog.BottomDialog;

class ChorusEditListener implements BottomDialog.ViewListener {

    final ChorusClickListener clickListener;

    ChorusEditListener(ChorusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bindView(View v) {
        // The dialog's root view is cast to ViewGroup so the track layout can place the card
        // inside it.
        clickListener.trackLayout.showEditCard(clickListener.fragment.getFragmentPresenter(),
                (ViewGroup) v, clickListener.track, String.format("", clickListener.index));
    }

}
