package com.obtara.claw.webview.contract;

import com.jess.arms.mvp.a;

public interface WebViewModelContract extends a {
}
