/*
 * Declares an empty public class that has no fields, constructors or methods of its own.
 */
package com.obtara.module.claw.publish.bean;

public class MomentPlaceholder {
}
