/*
 * Checked exception sent through onError when a mix input is invalid or merge progress goes
 * negative.
 */
package com.obtara.module.play.upload.task.mix;

/**
 * 合成异常
 */
public class MixException extends Exception {
    public MixException(){}
    public MixException(String msg){super(msg);}
    public MixException(String msg,Throwable cause){super(msg,cause);}
    public MixException(Throwable cause){super(cause);}
}
