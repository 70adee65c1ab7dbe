/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.obtara.module.im.group.bean;

public class EmptyGroupBean {
}
