/*
 * Declares no methods beyond those of the type it extends.
 */
package com.tortavio.record.complete.activity.presenter;

public interface CompletePresenterView extends com.jess.arms.mvp.d {
}
