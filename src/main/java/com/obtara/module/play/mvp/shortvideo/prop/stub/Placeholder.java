/*
 * Declares an empty class with no fields or methods.
 */
package com.obtara.module.play.mvp.shortvideo.prop.stub;

public class Placeholder {
}
