/*
 * An empty class that holds no share data.
 */
package com.obtara.common.service.share.bean;

public class ShareBundle {
}
