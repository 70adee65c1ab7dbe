package com.obtara.common.service.weex;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taobao.weex.common.WXModule;

/**
 * Resolved through ARouter as an IProvider. In getFragmentClass the caller picks C, and generics
 * are erased, so nothing checks at runtime that the returned class matches the C a call site
 * expects. createSimpleBundle takes a NavBar flag, while createBundle takes refresh and login
 * flags.
 */
public interface WeexService extends IProvider {

    /**
     * 预加载weex界面
     */
    void warmUp();

    /**
     * 创建打开Weex界面所用的bundle；
     * @param pageName 界面名；
     * @param url    路径；
     * @param title  标题；
     * @param jsParams 传给页面的参数；
     * @param isShouldRefresh 恢复前台时是否刷新
     * @param needLogin 是否需要登录后方可进入
     * @return bundle
     */
    Bundle createBundle(String pageName, String url, String title, String jsParams, boolean isShouldRefresh,
            boolean needLogin);

    /**
     * 创建打开Weex界面所用的简单bundle；
     * @param pageName 界面名；
     * @param url    路径；
     * @param title  标题；
     * @param show_status  是否展示NavBar;
     * @return bundle
     */
     Bundle createSimpleBundle(String pageName, String url, String title, boolean show_status);

    /**
     * 打开并显示weex界面
     * @param activity 当前所在Context
     * @param params 打开界面携带的参数
     */
    void openPage(Context activity, String params);

    /**
     * 动态注册Weex 自定义模块
     *
     * @param pageName 模块名；
     * @param moduleClz 自定义module
     */
    void registerModule2(String pageName, Class<? extends WXModule> moduleClz);

    /**
     * 返回Weex Fragment的class
     *
     * @param <C> 指定 Class extends Fragment
     * @return Fragment的class
     */
    <C extends Class<? extends Fragment>> C getFragmentClass();

}
