/*
 * Runnable that calls onPublish on the stored y's b field with that y's a_4 and the result's h()
 * and g().
 */
package com.vivo.push.notifyclick;

final class z implements Runnable {
    final y b;
    final com.vivo.push.b.r a;
    z(y callback,com.vivo.push.b.r result){
        b = callback;
        a = result;
    }

    @Override
    public final void run(){
        b.b.onPublish(this.b.a_4,this.a.h(),this.a.g());
    }
}
