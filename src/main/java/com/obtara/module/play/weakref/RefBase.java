/*
 * Declares an empty public class with no fields, methods or explicit constructor.
 */
package com.obtara.module.play.weakref;

public class RefBase {
}
