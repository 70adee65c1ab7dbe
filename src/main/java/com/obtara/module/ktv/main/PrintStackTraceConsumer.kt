/*
 * Error consumer that prints a throwable's stack trace and otherwise swallows it.
 */
package com.obtara.module.ktv.main

import io.reactivex.functions.Consumer

internal object PrintStackTraceConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
