package com.obtara.common.sdk.utils;

/**
 * 占位类
 */
public class Placeholder {
}
