/*
 * Declares the push service contract that an ARouter provider implements. It covers setup, binding
 * an alias and tag for a user, managing aliases and tags, and handling, opening and reporting
 * clicks on notifications described by Redirect or a URL.
 */
package com.obtara.common.service.push.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obtara.common.service.push.bean.Redirect;

public interface IPushProvider extends IProvider {

    // 初始化配置
    public void initPush();

    //绑定推送用户
    void bindAliasAndTag(String alias, String tag);

    // 设置别名
    void setAlias(String alias);

    //解绑别名
    void delAlias(String alias);

    // 设置标签
    void setTags(String... tags);

    // 处理推送消息
    void handleRedirect(Context context, Redirect vo);

    // 处理推送消息
    void openRedirect(Context context, Redirect vo);

    // 处理消息
    void openMessage(Context context, String url);

    // 处理消息
    void reportRedirectClick(Context ctx, Redirect vo);
}
