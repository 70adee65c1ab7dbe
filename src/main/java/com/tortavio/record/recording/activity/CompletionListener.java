/*
 * Declares a single callback, onComplete, with no arguments.
 */
package com.tortavio.record.recording.activity;

public interface CompletionListener {
    public void onComplete() ;
}
