/*
 * Success consumer that discards the value, because only completion matters.
 */
package com.obtara.module.ktv.main

import io.reactivex.functions.Consumer

internal object IgnoreVoidConsumer : Consumer<Void?> {
    override fun accept(t: Void?) {

    }
}
