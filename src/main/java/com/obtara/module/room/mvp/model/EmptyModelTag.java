/*
 * Empty class with no fields or methods, so it holds nothing.
 */
package com.obtara.module.room.mvp.model;

public class EmptyModelTag {
}
