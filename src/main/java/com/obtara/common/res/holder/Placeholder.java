package com.obtara.common.res.holder;

/**
 * 占位类
 */
public class Placeholder {
}
