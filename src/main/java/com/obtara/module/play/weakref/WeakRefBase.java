/*
 * Empty shared supertype of ActivityRef and FragmentRef, with no state or behaviour.
 */
package com.obtara.module.play.weakref;

public class WeakRefBase {

}
