/*
 * Declares a model contract that only extends IModel and adds no methods.
 */
package com.obtara.claw.webview.contract;

import com.jess.arms.mvp.IModel;

public interface WebViewModelContract extends IModel {
}
