/*
 * Empty HashMap subclass with String keys and Object values; it adds nothing.
 */
package com.obtara.module.play.mvp.playsing.api;

import java.util.HashMap;

class PlaySingAPI$1 extends HashMap<String, Object> {}
