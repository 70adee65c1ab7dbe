/*
 * Declares no members, so instances are told apart only by type.
 */
package com.obtara.module.room.mvp.model;

public class EmptyModel {

}
