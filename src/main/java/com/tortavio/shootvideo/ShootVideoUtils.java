/*
 * Declares an empty utility class with no fields or methods.
 */
package com.tortavio.shootvideo;

public class ShootVideoUtils {
}
