/*
 * Reacts to the confirm button. It closes the dialog, runs the send on an I/O thread, and delivers
 * the result on the main thread, where FinishOnSendSubscriber closes the activity.
 */
package com.obtara.module.im.message.fragment;

import android.content.DialogInterface;

import com.obtara.module.im.message.models.ShareChatModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class SendConfirmListener implements DialogInterface.OnClickListener {
    final ShareChatModel model;
    final ItemClickListener listener;

    SendConfirmListener(ItemClickListener listener, ShareChatModel model) {
        this.listener = listener;
        this.model = model;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        // The result must be observed on the main thread because the subscriber finishes the
        // activity.
        Observable.create(new SendMessageOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FinishOnSendSubscriber(this));
    }
}
