/*
 * Declares the KTV feature as an ARouter provider with one launch entry that takes an Activity, an
 * int type and a name.
 */
package com.obtara.common.service.ktv.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface KtvService extends IProvider {
    void launch(Activity context, int type, String name);


}
