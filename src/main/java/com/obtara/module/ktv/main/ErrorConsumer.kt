/*
 * RxJava error consumer that prints the stack trace of each throwable it receives.
 */
package com.obtara.module.ktv.main

import io.reactivex.functions.Consumer

class ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onError(t)
    }

    fun onError(e : Throwable){
        e.printStackTrace()
    }
}
