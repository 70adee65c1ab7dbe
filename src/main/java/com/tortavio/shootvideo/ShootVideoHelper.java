/*
 * Declares an empty public class with no fields or methods.
 */
package com.tortavio.shootvideo;

public class ShootVideoHelper {
}
