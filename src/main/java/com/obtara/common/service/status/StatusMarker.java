/*
 * Declares no members, so instances carry nothing beyond their type.
 */
package com.obtara.common.service.status;

public class StatusMarker {
}
