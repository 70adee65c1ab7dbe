package me.jessyan.autosize.internal;

/**
 * Stand-in for AndroidAutoSize's marker (me.jessyan:autosize is not served): a screen that
 * implements it opts out of screen-size adaptation, which this build does not do anyway.
 */
public interface CancelAdapt {
}
