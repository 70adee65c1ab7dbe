/*
 * Handles a dialog's button click. It closes the dialog, then runs the reward-event handling on an
 * IO thread and delivers the result on the Android main thread, where SendResultSubscriber
 * finishes the activity.
 */
package com.obtara.module.im.message.fragment;

import android.content.DialogInterface;

import com.obtara.module.im.message.models.ShareChatModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final ItemClickListener itemClickListener;
    final ShareChatModel model;

    DialogConfirmListener(ItemClickListener itemClickListener, ShareChatModel model) {
        this.itemClickListener = itemClickListener;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it closes at once rather than waiting for the
        // background work.
        dialog.dismiss();
        // subscribeOn runs ArgumentMessageSource.subscribe on the IO scheduler. observeOn moves
        // onNext back to the main thread, where the activity may be touched.
        Observable.create(new ArgumentMessageSource(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    new SendResultSubscriber(this));
    }
}
