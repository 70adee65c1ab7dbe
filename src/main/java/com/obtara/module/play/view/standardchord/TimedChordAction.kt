/*
 * Pairs an action code with the time it fires and its payload, such as a ChordButtonState list or
 * a chord index from ChordSetParser. Equality and hashing use all three fields, and the Long
 * timestamp is hashed by its own hashCode.
 */
package com.obtara.module.play.view.standardchord

class TimedChordAction(val action: Int, /*Action事件*/
                       val timeStamp: Long,/*执行时间戳*/
                       val data: Any/*事件数据*/) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimedChordAction) return false

        if (action != other.action) return false
        if (timeStamp != other.timeStamp) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "SdPlaySingActionBean(action=$action, timeStamp=$timeStamp, data=$data)"
    }


}
