/*
 * Runs when the send observable is subscribed. It reads back the message that
 * StartChatFragment.show stored in the arguments, then hands it, the chosen row and the emitter to
 * handleRewardEvent, which decides whether and when to emit.
 */
package com.obtara.module.im.message.fragment;

import com.obtara.common.service.im.bean.TopicMessage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class SendMessageOnSubscribe implements ObservableOnSubscribe<Object> {
    final SendConfirmListener confirmListener;

    SendMessageOnSubscribe(SendConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        TopicMessage topicMessage = (TopicMessage) confirmListener.listener.fragment
                .getArguments().getSerializable("StartChatFragment_message");
        confirmListener.listener.fragment.handleRewardEvent(topicMessage, confirmListener.model, emitter);
    }
}
