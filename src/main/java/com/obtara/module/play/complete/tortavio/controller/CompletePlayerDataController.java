/*
 * Declares a three-value Mode enum; the constructor only calls init, whose body is empty.
 */
package com.obtara.module.play.complete.tortavio.controller;

public class CompletePlayerDataController {

    public CompletePlayerDataController() {
        init();
    }

    public void init() {

    }

    public enum Mode {
        common, trim, songfilter
    }
}
