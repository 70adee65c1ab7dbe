/*
 * Empty common base type for ActivityRef and FragmentRef.
 */
package com.obtara.module.play.ref;

public class BaseRef {

}
