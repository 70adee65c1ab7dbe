/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.obtara.module.room.placeholder;

public class EmptyRoomHolder {
}
