/*
 * Declares an empty class with no fields or methods.
 */
package com.obtara.module.claw.publish.bean;

public class EmptyPublishBean {
}
