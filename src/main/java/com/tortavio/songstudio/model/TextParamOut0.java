/*
 * Pairs a type string, empty by default, with a VecTextDrawOutParam.
 */
package com.tortavio.songstudio.model;

public class TextParamOut0 {
    public String type = "";
    public VecTextDrawOutParam vtdOutParam;
}
