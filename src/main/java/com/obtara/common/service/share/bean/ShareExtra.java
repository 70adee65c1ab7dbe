/*
 * Declares an empty share-related bean type with no fields or behavior.
 */
package com.obtara.common.service.share.bean;

public class ShareExtra {
}
