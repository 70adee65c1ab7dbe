/*
 * Empty HashMap subclass with String keys and String values; it adds nothing.
 */
package com.obtara.module.play.mvp.playsing.api;

import java.util.HashMap;

class PlaySingAPI$17 extends HashMap<String, String> {}
