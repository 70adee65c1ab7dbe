/*
 * Lists the kinds of request, such as Gson-parsed, file, image and download requests.
 */
package com.android.volley.annotation;

public enum RequestType$Type {
    GSON_REQUEST,
    FILE_REQUEST,
    IMAGE_REQUEST,
    DOWNLOAAD_REQUEST
}
