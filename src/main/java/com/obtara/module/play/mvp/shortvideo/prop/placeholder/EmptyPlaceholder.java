/*
 * Declares a class with no fields that holds only an empty no-argument constructor.
 */
package com.obtara.module.play.mvp.shortvideo.prop.placeholder;

public class EmptyPlaceholder {

    public EmptyPlaceholder() {
    }

}
