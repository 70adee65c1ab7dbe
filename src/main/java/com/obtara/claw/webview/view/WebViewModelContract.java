/*
 * Model contract for the web view screen; it adds nothing to IModel.
 */
package com.obtara.claw.webview.view;

import com.jess.arms.mvp.IModel;

public interface WebViewModelContract extends IModel {
}
