/*
 * Declares an empty interface with no methods, usable as a marker type.
 */
package com.android.volley.p;

public interface Cancelable {
}
