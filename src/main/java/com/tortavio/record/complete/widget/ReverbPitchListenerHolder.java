/*
 * Holder offering one entry point for attaching a ReverbPitchClickListener.
 */
package com.tortavio.record.complete.widget;

public class ReverbPitchListenerHolder {
    public void setListener(ReverbPitchClickListener clickListener) {
        throw null;
    }
}
