package com.obtara.claw.webview.contract;

import com.jess.arms.mvp.d;

public interface WebViewViewContract extends d {

}
