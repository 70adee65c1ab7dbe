/*
 * Reads the TopicMessage stored in the fragment's arguments when subscribed. It hands that
 * message, the dialog's model and the emitter to the fragment's handleRewardEvent, which decides
 * what is emitted.
 */
package com.obtara.module.im.message.fragment;

import com.obtara.common.service.im.bean.TopicMessage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ArgumentMessageSource implements ObservableOnSubscribe<Object> {
    final DialogConfirmListener dialogListener;

    ArgumentMessageSource(DialogConfirmListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // A missing entry gives a null message. A value of another type makes the cast throw, and
        // RxJava then routes that exception to onError.
        TopicMessage message = (TopicMessage) dialogListener.itemClickListener.fragment.getArguments().getSerializable("StartChatFragment_message");
        dialogListener.itemClickListener.fragment.handleRewardEvent(message, dialogListener.model, emitter);
    }
}
