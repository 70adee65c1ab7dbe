/*
 * Declares an empty class with no fields or methods.
 */
package com.obtara.module.room.placeholder;

public class Placeholder {
}
