/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.obtara.module.claw.common.model;

public class EmptyModel {
}
