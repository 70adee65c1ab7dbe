/*
 * Declares an empty class with no fields or methods.
 */
package com.obtara.module.im.session;

public class MessageHolder {

}
