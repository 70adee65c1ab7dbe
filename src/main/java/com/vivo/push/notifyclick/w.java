/*
 * Runnable that calls onNotificationMessageClicked on the stored s's b field, passing that s's a_4
 * and the stored message.
 */
package com.vivo.push.notifyclick;

import com.vivo.push.model.UPSNotificationMessage;

final class w implements Runnable {
    final s b;
    final UPSNotificationMessage a;
    w(s callback,UPSNotificationMessage message){
        b = callback;
        a = message;
    }

    @Override
    public final void run() {
        b.b.onNotificationMessageClicked(this.b.a_4,this.a);
    }
}
