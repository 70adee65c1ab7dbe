/*
 * Holds a content string given at construction, alongside a public "text/plain;" string field.
 */
package com.android.volley.r.d;

public class a {
    public String c;
    private String a = "text/plain;";
    public String b = "text/plain;";
    public a(String content) {
        this.c = content;
    }
}
