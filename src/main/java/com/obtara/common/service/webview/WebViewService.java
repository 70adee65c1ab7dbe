package com.obtara.common.service.webview;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WebViewService extends IProvider {

    /**
     * 返回网页 Fragment；
     *
     * @param <T> 继承 Fragment 并实现 Reloadable
     * @return 返回 ## extends Fragment & Reloadable## 的实例
     */
    <T extends Fragment & Reloadable> T getWebFragment();

}
