/*
 * Declares an empty public class with no fields or methods.
 */
package com.obtara.module.claw.app2;

public class ClawPlaceholder {
}
