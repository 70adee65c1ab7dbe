/*
 * Declares no fields or methods, so its instances carry no state or behaviour.
 */
package com.obtara.common.service.core.model;

public class PlaceholderTwo {
}
