/*
 * Declares an empty public class with no fields or methods.
 */
package com.jess.arms.base;

public class BaseHelper {

}
