/*
 * Marker view interface for the completion screens, adding nothing to its parent.
 */
package com.tortavio.record.complete.activity;

import com.jess.arms.mvp.d;

public interface CompleteView extends d {
}
