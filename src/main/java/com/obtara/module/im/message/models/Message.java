/*
 * Gives package subclasses toJson, serializing the whole object with a fresh Gson each call.
 */
package com.obtara.module.im.message.models;

import com.google.gson.Gson;

abstract class Message {

	public String toJson() {
		return new Gson().toJson(this);
	}
}
