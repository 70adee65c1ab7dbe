/*
 * Marker type accepted by ApiRequest constructors but not stored there.
 */
package com.android.volley.jsonrequest;

public interface RequestTag {

}
