/*
 * Declares a view contract that only extends IView and adds no methods.
 */
package com.obtara.claw.webview.contract;

import com.jess.arms.mvp.IView;

public interface WebViewViewContract extends IView {

}
