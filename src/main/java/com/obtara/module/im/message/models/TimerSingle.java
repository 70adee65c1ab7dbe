/*
 * Process-wide holder for one mutable time string, reached only through getTimerSingle. The string
 * starts as the literal 请选择 until setTime replaces it.
 */
package com.obtara.module.im.message.models;

public class TimerSingle {

    private TimerSingle(){

    }

    public static TimerSingle getTimerSingle(){
        // Double-checked locking. The outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (null==timerSingle){
            synchronized (TimerSingle.class){
                if (null==timerSingle){
                    timerSingle=new TimerSingle();
                }
            }
        }
        return timerSingle;
    }

    /**
     * volatile makes the fully built instance visible to threads that pass the unlocked outer
     * check.
     */
    private static volatile TimerSingle timerSingle;

    /**
     * Shared by every caller of getTimerSingle, so a setTime from one caller changes what all of
     * them read.
     */
    private String time="请选择";

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
