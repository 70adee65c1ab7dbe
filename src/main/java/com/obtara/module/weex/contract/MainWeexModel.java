package com.obtara.module.weex.contract;

import com.jess.arms.mvp.a;

/**
 * Adds no methods to the contract it extends.
 */
public interface MainWeexModel extends a {
}
