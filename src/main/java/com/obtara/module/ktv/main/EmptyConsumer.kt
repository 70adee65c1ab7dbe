/*
 * RxJava Consumer that accepts Void emissions and does nothing with them.
 */
package com.obtara.module.ktv.main

import io.reactivex.functions.Consumer

class EmptyConsumer : Consumer<Void>{
    override fun accept(t: Void?) {
        onDone(t)
    }

    fun onDone(v : Void?){
    }
}
