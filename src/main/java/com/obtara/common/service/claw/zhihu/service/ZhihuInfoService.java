/*
 * ARouter provider interface declaring no methods beyond those of IProvider.
 */
package com.obtara.common.service.claw.zhihu.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ZhihuInfoService extends IProvider {

}
