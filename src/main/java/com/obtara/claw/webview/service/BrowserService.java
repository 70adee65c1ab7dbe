/*
 * Routed WebViewService implementation. init does nothing, and each getWebFragment call builds a
 * new WebViewFragment.
 */
package com.obtara.claw.webview.service;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.claw.webview.mvp.ui.fragment.WebViewFragment;
import com.obtara.common.service.webview.WebViewService;

/**
 *
 * 浏览器页面的服务
 */
@Route(path = "/webview/service/BrowserService", name = "浏览器服务")
public class BrowserService implements WebViewService {
    @Override
    public void init(Context context) {

    }

    @Override
    public Fragment getWebFragment() {
        return WebViewFragment.newInstance();
    }
}
