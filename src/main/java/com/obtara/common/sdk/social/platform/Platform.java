package com.obtara.common.sdk.social.platform;

import android.app.Activity;
import android.content.Intent;

import com.obtara.common.sdk.support.listener.OauthListener;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.auth.IAuth;
import com.obtara.common.sdk.social.platform.share.IShare;

public interface Platform {

    /**
     * TYPE_AUTH (1000) and TYPE_SHARE (1001) mark the pending operation. An unset int field is 0
     * and matches neither.
     */
    int TYPE_AUTH = 0x3E8;
    int TYPE_SHARE = 0x3E9;
    String TYPE_KEY = "type_key";


    /**
     * 做一些初始化操作
     */
    void init();

    /**
     * 验证环境
     * @param activity Activity,
     * @param isCreate 是否在创建是验证
     */
    void validate(Activity activity, boolean isCreate);

    /**
     * 授权
     * @param activity 上下文
     */
    void auth(Activity activity);

    /**
     * 获取授权实现类
     * @return auth impl
     */
    IAuth getAuthImpl();

    /**
     * 分享
     * @param activity 上下文
     * @param params 分享参数实体
     */
    void share(Activity activity, ShareParams params);

    /**
     * 获取分享实现类
     * @return share impl
     */
    IShare getShareImpl();

    /**
     * 回调
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data Intent
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 获取平台回调
     * @return 平台回调接口
     */
    <T> OauthListener<T> getPlatformActionListener();

    /**
     * 获取平台类型
     * @return 平台类型
     */
    int getPlatformType();

    /**
     * 设置平台回调
     * @param callback callback
     * @return Platform
     */
    <T> Platform setPlatformActionListener(OauthListener<T> callback);

    /**
     * The ACTION codes (101 to 107) are passed to OauthListener.onError to give the cause. They do
     * not overlap the TYPE values.
     */
    int ACTION_AUTHRIZING = 0x65;
    int ACTION_CHECK_TOKEN = 0x66;
    int ACTION_FOLLOW = 0x67;
    int ACTION_USER_INFO = 0x68;
    int ACTION_SHARE = 0x69;
    int ACTION_NOT_INSTALL = 0x6A;
    int ACTION_NOT_SUPPORT = 0x6B;
}
