/*
 * View contract for the web view screen; it adds nothing to IView.
 */
package com.obtara.claw.webview.view;

import com.jess.arms.mvp.IView;

public interface WebViewViewContract extends IView {

}
