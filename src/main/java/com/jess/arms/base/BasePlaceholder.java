/*
 * Empty class with no fields or methods.
 */
package com.jess.arms.base;

public class BasePlaceholder {
}
